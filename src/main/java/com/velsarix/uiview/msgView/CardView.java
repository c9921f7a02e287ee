/*
 * Renders a contact-card attachment as a vertical block with an avatar in a ProfileView, a bold
 * nickname and a gender icon. All children are bound in initViews, so setData relies on a
 * constructor having run.
 */
package com.velsarix.uiview.msgView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.CardAttachment;
import com.velsarix.uiview.R;
import com.velsarix.uiview.ProfileView;

public class CardView extends LinearLayout {

    private ProfileView profileView;
    private TextView nickText;
    private ImageView genderImage;

    public CardView(Context context) {
        super(context);
        initViews(context);
    }

    public CardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context c){
        inflate(c, R.layout.view_msg_card_info, this);
        setOrientation(LinearLayout.VERTICAL);
        profileView = (ProfileView) findViewById(R.id.img_profile);
        nickText = (TextView) findViewById(R.id.tv_nick);
        nickText.getPaint().setFakeBoldText(true);
        genderImage = (ImageView) findViewById(R.id.img_gender);
    }

    /**
     * The name is passed as the default-profile input before the avatar URL and the auth icon are
     * applied.
     */
    public void setData(CardAttachment attachment){
        profileView.setDefaultProfile(attachment.getcName());
        profileView.setProfile(attachment.getcAvatar());
        profileView.setAuth(attachment.getcVIcon());

        nickText.setText(attachment.getcName());
        // A sex value of -1 hides the icon, 0 shows the male icon, and any other value shows the
        // female icon.
        if(attachment.getcSex() == -1){
            genderImage.setVisibility(GONE);
        }else {
            genderImage.setVisibility(VISIBLE);
            genderImage.setImageResource(attachment.getcSex()
                    == 0 ? R.drawable.ic_male : R.drawable.ic_female);
        }
    }
}
