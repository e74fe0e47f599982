/*
 * doDetectPosition takes the newest last-known device location and shows the GPS button only when
 * there is none. With a location it turns off the confirm button and sends a reverse_geocode query
 * with lat and lng through Options. On the query's worker thread the first result becomes an
 * AddressPush, or null on an empty, unreadable or failed answer. show then moves to the UI thread,
 * stores a found address as the Order's temp pickup, passes it to the view and turns confirm back
 * on.
 */
package org.ta.easy.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.ta.easy.instances.AddressPush;
import org.ta.easy.instances.Customer;
import org.ta.easy.instances.Order;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.utils.Options;
import org.ta.easy.queries.newgeo.MapReverseGeocodeV2;

/**
 * Finds the pickup of a map screen: the device's last known position, reverse-geocoded by the
 * server into the order's temporary pickup.
 */
public class MapPresenter implements iMap.Presenter {
    private final Activity mActivity;
    private final iMap.View mView;

    public MapPresenter(Activity activity, iMap.View view) {
        mActivity = activity;
        mView = view;
    }

    @Override
    public void doDetectPosition() {
        Location location = getLastLocation();
        // The button shows exactly when no position is known, for example without any location
        // permission or without any fix.
        mView.showGpsButton(location == null);
        if (location == null) {
            return;
        }
        // Confirm stays off while the query runs; both callbacks below end in show, which turns it
        // back on.
        mView.useConfirmButton(false);
        new Options(TaxiService.getInstance(), Customer.getInstance())
                .put("lat", location.getLatitude())
                .put("lng", location.getLongitude())
                .send("reverse_geocode", new Options.CustomCallback() {
                    @Override
                    public void onSucess(String json) {
                        AddressPush address = null;
                        try {
                            // Only the first entry of the array is used; an answer without the
                            // reverse_geocode key makes found null, and the resulting exception is
                            // caught below, leaving address null.
                            JsonArray found = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("reverse_geocode");
                            if (found.size() > 0) {
                                address = new AddressPush();
                                address.SetAddressNew_add(new Gson().fromJson(found.get(0), MapReverseGeocodeV2.class));
                            }
                        } catch (RuntimeException ignored) {
                            // an unreadable answer finds no address
                        }
                        show(address);
                    }

                    @Override
                    public void onFailure(String error) {
                        show(null);
                    }
                });
    }

    private void show(final AddressPush address) {
        // Options calls back on its own worker thread, so changes to the view and to Order are
        // posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed lookup leaves the previous temp pickup in place rather than clearing
                // it.
                if (address != null) {
                    Order.getInstance().setTemp(address);
                }
                // SetAddressNew_add always sets addressNew, so this chain is reached only for a
                // found address.
                mView.setPlaceMapTitlePoint(address == null ? null : address.getAddressNew().getMapReverseGeocodeV2().getMain(), address);
                mView.useConfirmButton(true);
            }
        });
    }

    /**
     * The newest last known fix of any provider, or null without a location permission or fix.
     */
    private Location getLastLocation() {
        // Either fine or coarse permission is enough; with neither, getLastKnownLocation would
        // throw a SecurityException, so null is returned first.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // Only enabled providers are asked; the fix with the largest getTime wins, e.g. a fix at
        // time 5000 beats one at 1000.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
