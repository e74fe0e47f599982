/* Stand-in for Yandex MapKit's CameraUpdateSource (not served by any registry here): only the members this app calls. */
package com.yandex.mapkit.map;

public enum CameraUpdateSource {
    GESTURES,
    APPLICATION
}
