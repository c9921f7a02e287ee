/*
 * Adapts a MenuItem to the MenuVO interface by reading its public fields on each call, so later
 * changes to that MenuItem show through.
 */
package com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu;

public final class MenuVoImpl implements MenuVO
{
    private final MenuItem menuItem;

    public MenuVoImpl(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public Symbol getSymbol() {
        return menuItem.symbol;
    }

    @Override
    public int getIconResId() {
        return menuItem.iconResId;
    }

    @Override
    public CharSequence getTitle() {
        return menuItem.title;
    }
}
