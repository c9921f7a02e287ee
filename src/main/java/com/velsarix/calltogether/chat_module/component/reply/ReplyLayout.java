/*
 * A chat reply input bar that inflates its layout, binds an action bar and a bottom area, and
 * sends every user action (keyboard, voice, emotion, menu, send, text edits, backspace) to a
 * shared state manager. Each handler first installs a fresh state object and then calls the
 * matching manager method. Outside code supplies the content view, the record layout and four
 * command objects that do the actual sending, @-member lookup and draft saving; these must be set
 * before the user interacts, because the listeners use them directly. A Handler runs a
 * self-rescheduling ticker that feeds the recorder's amplitude to the record layout until
 * onDestroy removes it.
 */
package com.velsarix.calltogether.chat_module.component.reply;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.record.IRecordLayout;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.ActionBarAssets;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.AtMemberCommand;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.DraftCommand;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.IReplyActionBar;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.SendAudioCommand;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.SendTxtCommand;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.IReplyBottomArea;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.emotion.EmojiVO;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.emotion.IReplyEmotionLayout;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.IReplyMenuLayout;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.MenuVO;
import com.velsarix.calltogether.chat_module.component.reply.filter.AtHelper;
import com.velsarix.calltogether.chat_module.component.reply.filter.AtMention;
import com.velsarix.calltogether.chat_module.component.reply.filter.AtViewModel;
import com.velsarix.calltogether.chat_module.component.reply.state.HidePanelState;
import com.velsarix.calltogether.chat_module.component.reply.state.ShowKeyboardState;
import com.velsarix.calltogether.chat_module.component.reply.state.TextInputState;
import com.velsarix.calltogether.chat_module.component.reply.state.VoiceInputState;
import com.velsarix.calltogether.chat_module.component.reply.state.emotion.EmotionState;
import com.velsarix.calltogether.chat_module.component.reply.keyboard.KeyboardMode;
import com.velsarix.calltogether.chat_module.component.reply.keyboard.ShowEmotionMode;
import com.velsarix.calltogether.chat_module.component.reply.state.base.ReplyStateManager;
import com.velsarix.calltogether.chat_module.component.reply.emotion.ShowMenuMode;
import com.velsarix.calltogether.chat_module.component.reply.voice.StartVoiceRecordMode;
import com.velsarix.calltogether.chat_module.component.reply.voice.StopVoiceRecordMode;
import com.velsarix.calltogether.chat_module.component.reply.voice.VoiceRecordingMode;
import com.velsarix.calltogether.chat_module.component.reply.utils.DecibelUtils;
import com.velsarix.calltogether.chat_module.component.reply.utils.TouchOutsideChecker;
import com.velsarix.calltogether.chat_module.session.module.input.emoji.EmojiManager;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.im_library.core.service.record.IMAudioRecorder;
import com.velsarix.calltogether.im_library.impl.netease.service.audio.IAudioRecordCallBack;
import com.velsarix.calltogether.im_library.impl.netease.service.audio.NeteaseAudioRecorder;

import java.io.File;
import java.util.List;

public final class ReplyLayout extends FrameLayout implements IReplyLayout {

    /**
     * A process-wide singleton, so the current state is shared with any other holder of the
     * instance. Every handler below replaces the state before calling into it.
     */
    private ReplyStateManager stateMachine;

    private IReplyActionBar actionBar;
    private IReplyBottomArea bottomArea;
    /**
     * Supplied through bindContentView and handed to the panel and keyboard calls of the state
     * manager.
     */
    private View contentView;
    /**
     * Supplied through bindRecordLayout and used by voice touches, the max-time callback and the
     * amplitude ticker while recording.
     */
    private IRecordLayout recordLayout;

    /**
     * Of the four commands, only sendTxtCommand is null-checked before use. The others must be set
     * before text changes or recording finishes.
     */
    private SendTxtCommand sendTxtCommand;
    private SendAudioCommand sendAudioCommand;
    private AtMemberCommand atMemberCommand;
    private DraftCommand draftCommand;

    private IMAudioRecorder audioRecorder;

    private TouchOutsideChecker touchTracker;

    /**
     * Used by deleteBeforeCursor to decide whether a bracketed run of text is a known emoji tag
     * that should be deleted as one unit.
     */
    private EmojiManager emojiTagChecker;

    /**
     * Converts the recorder's raw maximum amplitude into the value shown by the record layout.
     */
    private DecibelUtils amplitudeMapper;

    /**
     * Created with the no-arg constructor, so it posts to the Looper of the thread that runs
     * onFinishInflate.
     */
    private Handler handler;

    /**
     * The other two constructors delegate here. The singletons are fetched before the layout is
     * inflated.
     */
    public ReplyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.stateMachine = ReplyStateManager.getInstance();
        this.emojiTagChecker = EmojiManager.getInstance();
        this.amplitudeMapper = DecibelUtils.getInstance();

