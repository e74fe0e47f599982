/* Stand-in for Yandex MapKit's Map (not served by any registry here): only the members this app calls. */
package com.yandex.mapkit.map;

import java.util.ArrayList;
import java.util.List;

public class Map {

    private final List<CameraListener> cameraListeners = new ArrayList<CameraListener>();

    private CameraPosition cameraPosition;

    public void addCameraListener(CameraListener listener) {
        // Kept strongly here, unlike MapKit's Map, which does not retain listeners.
        cameraListeners.add(listener);
    }

    public void move(CameraPosition position) {
        cameraPosition = position;
        List<CameraListener> copy = new ArrayList<CameraListener>(cameraListeners);
        for (CameraListener listener : copy) {
            listener.onCameraPositionChanged(this, position, CameraUpdateSource.APPLICATION, true);
        }
    }
}
