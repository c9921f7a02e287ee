package com.velsarix.calltogether.im_library.core.service.av.phoneState.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.netease.nimlib.sdk.Observer;
import com.velsarix.calltogether.common_library.BaseApp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The state of the phone's own line, from the system's phone-state broadcast. Each time the phone
 * rings or goes off hook the observers get an event (null), so a voice chat can give way.
 */
public final class PhoneCallStateObserver {

    public enum PhoneCallStateEnum {
        IDLE,
        INCOMING_CALL,
        DIALING_OUT,
        DIALING_IN
    }

    private static PhoneCallStateObserver instance;

    private final List<Observer<Void>> observers = new CopyOnWriteArrayList<>();

    private PhoneCallStateEnum state = PhoneCallStateEnum.IDLE;

    public static synchronized PhoneCallStateObserver getInstance() {
        if (instance == null) {
            instance = new PhoneCallStateObserver(BaseApp.getAppContext());
        }
        return instance;
    }

    private PhoneCallStateObserver(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            onCallStateChanged(telephonyManager.getCallState());
        }
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String extraState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                if (TelephonyManager.EXTRA_STATE_RINGING.equals(extraState)) {
                    onCallStateChanged(TelephonyManager.CALL_STATE_RINGING);
                } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(extraState)) {
                    onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK);
                } else {
                    onCallStateChanged(TelephonyManager.CALL_STATE_IDLE);
                }
            }
        }, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    public synchronized PhoneCallStateEnum getState() {
        return state;
    }

    public void observe(Observer<Void> observer, boolean register) {
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * Off hook after ringing is an answered call (DIALING_IN), else a call going out.
     */
    private void onCallStateChanged(int callState) {
        synchronized (this) {
            switch (callState) {
                case TelephonyManager.CALL_STATE_RINGING:
                    if (state == PhoneCallStateEnum.INCOMING_CALL) {
                        return;
                    }
                    state = PhoneCallStateEnum.INCOMING_CALL;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (state == PhoneCallStateEnum.DIALING_IN || state == PhoneCallStateEnum.DIALING_OUT) {
                        return;
                    }
                    state = state == PhoneCallStateEnum.INCOMING_CALL ? PhoneCallStateEnum.DIALING_IN
                            : PhoneCallStateEnum.DIALING_OUT;
                    break;
                default:
                    state = PhoneCallStateEnum.IDLE;
                    break;
            }
            if (state == PhoneCallStateEnum.IDLE) {
                return;
            }
        }
        for (Observer<Void> observer : observers) {
            observer.onEvent(null);
        }
    }
}
