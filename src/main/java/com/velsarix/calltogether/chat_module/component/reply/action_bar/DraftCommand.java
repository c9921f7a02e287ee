/*
 * Callback that receives a draft string through sendDraft.
 */
package com.velsarix.calltogether.chat_module.component.reply.action_bar;

@SuppressWarnings("ALL")
public interface DraftCommand {
  void sendDraft(String draft);
}
