/*
 * Mutable holder of an icon resource, title and symbol; MenuVoImpl reads these public fields
 * directly to answer MenuVO calls.
 */
package com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu;

// 菜单项。
public final class MenuItem
{
    public int iconResId;

    public String title;

    public MenuVO.Symbol symbol;

    public MenuItem(int iconResId, String title, MenuVO.Symbol symbol)
    {
        this.iconResId = iconResId;
        this.title = title;
        this.symbol = symbol;
    }
}
