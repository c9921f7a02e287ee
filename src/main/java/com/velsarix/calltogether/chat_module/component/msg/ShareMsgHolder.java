/*
 * Binds a share message by fetching the shared item's details from the server by its id and
 * filling the share view when they arrive. The request runs on the io scheduler, passes through
 * the result transformer, and is mapped from JuBase to JuPO on the main thread. The subscriber
 * then binds the view. Each holder keeps at most one request open, because rebinding cancels the
 * previous one.
 */
package com.velsarix.calltogether.chat_module.component.msg;

import android.view.View;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.msg.core.BaseMsgViewHolder;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.mapper.JuBaseMapper;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.JuShareAttachment;
import com.velsarix.uiview.msgView.ShareView;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.functions.Func1;

public final class ShareMsgHolder extends BaseMsgViewHolder {

    public static BaseMsgViewHolder create(View contentView, boolean isLeft) {
        return new ShareMsgHolder(contentView, isLeft);
    }

    private ShareView shareView;

    /**
     * The open detail request, kept so a rebind can cancel it.
     */
    private Subscription subscription;

    private ShareMsgHolder(View contentView, boolean isLeft) {
        super(contentView, isLeft ? R.layout.listitem_msg_type_share_recv : R.layout.listitem_msg_type_share_send);

        this.contentView.setBackgroundResource(isLeft ? R.drawable.chat_module_bg_msg_txt_received : R.drawable.chat_module_bg_msg_send_white);
        shareView = (ShareView) this.contentView.findViewById(R.id.share_content);
    }

    @Override
    public void bindMessage(final IMMsg message) {
        final JuShareAttachment juShareAttachment = (JuShareAttachment) message.getAttachment();
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("id", juShareAttachment.juId);
        // Holders are reused for other messages; cancelling stops a slow reply for the old message
        // from filling the view after the new bind.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = RetrofitStore.getInstance().getApiService()
                .provideApi(JuApi.class)
                .juDetailForView(mapParams)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.<JuBase>resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new Func1<JuBase, JuPO>() {

                    @Override
                    public JuPO call(JuBase juBase) {
                        return toJuPO(juBase);
                    }

                    public JuPO toJuPO(JuBase juBase) {
                        return JuBaseMapper.toJuPo(juBase);
                    }
                })
                .subscribe(new ApiSubscriber<JuPO>() {

                    @Override
                    protected void onDataLoaded(JuPO juPO) {
                        shareView.setData(juPO);
                        shareView.setTag(message);
                        shareView.setOnClickListener(clickListener);
                        shareView.setOnLongClickListener(longClickListener);
                    }
                });
    }
}
