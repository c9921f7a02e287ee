/*
 * Defines the map component a page works with: a view to embed, camera moves, numbered markers and
 * snapshots, with results reported back through OnMarkListener. create always builds the
 * Tencent-backed implementation, and the lifecycle hooks here do nothing, so subclasses override
 * them to pass lifecycle calls on to their map view.
 */
package com.velsarix.publish.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.velsarix.calltogether.common_library.model.CTAddress;

public abstract class BaseMapServer {
    public interface OnMarkListener {
        void onCameraChanged(CTAddress address);
        void onSnapShot(Bitmap bmp);
    }

    protected Context context;
    protected OnMarkListener markListener;

    public BaseMapServer(Context context) {
        this.context = context;
    }

    public abstract View getView();

    public abstract void animateToAddress(CTAddress address);

    public abstract void addMarker(CTAddress address, int iconId, int markerId);

    public abstract void takeSnapshot();

    /**
     * Always returns a TencentMapServer centred on loc, or on fixed default coordinates when loc
     * is null.
     */
    public static BaseMapServer create(Context context, int mapType, CTAddress loc) {
        // fall back to a default position when no address is given
        if (loc == null) {
            loc = new CTAddress();
            loc.setLat(String.valueOf(30.272914));
            loc.setLng(String.valueOf(120.136461));
        }
        return new TencentMapServer(context, loc);
    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    /**
     * Only one listener is held: a later call replaces the earlier one, and null stops camera and
     * snapshot reports because subclasses check for null before calling it.
     */
    public void setOnMarkListener(OnMarkListener listener) {
        this.markListener = listener;
    }
}
