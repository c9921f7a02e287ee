package com.velsarix.calltogether.chat_module.chat;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

/**
 * Relays a double tap on the chat tab to ChatFragment. A process-wide single instance; it is not
 * created through a ViewModel provider.
 */
public final class ChatFragmentDoubleClickViewModel extends ViewModel {
    private static ChatFragmentDoubleClickViewModel instance;

    private ChatFragmentDoubleClickViewModel() {
    }

    public static ChatFragmentDoubleClickViewModel getInstance() {
        // Lazy creation has no locking and expects access from the main thread only.
        if (instance == null) {
            instance = new ChatFragmentDoubleClickViewModel();
        }
        return instance;
    }

    /**
     * Counts the double taps, so every tap is a new value for the observers.
     */
    public final MutableLiveData<Integer> clickEvent = new MutableLiveData<>();

    public void notifyClick() {
        clickEvent.setValue(clickEvent.getValue() == null ? 1 : clickEvent.getValue() + 1);
    }
}
