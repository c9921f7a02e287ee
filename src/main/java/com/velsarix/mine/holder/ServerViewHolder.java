/*
 * Shows one EnvironmentConfig as a row in a server list, with its name and a selected or
 * unselected choice icon that follows the config's enabled flag. initViews looks up three views,
 * and bindData sets only the name and the icon.
 */
package com.velsarix.mine.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.EnvironmentConfig;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.mine.R;

public class ServerViewHolder extends RecyclerViewHolder<EnvironmentConfig> {
    private TextView serverNameView;
    private ImageView checkedIcon;
    private View topDivider;

    public ServerViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_server, parent, false));
    }

    @Override
    public void initViews(int position) {
        serverNameView = (TextView) itemView.findViewById(R.id.tv_server_name);
        checkedIcon = (ImageView) itemView.findViewById(R.id.img_checked);
        topDivider = itemView.findViewById(R.id.top_divider);
    }

    @Override
    public void bindData(int position, EnvironmentConfig item, int type) {
        serverNameView.setText(item.name);
        // The image resource is replaced on every bind, so the icon depends only on the current
        // item's enabled flag and not on any earlier binding.
        checkedIcon.setImageResource(item.enabled ? R.drawable.multi_choose_selected : R.drawable.multi_choose_unselected);
    }

}
