/*
 * Shares one LiveData count across the process. getInstance creates the instance on first use, not
 * through a ViewModelProvider, so it belongs to no owner's lifecycle.
 */
package com.velsarix.pushmodule.notification;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

/**
 * 通知消息数：exploreCountObserver 为发现 tab 的角标数。进程内单例
 */
public final class TNViewModel extends ViewModel {
    private static TNViewModel instance;

    private TNViewModel() {
    }

    public static TNViewModel getInstance() {
        if (instance == null) {
            instance = new TNViewModel();
        }
        return instance;
    }

    /**
     * Has no value until a count is set or posted.
     */
    public final MutableLiveData<Integer> exploreCountObserver = new MutableLiveData<>();
}
