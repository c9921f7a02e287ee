/*
 * Contract for what a ju chat header shows: title, subtitle, begin time, address, member and
 * invitee lists, and enroll status. It also has a hook that styles the enroll button and routes
 * its clicks to a Callback.
 */
package com.velsarix.calltogether.chat_module.ju_chat.vo.ju_header;

import com.velsarix.calltogether.common_library.ui_widgets.style_button.UITextButton;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;

import java.util.List;

public interface JuHeaderVO {
    String getTitle();

    String getSubTitle();

    String getBeginTime();

    String getAddress();

    boolean canNavigate();

    List<JuLeaguer> getLeaguers();

    List<JuLeaguer> getInvitees();

    CharSequence getEnrollStatus();

    void setupEnrollBtn(UITextButton btn, Callback mCallback);

    /**
     * Gets the enroll button's clicks; the implementation picks which alert to request from the
     * ju's status.
     */
    interface Callback {
        void showJuDetailAlert();

        void showCancelAlert();
    }
}
