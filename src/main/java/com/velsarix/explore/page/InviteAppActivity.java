/*
 * Invite-friends screen that shows the signed-in user's avatar and name and offers three share
 * targets. The title bar's left icon is replaced by a close icon whose click finishes with
 * horizontal close animations, while the back key goes through finishWithSlideAnim. Swipe-back is
 * disabled, so these two exits are the only ones. Each share layout calls ShareHelper.share with
 * the same first code and its own channel code.
 */
package com.velsarix.explore.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.explore.R;
import com.velsarix.sharemodule.shareImpl.ShareHelper;
import com.velsarix.uiview.ProfileView;

@Route("InviteAppActivity")
public class InviteAppActivity extends BaseActivity {
    private ProfileView profileView;
    private TextView nameText;
    private View wxSessionLayout, qqLayout, contactLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_invite_app);
        setTitleRes(R.string.invite_friend);
        setLeftVisible(false);
        setLeftIconRes(R.drawable.ic_close);
        // Registering this activity for the left icon is what routes close clicks into onClick,
        // where they are matched by TitleBar.leftImgBtnId.
        setLeftIconClickListener(this);
        setSwipeBackEnable(false);
        bindViews();
    }

    private void bindViews() {
        profileView = (ProfileView) findViewById(R.id.img_profile);
        wxSessionLayout = findViewById(R.id.wx_session_layout);
        qqLayout = findViewById(R.id.qq_layout);
        contactLayout = findViewById(R.id.contact_layout);

        wxSessionLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);

        nameText = (TextView) findViewById(R.id.tv_name);
        // Profile and name come from the current UserSession user. The badge is set only when a
        // verification record exists, and the label reads "From. " followed by the nickname.
        User user = UserSession.getInstance().getUser();
        profileView.setDefaultProfile(user.getNickname());
        profileView.setProfile(user.getProfileImg());
        if (user.getVerification() != null) {
            profileView.setAuth(user.getVerification().getIcon());
        }
        nameText.setText("From. " + user.getNickname());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == TitleBar.leftImgBtnId) {
            finish();
            overridePendingTransition(R.anim.activity_close_in_anim_h, R.anim.activity_open_out_anim_h);
        } else if (view.getId() == wxSessionLayout.getId()) {
            // Only the last argument differs between the three share targets.
            ShareHelper.share(this, 2, 3);
        } else if (view.getId() == qqLayout.getId()) {
            ShareHelper.share(this, 2, 6);
        } else if (view.getId() == contactLayout.getId()) {
            ShareHelper.share(this, 2, 9);
        }
    }

    @Override
    public void onBackPressed() {
        finishWithSlideAnim();
    }
}
