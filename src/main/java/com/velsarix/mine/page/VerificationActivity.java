/*
 * Lets the user enter a four-box verification code sent to a phone number or email, then either
 * logs in or binds that identifier to the current account. The intent extras read in onCreate
 * choose the mode. With a bind type of 0 the code is submitted as soon as all boxes are filled;
 * otherwise the visible bind button submits it. A shared text watcher and key listener move focus
 * between the boxes, and a 60-second RxJava countdown gates the resend action and restarts after
 * each successful code request. Successful results update UserSession and close the screen with
 * RESULT_OK.
 */
package com.velsarix.mine.page;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.model.LoginBody;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.model.VerifyBody;
import com.velsarix.calltogether.common_library.model.Verifycode;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.utils.TextFormatter.AddressFormatter;
import com.velsarix.calltogether.common_library.utils.http.CookieSyncUtils;
import com.velsarix.calltogether.common_library.utils.http.HttpProgress;
import com.velsarix.calltogether.common_library.utils.http.Result;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.persistent_cookiejar.persistence.SpfCookiePersistorImpl;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.BGService;
import com.velsarix.mine.R;
import com.velsarix.pushmodule.PushManager;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 验证码验证Activity
 */
@Route(value = "VerificationActivity")
public class VerificationActivity extends BaseActivity {

  /**
   * Order matters: indexes 0 to 3 are the boxes from left to right, and both the watcher and the
   * delete handler move focus by index.
   */
  @BindViews({R.id.edit_verification_1, R.id.edit_verification_2, R.id.edit_verification_3, R.id.edit_verification_4})
  List<EditText> editList;
  @BindView(R.id.text_receiver)
  TextView textReceiver;
  @BindView(R.id.text_send_action)
  TextView textReSend;
  @BindView(R.id.text_fetch_voice_code)
  TextView textFetchVoiceCode;
  @BindView(R.id.btn_bind)
  TextView btnBind;
  /**
   * Seconds left before a resend is allowed; startCountdown resets it to 60 and each tick lowers
   * it by one.
   */
  private int countdownSeconds = 60;

  /**
   * Carries the country code, identifier and request type for every request here; fetchVerifyCode
   * reuses it, so changing its type also changes later resends.
   */
  private VerifyBody verifyBody;
  private int loginType;
  private int bindType;
  /**
   * Held so cancelCountdown can stop the timer before a restart or when the screen is destroyed.
   */
  private Subscription countdownSubscription;

