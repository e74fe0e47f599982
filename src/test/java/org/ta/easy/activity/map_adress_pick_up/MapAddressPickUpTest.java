/*
 * Robolectric tests of MapAddressPickUp run against a local taxi server and the tables that
 * StartApp seeds. They open the screen, tap its views and feed it activity results, then check the
 * texts it shows, the activities it starts and the Order it hands to OrderActivity. setUp gives
 * each test a fresh server and calls reset, which restores the Order and TaxiService singletons;
 * their state outlives a screen, so a test calls reset again before it reopens the screen. Started
 * activities come from a queue that each check consumes, so the checks must follow the order of
 * the taps.
 */
package org.ta.easy.activity.map_adress_pick_up;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.mapkit.mapview.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.ta.easy.R;
import org.ta.easy.StartApp;
import org.ta.easy.activity.AddFindNewActivity;
import org.ta.easy.activity.AddressAutoComplete;
import org.ta.easy.activity.FavoritesActivity;
import org.ta.easy.activity.MapAddressEdit;
import org.ta.easy.activity.menu.ActivityPromo;
import org.ta.easy.activity.menu.ActivityTaxiServiceList;
import org.ta.easy.activity.menu.BonusActivity;
import org.ta.easy.activity.menu.Messages;
import org.ta.easy.activity.menu.PaymentCards;
import org.ta.easy.activity.menu.ProfileSettings;
import org.ta.easy.activity.menu.SwitchTripsLists;
import org.ta.easy.activity.order_activity.OrderActivity;
import org.ta.easy.instances.Order;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.utils.base.MessagesTable;
import org.ta.easy.utils.base.UserTable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import taxiserver.TaxiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.ta.easy.StartApp.NEAR_ELM_STREET;
import static org.ta.easy.StartApp.setLocation;
import static org.ta.easy.StartApp.waitFor;

@RunWith(RobolectricTestRunner.class)
public class MapAddressPickUpTest {
    private TaxiServer server;
    private int port;
    /**
     * Kept so that a test can drive later lifecycle steps, as the Yandex test does with pause and
     * stop.
     */
    private ActivityController<MapAddressPickUp> controller;
    private MapAddressPickUp screen;

