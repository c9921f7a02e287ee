/*
 * Shows the known tags from TagCache as a refreshable list, with a header for creating a new tag.
 * Tag data comes only from initViews, which replaces items with TagConverter's conversion and then
 * updates the header tip; provideItems supplies nothing. Tapping a row opens the tag screen for
 * that TagInfo with request code 102. The header button opens it with 101 and no TagInfo, and a
 * long press offers deletion. Whenever a screen opened from here returns RESULT_OK, this page
 * passes RESULT_OK on to its own caller and reloads the list.
 */
package com.velsarix.friend.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.MenuDialog;
import com.velsarix.calltogether.common_library.base.AbstractRefreshListActivity;
import com.velsarix.calltogether.common_library.model.TagInfo;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemLongClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.coredata.cathe.TagCache;
import com.velsarix.calltogether.coredata.network.api.TagService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.friend.R;
import com.velsarix.friend.adapter.TagHolder;
import com.velsarix.friend.model.FriendTagBase;
import com.velsarix.friend.tag.TagConverter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route("TagListActivity")
public class TagListActivity extends AbstractRefreshListActivity<FriendTagBase> implements OnItemClickListener, OnItemLongClickListener {

    private View addTagButton;
    private View tagTipView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.tag);
        initViews();
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.unit_color_bg));
    }

    /**
     * Reads from TagCache on the io scheduler and replaces the whole list on the main thread. A
     * failure only shows a toast and keeps the old items.
     */
    private void initViews() {
        TagCache.getInstance().getTags()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<TagInfo>>() {
                    @Override
                    protected void onSuccess(List<TagInfo> data) {
                        items.clear();
                        items.addAll(TagConverter.toChooseItems(data));
                        adapter.notifyDataChanged();
                        updateTipVisibility();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * Items are never provided up front; initViews fills them asynchronously.
     */
    @Override
    public List<FriendTagBase> provideItems() {
        return null;
    }

    @Override
    public RecyclerViewHolder<FriendTagBase> createItemHolder(Context context) {
        return new TagHolder(recyclerView);
    }

    /**
     * The header is built once the list is ready, so addTagButton and tagTipView exist only after
     * this has run.
     */
    @Override
    public void onListReady() {
        super.onListReady();
        View header = View.inflate(this, R.layout.header_add_tag, null);
        addTagButton = header.findViewById(R.id.add_new_tag);
        addTagButton.setOnClickListener(this);
        tagTipView = header.findViewById(R.id.text_tag_tip);
        adapter.addHeaderView(header, "add_new_tag");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == addTagButton.getId()) {
            // Uses request code 101 with no TagInfo; onActivityResult treats its result the same
            // way as that of 102.
            RouteProxy.openCreateTag(this, 101, null);
        }
    }

    private void updateTipVisibility() {
        // The tip is shown only when at least one tag is listed.
        tagTipView.setVisibility(items.size() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are not checked, so both the 101 and the 102 results trigger a reload.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            initViews();
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        RouteProxy.openCreateTag(this, 102, items.get(position).getTagInfo());
    }

    /**
     * A long press shows a one-entry menu; choosing index 0 deletes the tag in that row.
     */
    @Override
    public void onItemLongClick(View v, int position) {
        MenuDialog.showMenu(this,
                null,
                new String[]{"删除"},
                new MenuDialog.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int index) {
                        if (index == 0) {
                            HashMap<String, Object> params = new HashMap<>();
                            // The row is read when the menu entry is chosen, and only its tag id
                            // is sent.
                            FriendTagBase item = items.get(position);
                            params.put("id", item.getTagInfo().getId());
                            // Deletes on the server, passes the result through the transformer,
                            // then makes TagCache reload with true before this list is touched on
                            // the main thread.
                            RetrofitStore.getInstance()
                                    .getApiService()
                                    .provideApi(TagService.class)
                                    .delete(params)
                                    .subscribeOn(Schedulers.io())
                                    .compose(ResultTransformers.resultTransformer())
                                    .flatMap(result -> TagCache.getInstance().loadTags(true))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ApiSubscriber<List<TagInfo>>(activity, true) {
                                        @Override
                                        protected void onSuccess(List<TagInfo> data) {
                                            // Removes the row at the position captured at long
                                            // press, rather than rebuilding the list from the
                                            // returned data.
                                            items.remove(position);
                                            adapter.notifyDataChanged();
                                            updateTipVisibility();
                                        }

                                        @Override
                                        protected void onFailure(String msg) {
                                            showToast(msg);
                                        }
                                    });
                        }
                    }
                }).show();
    }
}
