/*
 * Menu command that opens the shared image picker without cropping, at compression quality 90 and
 * with at most nine images per pick, then logs an analytics event whose name depends on the
 * session type.
 */
package com.velsarix.calltogether.chat_module.session.module.input.menu.commands;

import android.content.Context;

import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.Command;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.utils.ImagePicker;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;

/**
 * 打开相册/图库
 *
 */
final public class AlbumCommand implements Command {

    private final Context context;
    private IMSessionType sessionType;

    public AlbumCommand(Context context,IMSessionType sessionType) {
        this.context=context;
        this.sessionType=sessionType;
    }

    @Override
    public void execute() {
        // The context must be a BaseActivity, because the picker is built from one; any other
        // Context makes this cast throw ClassCastException.
        ImagePicker picker=new ImagePicker((BaseActivity) context);
        picker.setCropEnabled(false);
        picker.setCompressQuality(90); // 设置压缩图片质量
        picker.setMaxSelectCount(9); // 设置单次最多选择图片
        picker.setRemainCount(-1); //设置剩余可选照片数
        picker.start();
        // Only P2P sessions log the PChat name; every other session type, null included, logs the
        // JuChat name.
        MtaAnalytics.getInstance().trackEvent(sessionType==IMSessionType.P2P?"PChat_AlbumBtn":"JuChat_AlbumBtn");
    }
}
