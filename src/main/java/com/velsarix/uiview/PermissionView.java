package com.velsarix.uiview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Prompt card whose icon and texts are chosen by permissionType from parallel arrays.
 */
public class PermissionView extends LinearLayout {
    // 0 Location  1 contact
    private int permissionType;
    private TextView actionButton;
    private TextView mainText;
    private TextView minorText;
    private ImageView typeIcon;

    /**
     * Index 2 is a contact-invite variant. All four arrays must keep the same order and length.
     */
    private int[] iconResIds={R2.Drawable2.ic_permission_location,R2.Drawable2.ic_permission_contact,R2.Drawable2.ic_link_contacts};
    private int[] titleResIds={R2.Str.open_locatin_permission,R2.Str.open_contack_permission,R2.Str.invite_main_tip};
    private int[] subtitleResIds={R2.Str.view_more_events,R2.Str.play_with_contact_friend,R2.Str.invite_minor_tip};
    private int[] buttonResIds={R2.Str.apply_location_permission,R2.Str.apply_contact_permission,R2.Str.invite_friend};
    public PermissionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs){
        inflate(context, R2.Layout.view_permisson_tip, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R2.Drawable2.bg_shadow);
        setMinimumHeight(getResources().getDimensionPixelOffset(R2.Dimen.dp_750_464));
        actionButton=findViewById(R2.Id.btn_action);
        actionButton.getPaint().setFakeBoldText(true);
        mainText=findViewById(R2.Id.tv_main);
        mainText.getPaint().setFakeBoldText(true);
        minorText=findViewById(R2.Id.tv_minor);
        typeIcon=findViewById(R2.Id.img_type);

        TypedArray typedArray=context.obtainStyledAttributes(attrs,R2.Styleable.PermissionView);
        // The type attribute defaults to 0, the location prompt.
        permissionType=typedArray.getInt(R2.Styleable.PermissionView_permission_type,0);
        typedArray.recycle();
        refresh();
    }
    private void refresh(){
        // Types outside 0 to 2 throw ArrayIndexOutOfBoundsException.
        typeIcon.setImageResource(iconResIds[permissionType]);
        mainText.setText(titleResIds[permissionType]);
        minorText.setText(subtitleResIds[permissionType]);
        actionButton.setText(buttonResIds[permissionType]);
    }
    public void setApplyListener(OnClickListener l){
        actionButton.setOnClickListener(l);
    }
    public void setType(int type){
        // Changing the type rebinds all views immediately.
        this.permissionType=type;
        refresh();
    }
}
