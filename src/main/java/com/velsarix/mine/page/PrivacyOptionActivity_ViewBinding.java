/*
 * Connects the three privacy menu rows to PrivacyOptionActivity's handlers. The constructor finds
 * each required view and sets a debouncing click listener that calls the target, keeping the view
 * so unbind can remove the listener later. unbind clears the listeners, the view references and
 * the target, and a second call throws.
 */
package com.velsarix.mine.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velsarix.mine.R;

/**
 * 隐私设置
 */

public class PrivacyOptionActivity_ViewBinding<T extends PrivacyOptionActivity> implements Unbinder {

    protected T target;

    private View groupView;
    private View friendView;
    private View blacklistView;

    @UiThread
    public PrivacyOptionActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description names the handler and is used in the error raised when the row is
        // missing from the layout.
        view = Utils.findRequiredView(source, R.id.item_group, "method 'gotoGroupPrivacy'");
        groupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoGroupPrivacy();
            }
        });

        view = Utils.findRequiredView(source, R.id.item_friend, "method 'gotoFriendOption'");
        friendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoFriendOption();
            }
        });

        view = Utils.findRequiredView(source, R.id.item_blacklist, "method 'gotoBlackList'");
        blacklistView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoBlackList();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means the bindings were already cleared, so a repeated unbind fails before
        // touching null views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        groupView.setOnClickListener(null);
        groupView = null;

        friendView.setOnClickListener(null);
        friendView = null;

        blacklistView.setOnClickListener(null);
        blacklistView = null;

        target = null;
    }

}
