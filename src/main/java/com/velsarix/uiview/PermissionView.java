/*
 * A tip card that asks for a permission or for friend invites. Its icon, title, subtitle and
 * button text all come from one index into four parallel arrays. The index is read from the
 * permission_type attribute, defaulting to 0, and setType can replace it later. Both paths call
 * refresh, which rewrites all four views.
 */
package com.velsarix.uiview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PermissionView extends LinearLayout {
    // 0 Location  1 contact
    private int permissionType;
    private TextView actionButton;
    private TextView mainText;
    private TextView minorText;
    private ImageView typeIcon;

    /**
     * Index 2 is the invite card, alongside the location and contact entries. Each array holds
     * three entries, so the valid types are 0, 1 and 2; any other value makes refresh throw
     * ArrayIndexOutOfBoundsException.
     */
    private int[] iconResIds={R.drawable.ic_permission_location,R.drawable.ic_permission_contact,R.drawable.ic_link_contacts};
    private int[] titleResIds={R.string.open_locatin_permission,R.string.open_contack_permission,R.string.invite_main_tip};
    private int[] subtitleResIds={R.string.view_more_events,R.string.play_with_contact_friend,R.string.invite_minor_tip};
    private int[] buttonResIds={R.string.apply_location_permission,R.string.apply_contact_permission,R.string.invite_friend};
    public PermissionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs){
        inflate(context, R.layout.view_permisson_tip, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.bg_shadow);
        setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.dp_750_464));
        actionButton=findViewById(R.id.btn_action);
        actionButton.getPaint().setFakeBoldText(true);
        mainText=findViewById(R.id.tv_main);
        mainText.getPaint().setFakeBoldText(true);
        minorText=findViewById(R.id.tv_minor);
        typeIcon=findViewById(R.id.img_type);

        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.PermissionView);
        permissionType=typedArray.getInt(R.styleable.PermissionView_permission_type,0);
        typedArray.recycle();
        // This runs only after the views are found and the type is read, because refresh writes
        // into all four views.
        refresh();
    }
    private void refresh(){
        typeIcon.setImageResource(iconResIds[permissionType]);
        mainText.setText(titleResIds[permissionType]);
        minorText.setText(subtitleResIds[permissionType]);
        actionButton.setText(buttonResIds[permissionType]);
    }
    /**
     * Only the action button receives the listener; taps elsewhere on the card are not handled
     * here.
     */
    public void setApplyListener(OnClickListener l){
        actionButton.setOnClickListener(l);
    }
    public void setType(int type){
        this.permissionType=type;
        refresh();
    }
}
