/*
 * Abstract RecyclerView adapter base that binds rows through CommonViewHolder and declares click
 * and long-click callback types, each handed the view, item and position; subclasses still supply
 * holder creation, binding and item count.
 */
package com.velsarix.calltogether.common_library.ui_widgets.adapter.rcv.core;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 一个通用的rcv的适配器，使用方式。在实际需求的项目中横向继承该类做可拓展的封装
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

//    暴露一些事件接口出去
//    item的单击事件
    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }

    // item 的 长按 事件
    public interface OnItemLongClickListener<T> {
        boolean onItemOnLongClick(View view, T item, int position);
    }

}
