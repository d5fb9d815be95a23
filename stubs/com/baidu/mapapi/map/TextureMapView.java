// Stand-in for the Baidu Map SDK (not served): the map view; taps and long presses reach the map's listeners, there are no tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final GestureDetector gestures;

    public TextureMapView(Context context) {
        super(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Point point = new Point((int) e.getX(), (int) e.getY());
                Marker marker = map.markerAt(point, 24);
                if (marker != null && map.markerClickListener != null
                        && map.markerClickListener.onMarkerClick(marker)) {
                    return true;
                }
                if (map.mapClickListener != null) {
                    map.mapClickListener.onMapClick(map.getProjection().fromScreenLocation(point));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (map.mapLongClickListener != null) {
                    map.mapLongClickListener.onMapLongClick(
                            map.getProjection().fromScreenLocation(new Point((int) e.getX(), (int) e.getY())));
                }
            }
        });
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    /**
     * setLogoPosition, showScaleControl and showZoomControls change nothing here. In the SDK they
     * move the logo and show or hide the scale bar and the zoom buttons.
     */
    public void setLogoPosition(LogoPosition position) {
    }

    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
