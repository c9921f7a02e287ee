/*
 * Base for notification cards. setupView finds the shared update-time label and then the
 * subclass's own views. bind fills that label with the message's update time relative to now, then
 * calls bindData.
 */
package com.velsarix.explore.holder;

import android.view.View;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.explore.model.NotifyInfo;
import com.velsarix.res.R;

public abstract class BaseCardHolder {
    public abstract void initViews(View rootView);

    private TextView updateTimeView;

    /**
     * Must run before bind, because bind writes to updateTimeView.
     */
    public void setupView(View rootView) {
        updateTimeView = rootView.findViewById(R.id.tv_update_time);
        initViews(rootView);
    }

    public void bind(NotifyInfo notifyInfo) {
        updateTimeView.setText(TimeFormatter.formatRelativeTime(notifyInfo.getMessage().getUpdateTime(), System.currentTimeMillis()));
        bindData(notifyInfo);
    }

    public abstract void bindData(NotifyInfo notifyInfo);
}
