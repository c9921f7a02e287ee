/*
 * Turns RxJava callbacks into success, failure and finish hooks. Each onNext goes to onSuccess and
 * onCompleted goes to onFinish. onError goes to both onFailure overloads: server errors pass their
 * own message and code, and all other errors pass a fixed network-error message.
 */
package com.velsarix.calltogether.coredata.network.rx;

import com.velsarix.calltogether.coredata.service.ServerThrowable;

import rx.Subscriber;

/**
 * 统一处理服务端错误与网络错误的 Subscriber
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {


  @Override public void onStart() {
  }

  @Override public void onNext(T response) {
    onSuccess(response);
  }

  @Override public void onCompleted() {
    onFinish();
  }

  /**
   * Both overloads fire, the coded one first. ApiSubscriber forwards each overload to its own
   * hooks, so its subclasses get two failure calls per error. onFinish is not called on error.
   */
  @Override public void onError(Throwable e) {
    if (e instanceof ServerThrowable) {
      onFailure(e.getMessage(), ((ServerThrowable) e).getCode());
      onFailure(e.getMessage());
    } else {
      e.printStackTrace();
      onFailure("网络错误", -2000);
      onFailure("网络错误");
    }
  }

  /**
   * 成功回调
   */
  protected abstract void onSuccess(T response);

  /**
   * 失败回调
   */
  protected abstract void onFailure(String errorEvent, int errorCode);

  /**
   * 失败回调（仅错误信息）
   */
  protected abstract void onFailure(String errorEvent);

  /**
   * 结束回调
   */
  protected abstract void onFinish();
}
