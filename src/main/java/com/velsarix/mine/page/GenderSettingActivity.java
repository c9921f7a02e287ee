/*
 * Lets the user choose between two gender values and save the choice. selectedSex starts from the
 * session user and changes with row taps, and refreshSelection redraws both rows and the save
 * button after each change. Saving sends a copy of the user with the new value and updates the
 * session user only after the server accepts it.
 */
package com.velsarix.mine.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.model.UserSimple;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.mine.R;
import com.velsarix.uiview.itemview.ItemArrowRightView;

@Route("GenderSettingActivity")
public class GenderSettingActivity extends BaseActivity {

    @BindView(R.id.item_male)
    ItemArrowRightView layoutMale;
    @BindView(R.id.item_female)
    ItemArrowRightView layoutFemale;

    private User user;
    /**
     * 0 checks the male row and 1 the female row; any other value leaves both unchecked.
     */
    private int selectedSex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_set_gender);
        setTitleRes(R.string.set_gender);
        setRightTextRes(R.string.complete);
        setRightTextClickListener(this);
        ButterKnife.bind(this);
        layoutMale.setOnClickListener(this);
        layoutFemale.setOnClickListener(this);
        user = UserSession.getInstance().getUser();
        // The session user is read once; refreshSelection compares against this same object.
        selectedSex = user.getSex();
        refreshSelection();
    }

    private void refreshSelection() {
        layoutMale.setChecked(selectedSex == 0);
        layoutFemale.setChecked(selectedSex == 1);
        // Only offer saving when the selection differs from the stored value
        setRightVisible(selectedSex != user.getSex());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == TitleBar.rightTitleTextBtnId) {
            // A copy carries the change, so the session user keeps its old value if the request
            // fails.
            final UserSimple userSimple = new UserSimple(user);
            userSimple.setSex(selectedSex);
            RetrofitStore.getInstance().getApiService().provideApi(UserService.class)
                    .updateInfo(userSimple)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .compose(ResultTransformers.<Void>resultTransformer())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Void>(this, true) {
                        @Override
                        protected void onSuccess(Void result) {
                            // Only now is the session user updated; RESULT_OK then tells the
                            // caller the profile changed.
                            user.setSimpleInfo(userSimple);
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        protected void onError(String message) {
                            showToast(message);
                        }
                    });
        } else if (id == R.id.item_male) {
            selectedSex = 0;
            refreshSelection();
        } else if (id == R.id.item_female) {
            selectedSex = 1;
            refreshSelection();
        }
    }
}
