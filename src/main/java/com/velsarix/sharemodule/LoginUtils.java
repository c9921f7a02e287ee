/*
 * Starts a WeChat or QQ sign-in through SignInClient with the app id stored in ShareManager. Each
 * SignInClient callback becomes exactly one LoginListener call, and a success wraps the answer in
 * a ShareLoginResult.
 */
package com.velsarix.sharemodule;

import android.app.Activity;

import com.velsarix.sharemodule.model.AuthToken;

import signin.SignInClient;

/**
 * 三方登录（微信、QQ），结果在主线程回调
 */
public class LoginUtils {

    public enum LoginType {
        WECHAT, QQ
    }

    public interface LoginListener {
        void loginSuccess(ShareLoginResult result);

        void loginFailure(Exception e);

        void loginCancel();
    }

    /**
     * listener is called without a null check, so it must not be null.
     */
    public static void login(Activity activity, final LoginType loginType, final LoginListener listener) {
        ShareManager manager = ShareManager.getInstance();
        // An app id never set in ShareManager is passed on as null.
        String appId = loginType == LoginType.WECHAT ? manager.getWxAppId() : manager.getQqAppId();
        // The enum's name, "WECHAT" or "QQ", is the platform name SignInClient receives.
        SignInClient.signIn(activity, loginType.name(), appId, new SignInClient.Callback() {
            @Override
            public void onSignedIn(SignInClient.Answer answer) {
                // Copies the code, access token, open id and union id from the answer into a new
                // AuthToken.
                AuthToken token = new AuthToken();
                token.setCode(answer.code);
                token.setAccessToken(answer.accessToken);
                token.setOpenId(answer.openId);
                token.setUnionId(answer.unionId);
                listener.loginSuccess(new ShareLoginResult(loginType, token));
            }

            @Override
            public void onCancel() {
                listener.loginCancel();
            }

            @Override
            public void onError(Exception e) {
                listener.loginFailure(e);
            }
        });
    }
}
