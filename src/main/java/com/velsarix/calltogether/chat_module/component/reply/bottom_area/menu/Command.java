/*
 * Action a menu click yields; MenuItemAdapter runs it immediately after the listener returns it.
 */
package com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu;

// 菜单项被点击时执行的命令，由外部实现，本模块只负责执行。
public interface Command {
    void execute();
}
