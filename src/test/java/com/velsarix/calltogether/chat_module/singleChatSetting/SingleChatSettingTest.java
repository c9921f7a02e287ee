/*
 * Checks that mute and pin, toggled in the private chat's settings, survive reopening. The chat is
 * opened by the second account with the first account as the friend. The settings intent started
 * from the chat's overflow is kept and used twice: once for the first settings screen and again
 * for a fresh one. The second screen's switch states can therefore only come from what the first
 * saved. It also checks that the profile row opens the friend's info page with that friend's id.
 * The server is stopped in finally.
 */
package com.velsarix.calltogether.chat_module.singleChatSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.private_chat.v.PrivateChatActivity;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.uiview.SwitchView;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.friend.page.FriendInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The private chat's overflow opens its settings; mute and pin set there hold when the settings open again. */
@RunWith(RobolectricTestRunner.class)
public class SingleChatSettingTest {

    @Test
    public void muteAndPinHold() throws Exception {
        BackendServer server = ApiTestSupport.startServer();
        try {
            ApiTestSupport.befriend("13800000001", "13800000002");
            User alice = ApiTestSupport.login("13800000001");
            // The nickname is set on the server so the settings title shows it; waiting for that
            // title later marks the screen as loaded.
            server.store.user(alice.getId()).nickname = "Alice";
            // The second account is set as the session user directly, without an IM login.
            UserSession.getInstance().setUser(ApiTestSupport.login("13800000002"));
            PrivateChatActivity chat = Robolectric.buildActivity(PrivateChatActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), PrivateChatActivity.class)
                            .putExtra("friendId", alice.getId())).setup().get();
            // The overflow's click listener is attached asynchronously; clicking before it exists
            // would start no activity.
            ApiTestSupport.idleUntil(() -> chat.findViewById(TitleBar.rightImgBtnId).hasOnClickListeners());
            chat.findViewById(TitleBar.rightImgBtnId).performClick();
            Intent open = shadowOf(chat).getNextStartedActivity();

            SingleChatSettingActivity settings = Robolectric.buildActivity(SingleChatSettingActivity.class, open).setup().get();
            // The switches are clicked only after the name appears, so their loaded state is what
            // gets toggled.
            ApiTestSupport.idleUntil(() -> "Alice".equals(((TextView) settings.findViewById(R.id.tv_main)).getText().toString()));
            ((SwitchView) settings.findViewById(R.id.switch_mute)).getSwitchButton().performClick();
            ((SwitchView) settings.findViewById(R.id.switch_top)).getSwitchButton().performClick();
            // Drains so the toggles are stored before the screen is left.
            ApiTestSupport.idle();
            settings.findViewById(R.id.personal_layout).performClick();
            Intent profile = shadowOf(settings).getNextStartedActivity();
            assertEquals(FriendInfoActivity.class.getName(), profile.getComponent().getClassName());
            assertEquals(alice.getId(), profile.getStringExtra("friendId"));

            // A new activity instance built from the same intent reads the stored settings afresh.
            SingleChatSettingActivity again = Robolectric.buildActivity(SingleChatSettingActivity.class, open).setup().get();
            ApiTestSupport.idleUntil(() -> "Alice".equals(((TextView) again.findViewById(R.id.tv_main)).getText().toString()));
            // Both switches being checked proves the single click on each in the first screen was
            // kept.
            assertTrue(((SwitchView) again.findViewById(R.id.switch_mute)).isChecked());
            assertTrue(((SwitchView) again.findViewById(R.id.switch_top)).isChecked());
        } finally {
            server.stop();
        }
    }
}
