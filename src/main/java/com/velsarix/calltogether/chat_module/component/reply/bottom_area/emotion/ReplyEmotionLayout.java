/*
 * A frame layout that hosts a horizontally paged RecyclerView of emoji pages and a page indicator.
 * Views are looked up and wired in onFinishInflate. The pager starts empty and is filled through
 * setEmojiNeedAssets. A scroll listener keeps the indicator on the page where the snap helper
 * settles.
 */
package com.velsarix.calltogether.chat_module.component.reply.bottom_area.emotion;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.PagerSnapHelper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.reply.page_indicator.PageIndicator;
import com.velsarix.calltogether.chat_module.component.reply.page_indicator.RecyclerViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReplyEmotionLayout extends FrameLayout implements IReplyEmotionLayout{

    private RecyclerView recyclerView;
    private PageIndicator pageIndicator;

    private LinearLayoutManager layoutManager;
    private SnapHelper snapHelper;
    private EmojiPageAdapter adapter;

    public ReplyEmotionLayout(@NonNull Context context) {
        this(context, null);
    }

    public ReplyEmotionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplyEmotionLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context, attrs, defStyleAttr);
    }

    private void inflateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_reply_emotion, this);
    }

    /**
     * The child views exist only after inflation finishes, so setup has to wait until here. The
     * adapter field it creates is needed by both setters.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        findViews();
        setupViews();
    }

    private void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rcv_page);
        pageIndicator = (PageIndicator) findViewById(R.id.page_indicator);
    }

    private void setupViews() {
        // 1 layoutManager
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // 2 snapHelper
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        // 3 scrollListener
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rcvPage, int newState) {
                View snapView = snapHelper.findSnapView(layoutManager);
                if (snapView != null) {
                    int clickPosition =layoutManager.getPosition(snapView);
                    updatePageIndicator(clickPosition);
                }
            }
        });
        // 4 adapter
        adapter = new EmojiPageAdapter(getContext(), new ArrayList<EmojiVO>(0));
        recyclerView.setAdapter(adapter);
        // 5 pageIndicator
        pageIndicator.setAdapter(new RecyclerViewPageAdapter(recyclerView));
    }


    @Override
    public void setEmojiNeedAssets(List<EmojiVO> assets) {
        adapter.setEmojiList(assets);
    }

    @Override
    public void setOnItemClickListener(IReplyEmotionLayout.OnItemClickListener emojiItemClickListener) {
        // The page adapter hands the listener to each page when it binds, so setting it before the
        // emojis arrive means every page gets it.
        adapter.setOnItemClickListener(emojiItemClickListener);
    }


    private void updatePageIndicator(int clickPosition) {
        pageIndicator.update(clickPosition);
    }


}
