/*
 * Process-wide holder for the latest chosen mention, handed out through a static singleton rather
 * than a ViewModelProvider; postMention wraps its arguments in an AtMention and publishes it
 * through the mentions LiveData to observers.
 */
package com.velsarix.calltogether.chat_module.component.reply.filter;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class AtViewModel extends ViewModel
{
    private static AtViewModel instance;

    private AtViewModel()
    {

    }

    public static AtViewModel getInstance()
    {
        if (instance == null)
            instance = new AtViewModel();
        return instance;
    }

    public final MutableLiveData<AtMention> mentions = new MutableLiveData<>();

    public void postMention(String userId, String name, int position)
    {
        AtMention mention = new AtMention(userId, name, position);
        // setValue must be called on the main thread.
        mentions.setValue(mention);
    }

    public static void clearInstance()
    {
        if (instance != null)
            instance = null;
    }
}
