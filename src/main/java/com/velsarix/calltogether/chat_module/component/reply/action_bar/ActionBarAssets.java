/*
 * Holds the action descriptors that ReplyActionBar.setActionBarNeedAssets reads to set each
 * button's icon or label. Every field that method reads must be non-null.
 */
package com.velsarix.calltogether.chat_module.component.reply.action_bar;

@SuppressWarnings("ALL")
public final class ActionBarAssets {
  public ActionVO voiceEntranceAction;
  public ActionVO keyboardEntrance1Action;
  public ActionVO voiceInputAction;
  public ActionVO emotionEntranceAction;
  public ActionVO keyboardEntrance2Action;
  public ActionVO menuEntranceAction;
  public ActionVO sendAction;
  public ActionVO extraAction;
}
