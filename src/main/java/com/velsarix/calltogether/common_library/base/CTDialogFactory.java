/*
 * Builds the app's standard dialog: a builder collects the title, the content, the button labels
 * and a click listener, and create() fills the dialog_common layout from them. Only one content
 * kind is shown, in this precedence: a message, then a custom view, then a bulleted list of
 * strings. The right button defaults to "确定", while the left button appears only when leftText is
 * set. Without a listener either button dismisses the dialog. With a listener the listener
 * decides, and receives 0 for the left button and 1 for the right.
 */
package com.velsarix.calltogether.common_library.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.R;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewAdapter;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.build.AppSystemUtils;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;

import java.util.List;

/**
 * 功能描述：全局标准通用Dialog调用工厂类；
 *
 */

public class CTDialogFactory {

    /**
     * button is 0 for the left button and 1 for the right. The dialog is not dismissed for the
     * listener, so it must do that itself.
     */
    public interface OnDialogButtonClickListener {
        void onDialogButtonClick(Dialog dialog, int button);
    }

    public static class DialogBuilder {
        /**
         * Private, so every builder is created with a Context.
         */
        private DialogBuilder() {
        }

        public DialogBuilder(Context context) {
            this.context = context;
        }

        private Context context;
        private CharSequence title;
        private CharSequence message;
        private List<String> items;
        private View customView;
        private int backgroundRes;
        private CharSequence leftText;
        /**
         * Defaults to "确定", so a builder with no button settings still shows one confirm button.
         */
        private CharSequence rightText = "确定";
        private OnDialogButtonClickListener listener;
        /**
         * Fraction of the screen width used for the dialog width.
         */
        private double widthRatio = 0.8;
        private boolean cancelable = true, canceledOnTouchOutside = true, floating = true;
        private int maxTitleLines = 2;

        public DialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setItems(List<String> items) {
            this.items = items;
            return this;
        }

        public DialogBuilder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public DialogBuilder setLeftText(CharSequence leftText) {
            this.leftText = leftText;
            return this;
        }

        public DialogBuilder setListener(OnDialogButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        public DialogBuilder setRightText(CharSequence rightText) {
            this.rightText = rightText;
            return this;
        }

        public DialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Dialog create() {
            // floating chooses between the CustomDialog and CustomDialogNotFloating styles.
            final Dialog dialog = new Dialog(context, floating ? R.style.CustomDialog : R.style.CustomDialogNotFloating);
            dialog.setContentView(R.layout.dialog_common);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // For example, a 1080 px wide screen at ratio 0.8 gives a width of (int) 864.0 = 864
            // px.
            lp.width = (int) (AppSystemUtils.getScreenWidth(context) * widthRatio);
            dialog.getWindow().setAttributes(lp);
            if (title != null) {
                TextView tv = (TextView) dialog.findViewById(R.id.textTitle);
                tv.setMaxLines(maxTitleLines);
                tv.setText(title);
            } else {
                // Without a title the title view is hidden and the conetentSpace view is shown in
                // its place.
                dialog.findViewById(R.id.textTitle).setVisibility(View.GONE);
                dialog.findViewById(R.id.conetentSpace).setVisibility(View.VISIBLE);
            }
            // message wins over customView, and customView wins over items. Whatever is not chosen
            // is ignored.
            if (message != null) {
                ((TextView) dialog.findViewById(R.id.textContent)).setText(message);
            } else if (customView != null) {
                dialog.findViewById(R.id.textContent).setVisibility(View.GONE);
                LinearLayout container = (LinearLayout) dialog.findViewById(R.id.contentLayout);
                // The custom view is added to contentLayout at full width and wrap-content height.
                container.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else if (!CollectionUtils.isEmpty(items)) {
                dialog.findViewById(R.id.textContent).setVisibility(View.GONE);
                RecyclerView list = (RecyclerView) dialog.findViewById(R.id.long_text_list);
                list.setVisibility(View.VISIBLE);
                list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

                // Each list row is a TextView built in code. Clicks on rows do nothing.
                list.setAdapter(new RecyclerViewAdapter<String>(context, items, list) {
                    @Override
                    public RecyclerViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                        int smallTextSize = context.getResources().getDimensionPixelOffset(R.dimen.size_normal);
                        int textColor = context.getResources().getColor(R.color.text_dark_gray);
                        int bulletSize = context.getResources().getDimensionPixelOffset(R.dimen.dp_750_16);
                        int bulletPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp_750_20);
                        GradientDrawable bullet = new GradientDrawable(); //bullet drawable
                        bullet.setColor(context.getResources().getColor(R.color.text_link_color)); //set the color
                        bullet.setShape(GradientDrawable.OVAL);
                        // setCompoundDrawables draws with the drawable's own bounds, so the bullet
                        // needs explicit bounds (a bulletSize square) to appear.
                        bullet.setBounds(0, 0, bulletSize, bulletSize);
                        final TextView itemTextView = new TextView(context);
                        // The size is given in px because getDimensionPixelOffset already
                        // converted the dimension to pixels.
                        itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
                        itemTextView.setTextColor(textColor);
                        itemTextView.setMinHeight(context.getResources().getDimensionPixelOffset(R.dimen.dp_750_60));
                        itemTextView.setCompoundDrawables(bullet, null, null, null);
                        itemTextView.setCompoundDrawablePadding(bulletPadding);
                        return new RecyclerViewHolder<String>(itemTextView) {

                            @Override
                            public void onItemClick(int position) {
                            }

                            @Override
                            public void bind(int position, String item, int viewType) {
                                itemTextView.setText(item);
                            }
                        };
                    }
                });
            }
            final Button btnLeft = (Button) dialog.findViewById(R.id.btnLeft);
            final Button btnRight = (Button) dialog.findViewById(R.id.btnRight);
            btnRight.getPaint().setFakeBoldText(true);
            // A null text leaves the button with the text from the layout.
            if (leftText != null)
                btnLeft.setText(leftText);
            if (rightText != null)
                btnRight.setText(rightText);
            // TextUtils.isEmpty treats null and "" alike. When both labels are empty the whole
            // button bar is hidden.
            if (TextUtils.isEmpty(leftText) && TextUtils.isEmpty(rightText))
                dialog.findViewById(R.id.btnLayout).setVisibility(View.GONE);
            if (backgroundRes != 0)
                dialog.findViewById(R.id.dialpg_lp).setBackgroundResource(backgroundRes);
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDialogButtonClick(dialog, 0);
                    } else {
                        dialog.dismiss();
                    }
                }
            });

            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDialogButtonClick(dialog, 1);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // Only null hides the left button. An empty string leaves it visible with an empty
            // label, unless the whole bar was hidden above.
            if (leftText == null)
                btnLeft.setVisibility(View.GONE);
            // Both flags default to true.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

    }

}
