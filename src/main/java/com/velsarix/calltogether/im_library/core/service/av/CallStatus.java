/*
 * The three states a call can report through AudioChatService.observeStateChange.
 */
package com.velsarix.calltogether.im_library.core.service.av;

public enum CallStatus {
    /**
     * 通话建立完成  ->接通
     */
    ERROR_ESTABLISHED,

    /**
     * 网络差
     */
    ERROR_NET_QUALITY,

    /**
     * 电话断开
     */
    ERROR_DISCONNECTED
}
