/*
 * Shows a share sheet pinned to the bottom of the screen at full screen width, with one grid page
 * per eight channels in a swipeable pager and a circle indicator beneath it. Builder turns channel
 * ids into ShareItem entries and writes them, with the title, description and listener, straight
 * into the fragment's fields; onCreate rebuilds the items from saved ids after the system
 * recreates the fragment. onCreateView then calls initViews, which splits the items into pages
 * through buildPages and wires up the pager, indicator and cancel button. Taps report the chosen
 * channel id to the listener, and dismissal resets the host activity's dark hover level.
 */
package com.velsarix.sharemodule.shareImpl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerItemDecoration;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewAdapter;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.chat_module.component.reply.page_indicator.CirclePageIndicator;
import com.velsarix.calltogether.common_library.utils.TextFormatter;
import com.velsarix.sharemodule.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bottom-anchored share sheet that lays the chosen channels out in pages of grid items. Build it
 * through Builder, which fills items, title and listener; items and title are restored from saved
 * state when the system recreates the dialog.
 */
public class ShareDialog extends DialogFragment {
    /**
     * Bundle keys for the state kept across recreation; only channel ids are stored, and labels
     * and icons are rebuilt from them.
     */
    private static final String KEY_TITLE = "share_title";
    private static final String KEY_DESCRIPTION = "share_description";
    private static final String KEY_CHANNELS = "share_channels";

    private String title;
    private String description;
    private List<ShareItem> items;
    /**
     * Set only by Builder and never saved, so after the system recreates the dialog it is null:
     * cancel then just dismisses, and item taps report nothing.
     */
    private OnShareActionListener listener;

    /**
     * adapter and recyclerView are overwritten for each page in buildPages, so afterwards they
     * refer to the last page only.
     */
    private RecyclerViewAdapter<ShareItem> adapter;
    private RecyclerView recyclerView;
    private TextView titleView;
    private TextView descView;
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private TextView cancelButton;

    /**
     * Items per pager page; with the four-column grid built in buildPages this gives two rows per
     * page.
     */
    private int pageSize = 8;
    /**
     * Pages handed to the pager; buildPages appends to this list and returns the same instance.
     */
    private List<View> pages = new ArrayList<>();

    public interface OnShareActionListener {
        /**
         * channel is the ShareItem type, the same id that was passed to Builder.setChannels.
         */
        void onActionClick(DialogFragment dialog, int channel);

        /**
         * Called for the cancel button instead of dismissing, so the implementer decides whether
         * and when to dismiss.
         */
        void onPositiveButtonClick(DialogFragment dialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when Builder has not already filled items, meaning the system recreated
        // the fragment empty. Saved ids go back through Builder, so unknown ids are dropped just
        // as at first build; with no saved ids, the empty list gives a dialog with no pages.
        if (items == null && savedInstanceState != null) {
            title = savedInstanceState.getString(KEY_TITLE);
            description = savedInstanceState.getString(KEY_DESCRIPTION);
            ArrayList<Integer> channels = savedInstanceState.getIntegerArrayList(KEY_CHANNELS);
            items = channels != null ? new Builder().setChannels(channels).build().items : new ArrayList<ShareItem>();
        }
        // STYLE_NO_FRAME with theme 0 drops the default dialog frame, so the layout's own rounded
        // backgrounds are what shows.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TITLE, title);
        outState.putString(KEY_DESCRIPTION, description);
        // Only each item's type is written; when items is null the key is left out, and onCreate
        // then restores an empty list.
        if (items != null) {
            ArrayList<Integer> channels = new ArrayList<>();
            for (ShareItem item : items) {
                channels.add(item.type);
            }
            outState.putIntegerArrayList(KEY_CHANNELS, channels);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window is resized to the full screen width, anchored at the bottom and given the
            // dialog_animation style; nothing is changed when getDialog returns null.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = TextFormatter.ScreenUtils.getScreenWidth(getContext());
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_share, container);
        initViews(root);
        return root;
    }

