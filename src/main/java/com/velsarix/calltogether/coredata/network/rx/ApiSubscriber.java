package com.velsarix.calltogether.coredata.network.rx;

import android.content.Context;

import com.velsarix.calltogether.common_library.utils.http.HttpProgress;

/**
 * Subscriber
 *
 * Description: 显示正在加载圈圈
 *
 */
public class ApiSubscriber<T> extends BaseSubscriber<T> {

  /**
   * Context is kept only to show the progress dialog; with the no-argument constructor no dialog
   * is ever shown.
   */
  private Context context;
  private boolean showProgress;

  public ApiSubscriber() {}

  public ApiSubscriber(Context context, boolean showProgress) {
    this.context = context;
    this.showProgress = showProgress;
  }

  /**
   * These overrides are final so subclasses cannot skip the dialog handling; they hook in through
   * onSuccess, onFailure and onFinish.
   */
  @Override public final void onStart() {
    super.onStart();
    if (showProgress && context != null) HttpProgress.show(context, null, null);

  }

  @Override public final void onCompleted() {
    super.onCompleted();
    // Dismiss is not guarded by context, so it also runs when showProgress was set with a null
    // context and nothing was shown.
    if (showProgress) HttpProgress.dismiss();
  }

  @Override public final void onError(Throwable e) {
    super.onError(e);
    if (showProgress) HttpProgress.dismiss();
  }

  @Override protected void onSuccess(T response) {
    onDataLoaded(response);
  }

  @Override protected void onFailure(String errorEvent) {
    onError(errorEvent);
    onFailed(errorEvent);
  }

  @Override protected void onFailure(String errorEvent, int errorCode) {
    onError(errorEvent, errorCode);
    onFailed(errorEvent, errorCode);
  }

  /**
   * The names subclasses also use for the success and failure callbacks; onSuccess and onFailure
   * pass on to them.
   */
  protected void onDataLoaded(T response) {
    // do nothing
  }

  protected void onError(String errorEvent) {
    // do nothing
  }

  protected void onError(String errorEvent, int errorCode) {
    // do nothing
  }

  protected void onFailed(String errorEvent) {
    // do nothing
  }

  protected void onFailed(String errorEvent, int errorCode) {
    // do nothing
  }

  @Override protected void onFinish() {
    // do nothing
  }
}
