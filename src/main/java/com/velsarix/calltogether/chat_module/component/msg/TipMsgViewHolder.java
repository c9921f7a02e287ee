/*
 * Renders a system tip row whose text may hold one tappable range. bindMessage reads a
 * notification attachment: the tip text, the range bounds linkStart and linkEnd, and either a link
 * or a command name. A tap on the range opens a web page or routes by a URI. For the re-add
 * command it calls addFriend instead, which sends a friend request through the Rx service chain
 * and reports the outcome in a toast.
 */
package com.velsarix.calltogether.chat_module.component.msg;

import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.msg.core.BaseMsgViewHolder;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.model.ApplyResult;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.utils.http.HttpUrlBuilder;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.network.api.FriendService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.SelfDefineNotificationAttachment;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Set;

public final class TipMsgViewHolder extends BaseMsgViewHolder {
    public static BaseMsgViewHolder create(View itemView) {
        return new TipMsgViewHolder(itemView);
    }

    private TextView tipView;

    private TipMsgViewHolder(View itemView) {
        super(itemView, R.layout.listitem_msg_type_tip);
        tipView = contentView.findViewById(R.id.tv_tip);
        tipView.setLinkTextColor(getContext().getResources().getColor(R.color.text_link_color));
        // Tips belong to no sender, so the avatar and name areas of the base row are hidden once
        // here rather than on every bind.
        getView(R.id.fl_avatar_container).setVisibility(View.GONE);
        getView(R.id.tv_peer_name).setVisibility(View.GONE);
    }

    @Override
    public void bindMessage(final IMMsg imMsg) {
        final SelfDefineNotificationAttachment attachment = (SelfDefineNotificationAttachment) imMsg.getAttachment();
        // An empty or null tip clears the text, so a recycled row shows nothing from its earlier
        // message.
        if (!TextUtils.isEmpty(attachment.tip)) {
            SpannableString content = new SpannableString(attachment.tip);
            // linkStart and linkEnd must lie within the tip text, with start not after end, or
            // setSpan throws.
            content.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (!TextUtils.isEmpty(attachment.link)) {
                        // When the link carries a url query parameter, that value is decoded,
                        // turned into a URL by EnvironmentManager and opened in a web view.
                        // Otherwise the link itself is treated as a route.
                        String url = HttpUrlBuilder.getQueryParameter(attachment.link, "url");

                        if (!TextUtils.isEmpty(url)) {
                            String decodedUrl = URLDecoder.decode(url);
                            RouteProxy.openWebView(getContext(), EnvironmentManager.getInstance().toFileUrl(decodedUrl));
                        } else {
                            // In the route case the URI path names the target and every query
                            // parameter is passed along as a string extra. For example, a link
                            // with path /a and query x=1 routes to /a with x set to "1".
                            Uri uri = Uri.parse(attachment.link);
                            IRouter router = Router.build(uri.getPath());
                            Set<String> set = uri.getQueryParameterNames();
                            for (String key : set) {
                                router.with(key, uri.getQueryParameter(key));
                            }
                            router.go(getContext());
                        }
                    } else if (!TextUtils.isEmpty(attachment.linkCmd)) {
                        switch (attachment.linkCmd) {
                            case "reAddFriend":
                                // The session id is upper-cased before it is used as the friend
                                // id.
                                addFriend(imMsg.getSessionId().toUpperCase());
                                break;
                            default:
                                break;
                        }
                    }
                }
            }, attachment.linkStart, attachment.linkEnd, 0);

            // A second span over the same range turns underlining off on the paint used for that
            // range.
            content.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, attachment.linkStart, attachment.linkEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            tipView.setText(content);
            // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the range
            // is drawn but does not react.
            tipView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tipView.setText(null);
        }
    }

    private void addFriend(final String id) {
        // When FriendUtils.isSpecialFriend reports the id, a fixed toast is shown and no request
        // is made.
        if (FriendUtils.isSpecialFriend(id)) {
            Toast.makeText(getContext(), "你们已经是好友了", Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap params = new HashMap<>();
        params.put("id", id);
        params.put("source", Constant.sourceChatTip);
        // The request runs on the io scheduler and its result is unwrapped by the shared
        // transformer. Callbacks come back on the main thread so the toasts can be shown; a
        // failure toasts the string handed to onFailure.
        RetrofitStore.getInstance()
                .getApiService()
                .provideApi(FriendService.class)
                .add(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApplyResult>() {
                    @Override
                    protected void onSuccess(ApplyResult result) {
                        Toast.makeText(getContext(), "发送成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onFailure(String str) {
                        Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
