package com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu;

public interface MenuVO
{
    // FIXME: 定义新的菜单项时需要在此处添加枚举值。
    enum Symbol
    {
        TakePhoto,  // 拍照

        Gallery,    // 相册

        Location,   // 共享位置

        Vote,       // 投票

        Invite,    // 邀请

        ShareJu,    // 共享JU

        ShareCard,   // 共享名片

        AudioCall,  // 邀请语音通话
    }

    Symbol getSymbol();

    int getIconResId();

    CharSequence getTitle();
}
