/* Stand-in for Yandex MapKit's MapView (not served by any registry here): only the members this app calls. */
package com.yandex.mapkit.mapview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yandex.mapkit.map.Map;

public class MapView extends FrameLayout {

    private final Map map = new Map();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Map getMap() {
        return map;
    }

    public void onStart() {
        // The stand-in draws no tiles, so there is nothing to start.
    }

    public void onStop() {
        // The stand-in draws no tiles, so there is nothing to stop.
    }
}
