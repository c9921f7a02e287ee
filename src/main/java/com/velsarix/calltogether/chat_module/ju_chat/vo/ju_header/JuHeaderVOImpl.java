/*
 * Adapts a stored JuPO record to the header contract, reading its fields on every call and caching
 * nothing. Title and enroll status come from a new JuCardVOAdapter built per call. Time and
 * address go through shared formatters, and null member lists become empty lists. setupEnrollBtn
 * styles the button from the record's status code and the current clock, then attaches click
 * listeners that forward to the caller's callback.
 */
package com.velsarix.calltogether.chat_module.ju_chat.vo.ju_header;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.common_library.res.ResourceHelper;
import com.velsarix.calltogether.common_library.ui_widgets.style_button.UITextButton;
import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.calltogether.coredata.cathe.AddressFormatter;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.dto.address.Address;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;
import com.velsarix.uiview.JuVo.JuCardVOAdapter;

import java.util.ArrayList;
import java.util.List;

public final class JuHeaderVOImpl implements JuHeaderVO {
    private final JuPO juPO;

    public JuHeaderVOImpl(JuPO juPO) {
        this.juPO = juPO;
    }

    @Override
    public String getTitle() {
        JuCardVOAdapter adapter = new JuCardVOAdapter(juPO);
        return adapter.getTitle();
    }

    @Override
    public String getSubTitle() {
        JuCardVOAdapter adapter = new JuCardVOAdapter(juPO);
        // Same text as getEnrollStatus flattened to a String, so any span styling carried by that
        // CharSequence is dropped here.
        return adapter.getJuEnrollStatus().toString();
    }

    @Override
    public String getBeginTime() {
        String time = TimeFormatter.formatTime(juPO.getJuBeginTime());
        return time;
    }

    @Override
    public String getAddress() {
        // Only title and full region are filled in, since the formatter chooses between just those
        // two; other Address fields keep their defaults.
        Address address = new Address();
        address.title = juPO.getJuAddressTitle();
        address.fullRegion = juPO.getJuAddressFullRegion();
        String result = AddressFormatter.formatTitleOrRegion(address);
        return result;
    }

    @Override
    public boolean canNavigate() {
        // Navigation depends only on the address title: a null or empty title gives false, even
        // when a full region exists.
        return !TextUtils.isEmpty(juPO.getJuAddressTitle());
    }

    @Override
    public List<JuLeaguer> getLeaguers() {
        // A missing list becomes a new empty list, so callers can iterate without a null check.
        return juPO.getJuLeaguers() != null ? juPO.getJuLeaguers() : new ArrayList<JuLeaguer>(0);
    }

    @Override
    public List<JuLeaguer> getInvitees() {
        return juPO.getInvitees() != null ? juPO.getInvitees() : new ArrayList<JuLeaguer>(0);
    }

    @Override
    public CharSequence getEnrollStatus() {
        JuCardVOAdapter adapter = new JuCardVOAdapter(juPO);
        return adapter.getJuEnrollStatus();
    }

    @Override
    public void setupEnrollBtn(UITextButton btn, final Callback callback) {
        // Only status codes 1 and 2 are handled. Any other code returns without touching the
        // button, so its text, colors and listeners stay as they were.
        switch (juPO.getStatus()) {
            case 1:
                // The deadline is the enroll end time when it is non-null and nonzero, otherwise
                // the begin time. For example, a null end time with begin time 1000 gives a
                // deadline of 1000, so at clock 1000 or later the button shows closed.
                long end = juPO.getJuEnrollEndTime() != null && juPO.getJuEnrollEndTime() != 0
                        ? juPO.getJuEnrollEndTime() : juPO.getJuBeginTime();

                if (System.currentTimeMillis() >= end) {
                    btn.setSolidColor(Color.parseColor("#F1F1F1"));
                    btn.setTextColor(ResourceHelper.getInstance().getColor(R.color.text_light_gray));
                    btn.setText("报名已截止");
                    btn.setEnabled(false);

                } else if (juPO.getMaxLeaguerNum() > 0 && juPO.getEnrollNum() >= juPO.getMaxLeaguerNum()) {
                    // Reached only before the deadline: the ju counts as full when a positive
                    // maximum is reached. A maximum of 0 or less means no cap, so the button stays
                    // open.
                    btn.setSolidColor(Color.parseColor("#F1F1F1"));
                    btn.setTextColor(ResourceHelper.getInstance().getColor(R.color.text_light_gray));
                    btn.setText("已成局");
                    btn.setEnabled(false);

                } else {
                    // Open state: the button is enabled and a click asks the callback, if one was
                    // given, to show the detail alert.
                    btn.setSolidColor(ResourceHelper.getInstance().getColor(R.color.text_link_color));
                    btn.setTextColor(0xFFFFFFFF);
                    btn.setText("去报名");
                    btn.setEnabled(true);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callback != null) {
                                callback.showJuDetailAlert();
                            }
                        }
                    });
                }
                break;
            case 2:
                // Status 2 looks grey like the closed states but stays enabled, so a click can ask
                // the callback for the cancel alert.
                btn.setSolidColor(Color.parseColor("#F1F1F1"));
                btn.setTextColor(ResourceHelper.getInstance().getColor(R.color.text_light_gray));
                btn.setText("已报名");
                btn.setEnabled(true);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.showCancelAlert();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
}
