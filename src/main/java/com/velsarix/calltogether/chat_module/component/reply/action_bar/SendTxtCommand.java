/*
 * Callback that receives text content, a list named atList, and a boolean span-removal flag.
 */
package com.velsarix.calltogether.chat_module.component.reply.action_bar;

import java.util.List;

@SuppressWarnings("ALL")
public interface SendTxtCommand {
  void sendTxt(String content, List<String> atList, boolean isRemoveSpanString);
}
