/*
 * A FrameLayout that inflates its own content and, once inflation finishes, sets up a vertically
 * paged RecyclerView whose pages come from MenuPageAdapter. Menu entries and the click listener
 * are passed straight through to that adapter. A PagerSnapHelper makes scrolling stop on whole
 * pages, and a scroll listener reports the snapped page to onPageChanged.
 */
package com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.SnapHelper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.velsarix.calltogether.chat_module.R;

import java.util.List;

public class ReplyMenuLayout extends FrameLayout implements IReplyMenuLayout
{
    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private SnapHelper snapHelper;

    private MenuPageAdapter pageAdapter;

    public ReplyMenuLayout(@NonNull Context context)
    {
        this(context, null);
    }

    public ReplyMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ReplyMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr)
    {
        // Inflates with this view as the parent, so the layout's root becomes a child of this
        // FrameLayout.
        inflate(context, R.layout.layout_reply_menu, this);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The framework calls onFinishInflate when this view is inflated from XML. The views and
        // the adapter exist only after that, so setMenuNeedAssets and setOnItemClickListener must
        // not be called before it.
        bindViews();
        setupRecyclerView();
    }

    private void bindViews()
    {
        recyclerView = (RecyclerView) findViewById(R.id.rcv_page);
    }

    private void setupRecyclerView()
    {
        layoutManager = new LinearLayoutManager(getContext());
        // 1 is LinearLayoutManager.VERTICAL, so pages stack from top to bottom.
        layoutManager.setOrientation(1);
        recyclerView.setLayoutManager(layoutManager);

        // Starts with null, which MenuPageAdapter turns into an empty list, so no pages show until
        // setMenuNeedAssets is called.
        pageAdapter = new MenuPageAdapter(getContext(), null);
        recyclerView.setAdapter(pageAdapter);

        // PagerSnapHelper settles on one page per fling, which lets findSnapView below name a
        // single current page.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // onScrolled fires on every scroll step, so onPageChanged may be called many times
                // with the same position; when findSnapView finds no view, the null check skips
                // the report.
                View centerView = snapHelper.findSnapView(layoutManager);
                if (centerView != null) {
                    int pos = layoutManager.getPosition(centerView);
                    onPageChanged(pos);
                }
            }
        });
    }

    /**
     * 滑动时被通知当前吸附的页码。
     */
    private void onPageChanged(int pos)
    {
    }

    @Override
    public void setMenuNeedAssets(List<MenuVO> menuItems)
    {
        pageAdapter.setMenuItems(menuItems);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        pageAdapter.setOnItemClickListener(listener);
    }
}
