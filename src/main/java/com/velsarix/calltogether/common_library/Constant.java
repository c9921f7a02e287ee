/*
 * Values shared by the modules. The int codes are the "source" values sent with friend requests
 * and friend pages; 1 to 5 share their numbers with the ju states (1 discussing, 2 signing up,
 * 3 succeeded, 4 ended, 5 disbanded).
 */
package com.velsarix.calltogether.common_library;

public class Constant {

    /**
     * Id of the notification channel for reminders.
     */
    public static final String channelTip = "tip";

    /**
     * Account id of the built-in assistant (攒局助手).
     */
    public static final String assistantId = "ASSISTANT";

    /**
     * Account whose custom notifications are shown as plain text messages.
     */
    public static final String systemAccount = "SYSTEM";

    /**
     * Base of the in-app links opened from notifications; the router reads their path.
     */
    public static final String serviceUrl = "calltogether://velsarix.com";

    /**
     * Prefixes of the links held by the app's QR codes.
     */
    public static final String qrHttpUrl = "http://calltogether.velsarix.com";
    public static final String qrHttpsUrl = "https://calltogether.velsarix.com";

    public static final int DEFAULT_SOURCE = 0;
    public static final int juStatusDiscussing = 1;
    public static final int juStatusSigningUp = 2;
    public static final int juStatusSucceed = 3;
    public static final int juStatusEnded = 4;
    public static final int juStatusDisbanded = 5;
    public static final int sourceRecommend = 6;
    public static final int sourceContacts = 7;
    public static final int sourceChatAvatar = 8;
    public static final int sourceChatTip = 9;

    /**
     * Labels of a ju application's status: 0 expired, 1 waiting, 2 passed, 3 refused.
     */
    public static final String[] applyStatusNames = {"已失效", "待审核", "已通过", "已拒绝"};
}
