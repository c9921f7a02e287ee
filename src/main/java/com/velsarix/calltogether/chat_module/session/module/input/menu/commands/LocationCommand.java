package com.velsarix.calltogether.chat_module.session.module.input.menu.commands;

import android.content.Context;

import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.Command;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;

/**
 * 打开地图
 */
final public class LocationCommand implements Command{

    private final Context context;
    private IMSessionType sessionType;

    public LocationCommand(Context context,IMSessionType sessionType) {
        this.context=context;
        this.sessionType=sessionType;
    }

    @Override
    public void execute() {
        // The address picker opens with request code 2, and the result is handled by whoever
        // receives that code.
        RouteProxy.openSendAddress(context,2);
        // Any session type other than P2P is tracked as a group chat tap.
        MtaAnalytics.getInstance().trackEvent(sessionType==IMSessionType.P2P?"PChat_LocationBtn":"JuChat_LocationBtn");
    }
}
