/*
 * Reply state that ends a recording: it hides the record layout, sets the voice button's label
 * back, and hands the isCancel flag to the recorder's completeRecord last.
 */
package com.velsarix.calltogether.chat_module.component.reply.voice;

import com.velsarix.calltogether.chat_module.component.record.IRecordLayout;
import com.velsarix.calltogether.chat_module.component.reply.state.base.ReplyState;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.IReplyActionBar;
import com.velsarix.calltogether.im_library.core.service.record.IMAudioRecorder;

@SuppressWarnings("ALL")
public class StopVoiceRecordMode extends ReplyState.DefaultReplyState {

  @Override
  public void onRecordEnd(IRecordLayout recordLayout, IReplyActionBar bar, IMAudioRecorder recorder, boolean isCancel) {
    recordLayout.hide();
    bar.getVoiceInput().setText("按住说话");
    recorder.completeRecord(isCancel);
  }
}