    @Before
    public void setUp() throws Exception {
        // Every fillTables call in these tests reuses this port, so refilled tables still point at
        // this test's server.
        server = StartApp.newServer();
        port = server.start();
        reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The state that the app keeps while it runs, as a new start finds it.
     */
    private static void reset() {
        // Each value here is one the screen changes while it runs; for example, autoC_roads
        // becomes 1 after a destination search. A test that opens the screen a second time must
        // call this first.
        Order.getInstance().cleanAll();
        TaxiService service = TaxiService.getInstance();
        service.setIsstart(true);
        service.setJson_favorite(null);
        service.setUpdateMap(true);
        service.setCard_default(null);
        service.setAutoC_roads(0);
    }

    /**
     * Fills the tables with these settings and opens the screen, without waiting for the server.
     */
    private MapAddressPickUp build(String... settings) throws Exception {
        // The tables are filled first, because the screen reads them during setup.
        StartApp.fillTables(port, settings);
        // The controller is kept for later lifecycle steps, and screen is updated so that the
        // helpers below act on the newest screen.
        controller = Robolectric.buildActivity(MapAddressPickUp.class).setup();
        return screen = controller.get();
    }

    /**
     * Opens the screen and waits until its favourites and recent addresses have come.
     */
    private MapAddressPickUp open(String... settings) throws Exception {
        build(settings);
        // The screen's preferences gain "favor" once the favourites have arrived. The second part
        // waits for the first recent address unless its row is hidden. Both arrive from the
        // server, so the wait has to drive the looper.
        waitFor(() -> screen.getPreferences(Context.MODE_PRIVATE).contains("favor")
                && (!screen.Adress1.isShown() || screen.Adress1.length() > 0));
        return screen;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Taps the view and lets the main thread run what the tap posted.
     */
    private void click(int id) {
        // performClick runs the listener at once, and idling then runs whatever it posted, such as
        // a dialog or a follow-up step.
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Intent started(Class<?> screenClass) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call checks
        // the next start in order. When nothing was started, the intent is null and this line
        // throws.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(screenClass.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private Order startedOrder() {
        // The order travels as JSON in this extra, so it is read back into a new Order rather than
        // the singleton.
        return new Gson().fromJson(started(OrderActivity.class).getStringExtra("SET_CURRENT_STATE_OF_ORDER"), Order.class);
    }

    /**
     * Taps the GPS button with the device near 12 Elm Street and waits for the pickup.
     */
    private void detect() throws Exception {
        // The fix must be in place before the tap. The wait ends when the pickup line shows the
        // geocoded main line for that point.
        setLocation(NEAR_ELM_STREET[0], NEAR_ELM_STREET[1]);
        click(R.id.gpsButton);
        waitFor(() -> text(R.id.textstart).equals("12 Elm Street"));
    }

    @Test
    public void opensWithTheGoogleMapAndFillsThePanel() throws Exception {
        open();
        // With no mapType setting, the Google map fragment is present.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.map) != null);
        View header = screen.mNavigationView.getHeaderView(0);
        assertEquals("Anna Smith", ((TextView) header.findViewById(R.id.header_name)).getText().toString());
        assertEquals("+15550100", ((TextView) header.findViewById(R.id.header_number_phone)).getText().toString());
        assertEquals("Springfield Taxi", text(R.id.company_name));
        assertTrue(shown(R.id.about) && shown(R.id.operator) && shown(R.id.copyright));
        assertEquals("Developed by: Taxi Software", text(R.id.copyright));
        assertTrue(shown(R.id.btnAction));
        assertEquals("1 Station Square", text(R.id.adress1));
        assertEquals("7 Harbor Road", text(R.id.adress2));
        assertEquals(R.drawable.ic_home2_vector, shadowOf(screen.home.getDrawable()).getCreatedFromResId());
        assertTrue(screen.portfolio.getDrawable() instanceof BitmapDrawable);

        // On the second opening, with requireEndAddress set, setPlaceMapTitlePoint(null, null)
        // leaves the confirm button hidden and the drop-off row shown.
        reset();
        open("requireEndAddress", "true");
        screen.setPlaceMapTitlePoint(null, null);
        assertFalse(shown(R.id.btnAction));
        assertTrue(shown(R.id.lin_drop_off));
    }

    @Test
    public void opensWithTheYandexMapAndMirrorsItsMoves() throws Exception {
        setLocation(NEAR_ELM_STREET[0], NEAR_ELM_STREET[1]);
        // Setting values are parsed as JSON, so this string needs inner quotes. The fix is set
        // before build so that the map callback below can be aimed at it.
        build("mapType", "\"YANDEX\"");
        assertTrue(screen.findViewById(R.id.mapview) instanceof MapView);
        assertTrue(MapKitFactory.getInstance().isStarted());

        Map<String, Object[]> calls = new HashMap<>();
        // The map is given no fix of its own, yet the camera is aimed at the device fix from
        // setLocation, and the container panel stays hidden.
        screen.onMapReady(StartApp.googleMap(screen.findViewById(R.id.map), null, calls));
        assertEquals(new LatLng(NEAR_ELM_STREET[0], NEAR_ELM_STREET[1]), calls.get("newLatLngZoom")[0]);
        assertTrue(calls.containsKey("moveCamera"));
        assertFalse(shown(R.id.container));

        // Pausing and stopping the activity must stop MapKit again.
        controller.pause().stop();
        assertFalse(MapKitFactory.getInstance().isStarted());
    }

    @Test
    public void showsTheStartNoticesOneAfterAnotherAtTheFirstOpeningOnly() throws Exception {
        // The second notice appears only after the first is dismissed and the looper has run, so
        // each dismiss is followed by an idle.
        build();
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("Welcome", shadowOf(first).getTitle().toString());
        first.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals("Night rates", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        // A second screen opened after both notices were seen adds no dialog, so the count stays
        // at 2.
        Robolectric.buildActivity(MapAddressPickUp.class).setup();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    private String visibleMenu() {
        Menu menu = screen.mNavigationView.getMenu();
        StringBuilder visible = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            // Each visible title is followed by a semicolon; for example, visible items A and B
            // give "A;B;".
            visible.append(menu.getItem(i).isVisible() ? menu.getItem(i).getTitle() + ";" : "");
        }
        return visible.toString();
    }

    @Test
    public void theDrawerMenuFollowsTheSettingsAndStartsEachScreen() throws Exception {
        build();
        assertEquals("My trips;Favourite addresses;Payment cards;Promo code;Bonuses;Messages;Profile;", visibleMenu());
        // screens[i] is the activity that items[i] must start, so the two arrays are read in step.
        Class<?>[] screens = {ActivityPromo.class, BonusActivity.class, SwitchTripsLists.class, Messages.class,
                ActivityTaxiServiceList.class, ProfileSettings.class, PaymentCards.class, FavoritesActivity.class};
        int[] items = {R.id.item_promo, R.id.item_bonus, R.id.item_trips, R.id.item_messages,
                R.id.item_taxilist, R.id.item_settings, R.id.item_payment, R.id.favorites};
        for (int i = 0; i < items.length; i++) {
            screen.mNavigationView.getMenu().performIdentifierAction(items[i], 0);
            started(screens[i]);
        }
        screen.mNavigationView.getHeaderView(0).findViewById(R.id.profile_image).performClick();
        started(ProfileSettings.class);

        reset();
        // This second screen turns the taxi-services entry on through the screen's preferences and
        // turns bonuses and card payment off. Messages are deleted after fillTables, which would
        // otherwise refill them. The expected menu then lacks payment cards, promo code, bonuses
        // and messages, and gains taxi services.
        screen.getPreferences().edit().putBoolean("services", true).commit();
        StartApp.fillTables(port, "useBonusSystem", "false", "cardPayEnable", "false");
        screen.getContentResolver().delete(MessagesTable.CONTENT_URI, null, null);
        screen = Robolectric.buildActivity(MapAddressPickUp.class).setup().get();
        assertEquals("My trips;Favourite addresses;Taxi services;Profile;", visibleMenu());
    }

    @Test
    public void theGpsButtonFillsThePickupOrSaysItWasNotDetected() throws Exception {
        build();
        detect();
        assertEquals("Springfield, Center", text(R.id.startrcity));
        // The first route point is not the raw device fix (50.4502, 30.5236).
        assertEquals(new LatLng(50.4501, 30.5234), Order.getInstance().get_route().get(0));
        assertFalse(shown(R.id.gpsButton));

        // With a fix at 10, 10 no address is found, and the pickup line reports that.
        setLocation(10, 10);
        click(R.id.gpsButton);
        waitFor(() -> text(R.id.textstart).equals("Address not detected"));
    }

    @Test
    public void confirmAsksForTheDetailsThatTheSettingsAllow() throws Exception {
        build();
        // With no pickup yet, confirm only shows a toast.
        click(R.id.btnAction);
        assertEquals("Please add an address", ShadowToast.getTextOfLatestToast());

        detect();
        click(R.id.btnAction);
        // With a pickup, confirm opens the details dialog. Under the default settings the entrance
        // field is hidden, and building 3 with room 12 become the label "3/12" before the order
        // starts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.findViewById(R.id.input_layout_entrance).isShown());
        ((TextView) dialog.findViewById(R.id.housing)).setText("3");
        ((TextView) dialog.findViewById(R.id.room)).setText("12");
        dialog.findViewById(R.id.btnContinue).performClick();
        assertEquals("3/12", text(R.id.but_add_adress_info2));
        assertEquals("12 Elm Street", startedOrder().getRoad(0).getAddressNew().getMapReverseGeocodeV2().getMain());

        reset();
        // With building and apartment input both disallowed, confirm starts the order with no
        // dialog, and the pickup is its only road.
        build("allow_input_building", "false", "allow_input_apartment", "false");
        detect();
        click(R.id.btnAction);
        assertEquals(1, startedOrder().getRoad().size());
    }

    @Test
    public void homeWithAFavouriteOrdersThereAndWorkWithoutOneOpensFavourites() throws Exception {
        // This test uses open, not build, because home and work depend on the favourites having
        // arrived.
        open();
        detect();
        click(R.id.portfolio);
        // Work has no favourite, so FavoritesActivity opens with goto_edit_work. Home has one, so
        // it becomes the destination, the order starts with it as route point 1, and the screen
        // finishes.
        assertEquals("goto_edit_work", started(FavoritesActivity.class).getStringExtra("fromMapPick"));
        click(R.id.home);
        assertEquals("48 Oak Avenue", text(R.id.textfinish));
        assertEquals(new LatLng(50.4705, 30.5120), startedOrder().get_route().get(1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachRecentAddressBecomesTheDestination() throws Exception {
        open();
        detect();
        // Each tap makes that recent address road 1 and starts an order. The second address also
        // shows its own city, which differs from the pickup's.
        click(R.id.adress1);
        assertEquals("1 Station Square", startedOrder().getRoad(1).getAddressNew().getMapReverseGeocodeV2().getMain());
        click(R.id.adress2);
        assertEquals("Shelbyville", text(R.id.finish_city));
        assertEquals("7 Harbor Road", startedOrder().getRoad(1).getAddressNew().getMapReverseGeocodeV2().getMain());
    }

    @Test
    public void theDefaultCardIsKeptAndAFailedQueryShowsAnError() throws Exception {
        build();
        // The default card arrives from the server some time after setup, so the test waits for
        // it.
        waitFor(() -> "5500 **** **** 0004".equals(TaxiService.getInstance().getCard_default()));

        reset();
        // The tables are refilled first, then every user row gets a new code, since the update has
        // no selection. The screen shows the server's error for it and leaves no default card.
        StartApp.fillTables(port);
        ContentValues wrongCode = new ContentValues();
        wrongCode.put(UserTable.Columns.CODE, "0000");
        RuntimeEnvironment.getApplication().getContentResolver().update(UserTable.CONTENT_URI, wrongCode, null, null);
        screen = Robolectric.buildActivity(MapAddressPickUp.class).setup().get();
        // String.valueOf turns a missing toast (null) into "null", so contains can be called
        // before any toast shows.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("wrong phone or code"));
        assertNull(TaxiService.getInstance().getCard_default());
    }

    private Intent result(String key, String value) {
        return new Intent().putExtra(key, value);
    }

    @Test
    public void theAddressSearchFillsThePickupOrTheDestination() throws Exception {
        build();
        detect();
        click(R.id.satrtlin);
        Intent search = started(AddressAutoComplete.class);
        // autoC_roads tells which road the search fills: 0 for the pickup row tapped here, 1 for
        // the destination row further down.
        assertEquals(0, TaxiService.getInstance().getAutoC_roads());
        // A minimal found address in the JSON form the screen parses: coordinates, city and main
        // line.
        String found = "{\"latitude\":50.43,\"longitude\":30.53,\"city\":\"Springfield\",\"addressNew\":"
                + "{\"mapReverseGeocodeV2\":{\"main\":\"3 Mill Lane\"}}}";
        shadowOf(screen).receiveResult(search, Activity.RESULT_OK, result("AutoCompleteAddressResult", found));
        assertEquals("3 Mill Lane", text(R.id.textstart));
        assertEquals(new LatLng(50.43, 30.53), Order.getInstance().get_route().get(0));

        // The same search intent carries the other result kinds. A new-address result starts
        // AddFindNewActivity with the typed text, EDIT starts MapAddressEdit for road 0, and a
        // result with no known extra starts nothing.
        shadowOf(screen).receiveResult(search, Activity.RESULT_OK, result("AddNewAddressResult", "Elm"));
        assertEquals("Elm", started(AddFindNewActivity.class).getStringExtra("puter"));
        shadowOf(screen).receiveResult(search, Activity.RESULT_OK, result("EDIT", ""));
        assertEquals(0, started(MapAddressEdit.class).getIntExtra("index", -1));
        shadowOf(screen).receiveResult(search, Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(screen).getNextStartedActivity());

        click(R.id.search_lin);
        assertEquals(1, TaxiService.getInstance().getAutoC_roads());
        shadowOf(screen).receiveResult(started(AddressAutoComplete.class), Activity.RESULT_OK, result("AutoCompleteAddressResult", found));
        assertEquals("3 Mill Lane", text(R.id.textfinish));
        assertEquals(new LatLng(50.43, 30.53), startedOrder().get_route().get(1));
    }

    @Test
    public void anEditedOrderRefreshesTheLabelsAndGoesOnWithADestination() throws Exception {
        open();
        detect();
        Intent edit = new Intent(screen, MapAddressEdit.class);
        // The edit result is delivered under request 888. started consumes the edit intent, so the
        // null check below sees only what the result starts.
        screen.startActivityForResult(edit, 888);
        started(MapAddressEdit.class);
        // The edited order is the current Order with its main line changed. Because there is no
        // destination yet, nothing further starts.
        String order = new Gson().toJson(Order.getInstance()).replace("12 Elm Street", "14 Elm Street");
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, result("MapsActivityEditableResult", order));
        assertEquals("14 Elm Street", text(R.id.textstart));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // With autoC_roads at 1, the recent address is tapped as a destination. The OrderActivity
        // it starts is consumed, so the start after the second edit can be checked.
        TaxiService.getInstance().setAutoC_roads(1);
        click(R.id.adress1);
        shadowOf(screen).getNextStartedActivity();
        screen.startActivityForResult(edit, 888);
        started(MapAddressEdit.class);
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, result("MapsActivityEditableResult", new Gson().toJson(Order.getInstance())));
        assertEquals("Springfield", text(R.id.finish_city));
        started(OrderActivity.class);
    }

    @Test
    public void aboutShowsTheTextAndTheOperatorIsCalledOnlyWithPermission() throws Exception {
        build();
        click(R.id.about);
        java.util.ArrayList<View> about = new java.util.ArrayList<>();
        // findViewsWithText collects the views whose text contains the string; exactly one match
        // means the about text is shown once.
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(about, "Cars day and night across Springfield.", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, about.size());

        click(R.id.operator);
        // Without CALL_PHONE, the operator button asks for the permission, which shows up as a
        // started request-permissions activity. A denied answer for request code 1 then starts
        // nothing.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
        String[] call = {Manifest.permission.CALL_PHONE};
        screen.onRequestPermissionsResult(1, call, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Once the permission is granted, the same tap calls the operator's number straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(call);
        click(R.id.operator);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals("tel:+15550001", intent.getDataString());
    }

    @Test
    public void backClosesTheDrawerThenLeavesOnASecondPressWithinTwoSeconds() throws Exception {
        build();
        detect();
        DrawerLayout drawer = screen.mDrawerLayout;
        // The drawer opens without animation, but closing it animates. The looper therefore runs a
        // second, and computeScroll settles the drawer before the check.
        drawer.openDrawer(Gravity.START, false);
        screen.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        ShadowLooper.idleMainLooper();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Closing the drawer used up that back press, so no exit hint appears.
        assertNull(ShadowToast.getTextOfLatestToast());

        // The first back shows the exit hint. After 2 s the window has passed, so the next back
        // only starts a new window, and an immediate further back finishes the screen and clears
        // the route.
        screen.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertTrue(Order.getInstance().get_route().isEmpty());
    }

    @Test
    public void aGoogleMapDetectsThePositionAndHidesThePanelWhileMoved() throws Exception {
        setLocation(NEAR_ELM_STREET[0], NEAR_ELM_STREET[1]);
        build();
        // The map's own fix differs from the device fix, which lets the last check show which fix
        // the my-location button uses.
        Location fix = new Location("gps");
        fix.setLatitude(50.44);
        fix.setLongitude(30.49);
        Map<String, Object[]> calls = new HashMap<>();
        screen.onMapReady(StartApp.googleMap(screen.findViewById(R.id.map), fix, calls));
        waitFor(() -> text(R.id.textstart).equals("12 Elm Street"));

        // The camera-move-started listener the screen registered is taken from the recorded calls
        // and invoked by reflection with reason 1, a gesture. setAccessible allows the call even
        // when the listener's class is not public.
        Object moveStarted = calls.get("setOnCameraMoveStartedListener")[0];
        java.lang.reflect.Method onMove = moveStarted.getClass().getMethod("onCameraMoveStarted", int.class);
        onMove.setAccessible(true);
        onMove.invoke(moveStarted, 1);
        // The first move shows the container, and a second move hides it together with the
        // my-location button.
        assertTrue(shown(R.id.container));
        onMove.invoke(moveStarted, 1);
        assertFalse(shown(R.id.container));
        assertFalse(shown(R.id.img_my_loc));

        calls.clear();
        click(R.id.img_my_loc);
        // The my-location button aims at the map's own fix at zoom 15, not at the device fix.
        assertEquals(new LatLng(50.44, 30.49), calls.get("newLatLngZoom")[0]);
        assertEquals(15f, calls.get("newLatLngZoom")[1]);
        assertTrue(calls.containsKey("moveCamera"));
    }
}
