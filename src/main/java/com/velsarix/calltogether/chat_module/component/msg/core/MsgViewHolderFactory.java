/*
 * Maps a message to a view type and builds the base row holder for that type.
 */
package com.velsarix.calltogether.chat_module.component.msg.core;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;

public interface MsgViewHolderFactory {
    int getType(IMMsg imMsg);

    BaseMsgViewHolder onCreateViewHolder(LayoutInflater inflater, int i, ViewGroup parent);
}
