/*
 * Lets the user pick one ju from a list and forward an IM message to it. onCreate reads the
 * message from the "_im_message" extra and loads the list once through JuRepository; each JuPO is
 * mapped to a JuInfo row. Tapping a row checks only that row, records its JuBase and shows the
 * right title button. Pressing that button builds a forward message to the ju's tid as a team
 * session, starts sending it and finishes. Refresh, load-more and the search bar are turned off.
 */
package com.velsarix.mine.page;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.base.AbstractRefreshListActivity;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.im.msg.MsgRepository;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.service.mapper.JuRepository;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;
import com.velsarix.calltogether.im_library.core.service.msg.MsgFactory;
import com.velsarix.mine.R;
import com.velsarix.mine.model.JuInfo;
import com.velsarix.mine.holder.JuInfoViewHolder;
import com.velsarix.uiview.JuVo.JuBaseMapper;
import com.velsarix.uiview.JuVo.JuCardVOAdapter;

import java.util.List;

@Route("Trans2JuChatActivity")
public class Trans2JuChatActivity extends AbstractRefreshListActivity<JuInfo> implements OnItemClickListener{

    /**
     * Message to forward, read from the intent extra in onCreate.
     */
    private IMMessage forwardMessage;
    /**
     * Set only in onItemClick. The right button stays hidden until a row is tapped, so a confirm
     * click comes after a selection.
     */
    private JuBase  selectedJu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter.setOnItemClickListener(this);
        setRightTextRes(R.string.complete);
        setRightVisible(false);
        setRightTextClickListener(this);
        setTitleText("选择局");

        forwardMessage = (IMMessage) getIntent().getSerializableExtra("_im_message");
        // 加载数据
        showLoading();
        // pageSize and curPage are not used by loadData, which fetches the whole list in one call.
        loadData(true,20,0);

        findViewById(R.id.search_layout).setVisibility(View.GONE);
        refreshLayout.setBackgroundColor(Color.WHITE);
    }

    @Override
    public List<JuInfo> provideItems() {
        // Null because rows are filled by loadData, not provided up front.
        return null;
    }

    @Override
    public void onListReady() {
        super.onListReady();
        // Adds a white spacer of height dp_750_20 above the list as a header tagged "tag_header".
        TextView headerDivider = new TextView(this);
        headerDivider.setWidth(-1);
        headerDivider.setHeight(getResources().getDimensionPixelOffset(com.velsarix.calltogether.common_library.R.dimen.dp_750_20));
        headerDivider.setBackgroundColor(Color.WHITE);
        adapter.addHeaderView(headerDivider, "tag_header");
    }

    @Override
    public RecyclerViewHolder<JuInfo> createItemHolder(Context context) {
        return new JuInfoViewHolder(recyclerView, this);
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public void loadData(final boolean refresh, int pageSize, int curPage) {
        JuRepository.getInstance().loadJuList().subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<JuPO>>() {
                    @Override
                    protected void onSuccess(List<JuPO> result) {
                        // Only the onCreate call passes true, and refresh and load-more are
                        // disabled, so the list is cleared and filled once.
                        if(refresh){
                            items.clear();
                        }
                        if(!CollectionUtils.isEmpty(result)){
                            for (JuPO juPO : result){
                                // Each row is built by toListItem; an empty or null result leaves
                                // the list empty.
                                items.add(toListItem(juPO));
                            }
                        }
                        setLoadingState(true);
                        // New rows start unchecked, so the confirm button is hidden again after a
                        // reload.
                        setRightVisible(false);
                        adapter.reloadItems();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        showToast(msg);
                        setLoadingState(false);
                    }
                });
    }

    private JuInfo toListItem(JuPO juPO){
        JuInfo item = new JuInfo();
        item.setBeginTime(juPO.getJuBeginTime().longValue());
        item.setCategoryParentBgColor(juPO.getJuCategoryParentNameBgColor());
        item.setCategoryIcon(juPO.getJuCategoryIcon());
        item.setCategoryName(juPO.getJuCategoryName());
        item.setCategoryParentColor(juPO.getJuCategoryParentNameColor());
        JuCardVOAdapter juVo = new JuCardVOAdapter(juPO);
        // Enroll status and title come from JuCardVOAdapter, and the JuBase comes from
        // JuBaseMapper; both wrap the same JuPO.
        item.setEnrollStatus(juVo.getJuEnrollStatus().toString());
        item.setTitle(juVo.getTitle());
        item.setJuBase(new JuBaseMapper(juPO).toJuBase());
        // Member count is the size of the JuPO's leaguer list, formatted into the ju_member_num
        // string.
        item.setMemberNum(BaseApp.getInstance().getString(R.string.ju_member_num,juPO.getJuLeaguers().size()));
        return item;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Clears every check first so exactly one row is checked.
        for (JuInfo info : items){
            info.setChecked(false);
        }
        items.get(position).setChecked(true);
        selectedJu = items.get(position).getJuBase();
        setRightVisible(true);
        adapter.reloadItems();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==TitleBar.rightTitleTextBtnId){
            // The selected ju's tid, as a string, is the team session id the message is forwarded
            // to.
            IMMsg message = MsgFactory.newForwardMsg(forwardMessage,String.valueOf(selectedJu.tid), IMSessionType.TEAM);
            MsgRepository.getInstance().sendMessage(message,false)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new ApiSubscriber());
            finish();
        }
    }
}
