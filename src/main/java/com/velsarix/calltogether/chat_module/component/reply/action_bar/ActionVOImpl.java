/*
 * Adapts an ActionItem to ActionVO by reading the item's fields on every getter call, so later
 * changes to that item show through.
 */
package com.velsarix.calltogether.chat_module.component.reply.action_bar;

@SuppressWarnings("ALL")
public class ActionVOImpl implements ActionVO {

  private ActionItem item;

  public ActionVOImpl(ActionItem item) {
    this.item = item;
  }

  @Override
  public int getIconId() {
    return item.iconId;
  }

  @Override
  public CharSequence getText() {
    return item.text;
  }
}
