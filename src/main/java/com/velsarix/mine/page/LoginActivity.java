/*
 * Drives sign-in: the user picks a dial-code region, types a mobile number whose length limits
 * follow that region, and requests a verification code before moving on to the verification page.
 * WeChat and QQ buttons run a third-party authorization through LoginUtils and send the returned
 * token, openId and code to the server. A null user from the server routes to account binding.
 * Otherwise the user is stored in UserSession, background syncs, push registration and cookie sync
 * start, the activity returns RESULT_OK, and the profile-completion page or the main page opens
 * depending on whether a nickname is set. selectedNation is shared by the input filter, the enable
 * check and the verification request.
 */
package com.velsarix.mine.page;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.model.VerifyBody;
import com.velsarix.calltogether.common_library.model.Verifycode;
import com.velsarix.calltogether.common_library.model.req.ReqThirdAuth;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.utils.keyboard.KeyboardUtils;
import com.velsarix.calltogether.common_library.utils.http.CookieSyncUtils;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.persistent_cookiejar.persistence.SpfCookiePersistorImpl;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.BGService;
import com.velsarix.mine.R;
import com.velsarix.mine.entity.NationCode;
import com.velsarix.pushmodule.PushManager;
import com.velsarix.sharemodule.LoginUtils;
import com.velsarix.sharemodule.ShareLoginResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

@Route("LoginActivity")
public class LoginActivity extends BaseActivity {

	// 下拉箭头
	@BindView(R.id.img_arrow)
	ImageView imgDropArrow;
	// 国家code显示
	@BindView(R.id.text_nation_code)
	TextView textNationCode;
	// 手机号输入
	@BindView(R.id.edit_mobile)
	EditText inputMobile;
	// 获取验证码
	@BindView(R.id.text_fetch_code)
	TextView viewFetchCode;

	// 选择的国际手机区国家
	private NationCode selectedNation;
	/**
	 * Fixed region list built by initNations; index 0 is the default, and picker positions index
	 * into it.
	 */
	private List<NationCode> nations;

	@OnClick(R.id.login_by_wechat)
	void OnClickWechat() {
		loginByType(LoginUtils.LoginType.WECHAT);
	}

	@OnClick(R.id.login_by_qq)
	void OnClickQQ() {
		loginByType(LoginUtils.LoginType.QQ);
	}

	@OnClick(R.id.login_by_mail)
	void OnClickMail() {
		// Mail login only shows a toast.
		showToast("你点击了邮箱登录");
	}

