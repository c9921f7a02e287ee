/*
 * Single-method callback, action(), that takes no arguments and returns nothing.
 */
package com.velsarix.calltogether.chat_module.component.reply.action_bar;

@SuppressWarnings("ALL")
public interface AtMemberCommand {
  void action();
}
