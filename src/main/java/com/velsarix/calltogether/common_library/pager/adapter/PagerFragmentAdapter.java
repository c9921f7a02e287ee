/*
 * Pager adapter that hands its work to two collaborators: a FragmentCache supplies fragments by
 * position, and a PageViewFactory supplies the item count and the tab-strip views. Both receive
 * the same position index unchanged, so the factory's item count and the cache's keys must
 * describe the same pages in the same order.
 */
package com.velsarix.calltogether.common_library.pager.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.velsarix.calltogether.common_library.uiview.PageSlidingTabStrip;

public abstract class PagerFragmentAdapter<T, K> extends FragmentPagerAdapter implements PageSlidingTabStrip.CustomPageAdapter {

    protected Context context;
    private PageViewFactory<T> viewFactory;
    private FragmentCache<T, K> fragmentCache;

    public PagerFragmentAdapter(Context context, FragmentManager fm, PageViewFactory<T> viewFactory, FragmentCache<T, K> fragmentCache) {

        super(fm);
        this.context = context;
        this.viewFactory = viewFactory;
        this.fragmentCache = fragmentCache;
    }

    // 返回指定位置的Fragment
    @Override
    public final Fragment getItem(int position) {
        return fragmentCache.getFragment(position);
    }

    // 页面数量
    @Override
    public final int getCount() {
        return viewFactory.getItemCount();
    }

    @Override
    public ViewGroup getLayout(int position) {
        // The factory's item view must be a ViewGroup or this cast throws. Each call also inflates
        // a new view and adds another holder to the factory.
        return (ViewGroup) createPageView(position);
    }

    public final View createPageView(int position) {
        return viewFactory.createView(position);
    }

}
