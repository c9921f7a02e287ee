/*
 * Feeds a ViewPager from a fixed list of views that are already built. Each page's view is also
 * its key: instantiateItem attaches the view and returns it, isViewFromObject matches by identity,
 * and destroyItem detaches the view at that position.
 */
package com.velsarix.sharemodule.shareImpl;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
    private List<View> pages = new ArrayList<>();
    public ViewListPagerAdapter(List<View> pages) {
        // The caller's list is kept by reference and replaces the empty default.
        this.pages=pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container,int position,@NonNull Object object){
        container.removeView(pages.get(position));
    }

    @Override
    public boolean isViewFromObject(@NonNull View view,@NonNull Object object){
        return view==object;
    }
}
