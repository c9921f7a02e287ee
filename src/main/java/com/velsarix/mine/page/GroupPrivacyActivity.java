/*
 * Lets the user choose among three exclusive values for the party option of their privacy settings
 * and save it. onCreate wires the rows and the title's right button to onClick, then
 * loadPrivacyOption fetches the current option and applyOptionState mirrors its party value onto
 * the rows. Row taps change only the local option. The right button sends the whole option and, on
 * success, stores it in UserSession before closing the page.
 */
package com.velsarix.mine.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.PrivacyOption;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.mine.R;
import com.velsarix.uiview.itemview.ItemArrowRightView;

@Route("GroupPrivacyActivity")
public class GroupPrivacyActivity extends BaseActivity {

    @BindView(R.id.item_anybody)
    ItemArrowRightView itemAnybody;
    @BindView(R.id.item_friend)
    ItemArrowRightView itemFriend;
    @BindView(R.id.item_nobody)
    ItemArrowRightView itemNobody;

    /**
     * Option object received from the server; only its party value is changed here, and the rest
     * goes back as received on save.
     */
    private PrivacyOption privacyOption;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_group_privacy);
        setTitleRes(R.string.group_privacy);
        setRightTextRes(R.string.complete);
        setRightTextClickListener(this);
        itemAnybody.setOnClickListener(this);
        itemFriend.setOnClickListener(this);
        itemNobody.setOnClickListener(this);
        loadPrivacyOption();
    }

    private void loadPrivacyOption() {
        showLoading();
        RetrofitStore.getInstance().getApiService().provideApi(UserService.class)
                .getPrivacyOption()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.<PrivacyOption>resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<PrivacyOption>() {
                    @Override
                    protected void onSuccess(PrivacyOption result) {
                        // Loading state is set true only on success and false on failure; the
                        // option is stored before the rows are redrawn from it.
                        setLoadingState(true);
                        privacyOption = result;
                        applyOptionState();
                    }

                    @Override
                    protected void onError(String message) {
                        setLoadingState(false);
                        showToast(message);
                    }
                });
    }

    private void applyOptionState() {
        // All three rows are cleared first so at most one stays checked; a value other than 1, 2
        // or 3 leaves every row unchecked.
        itemAnybody.setChecked(false);
        itemFriend.setChecked(false);
        itemNobody.setChecked(false);
        switch (privacyOption.getPartyOpt()) {
            case 1:
                itemAnybody.setChecked(true);
                break;
            case 2:
                itemFriend.setChecked(true);
                break;
            case 3:
                itemNobody.setChecked(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (privacyOption == null) {
            return;
        }
        if (id == TitleBar.rightTitleTextBtnId) {
            // Sends the option as it stands, including any choice made by earlier row taps.
            RetrofitStore.getInstance().getApiService().provideApi(UserService.class)
                    .updatePrivacyOption(privacyOption)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .compose(ResultTransformers.resultTransformer())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Object>(this, true) {
                        @Override
                        protected void onSuccess(Object result) {
                            // The session's stored option is replaced only after the server
                            // accepts the change, so a failed request leaves it as it was.
                            UserSession.getInstance().setPrivacyOption(GroupPrivacyActivity.this.activity, privacyOption);
                            finish();
                        }

                        @Override
                        protected void onError(String message) {
                            showToast(message);
                        }
                    });
        }
        // This chain runs for every click once the option has loaded, including the right button, whose id matches no row, so
        // the option stays unchanged and applyOptionState simply redraws the rows.
        if (id == R.id.item_anybody) {
            privacyOption.setPartyOpt(1);
        } else if (id == R.id.item_friend) {
            privacyOption.setPartyOpt(2);
        } else if (id == R.id.item_nobody) {
            privacyOption.setPartyOpt(3);
        }
        applyOptionState();
    }
}