  /**
   * Shared by all four boxes, so it checks the whole list rather than only the edited text.
   */
  private TextWatcher inputWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // Clearing a box leaves length 0, so deleting never moves focus forward.
      if (s.length() > 0) {
        boolean flag = true;
        int lastFocusIndex = 0;
        // Finds the focused box and checks that every box holds text; one empty box makes the flag
        // false.
        for (int i = 0; i < 4; i++) {
          EditText editText = editList.get(i);
          if (editText.hasFocus()) {
            lastFocusIndex = i;
          }
          flag &= !TextUtils.isEmpty(editText.getText());
        }
        if (flag) {
          btnBind.setEnabled(true);
          // Login mode has no bind button, so filling the last box submits at once with forceBind
          // off.
          if (bindType == 0) {
            login2(false);
          }
        } else {
          btnBind.setEnabled(false);
          // Moves to the box after the focused one and wraps around: typing in index 1 focuses
          // index 2, and typing in index 3 focuses index 0. Selecting its text first lets the next
          // key replace any digit already there.
          Selection.selectAll(editList.get((lastFocusIndex + 1) % 4).getText());
          editList.get((lastFocusIndex + 1) % 4).requestFocus();
        }
      }
    }
  };

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.page_verification);
    setTitleText("输入验证码");
    ButterKnife.bind(this);

    // Must run before the visibility checks below, which read verifyBody and bindType.
    loadExtras();
    startCountdown();

    // The resend and voice links go through this class's onClick rather than annotated handlers.
    textReSend.setOnClickListener(this);
    textFetchVoiceCode.setOnClickListener(this);
    // A voice code is offered only for type 1 with the +86 country code.
    textFetchVoiceCode.setVisibility(verifyBody.type == 1 && verifyBody.ccode.equals("+86") ? View.VISIBLE : View.GONE);

    for (EditText editText : editList) {
      editText.getPaint().setFakeBoldText(true);
      editText.addTextChangedListener(inputWatcher);
      editText.setOnKeyListener(deleteKeyListener);
    }
    editList.get(0).requestFocus();
    // Bind type 0 means login, which submits automatically, so the button is hidden.
    btnBind.setVisibility(bindType == 0 ? View.GONE : View.VISIBLE);
  }

  private void loadExtras() {
    verifyBody = (VerifyBody) getIntent().getSerializableExtra("verify_body");
    loginType = getIntent().getIntExtra("login_type", 0);
    bindType = getIntent().getIntExtra("bind_type", 0);

    textReceiver.setText(String.format("(%s) %s", verifyBody.ccode, verifyBody.identifier));
  }

  private void startCountdown() {
    countdownSeconds = 60;
    textReSend.setEnabled(false);
    // Emits 60 ticks one second apart, delivered on the main thread. Each tick lowers the counter:
    // after tick 1 it reads 59, after tick 59 it reads 1, and tick 60 brings it to 0, which
    // re-enables the resend text as the stream ends.
    countdownSubscription = Observable.interval(1, 1, TimeUnit.SECONDS)
        .take(60)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<Long>() {
          @Override
          protected void onSuccess(Long data) {
            countdownSeconds--;
            if (countdownSeconds > 0) {
              textReSend.setText(countdownSeconds + "秒后重新发送");
            } else {
              textReSend.setEnabled(true);
              textReSend.setText("重新发送");
            }
          }
        });
  }

  private void cancelCountdown() {
    if (countdownSubscription != null) {
      countdownSubscription.unsubscribe();
      // Clearing the reference makes a second call do nothing.
      countdownSubscription = null;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops pending ticks from updating views after the screen is gone.
    cancelCountdown();
  }

  private View.OnKeyListener deleteKeyListener = new View.OnKeyListener() {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
      // Only the key-down of delete is handled; returning true consumes it, so the EditText does
      // not apply its own deletion.
      if(keyCode == KeyEvent.KEYCODE_DEL && (event.getAction() == KeyEvent.ACTION_DOWN)){
        for (int i = 0; i < editList.size(); i++) {
          EditText editText = editList.get(i);
          // Matches by view id to find which box the key came from.
          if (editText.getId() == v.getId()) {
            // A box with text, or the first box, is cleared in place. An empty later box instead
            // clears the previous box and moves focus there, so repeated deletes walk backwards.
            if (!(editText.getText().length() == 0) || i - 1 < 0) {
              editText.setText("");
            } else {
              editList.get(i - 1).setText("");
              editList.get(i - 1).requestFocus();
            }
            break;
          }
        }
        return true;
      }
      return false;
    }
  };

  @Override
  public void onClick(View v) {
    super.onClick(v);
    int id = v.getId();
    if (id == R.id.text_send_action) {
      fetchVerifyCode();
    } else if (id == R.id.text_fetch_voice_code) {
      // Asks for confirmation before switching to a code delivered by phone call.
      new CTDialogFactory.DialogBuilder(this)
          .setMessage("验证码将以电话的形式通知你，确认使用语音验证码？")
          .setLeftText(getString(R.string.cancel))
          .setRightText(getString(R.string.ok))
          .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
            @Override
            public void onDialogButtonClick(Dialog dialog, int indexOfButton) {
              dialog.dismiss();
              // Index 1 is the confirm button. Setting type 2 stays in verifyBody, so later
              // resends also request voice codes.
              if (indexOfButton == 1) {
                verifyBody.type = 2;
                fetchVerifyCode();
              }
            }
          })
          .create()
          .show();

    }
  }

  @OnClick(R.id.btn_bind)
  void bind() {
    // Joins the four boxes in order into the code sent with the request.
    StringBuilder builder = new StringBuilder();
    for (EditText edit : editList) {
      builder.append(edit.getText());
    }
    AddressFormatter.format(this);
    verifyBody.verifyCode = builder.toString();
    // Type 3 binds a phone number, and any other bind type binds an email.
    UserService api = RetrofitStore.getInstance().getApiService().provideApi(UserService.class);
    (bindType == 3 ? api.bindPhone(verifyBody) : api.bindEmail(verifyBody))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(ResultTransformers.resultTransformer())
        .subscribe(new ApiSubscriber<Object>(this, true) {
          @Override
          protected void onSuccess(Object data) {
            // Updates the cached user so the new phone or email shows without another fetch.
            User user = UserSession.getInstance().getUser();
            if (bindType == 3) {
              user.getAuthMode().setPhone(verifyBody.identifier);
            } else {
              user.getAuthMode().setEmail(verifyBody.identifier);
            }
            UserSession.getInstance().setUser(user);
            setResult(RESULT_OK);
            finish();
          }

          @Override
          protected void onFailure(String errorMessage) {
            showToast(errorMessage);
          }
        });
  }

  /**
   * migrate is sent as forceBind; it is true only when retrying after the user confirms the
   * code-10 prompt.
   */
  private void login2(boolean migrate) {
    StringBuilder builder = new StringBuilder();
    for (EditText edit : editList) {
      builder.append(edit.getText());
    }
    LoginBody body = new LoginBody();
    body.ccode = verifyBody.ccode;
    body.type = loginType;
    body.identifier = verifyBody.identifier;
    body.credential = builder.toString();
    body.forceBind = migrate;
    // No result transformer is applied here, so the whole Result arrives and its ok flag and code
    // are checked below.
    RetrofitStore.getInstance().getApiService()
        .provideApi(UserService.class)
        .login(body)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<Result<User>>(this, true) {
          @Override
          protected void onSuccess(Result<User> data) {
            if (data.getOk()) {
              User user = data.getD();
              UserSession.getInstance().setUser(user);
              // Code 2 or a missing nickname sends the user to profile setup instead of the main
              // page; only the main-page path records the login event and starts the detail sync.
              if (data.getC() == 2 || TextUtils.isEmpty(user.getNickname())) {
                RouteProxy.openSetNickAndProfile(activity);
              } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", user.getId());
                params.put("source", "1");
                MtaAnalytics.getInstance().trackEvent("LoginSuccess", params);
                BGService.startDetailSync(getApplicationContext());
                RouteProxy.openMainPage(activity);
              }

              // These syncs and the push registration run after either route is chosen.
              BGService.startRegionSync(getApplicationContext());
              FriendUtils.syncFriendList(getApplicationContext(), null);
              PushManager.register(getApplicationContext());

              // Copies the stored HTTP cookies into the configured web cookie domains so web pages
              // share the login session.
              CookieSyncUtils.sync(EnvironmentManager.getInstance().getCookieDomains(), SpfCookiePersistorImpl.create().loadAll());
              setResult(RESULT_OK);
              finish();
            } else if (data.getC() == 10) {
              new CTDialogFactory.DialogBuilder(activity)
                  .setMessage(data.getM())
                  .setLeftText("否")
                  .setRightText("是")
                  .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Dialog dialog, int indexOfButton) {
                      dialog.dismiss();
                      switch (indexOfButton) {
                        case 0:
                          finish();
                          break;
                        case 1:
                          login2(true);
                          break;
                      }
                    }
                  }).create().show();
            } else if (data.getC() == -4) {
              new CTDialogFactory.DialogBuilder(activity)
                  .setMessage(data.getM())
                  .setRightText("确定")
                  .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Dialog dialog, int indexOfButton) {
                      dialog.dismiss();
                      finish();
                    }
                  }).create().show();
            } else {
              // Any other failure shows the message and keeps the entered code for another try.
              showToast(data.getM());
            }
          }

          @Override
          protected void onFailure(String errorMessage) {
            showToast("网络异常");
            // Also dismisses the progress indicator.
            HttpProgress.dismiss();
          }
        });
  }

  /**
   * Requests a new code with the current verifyBody, which holds type 2 after the voice prompt is
   * confirmed.
   */
  private void fetchVerifyCode() {
    RetrofitStore.getInstance().getApiService().provideApi(UserService.class).getVerifyCode(verifyBody)
        .subscribeOn(Schedulers.io())
        .compose(ResultTransformers.resultTransformer())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<Verifycode>(this, true) {
          @Override
          protected void onSuccess(Verifycode data) {
            // Once a voice code has been sent, the voice link is hidden.
            if (verifyBody.type == 2) {
              textFetchVoiceCode.setVisibility(View.GONE);
            }
            // Cancelling first stops two timers from lowering the shared counter twice per second.
            cancelCountdown();
            startCountdown();
            showToast(data.getVerifyCode());
          }

          @Override
          public void onFailure(String errorMessage) {
            showToast(errorMessage);
          }
        });
  }

  @OnClick(R.id.text_protocol1)
  void onClickProtocol1() {
    // Opens the bundled user agreement page in the in-app web view.
    RouteProxy.openWebView(this, EnvironmentManager.getInstance().toFileUrl("agreement/user_agreement/index.html"));
  }

  @OnClick(R.id.text_protocol2)
  void onClickProtocol2() {
    // Opens the bundled privacy policy page in the same way.
    RouteProxy.openWebView(this, EnvironmentManager.getInstance().toFileUrl("agreement/privacy_policy/index.html"));
  }
}
