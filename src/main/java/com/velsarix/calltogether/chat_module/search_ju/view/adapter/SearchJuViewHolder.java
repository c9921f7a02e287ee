/*
 * Draws one search result row. The constructor inflates the row layout, initViews caches its child
 * views, and bind fills them from a SearchJuResult. Card fields come from a JuCardVOAdapter over
 * data.ju, while the message line and unread badge come from a SearchJuMessageVO, which picks its
 * text by result type. initViews has to run before bind, or every cached view field is still null.
 */
package com.velsarix.calltogether.chat_module.search_ju.view.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.search_ju.valueobject.MessageVO;
import com.velsarix.calltogether.chat_module.search_ju.valueobject.SearchJuMessageVO;
import com.velsarix.calltogether.common_library.res.ResourceHelper;
import com.velsarix.calltogether.common_library.ui_widgets.style_button.utils.ButtonShape;
import com.velsarix.calltogether.common_library.uiview.NewCountView;
import com.velsarix.calltogether.common_library.uiview.imageView.CTNetworkImageView;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.coredata.db.data.SearchJuResult;
import com.velsarix.uiview.JuVo.JuCardVO;
import com.velsarix.uiview.JuVo.JuCardVOAdapter;
import com.velsarix.uiview.ProfileViewCluster;

public class SearchJuViewHolder extends RecyclerViewHolder<SearchJuResult> {
    private TextView typeView;

    private TextView titleView;

    private TextView statusView;

    private TextView timestampView;

    private TextView messageView;

    private View topIcon, muteIcon;

    private View titleContainer;

    private CTNetworkImageView iconView;
    private NewCountView badgeView;
    private ProfileViewCluster avatarCluster;

    public SearchJuViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the row gets the right layout params and context.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_search_ju, parent, false));
    }

    @Override
    public void initViews(int pos) {
        typeView = itemView.findViewById(R.id.tv_type);
        titleView = itemView.findViewById(R.id.tv_title);
        statusView = itemView.findViewById(R.id.tv_status);
        timestampView = itemView.findViewById(R.id.tv_timestamp);
        messageView = itemView.findViewById(R.id.tv_message);

        titleContainer = itemView.findViewById(R.id.rl_title_container);
        topIcon = itemView.findViewById(R.id.iv_icon_top);
        muteIcon = itemView.findViewById(R.id.iv_icon_mute);
        avatarCluster = itemView.findViewById(R.id.jal_avatar);
        badgeView = itemView.findViewById(R.id.badge);
        iconView = itemView.findViewById(R.id.iv_icon);
    }

    @Override
    public void bind(int pos, SearchJuResult data, int itemType) {
        // The result type sets both the section label and which message text is shown below.
        SearchJuResult.Type type = data.type;
        JuCardVO cardVO = new JuCardVOAdapter(data.ju);
        MessageVO messageVO = new SearchJuMessageVO(data);

        typeView.setText(type.getTitle());
        // GONE rather than INVISIBLE, so a row with showType false takes no space for the label.
        typeView.setVisibility(data.showType ? View.VISIBLE : View.GONE);

        // A new drawable is built on every bind because the fill color comes from each card, while
        // the corner radius stays the fixed dp_750_24 size.
        GradientDrawable background = new ButtonShape
                .Builder()
                .setFillColor(cardVO.getTitleBackgroundColor())
                .setCornerRadius((float) ResourceHelper.getInstance().getDimen(R.dimen.dp_750_24))
                .build()
                .getDrawable();
        titleContainer.setBackground(background);

        titleView.setText(cardVO.getTitle());
        titleView.setTextColor(cardVO.getTitleTxtColor());

        iconView.setImageUrl(cardVO.getTypeSrc());
        // The enroll status is shown through its toString text.
        statusView.setText(cardVO.getJuEnrollStatus().toString());
        topIcon.setVisibility(cardVO.isTop() ? View.VISIBLE: View.GONE);
        muteIcon.setVisibility(cardVO.isMute() ? View.VISIBLE: View.GONE);
        timestampView.setText(cardVO.getLatestMessageTimestamp());

        avatarCluster.bindLeaguers(cardVO.getJuLeaguers(), true);

        // getUnreadCount turns a null count into 0, so the badge always gets a number.
        badgeView.setCount(messageVO.getUnreadCount());

        // For title and category matches this text is empty, so only message and leaguer hits show
        // a line here.
        messageView.setText(messageVO.getMessage(type));
    }
}
