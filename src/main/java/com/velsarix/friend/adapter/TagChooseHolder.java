/*
 * Binds a ChooseGroupItem into a selectable row with a main name, a minor line from getId, a check
 * image and a divider. isMuted picks one of two styles. Muted rows show the check image, selected
 * according to isStarred, beside black and gray text. Unmuted rows hide the check, use bold
 * link-colored text, and show either a trailing arrow on the main text when the id is empty or a
 * leading choose icon on the minor text. The three colors are resolved once in the constructor.
 */
package com.velsarix.friend.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewAdapter;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.friend.R;
import com.velsarix.friend.model.ChooseGroupItem;

public class TagChooseHolder extends RecyclerViewHolder<ChooseGroupItem> {
	private TextView mainText;
	private TextView minorText;
	private ImageView checkedImage;
	private View dividerView;
	/**
	 * These three colors are resolved once per holder and reused on every bind.
	 */
	private int grayColor;
	private int linkColor;
	private int blackColor;

	public TagChooseHolder(Context context) {
		super(View.inflate(context, R.layout.item_tag_choose, null));
		grayColor = getResources().getColor(R.color.text_light_gray);
		linkColor = getResources().getColor(R.color.text_link_color);
		blackColor = getResources().getColor(R.color.text_black);
	}

	@Override
	public void initViews(int viewType) {
		mainText = (TextView) itemView.findViewById(R.id.text_main);
		minorText = (TextView) itemView.findViewById(R.id.text_minor);
		dividerView = itemView.findViewById(R.id.top_divider);
		checkedImage = (ImageView) itemView.findViewById(R.id.img_checked);

	}

	@Override
	public void bindData(int position, ChooseGroupItem data, int viewType) {
		mainText.setText(data.getName());
		minorText.setText(data.getId());
		minorText.setVisibility(TextUtils.isEmpty(data.getId()) ? View.GONE : View.VISIBLE);
		checkedImage.setSelected(data.isStarred());
		// INVISIBLE rather than GONE keeps the check image's space, so text lines up the same in
		// muted and unmuted rows.
		checkedImage.setVisibility(data.isMuted() ? View.VISIBLE : View.INVISIBLE);

		// Each branch resets the text color, bold state and compound drawables, because a recycled
		// holder may last have shown the other style.
		if (data.isMuted()) {
			mainText.setTextColor(blackColor);
			mainText.getPaint().setFakeBoldText(false);
			mainText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			minorText.setTextColor(grayColor);
			minorText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			mainText.setTextColor(linkColor);
			mainText.getPaint().setFakeBoldText(true);

			// An empty id means the minor line is hidden, so the arrow goes on the main text
			// instead.
			if (TextUtils.isEmpty(data.getId())) {
				Drawable arrow = getResources().getDrawable(R.drawable.ic_arrow_blue);
				// setCompoundDrawables uses the drawable's bounds as given, so they must be set
				// first: 10 units wide by 16 high from the dimension resources.
				arrow.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_750_10), getResources().getDimensionPixelOffset(R.dimen.dp_750_16));
				mainText.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dp_750_10));
				mainText.setCompoundDrawables(null, null, arrow, null);
			} else {
				// Clears any arrow left on the main text from an earlier bind with an empty id.
				mainText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				minorText.setTextColor(linkColor);

				Drawable arrow = getResources().getDrawable(R.drawable.ic_choose);
				arrow.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_750_24), getResources().getDimensionPixelOffset(R.dimen.dp_750_24));
				minorText.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dp_750_10));
				minorText.setCompoundDrawables(arrow, null, null, null);
			}
		}

		RecyclerViewAdapter mAdapter = (RecyclerViewAdapter) getRecyclerView().getAdapter();
		// Only the row at the adapter's last position hides its divider.
		dividerView.setVisibility(position == mAdapter.getLastPosition() ? View.GONE : View.VISIBLE);

	}

}
