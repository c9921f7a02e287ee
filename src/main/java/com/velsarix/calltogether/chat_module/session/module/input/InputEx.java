/*
 * Contract for a session's input module: back-press handling, lifecycle callbacks, disabling
 * input, and injection of the menu manager.
 */
package com.velsarix.calltogether.chat_module.session.module.input;

import com.velsarix.calltogether.chat_module.session.module.input.menu.IMenuManager;

/**
 * <p/>
 * Session输入模块
 */

public interface InputEx {

    void forbiddenSpeak();

    /**
     * 返回true：后退事件被消耗
     * false 后退事件不被消耗
     */
    boolean onBackPressed();

    void onResume();

    void onPause();

    void onDestroy();

    void setMenuManager(IMenuManager menuManager);

}
