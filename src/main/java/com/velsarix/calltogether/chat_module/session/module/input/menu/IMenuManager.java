/*
 * Maps a menu symbol to the Command that carries it out within one chat session.
 */
package com.velsarix.calltogether.chat_module.session.module.input.menu;

import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.Command;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.MenuVO;

public interface IMenuManager {
    Command provideCommand(MenuVO.Symbol symbol);
}
