/*
 * Supplies the commands behind the bottom menu of a team chat linked to a JuPO record. The record
 * is converted once into a JuBase at construction. Each provideCommand call then builds a new
 * Command, passing IMSessionType.TEAM to the album, card, camera and location commands and passing
 * the JuBase, or its id, to the vote, invite and share commands.
 */
package com.velsarix.calltogether.chat_module.session.module.input.menu;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.Command;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.MenuVO;
import com.velsarix.calltogether.chat_module.session.module.input.menu.commands.AlbumCommand;
import com.velsarix.calltogether.chat_module.session.module.input.menu.commands.CameraCommand;
import com.velsarix.calltogether.chat_module.session.module.input.menu.commands.CardCommand;
import com.velsarix.calltogether.chat_module.session.module.input.menu.commands.InviteCommand;
import com.velsarix.calltogether.chat_module.session.module.input.menu.commands.LocationCommand;
import com.velsarix.calltogether.chat_module.session.module.input.menu.commands.ShareCommand;
import com.velsarix.calltogether.chat_module.session.module.input.menu.commands.VoteCommand;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;
import com.velsarix.uiview.JuVo.JuBaseMapper;

public final class JuMenuManager implements IMenuManager {


    /**
     * The Invite and ShareJu cases cast this to BaseActivity, so the activity given to create must
     * be a BaseActivity for those symbols to work.
     */
    private final Context context;
    private final JuBase juVo;

    public static IMenuManager create(FragmentActivity activity, JuPO juPO) {
        return new JuMenuManager(activity, juPO);
    }

    private JuMenuManager(Context context, JuPO juPO) {
        this.context = context;
        // The record is mapped once here, and every command built later reuses this same JuBase.
        this.juVo = new JuBaseMapper(juPO).toJuBase();
    }

    @Override
    public Command provideCommand(final MenuVO.Symbol symbol) {
        // Stays null for any symbol not handled below, such as AudioCall, so callers must handle a
        // null command. A null symbol makes the switch throw a NullPointerException.
        Command command = null;
        switch (symbol) {
            case Gallery:
                command = new AlbumCommand(context, IMSessionType.TEAM);
                break;
            case ShareCard:
                command = new CardCommand(context, IMSessionType.TEAM);
                break;
            case Vote:
                command = new VoteCommand(context, juVo.id);
                break;
            case TakePhoto:
                command = new CameraCommand(context, IMSessionType.TEAM);
                break;

            case Invite:
                command = new InviteCommand((BaseActivity) context, juVo);
                break;
            case ShareJu:
                command = new ShareCommand((BaseActivity) context, juVo);
                break;
            case Location:
                command = new LocationCommand(context, IMSessionType.TEAM);
                break;
            default:
                break;
        }

        return command;
    }


}
