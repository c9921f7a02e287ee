/*
 * Creates fragments on demand and keeps them in a map, so each key gets one fragment for the
 * cache's lifetime. getFragment turns a position into a key through getKey and calls
 * createFragment only when that key has nothing stored.
 */
package com.velsarix.calltogether.common_library.pager.adapter;

import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装Fragment，在[{@link PagerFragmentAdapter}]使用
 *
 * @param <T> 提供fragment的数据来源对象
 * @param <K> 缓存Fragment参照的标识key
 */
public abstract class FragmentCache<T, K> {

    protected List<T> items;
    /**
     * 缓存整个adapter的Fragment
     */
    protected Map<K, Fragment> fragments;

    public FragmentCache(List<T> items) {
        this.items = items;
        fragments = new HashMap<>();
    }

    public final Fragment getFragment(int i) {
        // Positions whose keys are equal by equals and hashCode share one fragment instance.
        K key = getKey(i);
        // A stored null counts as a miss, so a createFragment that returns null is called again on
        // every lookup.
        if (fragments.get(key) == null)
            fragments.put(key, createFragment(key));
        return fragments.get(key);
    }

    /**
     * 返回缓存Fragment的参照key
     *
     * @param position
     */
    public abstract K getKey(int position);

    /**
     * 创建Fragment
     *
     * @param key
     */
    public abstract Fragment createFragment(K key);

}
