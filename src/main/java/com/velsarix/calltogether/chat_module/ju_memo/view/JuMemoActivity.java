/*
 * Shows the memo list of one gathering as a refreshable list. onCreate stores the gathering id
 * from the launching intent, and loadData sends it to JuApi.memos, converts each returned MemoItem
 * with MemoConverter and appends the results to the inherited items list. getItemType turns each
 * memo into a view type from 0 to 6. createViewHolder uses that type to build a MemoViewHolder,
 * and onItemClick uses it to choose how a tap opens the memo. Any audio that list rows started
 * playing is stopped in onPause.
 */
package com.velsarix.calltogether.chat_module.ju_memo.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.reply.utils.AudioPlayManager;
import com.velsarix.calltogether.chat_module.ju_memo.convert.MemoConverter;
import com.velsarix.calltogether.chat_module.ju_memo.convert.MemoViewData;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.base.AbstractRefreshListActivity;
import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.coredata.cathe.AudioCache;
import com.velsarix.calltogether.coredata.im.msg.MsgRepository;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.dto.memo.BaseMemo;
import com.velsarix.calltogether.coredata.network.dto.memo.CardMemo;
import com.velsarix.calltogether.coredata.network.dto.memo.ImageMemo;
import com.velsarix.calltogether.coredata.network.dto.memo.LocationMemo;
import com.velsarix.calltogether.coredata.network.dto.memo.MemoItem;
import com.velsarix.calltogether.coredata.network.dto.memo.VideoMemo;
import com.velsarix.calltogether.coredata.network.dto.memo.VoteMemo;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.LocationAttachment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 备忘录页面
 */
@Route("/myJuMemo")
public final class JuMemoActivity extends AbstractRefreshListActivity<MemoViewData> implements OnItemClickListener {

    /**
     * 当前聚会id
     */
    private String memoId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before loading, because loadData sends memoId as the request id. If it ran
        // later, the first request would carry null.
        readJuId(getIntent());
        setContentView(R.layout.activity_ju_memo);
        setTitleText("备忘录");
        onReload2();
        adapter.setOnItemClickListener(this);
        refreshLayout.setBackgroundResource(R.color.unit_color_bg);
    }

    @Override
    public List<MemoViewData> provideItems() {
        return null;
    }

    @Override
    public RecyclerViewHolder<MemoViewData> createItemHolder(Context context) {
        return null;
    }

    @Override
    public RecyclerViewHolder<MemoViewData> createViewHolder(Context context, ViewGroup parent, int viewType) {
        return new MemoViewHolder(parent,viewType);
    }

    @Override
    protected int getItemType(int position) {
        BaseMemo memo = items.get(position).memo;
        // 自定义类型按内容区分投票(6)和名片(5)，其余按文本(0)显示
        if (memo.type == 100) {
            if (memo instanceof VoteMemo) {
                return 6;
            }

            if (memo instanceof CardMemo) {
                return 5;
            }
            return 0;
        }
        // Other types pass through unchanged, so the server's type codes must match the cases in
        // MemoViewHolder. For example, an audio memo of type 2 gets the audio stub.
        return memo.type;
    }

    @Override
    public void loadData(boolean isLoadmore, int pos, int count) {
        HashMap<String,Object> params = new HashMap<>();
        // The gathering id read from the "juId" extra is sent under the key "id". If the extra is
        // missing, the value is null.
        params.put("id",memoId);

        RetrofitStore.getInstance()
                .getApiService()
                .provideApi(JuApi.class)
                .memos(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.listResultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<MemoItem>>() {
                    @Override
                    protected void onSuccess(List<MemoItem> memoItems) {
                        // Converted memos are appended in server order after whatever items
                        // already holds. This method does not clear the list.
                        for (MemoItem memo : memoItems) {
                            MemoViewData data = MemoConverter.toViewData(memo);
                            if (data != null && data.memo != null) {
                                items.add(data);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // The guard keeps the position at 0 or more, because size minus one would
                        // be -1 for an empty list.
                        if (items.size() > 0) {
                            recyclerView.scrollToPosition(items.size() - 1);
                        }
                        // Success reports true to setLoadingState, and errors report false.
                        setLoadingState(true);
                    }

                    @Override
                    protected void onError(String error) {
                        setLoadingState(false);
                    }
                });
    }

    /**
     * 获取ju id
     */
    private void readJuId(Intent intent) {
        // The extra is read under the key "juId" and stored in memoId.
        memoId = intent.getStringExtra("juId");
    }

    @Override
    public void onItemClick(View view, int i) {
        BaseMemo memo = items.get(i).memo;

        // The switch uses the same code that chose the row's view holder. Each cast below depends
        // on that code only ever arriving with the matching memo subclass.
        switch (getItemType(i)) {
            case 3: // 视频
                VideoMemo videoMemo = (VideoMemo)memo;
                // If the IM message with this memo's mid is stored locally, the video opens from
                // its delegate. Otherwise AudioCache resolves a local path for vUrl, and the video
                // is opened by that path once the result arrives on the main thread.
                IMMsg videoMsg = MsgRepository.getInstance().queryMessageByUuid(memo.mid);

                if (videoMsg != null){
                    RouteProxy.openPlayVideo(this, videoMsg.getDelegate(), null);
                } else {
                    AudioCache.getAudioPath(videoMemo.vUrl)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber<String>() {
                                @Override
                                protected void onSuccess(String s) {
                                    RouteProxy.openPlayVideo(activity, null, s);
                                }
                        });
                }
                
                break;
            case 1: // 图片
                ArrayList<String> imgList = new ArrayList<String>();
                ImageMemo imgMemo = (ImageMemo)memo;
                // The preview gets a single-image list, and the index 0 points at that only image.
                imgList.add(imgMemo.imgUrl);
                RouteProxy.openViewImageWithResource(this,imgList,0,R.color.transparent,false,false);
                openWithFadeAnim();
                break;
            case 5: // 名片
                CardMemo cardMemo = (CardMemo)memo;
                RouteProxy.openFriendInfoWithSource(this,0,cardMemo.obj.getcId(), Constant.juStatusDisbanded);
                break;
            case 6: // 投票
                VoteMemo voteMemo = (VoteMemo)memo;
                // vURL is passed through EnvironmentManager.toFileUrl before the web page opens,
                // so the page receives the converted URL.
                String voteUrl = EnvironmentManager.getInstance().toFileUrl(voteMemo.obj.vURL);
                RouteProxy.openWebView(this,voteUrl);
                break;
            case 4: // 位置
                LocationMemo locationMemo = (LocationMemo)memo;
                LocationAttachment attachment = locationMemo.obj;
                // The location attachment's latitude, longitude, address, title and description
                // are copied into a CTAddress, because openShowAddress takes that type.
                CTAddress address = new CTAddress();
                address.setLat(attachment.getlLat());
                address.setLng(attachment.getlLng());
                address.setAddress(attachment.getlAddr());
                address.setTitle(attachment.getlTitle());
                address.setDesc(attachment.getlDesc());
                RouteProxy.openShowAddress(this, address);
                break;
            // Text (0) and audio (2) rows do nothing here. Audio plays through the click listener
            // that MemoViewHolder sets on its AudioView.
            default:
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the shared AudioPlayManager keeps audio started from a row from playing on
        // after the page leaves the foreground.
        AudioPlayManager.getInstance().stop();
    }
}
