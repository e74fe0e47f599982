/* Stand-in for Yandex MapKit's CameraListener (not served by any registry here): only the members this app calls. */
package com.yandex.mapkit.map;

public interface CameraListener {

    void onCameraPositionChanged(Map map, CameraPosition cameraPosition,
            CameraUpdateSource cameraUpdateSource, boolean finished);
}
