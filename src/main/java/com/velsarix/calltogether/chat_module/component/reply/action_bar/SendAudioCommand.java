/*
 * Callback that receives a recorded audio file and its duration.
 */
package com.velsarix.calltogether.chat_module.component.reply.action_bar;

import java.io.File;

@SuppressWarnings("ALL")
public interface SendAudioCommand {
  void sendAudio(File audioFile, long duration);
}
