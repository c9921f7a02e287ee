/*
 * Read-only view of an action as an icon resource id plus label text.
 */
package com.velsarix.calltogether.chat_module.component.reply.action_bar;

@SuppressWarnings("ALL")
public interface ActionVO {
  int getIconId();

  CharSequence getText();
}
