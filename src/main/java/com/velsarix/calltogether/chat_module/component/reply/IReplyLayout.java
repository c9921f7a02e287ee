/*
 * Contract for the reply area of a chat session. Implementations are bound to a session id and
 * shown or hidden. They receive the command objects for @-mentions, text sending, drafts and audio
 * sending. They also receive emoji, menu and action-bar assets, and a menu click listener. They
 * are tied to the message list view and to an IRecordLayout.
 */
package com.velsarix.calltogether.chat_module.component.reply;

import android.view.View;

import com.velsarix.calltogether.chat_module.component.record.IRecordLayout;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.ActionBarAssets;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.AtMemberCommand;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.DraftCommand;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.SendAudioCommand;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.SendTxtCommand;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.emotion.EmojiVO;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.IReplyMenuLayout;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.MenuVO;

import java.util.List;

public interface IReplyLayout {
    void idle(String sessionId);

    void show();

    void hide();

    void setAtCommand(AtMemberCommand atCommand);

    void setSendTxtCommand(SendTxtCommand sendTxtCommand);

    void setDraftCommand(DraftCommand draftCommand);

    void setSendAudioCommand(SendAudioCommand sendAudioCommand);

    void setEmojiNeedAssets(List<EmojiVO> align);

    void setMenuNeedAssets(List<MenuVO> menuVOS);

    void setActionBarNeedAssets(ActionBarAssets actionBarAssets);

    void setOnMenuClickListener(IReplyMenuLayout.OnItemClickListener listener);

    /**
     * Returns a boolean to the caller handling the back press.
     */
    boolean onBackPressed();

    void onDestroy();

    void bindContentView(View messageRecyclerView);

    /**
     * Takes the IRecordLayout abstraction, so RecordLayout or any other implementation can be
     * bound.
     */
    void bindRecordLayout(IRecordLayout recordLayout);
}
