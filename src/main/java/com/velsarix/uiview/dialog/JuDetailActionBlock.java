/*
 * Drives the action row of a ju detail view: the constructor binds five buttons and a status text
 * inside rootView and routes button clicks to an OnEventListener, and updateActionButtons decides
 * which of them to show for one JuBase. Each update first hides everything, then shows buttons or
 * a status message based on the calling source, the ju status, the user's relationOfUJ value and
 * enrollment state. isEnrollable both answers whether enrolling is still open and writes the
 * reason into the status text when it is not.
 */
package com.velsarix.uiview.dialog;

import android.view.View;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;
import com.velsarix.uiview.R;

public class JuDetailActionBlock implements View.OnClickListener {

    public interface OnEventListener {
        void onJoin(boolean isReshow);

        void onEnroll(boolean isReshow);

        void onJoinAndEnroll(boolean isReshow);

        void onApply(boolean isReshow);

        void onChat();
    }

    private View rootView;
    private TextView enterJuButton;
    private TextView joinButton;
    private TextView enrollButton;
    private TextView joinAndEnrollButton;
    private TextView applyEnrollButton;
    /**
     * Text shown in place of buttons; set by updateActionButtons and by isEnrollable.
     */
    private TextView invisibleTextView;
    private OnEventListener eventListener;

    public JuDetailActionBlock(View rootView, OnEventListener listener) {
        this.rootView = rootView;

        enterJuButton = (TextView) rootView.findViewById(R.id.btn_enter_ju);
        joinButton = (TextView) rootView.findViewById(R.id.btn_join);
        enrollButton = (TextView) rootView.findViewById(R.id.btn_enroll);
        joinAndEnrollButton = (TextView) rootView.findViewById(R.id.btn_join_and_enroll);
        applyEnrollButton = (TextView) rootView.findViewById(R.id.btn_apply_enroll);
        invisibleTextView = (TextView) rootView.findViewById(R.id.tv_ju_invisible);
        
        // Only the five buttons get click handling; the status text has none.
        enterJuButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        enrollButton.setOnClickListener(this);
        joinAndEnrollButton.setOnClickListener(this);
        applyEnrollButton.setOnClickListener(this);

        eventListener = listener;
    }

    void updateActionButtons(JuBase data, JuDetailDialog.From from, String errorMsg,
                             Integer statusCode, Integer enrollStatus, String enrollMsg) {
        // Every call resets the row to visible with all children hidden, so each update fully
        // replaces the previous state.
        rootView.setVisibility(View.VISIBLE);
        enterJuButton.setVisibility(View.GONE);
        joinButton.setVisibility(View.GONE);
        enrollButton.setVisibility(View.GONE);
        joinAndEnrollButton.setVisibility(View.GONE);
        applyEnrollButton.setVisibility(View.GONE);
        invisibleTextView.setVisibility(View.GONE);

        if (from == JuDetailDialog.From.ENROLL_APPLY
                || from == JuDetailDialog.From.INVITATION
                || from == JuDetailDialog.From.APPLY_LIST) {
            // For these sources the row is kept but collapsed to zero height, so no actions show.
            rootView.getLayoutParams().height = 0;
        } else {
            boolean isEnrolled = false;
            // Scans all members for the current user; if several entries match, the last one's
            // enrolled flag wins, and no match leaves false.
            for (JuLeaguer leaguer: data.juLeaguers) {
                if (leaguer.id.equals(UserSession.getCurrentUserId())) {
                    isEnrolled = leaguer.enrolled;
                }
            }
            // 如果已经解散了
            if (data.status == 5) {
                invisibleTextView.setVisibility(View.VISIBLE);
                invisibleTextView.setText("该局已解散");
            } else {
                if (data.relationOfUJ == 1) {
                    // Enroll is offered only when opened from the chat view and the user is not
                    // enrolled yet; otherwise the button leads into the ju.
                    if (!isEnrolled && from == JuDetailDialog.From.ENROLL_FROM_CHATVIEW) {
                        enrollButton.setVisibility(View.VISIBLE);
                    } else {
                        enterJuButton.setVisibility(View.VISIBLE);
                    }
                } else if (data.relationOfUJ == 2) {
                    // 判断局的状态
                    if (isEnrollable(data)) {
                        if (!isEnrolled && from == JuDetailDialog.From.ENROLL_FROM_CHATVIEW) {
                            enrollButton.setVisibility(View.VISIBLE);
                        } else {
                            enterJuButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (data.relationOfUJ == 3) {
                    invisibleTextView.setText(R.string.ju_apply_ing);
                    invisibleTextView.setVisibility(View.VISIBLE);
                } else if (data.relationOfUJ == 4) {
                    invisibleTextView.setVisibility(View.VISIBLE);
                    invisibleTextView.setText(R.string.ju_invisible);
                } else if (data.relationOfUJ == 5) {
                    // enrollStatus 0 takes precedence over the button check and shows enrollMsg,
                    // or empty text when it is null; any other or null status falls through to
                    // isEnrollable.
                    if (enrollStatus != null && enrollStatus == 0) {
                        invisibleTextView.setVisibility(View.VISIBLE);
                        invisibleTextView.setText(enrollMsg == null ? "" : enrollMsg);
                    } else if (isEnrollable(data)) {
                        // This case shows two buttons at once, join alone and join plus enroll.
                        joinButton.setVisibility(View.VISIBLE);
                        joinAndEnrollButton.setVisibility(View.VISIBLE);
                    }
                } else if (data.relationOfUJ == 6) {
                    if (enrollStatus != null && enrollStatus == 0) {
                        invisibleTextView.setVisibility(View.VISIBLE);
                        invisibleTextView.setText(enrollMsg == null ? "" : enrollMsg);
                    } else if (isEnrollable(data)) {
                        applyEnrollButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Relations 1 and 2 are always enrollable; for others the checks run in order and the first
     * failing one sets the status text, so a ju with status 4 reports over even if it is also
     * full.
     */
    private boolean isEnrollable(JuBase data) {
        boolean isEnrollable = true;

        if (data.relationOfUJ != 1 && data.relationOfUJ != 2) {
            // 报名截止时间，未设置时取开始时间
            long checkTime = data.enrollEndTime != null && data.enrollEndTime != 0 ?
                    data.enrollEndTime : data.beginTime;
            if (data.status == 4) {
                isEnrollable = false;
                invisibleTextView.setVisibility(View.VISIBLE);
                invisibleTextView.setText(R.string.ju_is_over);
            } else if (checkTime < System.currentTimeMillis()) {
                isEnrollable = false;
                invisibleTextView.setVisibility(View.VISIBLE);
                invisibleTextView.setText(R.string.ju_enroll_out_of_time);
            } else if (data.maxLeaguerNum > 0 && data.enrollNum >= data.maxLeaguerNum) {
                isEnrollable = false;
                invisibleTextView.setVisibility(View.VISIBLE);
                invisibleTextView.setText(R.string.ju_is_full);
            }
        }

        return isEnrollable;
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped without a listener; each button reports isReshow false, and the enter
        // button maps to onChat.
        if (eventListener != null) {
            if (view.getId() == R.id.btn_enter_ju) {
                eventListener.onChat();
            } else if (view.getId() == R.id.btn_join) {
                eventListener.onJoin(false);
            } else if (view.getId() == R.id.btn_enroll) {
                eventListener.onEnroll(false);
            } else if (view.getId() == R.id.btn_join_and_enroll) {
                eventListener.onJoinAndEnroll(false);
            } else if (view.getId() == R.id.btn_apply_enroll) {
                eventListener.onApply(false);
            }
        }
    }
}
