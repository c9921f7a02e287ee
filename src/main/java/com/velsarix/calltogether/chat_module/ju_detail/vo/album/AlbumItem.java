/*
 * Row for the ju's album that is always visible and always enabled; its text counts the album
 * entries.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo.album;

import static android.view.View.VISIBLE;

import com.velsarix.calltogether.chat_module.ju_detail.vo.AbstractItemVO;
import com.velsarix.calltogether.coredata.db.po.JuPO;

import java.util.Locale;

public final class AlbumItem extends AbstractItemVO {

    public AlbumItem(final JuPO ju) {
        super(ju);
    }

    @Override
    public String getContent() {
        // A null album and an empty one both give 共0张; otherwise the size is formatted in the
        // default locale, e.g. five entries give 共5张.
        return ju.getAlbum() != null && ju.getAlbum().size() != 0 ? String.format(Locale.getDefault(), "共%d张", ju.getAlbum().size()) : "共0张";
    }

    @Override
    public int getVisibility() {
        return VISIBLE;
    }

    @Override
    public boolean getItemEnabled() {
        return true;
    }
}
