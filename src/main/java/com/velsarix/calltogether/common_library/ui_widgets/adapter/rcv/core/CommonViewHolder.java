/*
 * Wraps one RecyclerView row view and memoizes child lookups by id in a SparseArray, so repeated
 * binding of the same holder avoids walking the view tree again. Instances come only from the
 * static factory. The setters all go through the same cached lookup and return the holder, so
 * calls can be chained.
 */
package com.velsarix.calltogether.common_library.ui_widgets.adapter.rcv.core;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 针对rcv所使用的通用的*ViewHolder*部分的主体代码设计
 *
 * findView相关的方法，避免Activity过于繁杂
 *        findView方法创建的View会先进行缓存，方便业务代码使用
 */
public final class CommonViewHolder extends RecyclerView.ViewHolder {

//    item的根View
    private final View itemView;

//    缓存一堆View对象
    private final SparseArray<View> viewCache;

//    获得一个通用的CommonViewHolder，基于一个传入的itemView
    public static CommonViewHolder create(View itemView) {
        return new CommonViewHolder(itemView);
    }

    private CommonViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.viewCache = new SparseArray<>();
    }

//    获取设置之后的ItemView
    public View getItemView(){
        return itemView;
    }

//    通过id查找到控件相关，顺带着缓存着防止重复查找
    public <T extends View> T findView(int id) {
        // A missing id is stored as null, so it is searched again on every call rather than
        // answered from the cache.
        View view = viewCache.get(id);
        if(view == null){
            view = itemView.findViewById(id);
            viewCache.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) view;
    }

    public CommonViewHolder setVisibility2(int id, int visibility) {
        findView(id).setVisibility(visibility);
        return this;
    }

    public CommonViewHolder setText2(int id, CharSequence text) {
        TextView textView = findView(id);
        textView.setText(text);
        return this;
    }

    public CommonViewHolder setTextColor2(int id, int color) {
        TextView textView = findView(id);
        textView.setTextColor(color);
        return this;
    }

    public CommonViewHolder setImageResource2(int id, int resourceId) {
        ImageView imageView = findView(id);
        imageView.setImageResource(resourceId);
        return this;
    }

}
