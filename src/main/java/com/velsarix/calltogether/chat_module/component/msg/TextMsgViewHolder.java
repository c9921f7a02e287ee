/*
 * Shows a plain text chat message inside the shared message row. The constructor picks the receive
 * or send inner layout and bubble from the incoming flag, and bindMessage fills the text view from
 * the message each time the row is bound.
 */
package com.velsarix.calltogether.chat_module.component.msg;

import android.view.View;
import android.widget.TextView;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.msg.core.BaseMsgViewHolder;
import com.velsarix.calltogether.chat_module.component.msg.txt.AdapterTxtMsgVO;
import com.velsarix.calltogether.common_library.utils.TextFormatter.AddressFormatter;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.adapter.IMMsgAdapter;

public final class TextMsgViewHolder extends BaseMsgViewHolder {
    public static TextMsgViewHolder create(View view, boolean incoming) {
        return new TextMsgViewHolder(view, incoming);
    }

    private TextView textView;

    private TextMsgViewHolder(View itemView, boolean incoming) {
        // The incoming flag selects both the inner layout handed to the base constructor and, on
        // the next line, the bubble drawn behind it.
        super(itemView, incoming ? R.layout.listitem_msg_type_txt_recv : R.layout.listitem_msg_type_txt_send);
        contentView.setBackgroundResource(incoming ? R.drawable.chat_module_bg_msg_txt_received : R.drawable.chat_module_bg_msg_txt_send);
        textView = contentView.findViewById(R.id.tv_content);
        textView.setLinkTextColor(getContext().getResources().getColor(R.color.text_link_color));
    }

    @Override
    public void bindMessage(IMMsg imMsg) {
        AdapterTxtMsgVO vm = new AdapterTxtMsgVO((IMMsgAdapter) imMsg);
        // The adapter wrapper builds the text from the message and is given the view's current
        // text size.
        textView.setText(vm.getTxt(getContext(), textView.getTextSize()));
        // The tag carries the message so that the shared long-click listener, which the factory
        // sets before any bind, knows which message was pressed.
        textView.setTag(imMsg);
        textView.setOnLongClickListener(longClickListener);
        AddressFormatter.format(textView);
    }
}
