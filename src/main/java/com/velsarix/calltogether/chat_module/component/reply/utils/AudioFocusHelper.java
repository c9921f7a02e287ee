/*
 * Requests and releases transient audio focus on the music stream for a given context, without any
 * focus-change listener.
 */
package com.velsarix.calltogether.chat_module.component.reply.utils;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusHelper {
    
    public boolean requestFocus(Context context) {
        if(context != null) {
            // 请求 AudioFocus
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int status =
                    audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            // True only when the system grants focus right away; a null context yields false
            // without asking.
            return status == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            return false;
        }
    }
    
    public void abandonFocus(Context context) {
        if (context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if(audioManager != null) {
                // Uses the same null listener as requestFocus, so it releases the request made
                // there.
                audioManager.abandonAudioFocus(null);
            }
        }
    }
    
}
