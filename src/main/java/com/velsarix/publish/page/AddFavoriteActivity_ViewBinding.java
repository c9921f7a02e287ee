/*
 * Assigns AddFavoriteActivity's four @BindView fields from views in source, looked up by resource
 * id, and unbind sets them back to null. Each lookup also receives a description naming the field
 * it fills.
 */
package com.velsarix.publish.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsarix.calltogether.common_library.uiview.CustomSearchView;
import com.velsarix.calltogether.common_library.uiview.PageSlidingTabStrip;
import com.velsarix.calltogether.common_library.uiview.WrapContentHeightViewPager;
import com.velsarix.publish.R;

public class AddFavoriteActivity_ViewBinding<T extends AddFavoriteActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AddFavoriteActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.customSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'customSearchView'", CustomSearchView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", WrapContentHeightViewPager.class);
        target.favoriteGridView = Utils.findRequiredViewAsType(source, R.id.favorite_list, "field 'favoriteGridView'", RecyclerView.class);
        target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.page_strip, "field 'mTabStrip'", PageSlidingTabStrip.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws because the first one clears target at its end, so callers must
        // unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.customSearchView = null;
        target.mViewPager = null;
        target.favoriteGridView = null;
        target.mTabStrip = null;

        this.target = null;
    }
}
