/*
 * Shows a list of text items, each with an optional icon, in a popup that drops below an anchor
 * view. Callers add items and set the width, offset and background before calling show. show
 * inflates the list, wraps it in a new PopupWindow, and reports a tap to the listener by position
 * before closing. MenuAdapter reads the same items list the menu owns, so positions follow the
 * order of addItem calls.
 */
package com.velsarix.uiview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DropMenu {
    public static class MenuItem {
        public String text;
        public int iconRes;

        public MenuItem(String text, int iconRes) {
            this.text = text;
            this.iconRes = iconRes;
        }

        public MenuItem(String text) {
            // An iconRes of -1 means no icon; getView then hides the icon view and indents the
            // text instead.
            this(text, -1);
        }
    }

    private int width;
    private int offsetX;
    private int offsetY;
    private int backgroundRes;
    private List<MenuItem> items = new ArrayList<>();

    public void addItem(MenuItem item) {
        items.add(item);
    }

    /**
     * Zero or less keeps the default, which is the anchor's own width at the moment show runs.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * These are passed straight to showAsDropDown, so they shift the popup from the anchor's
     * bottom-left corner.
     */
    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    /**
     * Only a positive id replaces the background; zero keeps the one from the inflated layout.
     */
    public void setBackgroundRes(int resId) {
        backgroundRes = resId;
    }

    private PopupWindow.OnDismissListener dismissListener;
    private OnMenuItemClickListener menuItemClickListener;

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    /**
     * Holds the popup from the latest call to show; the item click handler dismisses it through
     * this field.
     */
    PopupWindow popupWindow;

    public void show(View anchor) {
        Context context = anchor.getContext();
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_drop_menu_ideal, null);
        if (backgroundRes > 0) {
            contentView.setBackgroundResource(backgroundRes);
        }
        ListView listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new MenuAdapter(context));

        popupWindow = new PopupWindow(contentView);
        // Example: width 0 with a 240px anchor gives a 240px popup; width 300 gives 300px whatever
        // the anchor's size.
        popupWindow.setWidth(width > 0 ? width : anchor.getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is set along with outside-touchable and focusable, so a touch outside the
        // popup or the back key closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (menuItemClickListener != null) {
                    menuItemClickListener.onMenuItemClick(position);
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.showAsDropDown(anchor, offsetX, offsetY);
        // Forwards every close of the popup to dismissListener when that listener is non-null,
        // including the close that follows an item tap.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    class MenuAdapter extends BaseAdapter {
        private Context context;

        public MenuAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuItemViewHolder holder;
            // Rows are recycled: a new row is inflated only when none is offered, and its
            // looked-up views are kept in the tag so that reuse skips findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_drop_menu_ideal, parent, false);
                holder = new MenuItemViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.textMenu);
                holder.iconView = (ImageView) convertView.findViewById(R.id.img);
                holder.contentLayout = convertView.findViewById(R.id.content_layout);
                convertView.setTag(holder);
            } else {
                holder = (MenuItemViewHolder) convertView.getTag();
            }
            MenuItem item = items.get(position);
            holder.titleView.setText(item.text);
            if (item.iconRes == -1) {
                holder.iconView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();
                // With the icon gone, the text gets its own left margin to keep it off the edge.
                params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_10);
                holder.titleView.setLayoutParams(params);
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(item.iconRes);
            }
            // The last row hides its divider so the list ends without a trailing line. Every other
            // row sets it visible, because a recycled row may have had it hidden.
            if (position == getCount() - 1) {
                convertView.findViewById(R.id.divider).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        private class MenuItemViewHolder {
            TextView titleView;
            ImageView iconView;
            View contentLayout;
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }
}