        inflateLayout(context, attrs, defStyleAttr);
    }

    public ReplyLayout(@NonNull Context context) {
        this(context, null);
    }

    public ReplyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates layout_reply with this FrameLayout as the root, so the child views live directly
     * inside this view.
     */
    private void inflateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_reply, this);
    }

    /**
     * The order matters. Views are bound before listeners because the listeners call actionBar
     * getters. The recorder and handler are created before the ticker, because its first run reads
     * audioRecorder and posts to handler.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        setupListeners();
        initTouchTracker();
        initAudioRecorder();
        initHandler();
        startAmplitudeTicker();
    }

    /**
     * The views under these ids must implement the interfaces, or the casts throw
     * ClassCastException.
     */
    private void bindViews() {
        actionBar = (IReplyActionBar) findViewById(R.id.reply_actionbar);
        bottomArea = (IReplyBottomArea) findViewById(R.id.reply_bottom_area);
    }

    private void setupListeners() {
        bindActionBarListeners();
        bindEmotionCallback();
        initReservedHooks();
    }

    private void initTouchTracker() {
        touchTracker = TouchOutsideChecker.getInstance();
    }

    private void initAudioRecorder() {
        // Recorder callbacks: a successful recording is passed to sendAudioCommand; a failure only
        // sets the stop state, without calling into it.
        audioRecorder = NeteaseAudioRecorder.create(getContext(), new IAudioRecordCallBack() {
            @Override
            public void onRecordReady() {
            }

            @Override
            public void onRecordStart(File audioFile) {

            }

            @Override
            public void onRecordSuccess(File audioFile, long audioLengthMs) {
                sendAudioCommand.sendAudio(audioFile, audioLengthMs);
            }

            @Override
            public void onRecordFail() {
                stateMachine.setState(new StopVoiceRecordMode());
            }

            @Override
            public void onRecordCancel() {
            }

            @Override
            public void onRecordReachedMaxTime(int maxTime) {
                // At the time limit the recording is ended through handleEndRecord with true, and
                // the record overlay is hidden directly, outside the state manager.
                audioRecorder.handleEndRecord(true, maxTime);
                recordLayout.hide();
            }
        });
    }

    private void initHandler() {
        this.handler = new Handler();
    }

    private void startAmplitudeTicker() {
        // The first tick runs synchronously. Each tick then schedules the next one on the handler.
        amplitudeTicker.run();
    }

    // -------------------- 公共接口实现 --------------------

    @Override
    public void bindContentView(View view) {
        this.contentView = view;
    }

    @Override
    public void bindRecordLayout(IRecordLayout recordLayout) {
        this.recordLayout = recordLayout;
    }

    @Override
    public void setActionBarNeedAssets(ActionBarAssets assets) {
        actionBar.setActionBarNeedAssets(assets);
    }

    @Override
    public void setEmojiNeedAssets(List<EmojiVO> assets) {
        bottomArea.setEmojiNeedAssets(assets);
    }

    @Override
    public void setMenuNeedAssets(List<MenuVO> assets) {
        bottomArea.setMenuNeedAssets(assets);
    }

    @Override
    public void setOnMenuClickListener(IReplyMenuLayout.OnItemClickListener listener) {
        bottomArea.setOnMenuItemClickListener(listener);
    }

    @Override
    public void idle(String draft) {
        // An empty draft restores plain text input. A non-empty draft switches to keyboard mode,
        // fills the field and puts the cursor at the end. setText fires the TextWatcher, so
        // draftCommand must already be set.
        if (TextUtils.isEmpty(draft)) {
            stateMachine.setState(new TextInputState());
            stateMachine.showTextInput(actionBar, bottomArea);
        } else {
            stateMachine.setState(new KeyboardMode());
            actionBar.getEditTxtInput().setText(draft);
            actionBar.getEditTxtInput().setSelection(actionBar.getEditTxtInput().length());
            stateMachine.bindHandler(handler, actionBar);
        }
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Stops the amplitude ticker, releases the recorder and clears the shared AtViewModel
     * instance, so later mention observers start fresh.
     */
    @Override
    public void onDestroy() {
        if (audioRecorder != null) {
            audioRecorder.destroyAudioRecorder();
        }
        if (handler != null) {
            handler.removeCallbacks(amplitudeTicker);
        }
        AtViewModel.clearInstance();
    }

    @Override
    public void setSendTxtCommand(SendTxtCommand txtCmd) {
        this.sendTxtCommand = txtCmd;
    }

    @Override
    public void setSendAudioCommand(SendAudioCommand audioCmd) {
        this.sendAudioCommand = audioCmd;
    }

    @Override
    public void setAtCommand(AtMemberCommand cmd) {
        this.atMemberCommand = cmd;
    }

    @Override
    public void setDraftCommand(DraftCommand cmd) {
        this.draftCommand = cmd;
    }

    @Override
    public boolean onBackPressed() {
        // Returns the manager's answer, which tells the caller whether the back press was handled.
        stateMachine.setState(new HidePanelState());
        return stateMachine.onBackPressed(actionBar, bottomArea);
    }

    // -------------------- 内部方法 --------------------

    private void bindActionBarListeners() {
        // 键盘入口
        actionBar.getKeyboardEntrance1().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stateMachine.setState(new KeyboardMode());
                stateMachine.bindHandler(handler, actionBar);
            }
        });

        // 语音入口
        actionBar.getVoiceEntrance().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stateMachine.setState(new VoiceInputState());
                stateMachine.showVoiceInput(contentView, actionBar, bottomArea);
            }
        });

        // 输入框触摸
        actionBar.getEditTxtInput().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger-up inside the field, any open emotion or menu panel gives way to the
                // keyboard. Returning false lets the EditText still place the cursor and take
                // focus.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (bottomArea.getEmotionLayout().getVisibility() == VISIBLE
                            || bottomArea.getMenuLayout().getVisibility() == VISIBLE) {
                        stateMachine.setState(new ShowKeyboardState());
                        stateMachine.showKeyboard(contentView, actionBar, bottomArea);
                    }
                }
                return false;
            }
        });

        // 文本变化
        actionBar.getEditTxtInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // First asks AtHelper whether this insertion triggers an @ lookup. Then lets
                // AtHelper remove a mention touched by the edit.
                if (AtHelper.isAtTrigger(s.toString(), start, count)) {
                    atMemberCommand.action();
                }
                AtHelper.removeMentionAt(actionBar.getEditTxtInput(), start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including programmatic setText calls, emoji insertion
                // and clearing after send, so the saved draft always tracks the trimmed field
                // content.
                draftCommand.sendDraft(s.toString().trim());
                stateMachine.refreshSendButton(actionBar);
            }
        });

        // 退格键
        actionBar.getEditTxtInput().setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes the delete key-down so the EditText's own deletion does not also remove
                // a character after deleteBeforeCursor.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    deleteBeforeCursor(actionBar.getEditTxtInput());
                    return true;
                }
                return false;
            }
        });

        // 语音触摸
        actionBar.getVoiceInput().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down starts recording, each move reports whether the finger is outside the
                // button, and up or cancel ends recording with the same outside flag.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stateMachine.setState(new StartVoiceRecordMode());
                        stateMachine.onRecordStart(recordLayout, actionBar, audioRecorder);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        stateMachine.setState(new VoiceRecordingMode());
                        // A new VoiceRecordingMode object is created on every move event.
                        stateMachine.onRecordStateChanged(recordLayout, touchTracker.isOutside(v, event));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        stateMachine.setState(new StopVoiceRecordMode());
                        stateMachine.onRecordEnd(recordLayout, actionBar, audioRecorder, touchTracker.isOutside(v, event));
                        break;
                }
                return false;
            }
        });

        // 表情入口
        actionBar.getEmotionEntrance().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stateMachine.setState(new EmotionState());
                stateMachine.toggleEmotionPanel(contentView, actionBar, bottomArea);
            }
        });

        // 第二个键盘入口
        actionBar.getKeyboardEntrance2().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This second keyboard entrance sets ShowEmotionMode and toggles the menu panel,
                // the same pair the menu button uses when closing.
                stateMachine.setState(new ShowEmotionMode());
                stateMachine.toggleMenuPanel(contentView, actionBar, bottomArea);
            }
        });

        // 更多按钮
        actionBar.getMenuEntrance().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle. From ShowMenuMode it switches to ShowEmotionMode and toggles
                // the panel. From any other state it enters ShowMenuMode and opens the panel.
                if (stateMachine.getState() instanceof ShowMenuMode) {
                    stateMachine.setState(new ShowEmotionMode());
                    stateMachine.toggleMenuPanel(contentView, actionBar, bottomArea);
                } else {
                    stateMachine.setState(new ShowMenuMode());
                    stateMachine.onPanelOpen(contentView, actionBar, bottomArea);
                }
            }
        });

        // 发送按钮
        actionBar.getSend().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a text command is set. Whitespace-only text is not sent,
                // but the field is still cleared.
                if (sendTxtCommand != null) {
                    String text = actionBar.getEditTxtInput().getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        List<String> atList = AtHelper.extractMentionIds(actionBar.getEditTxtInput());
                        // The third argument is true when the mention list is null or has entries.
                        // For example, ["a"] gives true and an empty list gives false.
                        sendTxtCommand.sendTxt(text, atList, atList == null || !atList.isEmpty());
                    }
                    actionBar.getEditTxtInput().setText("");
                }
            }
        });

        // @功能监听
        AtViewModel.getInstance().mentions.observe(((BaseActivity) getContext()), new Observer() {
            @Override
            public void onChanged(@Nullable Object object) {
                onMentionChanged((AtMention) object);
            }

            private void onMentionChanged(@Nullable AtMention mention) {
                // The mention is inserted first. The branches below then restore the input mode
                // that fits the state at that moment.
                AtHelper.insertMention(actionBar.getEditTxtInput(), mention);

                if (stateMachine.getState() instanceof KeyboardMode
                        || stateMachine.getState() instanceof ShowEmotionMode) {
                    // The soft keyboard is shown after a 50 ms delay posted on the field, not
                    // right away.
                    actionBar.getEditTxtInput().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            actionBar.showSoftKeyboard();
                        }
                    }, 50);
                } else if (stateMachine.getState() instanceof ShowMenuMode
                        || stateMachine.getState() instanceof EmotionState) {
                    // From the menu or emotion states, input returns to ShowEmotionMode with the
                    // menu panel toggled.
                    stateMachine.setState(new ShowEmotionMode());
                    stateMachine.toggleMenuPanel(contentView, actionBar, bottomArea);
                } else {
                    // In every other state, the field falls back to keyboard mode.
                    stateMachine.setState(new KeyboardMode());
                    stateMachine.bindHandler(handler, actionBar);
                }
            }
        });
    }

    private void bindEmotionCallback() {
        // Tapping an emoji inserts its tag at the cursor. The panel's delete sends a synthetic
        // delete key-down, which reaches the OnKeyListener above, so a whole tag is removed as one
        // unit.
        bottomArea.setEmotionLayoutCallback(new IReplyEmotionLayout.OnItemClickListener() {
            @Override
            public void emoji(EmojiVO vo) {
                insertEmoji(actionBar.getEditTxtInput(), vo);
            }

            @Override
            public void delete() {
                actionBar.getEditTxtInput().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });
    }

    private void initReservedHooks() {
    }

    private void insertEmoji(EditText editText, EmojiVO vo) {
        // A selection start of -1 is clamped to 0. The tag is inserted at the selection start, and
        // any selected text stays. For example, text "hi" with the cursor at 2 and a 5-character
        // tag leaves the cursor at 7.
        int cursor = Math.max(editText.getSelectionStart(), 0);
        StringBuilder sb = new StringBuilder(editText.getText().toString());
        sb.insert(cursor, vo.getTag());
        // Replacing the whole text fires the TextWatcher, which updates the draft and send button.
        editText.setText(sb);
        editText.setSelection(cursor + vo.getTag().length());
    }

    /**
     * Only the last "[" before the cursor is checked. For "x[ab]" with the cursor at 5, the
     * candidate "[ab]" covers 1 to 5 and is deleted whole if the manager knows it. Otherwise one
     * character is removed. At cursor 0 nothing is deleted.
     */
    private void deleteBeforeCursor(EditText editText) {
        int cursor = editText.getSelectionStart();
        if (cursor <= 0) return;
        String s = editText.getText().toString().substring(0, cursor);
        int start = s.lastIndexOf("[");
        if (start != -1) {
            String possibleTag = s.substring(start, cursor);
            if (emojiTagChecker.containsTag(possibleTag)) {
                editText.getEditableText().delete(start, cursor);
                return;
            }
        }
        editText.getEditableText().delete(cursor - 1, cursor);
    }

    /**
     * Field initializers run before the constructor body, so this exists by the time
     * onFinishInflate starts it. It keeps rescheduling itself until onDestroy removes it.
     */
    private final Runnable amplitudeTicker = new Runnable() {
        @Override
        public void run() {
            updateRecordAmplitude(recordLayout, audioRecorder);
            long time = SystemClock.uptimeMillis();
            long timeStep = 300;
            // Rounds up to the next multiple of 300 ms of uptime. For example, 1000 gives 1000 +
            // (300 - 100) = 1200, and 1200 gives 1500, so the delay is never zero.
            long next = time + (timeStep - time % timeStep);
            handler.postAtTime(amplitudeTicker, next);
        }
    };

    private void updateRecordAmplitude(IRecordLayout recordLayout, IMAudioRecorder audioRecorder) {
        // Only reads the amplitude while recording, so recordLayout needs to be bound only before
        // recording starts.
        if (audioRecorder.isRecording()) {
            int recordMaxAmplitude = audioRecorder.getCurrentRecordMaxAmplitude();
            recordLayout.setAmplitude(amplitudeMapper.toDecibel(recordMaxAmplitude));
        }
    }

}
