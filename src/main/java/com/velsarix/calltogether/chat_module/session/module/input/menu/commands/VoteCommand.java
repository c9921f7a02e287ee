/*
 * Menu command that opens a web page for choosing a vote type in one group chat, passing the chat
 * id as a query parameter. It then logs an analytics event.
 */
package com.velsarix.calltogether.chat_module.session.module.input.menu.commands;

import android.content.Context;

import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.Command;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.utils.http.HttpUrlBuilder;

/**
 * 投票
 */

public final class VoteCommand implements Command {
    private final Context context;
    private final String juId;

    public VoteCommand(Context context, String juId) {
        this.context = context;
        this.juId = juId;
    }

    /**
     * The relative page path is resolved by EnvironmentManager before juId is appended, so the
     * host part is not hard-coded here. The page opens for a result under request code 5.
     */
    @Override public void execute() {
        // 聚聊中添加投票
        String url = HttpUrlBuilder.appendParam(
                EnvironmentManager.getInstance().toFileUrl("vote/select_vote_type/index.html"),
                "juId", juId);
        RouteProxy.openWebViewForResult(context, 5, url);
        MtaAnalytics.getInstance().trackEvent("JuChat_VoteBtn");
    }
}
