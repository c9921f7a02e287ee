package com.velsarix.calltogether.im_library.impl.netease.service.av;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays the tones of a voice call: RING for an incoming call and CONNECTING while dialing, until
 * stop; PEER_BUSY when the callee is busy. One tone at a time; the tones are the system's own, so
 * no sound resource is needed.
 */
public final class AVChatSoundPlayer {

    public enum RingerTypeEnum {
        RING,
        CONNECTING,
        PEER_BUSY
    }

    private static AVChatSoundPlayer instance;

    private ToneGenerator toneGenerator;

    public static synchronized AVChatSoundPlayer getInstance() {
        if (instance == null) {
            instance = new AVChatSoundPlayer();
        }
        return instance;
    }

    private AVChatSoundPlayer() {
    }

    public synchronized void play(RingerTypeEnum type) {
        stop();
        toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME);
        switch (type) {
            case RING:
                toneGenerator.startTone(ToneGenerator.TONE_SUP_CALL_WAITING);
                break;
            case CONNECTING:
                toneGenerator.startTone(ToneGenerator.TONE_SUP_RINGTONE);
                break;
            case PEER_BUSY:
                toneGenerator.startTone(ToneGenerator.TONE_SUP_BUSY);
                break;
            default:
                break;
        }
    }

    public synchronized void stop() {
        if (toneGenerator != null) {
            toneGenerator.stopTone();
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
