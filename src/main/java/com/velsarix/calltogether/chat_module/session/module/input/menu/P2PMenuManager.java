/*
 * Supplies the commands behind the bottom menu of a one-to-one chat. Each provideCommand call
 * builds a new Command: the album, card, camera and location commands are given IMSessionType.P2P,
 * and the voice call is given the peer id passed to create.
 */
package com.velsarix.calltogether.chat_module.session.module.input.menu;

import android.content.Context;

import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.Command;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.MenuVO;
import com.velsarix.calltogether.chat_module.session.module.input.menu.commands.AlbumCommand;
import com.velsarix.calltogether.chat_module.session.module.input.menu.commands.CameraCommand;
import com.velsarix.calltogether.chat_module.session.module.input.menu.commands.CardCommand;
import com.velsarix.calltogether.chat_module.session.module.input.menu.commands.LocationCommand;
import com.velsarix.calltogether.chat_module.session.module.input.menu.commands.VoiceCallCommand;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;

public final class P2PMenuManager implements IMenuManager {


    private final Context context;
    /**
     * Used only by the AudioCall case and passed through unchecked.
     */
    private String peerId;

    public static IMenuManager create(Context context, String peerId) {
        return new P2PMenuManager(context, peerId);
    }

    private P2PMenuManager(Context context, String peerId) {
        this.context = context;
        this.peerId = peerId;
    }

    @Override
    public Command provideCommand(final MenuVO.Symbol symbol) {
        // Stays null for symbols without a case here, such as Vote, Invite and ShareJu, so callers
        // must handle a null command.
        Command command = null;
        switch (symbol) {
            case Gallery:
                command = new AlbumCommand(context, IMSessionType.P2P);
                break;
            case ShareCard:
                command = new CardCommand(context, IMSessionType.P2P);
                break;
            case TakePhoto:
                command = new CameraCommand(context, IMSessionType.P2P);
                break;
            case AudioCall:
                command = new VoiceCallCommand(context, peerId);
                break;
            case Location:
                command = new LocationCommand(context, IMSessionType.P2P);
                break;
            default:
                break;
        }

        return command;
    }


}
