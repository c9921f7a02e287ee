/*
 * Menu command that routes to the friend card chooser with the value 3, then logs an analytics
 * event named after the session type.
 */
package com.velsarix.calltogether.chat_module.session.module.input.menu.commands;

import android.content.Context;

import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.Command;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;

/**
 * 发送名片
 */
final public class CardCommand implements Command {

    private final Context context;
    private IMSessionType sessionType;

    public CardCommand(Context context,IMSessionType sessionType){
        this.context=context;
        this.sessionType=sessionType;
    }
    @Override
    public void execute() {
        RouteProxy.openChooseFriendCard(context, 3);
        // The event is logged as soon as routing starts, whatever the user then picks; non-P2P
        // types, null included, log the JuChat name.
        MtaAnalytics.getInstance().trackEvent(sessionType==IMSessionType.P2P?"PChat_CardBtn":"JuChat_CardBtn");
    }
}
