/*
 * The outcome carried by Result2; the view models shown set only succeed or failed.
 */
package com.velsarix.calltogether.chat_module.repository.ju;

public enum Status {
    /**
     * 成功
     */
    succeed,

    /**
     * 失败
     */
    failed,

    /**
     * 空
     */
    empty,
}
