package com.velsarix.calltogether.chat_module.component.reply.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.utils.FileUtil;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.NEAudioAttachmentAdapter;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Process-wide audio player for voice messages and plain files. In sequential mode, after a
 * message finishes, it moves on through the following unread incoming audio messages. getInstance
 * is not synchronized, so it is meant for one thread.
 */
public class AudioPlayManager
        implements MediaPlayer.OnCompletionListener {
    
    public interface OnPlayNotifier {
        
        void onPlayStatusChanged(IMMsg msg);
        
        void onPlayFileOver(String path);
        
    }
    
    private static AudioPlayManager instance;
    
    private boolean sequential;// 是否使用连续播放模式
    private String currentFilePath;
    private IMMsg currentMsg;
    private List<IMMsg> msgList;
    private int currentIndex;
    
    private MediaPlayer mediaPlayer;
    private AudioFocusHelper audioFocusHelper;
    
    private boolean playing;
    private OnPlayNotifier notifier;
    
    public static AudioPlayManager getInstance() {
        if(instance == null) {
            instance = new AudioPlayManager();
        }
        return instance;
    }
    
    private AudioPlayManager() { }
    
    /**
     * Tapping the message that is already playing stops it. Tapping another message stops the
     * current one and starts the new one. In sequential mode the message must appear in the list,
     * matched by UUID, or nothing plays.
     */
    public void play(final IMMsg neteasyMsg, List<IMMsg> msgInfoList, final boolean sequential) {
        if(playing) {
            if(currentMsg != null && neteasyMsg.getUUId().equals(currentMsg.getUUId())) {
                stop();
                return;
            } else {
                stop();
            }
        }
        this.sequential = sequential;
        if(sequential) {
            this.msgList = msgInfoList;
            for(IMMsg m : msgList) {
                if(m.getUUId().equals(neteasyMsg.getUUId())) {
                    // indexOf uses equals rather than the UUID. If the two differ, the index can
                    // be -1 while playback still starts.
                    currentIndex = msgList.indexOf(neteasyMsg);
                    currentMsg = neteasyMsg;
                    playCurrent();
                    break;
                }
            }
        } else {
            currentMsg = neteasyMsg;
            playCurrent();
        }
    }
    
    /**
     * Plays a raw file. Passing the same path while playing toggles it off.
     */
    public void play(String filePath) {
        if(playing) {
            if(filePath.equals(currentFilePath)) {
                stop();
                return;
            } else {
                stop();
            }
        }
        currentFilePath = filePath;
        playFile(filePath);
    }

    /**
     * Reports IDLE before clearing currentMsg, so the notifier still receives the message. If the
     * file path is set instead, it reports onPlayFileOver. The player is released to null only
     * when it was actually playing.
     */
    public void stop() {
        try {
            updateStatus(currentMsg, NEAudioAttachmentAdapter.Status.IDLE);
            playing = false;
            currentMsg = null;
            currentFilePath = null;
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                AudioManager audioManager = (AudioManager) BaseApp.getContext().getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                mediaPlayer = null;
            }
            if(audioFocusHelper != null) {
                audioFocusHelper.abandonFocus(BaseApp.getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void setOnPlayNotifier(OnPlayNotifier notifier) {
        this.notifier = notifier;
    }
    
    private void playCurrent() {
        // Delivers the resolved path on the main thread, then marks the message read, reports
        // PLAYING and starts playback.
        resolveAudioPath(currentMsg).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber() {
            @Override
            protected void onSuccess(Object arg) {
                onDownloaded((String) arg);
            }
    
            protected void onDownloaded(String path) {
                // Reads currentMsg when the path arrives, not when the request was made.
                IMMessage message = (IMMessage) currentMsg.getDelegate();
                if (message.getStatus() != MsgStatusEnum.read) {
                    // 修改消息为已读
                    message.setStatus(MsgStatusEnum.read);
                }
                updateStatus(currentMsg, NEAudioAttachmentAdapter.Status.PLAYING);
                playFile(path);
            }
    
            @Override
            protected void onError(String message) {
                super.onError(message);
                stop();
            }
        });
    }
    
    /**
     * The playing flag is set before preparing, so a failure in prepare is undone by stop. prepare
     * is synchronous and blocks the calling thread.
     */
    public void playFile(String path) {
        playing = true;
        if(audioFocusHelper == null) {
            audioFocusHelper = new AudioFocusHelper();
        }
        audioFocusHelper.requestFocus(BaseApp.getContext());
        try {
            AudioManager audioManager = (AudioManager) BaseApp.getContext().getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            if(mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            if(mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }
    
    /**
     * Stops at the end of the list or at the first message that is already read, outgoing, or not
     * audio.
     */
    private void playNext() {
        currentIndex++;// 定位下一条消息
        if (currentIndex < msgList.size() && isUnreadAudio(msgList.get(currentIndex))) {
            // 如果满足条件，则播放
            currentMsg = msgList.get(currentIndex);
            playCurrent();
        } else {
            currentMsg = null;
            stop();
        }
    }
    
    // 是否可播放
    private boolean isUnreadAudio(IMMsg neteasyMsg) {
        IMMessage message = (IMMessage) neteasyMsg.getDelegate();
        return message.getMsgType() == MsgTypeEnum.audio
                && message.getDirect() == MsgDirectionEnum.In
                && message.getStatus() != MsgStatusEnum.read;
    }
    
    /**
     * Tries the local saved path first and falls back to downloading. The first path whose file
     * exists wins.
     */
    private Observable<String> resolveAudioPath(IMMsg neteasyMsg) {
        return Observable.concat(getLocalAudioPath(neteasyMsg), downloadAudio(neteasyMsg))
                .first(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String path) {
                        return FileUtil.pathExists(path);
                    }
                });
    }
    
    private Observable<String> getLocalAudioPath(final IMMsg neteasyMsg) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                NEAudioAttachmentAdapter audioAttachment
                        = (NEAudioAttachmentAdapter) neteasyMsg.getAttachment();
                return audioAttachment.getAudioAttachment().getPathForSave();
            }
        });
    }
    
    /**
     * Runs on a background scheduler. Only code 200 emits a value. Any other result emits nothing,
     * and the stream never completes or errors.
     */
    private Observable<String> downloadAudio(final IMMsg neteasyMsg) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                NIMClient.getService(MsgService.class)
                        .downloadAttachment((IMMessage) neteasyMsg.getDelegate(), false)
                        .setCallback(new RequestCallbackWrapper() {
                            @Override
                            public void onResult(int code, Object result, Throwable exception) {
                                if(code == 200) {
                                    NEAudioAttachmentAdapter audioAttachment
                                            = (NEAudioAttachmentAdapter) neteasyMsg.getAttachment();
                                    AudioAttachment impl = audioAttachment.getAudioAttachment();
                                    subscriber.onNext(impl.getPathForSave());
                                    subscriber.onCompleted();
                                }
                            }
                        });
            }
        }).subscribeOn(rx.schedulers.Schedulers.io());
    }
    
    private void updateStatus(IMMsg neteasyMsg, NEAudioAttachmentAdapter.Status status) {
        if(neteasyMsg != null) {
            NEAudioAttachmentAdapter audioAttachment
                    = (NEAudioAttachmentAdapter) neteasyMsg.getAttachment();
            audioAttachment.setStatus(status);
            if(notifier != null) {
                notifier.onPlayStatusChanged(neteasyMsg);
            }
        } else if(!TextUtils.isEmpty(currentFilePath)){
            if(notifier != null) {
                notifier.onPlayFileOver(currentFilePath);
            }
        }
    }

    /**
     * In sequential mode, marks the finished message IDLE and advances. Otherwise playback stops.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if(sequential) {
            updateStatus(currentMsg, NEAudioAttachmentAdapter.Status.IDLE);
            playNext();
        } else {
            stop();
        }
    }
}
