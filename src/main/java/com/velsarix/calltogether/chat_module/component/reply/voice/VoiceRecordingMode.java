/*
 * Reply state that, during recording, passes each change of the cancel flag to the record layout's
 * recording method and does nothing else.
 */
package com.velsarix.calltogether.chat_module.component.reply.voice;

import com.velsarix.calltogether.chat_module.component.record.IRecordLayout;
import com.velsarix.calltogether.chat_module.component.reply.state.base.ReplyState;

@SuppressWarnings("ALL")
public class VoiceRecordingMode extends ReplyState.DefaultReplyState {

  @Override
  public void onRecordStateChanged(IRecordLayout recordLayout, boolean isCancel) {
    recordLayout.recording(isCancel);
  }
}
