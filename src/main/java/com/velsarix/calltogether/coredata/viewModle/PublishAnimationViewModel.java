/*
 * Holds one process-wide LiveData used as a bare signal: publish sets null on publishEvent, which
 * notifies its active observers, and the value carries nothing. getInstance creates the holder
 * lazily on the application, and reset drops it, so the next call makes a new LiveData that the
 * old observers do not watch.
 */
package com.velsarix.calltogether.coredata.viewModle;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.velsarix.calltogether.common_library.BaseApp;

public class PublishAnimationViewModel extends AndroidViewModel {
    private static PublishAnimationViewModel instance;

    public MutableLiveData<Void> publishEvent = new MutableLiveData<>();

    private PublishAnimationViewModel(@NonNull Application application) {
        super(application);
    }

    public static PublishAnimationViewModel getInstance() {
        if (instance == null) {
            instance = new PublishAnimationViewModel(BaseApp.getApp());
        }

        return instance;
    }

    public void publish() {
        // LiveData.setValue must run on the main thread, so publish must be called there too.
        publishEvent.setValue(null);
    }

    public void reset() {
        instance = null;
    }
}
