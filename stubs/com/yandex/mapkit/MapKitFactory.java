/* Stand-in for Yandex MapKit's MapKitFactory (not served by any registry here): only the members this app calls. */
package com.yandex.mapkit;

public class MapKitFactory {

    private static MapKitFactory instance;

    private int startCount;

    private MapKitFactory() {
    }

    public static synchronized MapKitFactory getInstance() {
        if (instance == null) {
            instance = new MapKitFactory();
        }
        return instance;
    }

    public synchronized void onStart() {
        startCount++;
    }

    public synchronized void onStop() {
        startCount--;
    }

    public synchronized boolean isStarted() {
        return startCount > 0;
    }
}