	@OnClick(R.id.nation_layout)
	void OnChooseNation() {
		showNationPicker();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.string.input_phone_number);
		setContentView(R.layout.page_login);
		// Binding must come before the calls below that use the injected views.
		ButterKnife.bind(this);
		viewFetchCode.setOnClickListener(this);
		// initNations must run before nations.get(0) below.
		initNations();
		selectedNation = nations.get(0);
		textNationCode.setText(selectedNation.toString());
		// Caps input at the region's maxLength, e.g. 11 characters for the first entry.
		inputMobile.setFilters(new InputFilter[] {
			new InputFilter.LengthFilter(selectedNation.maxLength)
		});
		// RxTextView emits the current text on subscribe, so the fetch button state is set at once
		// and again on each edit.
		com.jakewharton.rxbinding.widget.RxTextView.textChanges(inputMobile)
			.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
			.subscribe(new Action1<CharSequence>() {
				@Override
				public void call(CharSequence charSequence) {
					// Enables fetching once the trimmed number reaches minLength; with the first
					// entry a 10-digit number leaves it disabled and 11 digits enable it.
					boolean enabled = charSequence.toString().trim().length() >= selectedNation.minLength;
					viewFetchCode.setEnabled(enabled);
				}
			});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.text_fetch_code) {
			// Request body: the region's dial code, type 1 and the trimmed mobile number.
			final VerifyBody body = new VerifyBody();
			body.ccode = selectedNation.dialCode;
			body.type = 1;
			body.identifier = inputMobile.getText().toString().trim();
			RetrofitStore.getInstance().getApiService()
				.provideApi(UserService.class)
				.getVerifyCode(body)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.compose(ResultTransformers.<Verifycode>resultTransformer())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ApiSubscriber<Verifycode>(this, true) {
					@Override
					protected void onSuccess(Verifycode verifycode) {
						if (verifycode != null) {
							// When the server returns a code object, its value is shown in a
							// toast.
							showToast("验证码是" + verifycode.getVerifyCode());
						}
						// Opens verification with request code 101, passing the same body that was
						// sent.
						RouteProxy.openVerification(activity, 101, body, Integer.valueOf(3),
							null);
					}

					@Override
					protected void onFailure(String msg) {
						showToast(msg);
					}
				});
		}
	}

	/**
	 * Two regions; the trailing numbers are the mobile length bounds read back as minLength and
	 * maxLength, and for the first entry both are 11.
	 */
	private void initNations() {
		nations = new ArrayList<>();
		nations.add(new NationCode("中国", "+86", 11, 11));
		nations.add(new NationCode("中国香港", "+852", 7, 8));
	}

	private void showNationPicker() {
		// Hides the soft keyboard and turns the arrow 90 degrees while the picker is open; the
		// dismiss listener turns it back to 0.
		KeyboardUtils.hideKeyboard(this);
		imgDropArrow.setRotation(90);
		OptionsPickerView pvOptions = new OptionsPickerView.Builder(this,
			new OptionsPickerView.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(
					int options1, int option2, int options3, View v) {
					// options1 is a position in nations, since the one-level picker is filled from
					// that list.
					selectedNation = nations.get(options1);
					textNationCode.setText(selectedNation.toString());
					// The new region's cap replaces the old one and the field is cleared, which
					// re-runs the minLength check through the text-change stream and disables
					// fetching until enough digits are typed.
					inputMobile.setFilters(new InputFilter[] {
						new InputFilter.LengthFilter(selectedNation.maxLength)
					});
					inputMobile.setText("");
				}
			})
			.setTitleText("选择国家或地区")
			.setContentTextSize((int)(getResources().getDimensionPixelSize(R.dimen.size_bigger) /
				getResources().getDisplayMetrics().density))
			.setDividerColor(getResources().getColor(R.color.unit_color_divider))
			.setSelectOptions(0)
			.setBgColor(Color.WHITE)
			.setTitleBgColor(Color.WHITE)
			.setTitleColor(getResources().getColor(R.color.text_black))
			.setCancelColor(getResources().getColor(R.color.text_black))
			.setSubmitColor(getResources().getColor(R.color.text_link_color))
			.setTextColorCenter(getResources().getColor(R.color.text_black))
			.setBackgroundId(0x66000000)
			.build();
		pvOptions.setPicker(nations);//一级选择器
		pvOptions.show();
		pvOptions.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(Object o) {
				imgDropArrow.setRotation(0);
			}
		});
	}

	private void loginByType(final LoginUtils.LoginType loginType) {
		LoginUtils.login(this, loginType, new LoginUtils.LoginListener() {
			@Override
			public void loginSuccess(ShareLoginResult result) {
				ReqThirdAuth auth = new ReqThirdAuth();
				// Server auth type 1 means WeChat; every other login type, here QQ, sends 2.
				auth.setType(loginType == LoginUtils.LoginType.WECHAT ? 1 : 2);
				auth.setAccessToken(result.getAuthInfo().getAccessToken());
				auth.setOpenId(result.getAuthInfo().getOpenId());
				auth.setCode(result.getAuthInfo().getCode());
				submitThirdAuth(auth);
			}

			@Override
			public void loginFailure(Exception e) {
				if (loginType == LoginUtils.LoginType.WECHAT) {
					// Only the WeChat-not-installed message is shown verbatim; other failures get
					// a generic authorization-failed toast for the platform.
					if ("未安装微信客户端".equals(e.getMessage())) {
						showToast(e.getMessage());
					} else {
						showToast("微信授权失败");
					}
				} else {
					showToast("QQ授权失败");
				}
			}

			@Override
			public void loginCancel() {
				// Cancellation shows the same failure toast as an error.
				if (loginType == LoginUtils.LoginType.WECHAT) {
					showToast("微信授权失败");
				} else {
					showToast("QQ授权失败");
				}
			}
		});
	}

	// 三方验证
	private void submitThirdAuth(final ReqThirdAuth auth) {
		RetrofitStore.getInstance().getApiService().provideApi(UserService.class).thirdAuth(auth)
			.subscribeOn(rx.schedulers.Schedulers.io())
			.compose(ResultTransformers.<User>resultTransformer())
			.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
			.subscribe(new ApiSubscriber<User>(this, true) {
				@Override
				protected void onSuccess(User data) {
					// A successful call with no user goes to binding, carrying the auth type and
					// openId with request code 101.
					if (data == null) {
						// 非绑定过的账户
						RouteProxy.openBind(activity, 101, null,
							Integer.valueOf(auth.getType()), auth.getOpenId());
					} else {
						// The analytics event carries the user id and the auth type as source.
						HashMap<String, String> params = new HashMap<>();
						params.put("userId", data.getId());
						params.put("source", String.valueOf(auth.getType()));
						//统计
						MtaAnalytics.getInstance().trackEvent("LoginSuccess", params);

						// 登陆成功后初始化UserSession
						UserSession.getInstance().setUser(data);
						// Region sync starts only after the user is stored in the session.
						BGService.startRegionSync(getApplicationContext());
						// 登陆成功后同步
						FriendUtils.syncFriendList(getApplicationContext(), null);
						// 注册推送
						PushManager.register(getApplicationContext());
						// 本地存储 Cookie
						CookieSyncUtils.sync(
							EnvironmentManager.getInstance().getCookieDomains(),
							SpfCookiePersistorImpl.create().loadAll());

						// RESULT_OK reaches the caller and the page finishes before the next page
						// is opened from it.
						setResult(RESULT_OK);
						finish();
						// TextUtils.isEmpty treats null and "" alike, so either one leads to
						// profile completion, a branch that does not start detail sync.
						if (TextUtils.isEmpty(data.getNickname())) {
							// 未完善属性（这里一般是没有昵称），跳转完善界面
							RouteProxy.openSetNickAndProfile(activity);
						} else {
							// 登录成功后，数据进行同步
							BGService.startDetailSync(getApplicationContext());
							RouteProxy.openMainPage(activity);
						}
					}
				}

				@Override
				protected void onFailure(String msg) {
					showToast(msg);
				}
			});
	}
}
