/*
 * Wraps the NetEase NIM AuthService in RxJava 1 Observables for the library's IMAuthService. login
 * turns the SDK's asynchronous request callback into a single-item Observable, and numeric failure
 * codes go through the shared error translator. observeOnlineStatus turns the SDK status-observer
 * registration into a stream that unregisters when unsubscribed. logout calls the SDK directly.
 */
package com.velsarix.calltogether.im_library.impl.netease.service.auth;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.velsarix.calltogether.im_library.core.entity.auth.IMLoginInfo;
import com.velsarix.calltogether.im_library.core.error.IMErrorTranslator;
import com.velsarix.calltogether.im_library.core.service.auth.IMAuthService;
import com.velsarix.calltogether.im_library.impl.netease.error.ErrorTranslatorImpl;
import com.velsarix.calltogether.im_library.impl.netease.entity.auth.LoginInfoAdapter;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Cancellable;

public final class NeteaseAuthService implements IMAuthService {

    /**
     * Returns a new instance on every call rather than a shared one; each instance looks up its
     * own SDK service references and translator.
     */
    public static NeteaseAuthService getInstance() {
        return new NeteaseAuthService();
    }

    private final AuthService authService = NIMClient.getService(AuthService.class);
    private final AuthServiceObserver authObserver = NIMClient.getService(AuthServiceObserver.class);
    private final IMErrorTranslator errorTranslator = ErrorTranslatorImpl.create();

    private NeteaseAuthService() {
    }

    @Override
    public Observable<IMLoginInfo> login(final String account, final String password) {
        // Cold Observable: nothing is sent until subscription, and every subscription sends a
        // fresh login request that emits one adapted LoginInfo and then completes.
        return Observable.create(new Observable.OnSubscribe<IMLoginInfo>() {
            @Override
            public void call(final Subscriber<? super IMLoginInfo> subscriber) {

                authService.login(new LoginInfo(account, password)).setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        subscriber.onNext(new LoginInfoAdapter(param));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailed(int code) {
                        // Numeric SDK failure codes become library errors through the translator,
                        // while exceptions raised by the SDK are passed to the subscriber
                        // unchanged.
                        subscriber.onError(errorTranslator.translateCode(code));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        subscriber.onError(exception);
                    }
                });
            }
        });
    }

    @Override
    public Observable<StatusCode> observeOnlineStatus(final boolean observe) {
        // BUFFER backpressure queues every status change if the subscriber falls behind instead of
        // dropping any.
        return Observable.create(new Action1<Emitter<StatusCode>>() {
            @Override
            public void call(final Emitter<StatusCode> emitter) {

                final Observer<StatusCode> observer = new Observer<StatusCode>() {
                    @Override
                    public void onEvent(StatusCode statusCode) {
                        emitter.onNext(statusCode);
                    }
                };

                // Registers with the caller's flag, but the cancellation always passes false, so
                // unsubscribing removes this observer.
                authObserver.observeOnlineStatus(observer, observe);

                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        authObserver.observeOnlineStatus(observer, false);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    @Override
    public void logout() {
        authService.logout();
    }

}