    private void initViews(View root) {
        cancelButton = (TextView) root.findViewById(R.id.btn_cancel);
        cancelButton.getPaint().setFakeBoldText(true);
        descView = (TextView) root.findViewById(R.id.text_desc);
        // The description view is hidden here and never made visible again, so the text set at the
        // end does not appear.
        descView.setVisibility(View.GONE);
        titleView = (TextView) root.findViewById(R.id.text_title);
        titleView.getPaint().setFakeBoldText(true);
        viewPager = (ViewPager) root.findViewById(R.id.vp_share_list);
        indicator = (CirclePageIndicator) root.findViewById(R.id.share_indicator);
        // Rounded, translucent white background for the cancel button, with its corner radius
        // taken from the dp_750_32 dimension.
        GradientDrawable cancelButtonGd = new GradientDrawable();
        cancelButtonGd.setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.dp_750_32));
        cancelButtonGd.setColor(Color.parseColor("#CCFFFFFF"));
        cancelButton.setBackground(cancelButtonGd);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, dismissing is left to onPositiveButtonClick; without one, the
                // button simply dismisses.
                if (listener != null) {
                    listener.onPositiveButtonClick(ShareDialog.this);
                } else {
                    ShareDialog.this.dismiss();
                }
            }
        });
        // items is set by Builder.build() or restored from saved state in onCreate. A dialog
        // created without either reaches this line with null, and buildPages fails.
        pages = buildPages(items);
        // updateIndicator reads the pages field that buildPages has just filled, so it must run
        // after it.
        updateIndicator();
        viewPager.setAdapter(new ViewListPagerAdapter(pages));
        indicator.setViewPager(viewPager);
        indicator.setFillColor(getResources().getColor(R.color.black_20));
        // Same rounded shape in opaque white for the action area that holds the pages.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.dp_750_32));
        bg.setColor(Color.parseColor("#FFFFFF"));
        root.findViewById(R.id.action_layout).setBackground(bg);


        titleView.setText(title);
        descView.setText(description);
    }

    /**
     * Builds one RecyclerView grid per page and appends each one to the pages field. Each adapter
     * gets a subList view of the items list, so it shows a slice of that list rather than a copy.
     */
    private List<View> buildPages(final List<ShareItem> list) {
        // one grid page per pageSize items, rounded up. For example, 10 items give 10/8 = 1, plus 1
        // for the remainder, so 2 pages. Zero items give no pages.
        int pages_count = list.size() / pageSize;
        if (list.size() % pageSize != 0) {
            pages_count++;
        }
        for (int i = 0; i < pages_count; i++) {
            List<ShareItem> temp = new ArrayList<>();
            // The last page runs to the end of the list, so it takes the remainder: with 10 items,
            // page 0 gets indices 0 up to 8 and page 1 gets 8 up to 10.
            if (i == pages_count - 1) {
                temp = list.subList(pageSize * i, list.size());
            } else {
                temp = list.subList(pageSize * i, pageSize * (i + 1));
            }
            recyclerView = new RecyclerView(getContext());
            recyclerView.addItemDecoration(new RecyclerItemDecoration.Builder()
                    .setTop(R.dimen.dp_750_52)
                    .setBottom(R.dimen.dp_750_56)
                    .setLeft(R.dimen.dp_750_32)
                    .setRight(R.dimen.dp_750_60)
                    .build());
            // Four columns per row, so a full page of eight items is two rows; auto measure lets
            // each grid take its content height inside the pager.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new RecyclerViewAdapter<ShareItem>(getContext(), temp, recyclerView) {
                @Override
                public RecyclerViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
                    return new ShareItemHolder(context);
                }
            };
            recyclerView.setAdapter(adapter);
            // The click position is relative to this page's adapter, so it indexes this page's
            // slice: on page 1 of 10 items, position 1 is overall item 9.
            final List<ShareItem> finalTemp = temp;
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (listener != null) {
                        listener.onActionClick(ShareDialog.this, finalTemp.get(position).type);
                    }
                }
            });
            this.pages.add(recyclerView);
        }
        return this.pages;
    }

    /**
     * With fewer than two pages there is nothing to swipe, so the indicator is hidden; INVISIBLE
     * keeps its space in the layout.
     */
    private void updateIndicator() {
        if (pages.size() < 2) {
            indicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Resets the dim level to 0 only when the host is a BaseActivity; other hosts are left
        // unchanged.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).setDarkHoverLevel(0);
        }
    }

    /**
     * Collects the settings and applies them only in build. Channels must be set before build,
     * because build loops over them and unboxes each id.
     */
    public static class Builder {
        private String title;
        private String description;
        private List<Integer> channels;
        private OnShareActionListener listener;

        public ShareDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareDialog.Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public ShareDialog.Builder setChannels(List<Integer> channels) {
            this.channels = channels;
            return this;
        }

        /**
         * Arrays.asList wraps the given array, so the builder reads that array rather than a copy
         * of it.
         */
        public ShareDialog.Builder setChannels(Integer[] channels) {
            this.channels = Arrays.asList(channels);
            return this;
        }

        public ShareDialog.Builder setListener(OnShareActionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Creates a fresh dialog and maps each channel id, in the given order, to a label and an
         * icon. Ids outside the listed cases add no item, and a repeated id adds a repeated item.
         */
        public ShareDialog build() {
            ShareDialog dialog = new ShareDialog();
            dialog.title = title;
            dialog.description = description;
            dialog.items = new ArrayList<>();
            dialog.listener = listener;
            for (int type : channels) {
                switch (type) {
                    case 1:
                        dialog.items.add(new ShareItem(type, R.string.share_ju_friend, R.drawable.ic_share_ju_friend));
                        break;
                    case 3:
                        dialog.items.add(new ShareItem(type, R.string.share_wx_session, R.drawable.ic_share_wx_session));
                        break;
                    case 4:
                        dialog.items.add(new ShareItem(type, R.string.share_wx_timeline, R.drawable.ic_share_wx_timeline));
                        break;
                    case 10:
                        dialog.items.add(new ShareItem(type, R.string.share_weibo, R.drawable.ic_share_weibo));
                        break;
                    case 2:
                        dialog.items.add(new ShareItem(type, R.string.share_ju_chat, R.drawable.ic_share_ju_chat));
                        break;
                    case 6:
                        dialog.items.add(new ShareItem(type, R.string.share_qq, R.drawable.ic_share_qq));
                        break;
                    case 11:
                        dialog.items.add(new ShareItem(type, R.string.share_ju_timeline, R.drawable.ic_share_ju_timeline));
                        break;
                    case 7:
                        dialog.items.add(new ShareItem(type, R.string.share_qzone, R.drawable.ic_share_qzone));
                        break;
                    case 9:
                        dialog.items.add(new ShareItem(type, R.string.share_contact, R.drawable.ic_share_contact));
                        break;
                }
            }
            return dialog;
        }
    }

    /**
     * One share target: type is the channel id reported back on a tap, and labelRes and iconRes
     * are resource ids for its text and image.
     */
    public static class ShareItem {
        int type;
        int labelRes;
        int iconRes;

        ShareItem(int type, int labelRes, int iconRes) {
            this.type = type;
            this.labelRes = labelRes;
            this.iconRes = iconRes;
        }
    }
}
