/*
 * Contract for a paged menu view: it receives the menu entries and a listener that turns a clicked
 * entry into a Command.
 */
package com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu;

import java.util.List;

public interface IReplyMenuLayout
{
    void setMenuNeedAssets(List<MenuVO> menuNeedAssets);

    void setOnItemClickListener(OnItemClickListener listener);

    public interface OnItemClickListener
    {
        Command onItemClick(MenuVO menuItem);
    }
}
