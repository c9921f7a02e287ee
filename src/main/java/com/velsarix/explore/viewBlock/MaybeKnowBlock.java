/*
 * Shows a horizontal strip of friend recommendations and keeps the header's visible sub-view in
 * step with one status code. load checks the network, records whether permission code 103 is
 * granted, uploads contacts, and then fetches up to 20 recommendations, which updateData turns
 * into at most ten friend cards plus one trailing card. ExploreCounter holds a per-friend status
 * that add and ignore actions write and updateData reads, so refresh can rebuild the list from the
 * cached response without a request. Clicks are told apart by view id and by the item's count
 * field, which doubles as the adapter's view type. Navigation is passed to an OnEventListener set
 * by the host.
 */
package com.velsarix.explore.viewBlock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.model.RecommendFriend;
import com.velsarix.calltogether.common_library.model.set.PageRespWithNum;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.ExceptionView;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewAdapter;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.common_library.utils.PermissionManager;
import com.velsarix.calltogether.common_library.utils.http.NetworkStatus;
import com.velsarix.calltogether.common_library.utils.TextFormatter.ScreenUtils;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.api.FriendService;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.contact.ContactService;
import com.velsarix.explore.ExplorerFragment;
import com.velsarix.explore.ExploreCounter;
import com.velsarix.explore.holder2.RecommendActionViewHolder;
import com.velsarix.explore.model.FriendRecommendItem;
import com.velsarix.res.R;
import com.velsarix.uiview.PermissionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaybeKnowBlock extends LinearLayout implements View.OnClickListener, OnItemClickListener {

    private RecyclerView recyclerView;
    private RecyclerViewAdapter<FriendRecommendItem> adapter;
    private List<FriendRecommendItem> items = new ArrayList<>();
    private PermissionView permissionView;
    private ExceptionView exceptionView;
    private View loadingView;
    private TextView allEventView;
    /**
     * Starts at 0, which is also the loading state, until setStatus assigns another value.
     */
    private int status;
    private OnEventListener eventListener;
    private ExplorerFragment.OnPullOverListener pullOverListener;

    /**
     * Snapshot taken in load; resumeWithPermission and the request callback compare against it so
     * contacts are uploaded again only after permission 103 changes to granted.
     */
    private boolean permissionGranted;
    /**
     * Last successful list and total from the server, kept for refresh; on an error response both
     * keep their old values.
     */
    private List<RecommendFriend> recommendFriends;
    private long totalCount;

    public MaybeKnowBlock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view, so every findViewById in initView looks inside
        // this block.
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_maybe_know_block, this);
        setOrientation(VERTICAL);

        recyclerView = (RecyclerView) findViewById(R.id.rv_maybe_know);
        allEventView = (TextView) findViewById(R.id.tv_all_event);
        allEventView.setOnClickListener(this);
        permissionView = (PermissionView) findViewById(R.id.permission_layout);
        exceptionView = (ExceptionView) findViewById(R.id.exception_view);
        loadingView = findViewById(R.id.img_loading);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new RecyclerViewAdapter<FriendRecommendItem>(getContext(),items,recyclerView) {
            @Override
            public RecyclerViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
                // The block itself is passed to each holder, which routes the holders' clicks to
                // onClick below.
                return new RecommendActionViewHolder(parent,MaybeKnowBlock.this,viewType);
            }

            @Override
            protected int getItemType(int position) {
                // The item's count is used as the view type: 1 for a friend card, 2 for the
                // more-recommendations prompt, 3 for the remaining-count card.
                return items.get(position).getCount();
            }
        };
        exceptionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exception type 1 is set only for status 4, so tapping retries after a load error
                // but does nothing while offline.
                if(exceptionView.getExceptionType()==1){
                    load(null);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    // 0 loading, 1 permission / no contacts, 2 no network, 3 content, 4 load error
    private void setStatus(int status){
        this.status = status;
        loadingView.setVisibility(status==0?VISIBLE:GONE);
        permissionView.setVisibility(status==1?VISIBLE:GONE);
        recyclerView.setVisibility(status==3?VISIBLE:GONE);
        allEventView.setVisibility(status==3?VISIBLE:GONE);
        exceptionView.setVisibility((status==2||status==4)?VISIBLE:GONE);
        if(status==2 || status==4){
            // Load errors show exception type 1 and missing network shows type 2.
            exceptionView.setExceptionType(status==4?1:2);
        }
    }

    /**
     * The pull listener is told it is finished before anything else, on success and on error
     * alike.
     */
    private void updateData(List<RecommendFriend> friends,long l,boolean isError){
        if(pullOverListener!=null){
            pullOverListener.onFinish();
        }
        if(!isError){
            recommendFriends = friends;
            totalCount = l;
            // A null or empty list falls through to the permission view rather than showing an
            // empty strip.
            if(!CollectionUtils.isEmpty(friends)){
                setStatus(3);
                items.clear();
                for(RecommendFriend f : friends){
                    FriendRecommendItem item = new FriendRecommendItem();
                    item.setCount(1);
                    item.setName(f.getProfileImg());
                    item.setAvatarUrl(f.getVerification()==null?null:f.getVerification().getIcon());
                    item.setSummary(!TextUtils.isEmpty(f.getRemark())?f.getRemark():f.getNickname());
                    item.setFriend(f);
                    // A friend's stored status is reapplied on every rebuild, so add and ignore
                    // results survive a refresh.
                    item.setStatus(ExploreCounter.getCount(f.getId()));
                    // ignored recommendations are skipped and no longer counted
                    if(item.getStatus()==3){
                        // For example, with a total of 25 and two ignored friends met before the
                        // tenth card, l drops to 23.
                        l--;
                        continue;
                    }
                    item.setSubtitle(f.getReason());

                    items.add(item);
                    // Friends after the tenth card are not scanned, so ignored entries beyond that
                    // point stay in l.
                    if(items.size()==10){
                        break;
                    }
                }
                // With l at 23 the extra card reads "还有13个…"; at 10 or less it is left out, and
                // the prompt card is added instead only when permission 103 is missing.
                if(l>10){
                    FriendRecommendItem item = new FriendRecommendItem();
                    item.setCount(3);
                    SpannableString showText = new SpannableString("还有" + (l-10) +"个\n你可能认识的人");
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_link_color));
                    // The fixed suffix is nine characters long, so the span covers just the
                    // number: for "还有13个\n你可能认识的人" it colours indices 2 to 4.
                    showText.setSpan(colorSpan,2,showText.length()-9,0);
                    item.setSummary(showText);
                    items.add(item);
                }else if(!PermissionManager.getInstance().hasPermission(getContext(), 103)){
                    FriendRecommendItem item = new FriendRecommendItem();
                    item.setCount(2);
                    item.setSummary("更多好友推荐");
                    items.add(item);
                }
                adapter.notifyDataChanged();
            }else {
                setStatus(1);
                permissionView.setApplyListener(MaybeKnowBlock.this);
                // The permission view gets type 2 when permission 103 is already granted and type
                // 1 when it is not.
                permissionView.setType(PermissionManager.getInstance().hasPermission(getContext(), 103) ? 2 : 1);
            }
        }else {
            setStatus(4);
        }
    }

    /**
     * Rebuilds the cards from the cached response; before any successful load both are null and
     * zero, which shows the permission view.
     */
    public void refresh(){
        updateData(recommendFriends,totalCount,false);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_action){
            if(PermissionManager.getInstance().hasPermission(getContext(),103)){
                RouteProxy.openInviteApp(getContext());
                ((Activity)getContext()).overridePendingTransition(R.anim.activity_open_in_anim_h, R.anim.activity_close_out_anim_h);
            }else {
                PermissionManager.getInstance().requestPermission((Activity) getContext(), 103);
            }
        }else if(v.getId()==R.id.tv_action){
            FriendRecommendItem item = (FriendRecommendItem) v.getTag();

            // The same count value that picked the card's layout picks the action here.
            switch (item.getCount()) {
                case 1:
                    addRecommendFriend(item);
                    break;
                case 2:
                    requestContactsPermission();
                    break;
                case 3:
                    if(eventListener!=null){
                        eventListener.onGotoRecommendFriendList();
                    }
                    MtaAnalytics.getInstance().trackEvent("Home_AllRecommendCard");
                    break;
            }
        }else if(v.getId()==R.id.tv_all_event){
            if(eventListener!=null){
                eventListener.onGotoRecommendFriendList();
            }
            MtaAnalytics.getInstance().trackEvent("Home_AllRecommendBtn");
        }else if(v.getId()==R.id.img_close){
            // The ignored card is removed only after the server confirms.
            ignoreRecommend((FriendRecommendItem) v.getTag());
        }
    }

    /**
     * The success toast names the friend by the item's summary; the stored status becomes 2 when
     * the add made them friends and 1 when a verification was sent.
     */
    private void addRecommendFriend(final FriendRecommendItem item) {
        FriendUtils.addFriend(getContext(), item.getFriend().getId(), Constant.sourceRecommend, 0L, true, new FriendUtils.FriendActionListener() {
            @Override
            public void onSuccess(boolean isFriend) {
                if (isFriend) {
                    Toast.makeText(getContext(), "添加成功，" + item.getSummary() + "已经是你的好友", Toast.LENGTH_SHORT).show();
                    item.setStatus(2);
                    ExploreCounter.setCount(item.getFriend().getId(), 2);
                } else {
                    Toast.makeText(getContext(), "添加成功，已发送验证消息", Toast.LENGTH_SHORT).show();
                    item.setStatus(1);
                    ExploreCounter.setCount(item.getFriend().getId(), 1);
                }
                adapter.refreshItems();
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void ignoreRecommend(final FriendRecommendItem item) {
        HashMap<String,Object> param = new HashMap<>();
        param.put("id",item.getFriend().getId());
        RetrofitStore.getInstance().getApiService()
                .provideApi(FriendService.class)
                .ignoreCommend(param)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.<Object>resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object o) {
                        // Storing status 3 makes later rebuilds skip this friend and lower the
                        // remaining count.
                        ExploreCounter.setCount(item.getFriend().getId(), 3);
                        items.remove(item);
                        // Only the in-memory items list changes; recommendFriends still holds the
                        // friend, and the stored status is what hides it on refresh.
                        adapter.notifyDataChanged();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void load(ExplorerFragment.OnPullOverListener listener) {
        if(status==0){
            setStatus(0);
        }
        // Kept so updateData can tell the pull-to-refresh caller it is finished once the request
        // returns; passing null skips that.
        pullOverListener = listener;
        // Offline, nothing is requested and the listener is told it is finished at once.
        if(!NetworkStatus.isNetworkAvailable(getContext())){
            setStatus(2);
            if(listener!=null){
                listener.onFinish();
            }
            return;
        }

        permissionGranted = PermissionManager.getInstance().hasPermission(getContext(), 103);

        // The recommendation request always follows the upload, which keeps the contact data sent
        // before recommendations are asked for.
        uploadContacts();
    }

    /**
     * Meant for when the host resumes: permission 103 granted since the last check starts the
     * upload and reload once, and setting the flag first keeps later resumes from repeating it.
     */
    public void resumeWithPermission() {
        if(!permissionGranted && PermissionManager.getInstance().hasPermission(getContext(), 103)){
            permissionGranted = true;
            uploadContacts();
        }
    }

    private void requestContactsPermission() {
        PermissionManager.getInstance().setOnPermissionRequestListener(new PermissionManager.OnPermissionRequestListener() {
            @Override
            public void onPermissionRequestSucceed(int requestCode) {
                permissionGranted = true;
                uploadContacts();
            }

            @Override
            public void onPermissionRequestFailed(int requestCode, boolean isStillAsk) {
                // The dialog appears only when the request failed and isStillAsk is false.
                if(!isStillAsk){
                    CTDialogFactory.DialogBuilder builder = new CTDialogFactory.DialogBuilder(getContext());
                    builder.setTitle("无法访问通讯录")
                            .setMessage("请在[设置]-[隐私]-[通讯录]中，允许攒局访问你的通讯录")
                            .setLeftText("继续使用")
                            .setRightText("去设置")
                            .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                                @Override
                                public void onDialogButtonClick(Dialog rootView, int index) {
                                    rootView.dismiss();
                                    // Index 1 opens the app settings; both buttons dismiss the
                                    // dialog first.
                                    if(index==1){
                                        ScreenUtils.openAppSettings((Activity) getContext());
                                    }
                                }
                            })
                            .create().show();
                }
            }
        });
        // The listener is registered before the request so the result comes back to this block.
        PermissionManager.getInstance().requestPermission((Activity) getContext(), 103);
    }

    private void uploadContacts(){
        // The upload's success flag is ignored, so recommendations load even if the upload fails.
        ContactService.uploadContacts2(permissionGranted, new ContactService.OnUploadListener() {
            @Override
            public void onResult(boolean success) {
                loadRecommendations();
            }
        });
    }

    private void loadRecommendations() {
        HashMap<String,Object> query = new HashMap<>();
        query.put("l",20);
        query.put("o",0);
        // The permission is read again here, so a grant after load is sent with the request.
        query.put("pbOpen", PermissionManager.getInstance().hasPermission(getContext(), 103));
        RetrofitStore.getInstance().getApiService()
                .provideApi(FriendService.class)
                .recommend(query)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.<PageRespWithNum<RecommendFriend>>resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<PageRespWithNum<RecommendFriend>>() {
                    @Override
                    protected void onSuccess(PageRespWithNum<RecommendFriend> pageRespWithNum) {
                        // The server total goes with the list so updateData can work out how many
                        // recommendations are not shown.
                        updateData(pageRespWithNum.getList(),pageRespWithNum.getT(),false);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // A failed request passes null and zero with the error flag, leaving the
                        // cached list untouched and showing status 4.
                        updateData(null,0L,true);
                    }
                });
    }

    public void setOnEventListener(OnEventListener listener){
        this.eventListener = listener;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        if(eventListener!=null){
            FriendRecommendItem item = items.get(position);
            if(item.getCount()==1){
                eventListener.gotoFriendDetail(item.getFriend().getId());
            }
        }
    }

    public interface OnEventListener{
        void gotoFriendDetail(String friendId);
        void onGotoRecommendFriendList();
    }
}
