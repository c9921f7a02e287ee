/*
 * Contract for a collapsible header panel: toggle it, query its state, read the header height, and
 * hear opens and closes with the visible height and a manual flag.
 */
package com.velsarix.calltogether.chat_module.component.ju_info;

public interface ILayout {
    void setOnViewDragProgressListener(OnViewDragProgressListener listener);

    interface OnViewDragProgressListener {
        void onOpened(int height, boolean isManual);

        void onClosed(int height, boolean isManual);
    }

    void openOrClose(boolean isManual);

    boolean isClosed();

    int getJuInfoHeight();
}
