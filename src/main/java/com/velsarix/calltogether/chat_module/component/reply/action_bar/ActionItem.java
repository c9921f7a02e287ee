/*
 * Mutable holder for one action's icon resource id or label text. Each one-argument constructor
 * sets one of them and leaves the other at its default: 0 or null.
 */
package com.velsarix.calltogether.chat_module.component.reply.action_bar;

@SuppressWarnings("ALL")
public final class ActionItem {
  public int iconId;
  public CharSequence text;

  public ActionItem() {}

  public ActionItem(int iconId) {
    this.iconId = iconId;
  }

  public ActionItem(CharSequence text) {
    this.text = text;
  }
}
