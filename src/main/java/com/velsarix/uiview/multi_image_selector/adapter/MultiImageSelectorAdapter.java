/*
 * Backs a grid of local photos and keeps an ordered selection list; each image's place in that
 * list is the number drawn on its cell's check badge. setImages loads the data and drops any
 * selection. toggleSelection changes the selection, and setSelectedPaths or updateSelectedPaths
 * rebuild it from file paths; each of these triggers a redraw. Taps on a cell are not handled
 * here: they pass the cell's position to CheckBoxViewChangeListener, and the caller decides
 * whether to call toggleSelection.
 */
package com.velsarix.uiview.multi_image_selector.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.velsarix.calltogether.common_library.uiview.imageView.CTNetworkImageView;
import com.velsarix.calltogether.common_library.utils.TextFormatter.ScreenUtils;
import com.velsarix.uiview.R;
import com.velsarix.uiview.ImageCheckStatusView;
import com.velsarix.uiview.multi_image_selector.bean.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片Adapter
 */
public class MultiImageSelectorAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    SparseBooleanArray checkStates;
    ArrayList<String> pendingPaths;
    int itemSize;
    CheckBoxViewChangeListener checkListener;

    private List<Image> images = new ArrayList<Image>();
    /**
     * Selection in the order images were picked; an image's index here plus one is its badge
     * number.
     */
    private List<Image> selectedImages = new ArrayList<Image>();
    int cellSize;

    public MultiImageSelectorAdapter(Context context, ArrayList<String> pendingPaths, int itemSize, CheckBoxViewChangeListener checkListener) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        checkStates = new SparseBooleanArray();
        this.pendingPaths = new ArrayList<>();
        this.itemSize = itemSize;
        this.checkListener = checkListener;
        // Side length of each cell's tap area: screen width minus the margin dimension, divided by
        // eight; a 1080 px screen with a 40 px margin gives 130 px.
        cellSize = (ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.dp_750_40)) / 8;
    }

    /**
     * 选择某个图片，改变选择状态
     */
    public void toggleSelection(Image image) {
        // contains and remove use Image.equals, so picking an image that is already selected
        // removes it and moves every later pick down one number.
        if (selectedImages.contains(image)) {
            selectedImages.remove(image);
        } else {
            selectedImages.add(image);
        }
        notifyDataSetChanged();
    }

    /**
     * 通过图片路径设置默认选择
     */
    public void setSelectedPaths(ArrayList<String> resultList) {
        updateSelectedPaths(resultList, true);
    }

    /**
     * With reset, the selection is rebuilt in the order the paths are given; without it, matches
     * are appended after the current picks. Paths with no loaded image, and images already
     * selected, are skipped.
     */
    public void updateSelectedPaths(ArrayList<String> resultList, boolean reset) {
        if (reset) {
            selectedImages.clear();
        }
        for (String imgPath : resultList) {
            Image image = findImageByPath(imgPath);
            if (image != null && !selectedImages.contains(image)) {
                selectedImages.add(image);
            }
        }
        // Without reset, a call that leaves the selection empty does not redraw.
        if (reset || selectedImages.size() > 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * 根据图片路径和图片列表,判断图片对象是否存在
     */
    private Image findImageByPath(String path) {
        if (images != null && images.size() > 0) {
            for (Image image : images) {
                // Paths match ignoring case, and the first image in list order wins.
                if (image.path.equalsIgnoreCase(path)) {
                    return image;
                }
            }
        }
        return null;
    }

    /**
     * 设置数据集
     */
    public void setImages(List<Image> images) {
        // Old picks may point at images that will no longer be shown, so they are dropped before
        // the list is swapped.
        selectedImages.clear();
        if (images != null && images.size() > 0) {
            this.images = images;
        } else {
            this.images.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int i) {
        return images.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.new_multiphoto_item, viewGroup, false);
            // Each cell is a square of itemSize by itemSize.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemSize, itemSize);
            convertView.setLayoutParams(params);
            holder = new ViewHolder();
            holder.imageView = (CTNetworkImageView) convertView.findViewById(R.id.imageView1);
            holder.imageView.setDontLoadSameUrl(true);
            holder.checkStatus = (ImageCheckStatusView) convertView.findViewById(R.id.imageCheckStatusView);
            holder.clickArea = convertView.findViewById(R.id.view_click);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.clickArea.getLayoutParams();
            lp.width = cellSize;
            lp.height = cellSize;
            holder.clickArea.setLayoutParams(lp);
            // One listener per inflated row. It reads the position from the view's tag, which
            // getView rewrites on every bind, so a recycled row reports its current position.
            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkListener != null) {
                        checkListener.onCheckBoxChange((Integer) view.getTag());
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.clickArea.setTag(i);
        String url = "file://" + images.get(i).path;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        lp.width = itemSize;
        lp.height = itemSize;
        holder.imageView.setLayoutParams(lp);
        holder.imageView.setImageUrl(url);
        // indexOf gives -1 for an unselected image, so its badge number is 0; the third image
        // picked shows 3.
        holder.checkStatus.setCheckNo(selectedImages.indexOf(images.get(i)) + 1);
        return convertView;
    }

    private class ViewHolder {
        CTNetworkImageView imageView;
        ImageCheckStatusView checkStatus;
        View clickArea;
    }

    public interface CheckBoxViewChangeListener {
        void onCheckBoxChange(int item);
    }
}
