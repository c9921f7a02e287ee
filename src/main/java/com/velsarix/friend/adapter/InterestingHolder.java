/*
 * Renders a CategorySubItem as a bold text chip whose text color and rounded background color come
 * from the item's parent. The corner radius is read once in the constructor and reused on every
 * bind. A new GradientDrawable is built on each bind, so recycled rows never share one background
 * object.
 */
package com.velsarix.friend.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.res.ResourceHelper;
import com.velsarix.calltogether.common_library.model.CategorySubItem;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.friend.R;

public class InterestingHolder extends RecyclerViewHolder<CategorySubItem> {
	private TextView nameView;
	private int cornerRadius;

	public InterestingHolder(Context context, ViewGroup parent, int viewType) {
		super(LayoutInflater.from(context).inflate(R.layout.item_interesting, parent, false));
		// Read once per holder and used as the chip's corner radius in pixels.
		cornerRadius = ResourceHelper.getInstance().getDimen(R.dimen.dp_750_24);
	}

	@Override
	public void initViews(int viewType) {
		// The inflated root is itself the TextView, so no child lookup is needed.
		nameView = (TextView) itemView;
		nameView.getPaint().setFakeBoldText(true);
	}

	@Override
	public void bindData(int position, CategorySubItem data, int viewType) {
		nameView.setText(data.getName());
		// Color.parseColor throws IllegalArgumentException for text it cannot parse. Both
		// parent.nameColor and parent.nameBgColor must hold color strings such as "#FF8800".
		nameView.setTextColor(Color.parseColor(data.parent.nameColor));

		GradientDrawable bg = new GradientDrawable();
		bg.setCornerRadius(cornerRadius);
		bg.setColor(Color.parseColor(data.parent.nameBgColor));
		nameView.setBackground(bg);

	}

}
