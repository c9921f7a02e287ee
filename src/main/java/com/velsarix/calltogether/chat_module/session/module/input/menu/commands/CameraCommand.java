/*
 * Menu command that opens the photo-capture screen from the stored context and records an
 * analytics event. The event id depends on whether the session type is P2P.
 */
package com.velsarix.calltogether.chat_module.session.module.input.menu.commands;

import android.app.Activity;
import android.content.Context;

import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.Command;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;

/**
 * 拍摄
 */

public final class CameraCommand implements Command {
    private Context context;
    private IMSessionType imSessionType;

    public CameraCommand(Context context, IMSessionType imSessionType) {
        this.context = context;
        this.imSessionType = imSessionType;
    }

    /**
     * The context must be an Activity, because it is cast before routing and any other Context
     * type throws ClassCastException.
     */
    @Override public void execute() {
        // 启动图片拍摄
        RouteProxy.openTakePhoto((Activity) context, 6);
        // Only P2P sessions log the PChat id; every other session type, including null, logs the
        // JuChat id.
        String mtaEventId = imSessionType == IMSessionType.P2P
                ? "PChat_CameraBtn"
                : "JuChat_CameraBtn";
        MtaAnalytics.getInstance().trackEvent(mtaEventId);
    }
}
