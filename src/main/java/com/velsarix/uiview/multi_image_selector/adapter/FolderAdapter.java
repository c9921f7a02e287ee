/*
 * Feeds a folder-picker list whose row 0 is a synthetic all-images entry, followed by one row per
 * image folder, so each adapter position is a folder index plus one. setFolders replaces the data.
 * getView binds either the summed total with the first folder's cover, or one folder through
 * FolderViewHolder. setSelectedIndex marks one position with an indicator. Covers load through
 * Glide from local file paths with a grey placeholder.
 */
package com.velsarix.uiview.multi_image_selector.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velsarix.uiview.R;
import com.velsarix.uiview.multi_image_selector.bean.ImageFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * IMAGE FOLDER ADAPTER
 */
public class FolderAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds either the list last passed to setFolders, kept by reference, or this adapter's own
     * list; clear() empties whichever one is held.
     */
    private List<ImageFolder> folders = new ArrayList<ImageFolder>();

    int itemSize;

    int coverSize;

    public FolderAdapter(Context context, int itemSize) {
        this.context = context;
        this.itemSize = itemSize;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        coverSize = this.context.getResources().getDimensionPixelOffset(R.dimen.common_sw320dp_of_72);
    }

    /**
     * 依据图片文件夹列表更新数据源
     */
    public void setFolders(List<ImageFolder> folders) {
        // A null or empty argument keeps the current list object and empties it, so getCount drops
        // to 1 and only the all-images row remains.
        if (folders != null && folders.size() > 0) {
            this.folders = folders;
        } else {
            this.folders.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra row for the all-images entry; 3 folders give 4 rows.
        return folders.size() + 1;
    }

    public ImageFolder getFolder(int i) {
        // Position 0 has no folder, and position 3 maps to folders.get(2).
        if (i == 0) return null;
        return folders.get(i - 1);
    }

    @Override
    public Object getItem(int i) {
        return getFolder(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {

        FolderViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_multi_image_folder, viewgroup, false);
            holder = new FolderViewHolder(view);
        } else {
            // A recycled row carries its holder as the tag that the FolderViewHolder constructor
            // set.
            holder = (FolderViewHolder) view.getTag();
        }

        if (holder != null) {
            if (i == 0) {
                holder.nameView.setText("全部");
                // Shows the sum across all folders: folders of 4 and 6 images show 10 followed by
                // the 张 suffix.
                holder.countView.setText(countAllImages() + "张");
                // With no folders there is no cover to load for the all-images row.
                if (folders.size() > 0) {
                    ImageFolder f = folders.get(0);
                    Glide.with(context).load("file://" + f.cover.path).asBitmap().placeholder(new ColorDrawable(0xff888888)).into(holder.coverView);
                }
            } else {
                holder.bindFolder(getFolder(i));
            }

            // selectedIndex is an adapter position, so 0 marks the all-images row.
            if (this.selectedIndex == i) {
                holder.indicatorView.setVisibility(View.VISIBLE);
            } else {
                holder.indicatorView.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    private int countAllImages() {
        int total = 0;
        if (folders != null && folders.size() > 0) {
            for (ImageFolder f : folders) {
                total += f.images.size();
            }
        }
        return total;
    }

    class FolderViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView countView;
        ImageView indicatorView;

        FolderViewHolder(View view) {
            coverView = (ImageView) view.findViewById(R.id.cover);
            nameView = (TextView) view.findViewById(R.id.name);
            countView = (TextView) view.findViewById(R.id.size);
            indicatorView = (ImageView) view.findViewById(R.id.indicator);
            view.setTag(this);
        }

        void bindFolder(ImageFolder folder) {
            nameView.setText(folder.name);
            countView.setText(folder.images.size() + "张");
            Glide.with(context).load("file://" + folder.cover.path).asBitmap().placeholder(new ColorDrawable(0xff888888)).into(coverView);
        }
    }

    /**
     * Starts at 0, the all-images row; setting the same value again skips the redraw.
     */
    int selectedIndex = 0;
    public void setSelectedIndex(int i){
        if(this.selectedIndex != i){
            this.selectedIndex = i;
            notifyDataSetChanged();
        }
    }

    public int getSelectedIndex(){
        return this.selectedIndex;
    }
}
