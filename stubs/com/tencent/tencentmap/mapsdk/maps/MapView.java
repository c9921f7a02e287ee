// Stands in for the Tencent map SDK's MapView (com.tencent.tencentmap.mapsdk.maps): no map tiles;
// a ViewGroup whose first child, the touch surface, draws a grid moving with the camera and the
// markers at their places (a simple equirectangular projection at the camera's zoom). Dragging
// moves the camera target and reports the change, and the end of a drag reports the camera at rest.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

public class MapView extends FrameLayout {
    private static final float GRID_PX = 64f;

    private final TencentMap map;
    private final Surface surface;
    private final Paint gridPaint = new Paint();
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
        map = new TencentMap(this);
        surface = new Surface(context);
        addView(surface, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE3));
        gridPaint.setColor(Color.rgb(0xD8, 0xD4, 0xC8));
        gridPaint.setStrokeWidth(1f);
        markerPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
    }

    public TencentMap getMap() {
        return map;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (surface != null) {
            surface.invalidate();
        }
    }

    /**
     * These lifecycle calls do nothing in this stub, while the SDK's MapView needs them to start,
     * pause and release its map rendering.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * Screen pixels per degree at the camera's zoom: 256 px for the world at zoom 0, doubled per
     * zoom step.
     */
    private double pixelsPerDegree() {
        float density = getResources().getDisplayMetrics().density;
        return 256.0 * density * Math.pow(2, map.getCameraPosition().zoom) / 360.0;
    }

    /** The touch surface: draws the map and turns drags into camera moves. */
    private class Surface extends View {
        Surface(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            CameraPosition camera = map.getCameraPosition();
            double scale = pixelsPerDegree();
            float centerX = getWidth() / 2f;
            float centerY = getHeight() / 2f;
            float offsetX = (float) ((-camera.target.longitude * scale) % GRID_PX);
            float offsetY = (float) ((camera.target.latitude * scale) % GRID_PX);
            for (float x = offsetX - GRID_PX; x < getWidth() + GRID_PX; x += GRID_PX) {
                canvas.drawLine(x, 0, x, getHeight(), gridPaint);
            }
            for (float y = offsetY - GRID_PX; y < getHeight() + GRID_PX; y += GRID_PX) {
                canvas.drawLine(0, y, getWidth(), y, gridPaint);
            }
            // Info windows are never drawn here, even after showInfoWindow, while the SDK shows a
            // marker's info window above it.
            for (Marker marker : map.getMarkers()) {
                MarkerOptions options = marker.getOptions();
                LatLng position = options.getPosition();
                float x = centerX + (float) ((position.longitude - camera.target.longitude) * scale);
                float y = centerY - (float) ((position.latitude - camera.target.latitude) * scale);
                Bitmap icon = options.getIcon() == null ? null
                        : BitmapFactory.decodeResource(getResources(), options.getIcon().getResourceId());
                if (icon != null) {
                    canvas.drawBitmap(icon, x - icon.getWidth() * options.getAnchorU(),
                            y - icon.getHeight() * options.getAnchorV(), null);
                } else {
                    canvas.drawCircle(x, y, 12 * getResources().getDisplayMetrics().density, markerPaint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // This stub handles only a one-finger drag, whereas the SDK's map also zooms and
            // rotates with pinch and twist gestures.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    dragging = false;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    if (dx == 0 && dy == 0) {
                        return true;
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                    dragging = true;
                    map.dragTo(moved(dx, dy), false);
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        map.dragTo(map.getCameraPosition(), true);
                    }
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }

    /**
     * The camera after the map is dragged by dx, dy pixels: the target moves the other way.
     */
    private CameraPosition moved(float dx, float dy) {
        CameraPosition camera = map.getCameraPosition();
        double scale = pixelsPerDegree();
        double latitude = Math.max(-85, Math.min(85, camera.target.latitude + dy / scale));
        double longitude = camera.target.longitude - dx / scale;
        return new CameraPosition(new LatLng(latitude, longitude), camera.zoom, camera.tilt, camera.bearing);
    }
}
