/*
 * Lets the user choose who may add them as a friend from three exclusive rows and save the choice.
 * onCreate wires the rows and the title's right button to onClick, then loadPrivacyOption fetches
 * the current option and applyOptionState mirrors its make-friends value onto the rows. Row taps
 * change only the local option. The right button sends the whole option to the server and closes
 * the page on success.
 */
package com.velsarix.mine.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.PrivacyOption;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.mine.R;
import com.velsarix.uiview.itemview.ItemArrowRightView;

@Route("FriendPrivacyActivity")
public class FriendPrivacyActivity extends BaseActivity {

    @BindView(R.id.item_anybody)
    ItemArrowRightView itemAnybody;
    @BindView(R.id.item_verification)
    ItemArrowRightView itemVerification;
    @BindView(R.id.item_nobody)
    ItemArrowRightView itemNobody;

    /**
     * Option object received from the server; only its make-friends value is changed here, and the
     * rest goes back as received on save.
     */
    private PrivacyOption privacyOption;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_friend_privacy);
        setTitleRes(R.string.friend_privacy);
        setRightTextRes(R.string.complete);
        setRightTextClickListener(this);
        itemAnybody.setOnClickListener(this);
        itemVerification.setOnClickListener(this);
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
        itemVerification.setChecked(false);
        itemNobody.setChecked(false);
        switch (privacyOption.getMakeFriendsOpt()) {
            case 1:
                itemAnybody.setChecked(true);
                break;
            case 2:
                itemVerification.setChecked(true);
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
            privacyOption.setMakeFriendsOpt(1);
        } else if (id == R.id.item_verification) {
            privacyOption.setMakeFriendsOpt(2);
        } else if (id == R.id.item_nobody) {
            privacyOption.setMakeFriendsOpt(3);
        }
        applyOptionState();
    }

}
