/*
 * Robolectric harness for the pick-up screen. newServer and fillTables start a local taxi server
 * and seed the app's provider with rows that point at its port. setLocation fakes a GPS fix,
 * googleMap builds a GoogleMap over reflection proxies, and waitFor drives the main looper until
 * asynchronous answers show. The start test chains them in that order, because the screen reads
 * the tables and the fix while it is set up. It then prints the pickup, the recent addresses, the
 * drawer header and the visible menu items.
 */
package org.ta.easy;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;
import org.ta.easy.utils.base.SQLiteContentProvider;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.Callable;

import taxiserver.TaxiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its users meet it, with Robolectric as the Android host: the taxi server
 * stand-in on a free port, the app's tables filled through its own provider from
 * stubs/app-data.json, a location fix near 12 Elm Street, then the pick-up screen, handed a map as
 * Play services would. It prints what the screen shows. The tests use its host parts too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Latitude, then longitude, of the device fix used here and by MapAddressPickUpTest; the
     * pickup line the tests expect is the screen's geocoding of this point.
     */
    public static final double[] NEAR_ELM_STREET = {50.4502, 30.5236};

    /**
     * The server stand-in, to start on a free port.
     */
    public static TaxiServer newServer() throws IOException {
        // With port 0, start() binds a free port and returns it, and callers pass that number on
        // to fillTables.
        return new TaxiServer(0, new File("stubs/taxiserver/taxi-server.json"));
    }

    /**
     * Fills the app's tables anew from stubs/app-data.json, the service pointing at the server's port;
     * settings are pairs of a setting's name and its JSON value that replace the file's.
     */
    public static void fillTables(int port, String... settings) throws IOException {
        JsonObject data;
        try (Reader in = new FileReader("stubs/app-data.json")) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        // The overrides go into the "title" object of the first row of the "settings" array, and
        // they replace the values read from the file.
        JsonObject service = data.getAsJsonArray("settings").get(0).getAsJsonObject().getAsJsonObject("title");
        // i steps by two: settings[i] is a name and settings[i + 1] its value, so the arguments
        // must come in pairs. Each value is parsed as JSON, so a string needs inner quotes while
        // true or false stays bare. add replaces a member of the same name.
        for (int i = 0; i < settings.length; i += 2) {
            service.add(settings[i], JsonParser.parseString(settings[i + 1]));
        }
        // Each top-level member names a table and holds its rows as an array; its key becomes the
        // content URI path, so the file's keys must match the provider's table names.
        for (Map.Entry<String, JsonElement> table : data.entrySet()) {
            Uri uri = Uri.parse("content://" + SQLiteContentProvider.AUTHORITY + "/" + table.getKey());
            // The table is emptied first, so each call starts from the file's rows alone. Rows
            // inserted or changed by an earlier test or an earlier fillTables call do not stay
            // behind.
            RuntimeEnvironment.getApplication().getContentResolver().delete(uri, null, null);
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                ContentValues values = new ContentValues();
                for (Map.Entry<String, JsonElement> column : row.getAsJsonObject().entrySet()) {
                    JsonElement value = column.getValue();
                    // Primitive values are stored as strings, with every PORT replaced by the live
                    // port; for example, a value containing PORT gets 40123 when the server bound
                    // 40123. Objects and arrays are stored as their JSON text, the form BaseHelper
                    // reads back with Gson.
                    values.put(column.getKey(), value.isJsonPrimitive() ? value.getAsString()
                            .replace("PORT", String.valueOf(port)) : value.toString());
                }
                // The insert goes through the ContentResolver, so it runs the app's own provider
                // and its table classes, as the app itself would.
                RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
            }
        }
    }

    /**
     * The device's location fix, with the app allowed to read it.
     */
    public static void setLocation(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the fix is simulated, so the app's permission check
        // passes when it reads the location. The simulated fix is then what getLastKnownLocation
        // returns for GPS.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /**
     * Runs the main looper until done says so, for 10 s at most.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // done is checked before each pass, so a condition that is already true returns without
        // idling. Otherwise the deadline is checked, the main looper runs its queued work, and the
        // thread sleeps 20 ms so that background replies can post more.
        for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A GoogleMap as Play services hands it in, whose fix is myLocation; each call to the map or
     * to CameraUpdateFactory is recorded in calls under its method's name. The watermark that
     * the real map draws is added to the map fragment's view.
     */
    public static GoogleMap googleMap(View mapView, final Location myLocation, final Map<String, Object[]> calls) {
        FrameLayout watermark = new FrameLayout(mapView.getContext());
        View logo = new View(mapView.getContext());
        logo.setTag("GoogleWatermark");
        watermark.addView(logo);
        ((ViewGroup) mapView).addView(watermark);
        // One handler serves the map delegate, the camera-update factory delegate and every
        // UI-settings delegate they hand out, so all their calls land in the same map. A later
        // call to a method of the same name overwrites the earlier arguments.
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                calls.put(method.getName(), args);
                Class<?> type = method.getReturnType();
                // getMyLocation answers with the given fix, which may be null, as in the Yandex
                // test.
                if (method.getName().equals("getMyLocation")) {
                    return myLocation;
                } else if (type == IUiSettingsDelegate.class) {
                    // A UI-settings delegate is another proxy over this same handler, so calls
                    // made on it are recorded too.
                    return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this);
                } else if (type.getSimpleName().equals("IObjectWrapper")) {
                    // Methods returning an IObjectWrapper, such as the camera-update builder
                    // newLatLngZoom, get their own argument array wrapped. A later moveCamera
                    // therefore receives a wrapper around those values.
                    return ObjectWrapper.wrap(args);
                }
                // Any other call returns false for a boolean, zero for other primitive results,
                // and null for objects and void.
                return type == boolean.class ? (Object) false : type.isPrimitive() && type != void.class ? 0 : null;
            }
        };
        // The factory delegate is set up before the GoogleMap is returned, because onMapReady may
        // build camera updates as soon as the screen gets the map.
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) Proxy.newProxyInstance(StartApp.class.getClassLoader(),
                new Class<?>[]{ICameraUpdateFactoryDelegate.class}, handler));
        return new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(StartApp.class.getClassLoader(),
                new Class<?>[]{IGoogleMapDelegate.class}, handler));
    }

    /**
     * Returns "(hidden)" for a view that is not VISIBLE, so the printed lines show which parts the
     * screen hid; a missing id or a non-TextView throws.
     */
    private static String text(View root, int id) {
        View view = root.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "(hidden)";
    }

    @Test
    public void start() throws Exception {
        // The finally stops the server whatever happens. The tables are filled with the port from
        // start() before the screen is built, because the screen reads them during setup.
        TaxiServer server = newServer();
        try {
            fillTables(server.start());
            setLocation(NEAR_ELM_STREET[0], NEAR_ELM_STREET[1]);
            // setup() runs create, start, resume and the first layout, so any start notices are
            // already showing when the loop below lists them.
            final MapAddressPickUp screen = Robolectric.buildActivity(MapAddressPickUp.class).setup().get();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                System.out.println("Notice: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
            }
            // The fix handed to the map is the one setLocation simulated, read back through the
            // screen's own LocationManager.
            Location fix = ((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE))
                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            screen.onMapReady(googleMap(screen.findViewById(R.id.map), fix, new java.util.HashMap<String, Object[]>()));
            // The wait ends when the recent-addresses row is hidden, or when that row and the
            // pickup city both have text from the server's answers.
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return screen.findViewById(R.id.adress1).getVisibility() != View.VISIBLE
                            || ((TextView) screen.findViewById(R.id.adress1)).length() > 0
                            && ((TextView) screen.findViewById(R.id.startrcity)).length() > 0;
                }
            });
            System.out.println("Pickup: " + text(screen.getWindow().getDecorView(), R.id.textstart)
                    + ", " + text(screen.getWindow().getDecorView(), R.id.startrcity));
            System.out.println("Recent addresses: " + text(screen.getWindow().getDecorView(), R.id.adress1)
                    + " | " + text(screen.getWindow().getDecorView(), R.id.adress2));
            NavigationView drawer = screen.findViewById(R.id.navigation);
            System.out.println("Drawer: " + text(drawer.getHeaderView(0), R.id.header_name)
                    + ", " + text(drawer.getHeaderView(0), R.id.header_number_phone));
            // Only visible items are printed, since the stored settings hide some of the drawer's
            // entries.
            Menu menu = drawer.getMenu();
            StringBuilder items = new StringBuilder("Menu:");
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible()) {
                    items.append(" [").append(menu.getItem(i).getTitle()).append(']');
                }
            }
            System.out.println(items);
        } finally {
            server.stop();
        }
    }
}
