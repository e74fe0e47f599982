/*
 * Lets the rider set a pickup point by panning a map under a fixed center pin, then pick a
 * destination from autocomplete, two recent-history buttons or saved home/work favorites, and
 * passes the built order on to OrderActivity. The map presenter reports each geocoded map center
 * through setPlaceMapTitlePoint, which writes route index 0 of the shared Order singleton.
 * Destination picks write index 1 and at once serialize the order to JSON for the next screen.
 * TaxiService.getAutoC_roads is set by the two search rows before autocomplete opens, and tells
 * onActivityResult whether a returned address is the pickup (0) or the destination (1). A Google
 * map fragment is always loaded; with the Yandex map type a MapKit view runs beside it, driven
 * through onStart/onStop and camera mirroring. Overlays hidden while the camera moves are shown
 * again by onResume, setPlaceMapTitlePoint and onActivityResult.
 */
package org.ta.easy.activity.map_adress_pick_up;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.sdsmdg.harjot.vectormaster.VectorMasterDrawable;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.mapkit.map.CameraListener;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.CameraUpdateSource;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.mapview.MapView;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.ta.easy.PermissionApplication;
import org.ta.easy.R;
import org.ta.easy.activity.AddFindNewActivity;
import org.ta.easy.activity.BaseMapActivity;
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
import org.ta.easy.bd.EventNotification;
import org.ta.easy.bd.Event_AlertDialog;
import org.ta.easy.fav_adapter.Favorites;
import org.ta.easy.fav_adapter.GetFavoriteAddress2;
import org.ta.easy.fav_adapter.GetTopAdress;
import org.ta.easy.instances.AddressPush;
import org.ta.easy.instances.Cards;
import org.ta.easy.instances.Customer;
import org.ta.easy.instances.Message;
import org.ta.easy.instances.Order;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.instances.TaxiServiceInfo;
import org.ta.easy.map.iMap;
import org.ta.easy.queries.api.GetFavHistory;
import org.ta.easy.queries.api.GetFavoritesAdress;
import org.ta.easy.queries.api.utils.Options;
import org.ta.easy.queries.newgeo.MapReverseGeocodeV2;
import org.ta.easy.queries.payment.wayforpay.QueryCards;
import org.ta.easy.utils.base.BaseHelper;
import org.ta.easy.view.CustomViewHelper;
import org.ta.easy.view.recycler.RecyclerCardsListAdapter;
import org.ta.easy.view.widget.NoParentImageView;

/**
 * Acts both as the Google map ready callback and as a Yandex camera listener. Geocoding and
 * location detection come from the map presenter returned by the base class, which calls back into
 * setPlaceMapTitlePoint, useConfirmButton and showGpsButton.
 */
public class MapAddressPickUp extends BaseMapActivity implements OnMapReadyCallback, CameraListener {

    /**
     * Extra key that autocomplete may return in its result; when present, onActivityResult opens
     * MapAddressEdit for the route point chosen by getAutoC_roads.
     */
    public static final String GOTOEDIT = "EDIT";
    @BindView(R.id.about)
    LinearLayout about;
    @BindView(R.id.operator)
    LinearLayout operator;
    @BindView(R.id.gpsButton)
    ImageView gpsButton;
    @BindView(R.id.copyright)
    TextView copyright;
    @BindView(R.id.navigation)
    NavigationView mNavigationView;
    @BindView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.company_name)
    TextView company_name;
    @BindView(R.id.textstart)
    TextView textstart;
    @BindView(R.id.textfinish)
    TextView textfinish;
    @BindView(R.id.finish_city)
    TextView finish_city;
    @BindView(R.id.startrcity)
    TextView startrcity;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.helpful)
    LinearLayout helpful;
    @BindView(R.id.btnAction)
    Button mAction;
    @BindView(R.id.lin_drop_off)
    LinearLayout lin_drop_off;
    @BindView(R.id.adress1)
    Button Adress1;
    @BindView(R.id.adress2)
    Button Adress2;
    @BindView(R.id.img_my_loc)
    ImageView img_my_loc;
    @BindView(R.id.home)
    ImageView home;
    @BindView(R.id.portfolio)
    ImageView portfolio;
    @BindView(R.id.satrtlin)
    LinearLayout satrtlin;
    @BindView(R.id.search_lin)
    LinearLayout search_lin;
    @BindView(R.id.but_add_adress_info2)
    Button but_add_adress_info2;
    /**
     * Activity-private preferences from getPreferences(MODE_PRIVATE); the "favor" key caches the
     * last favorites JSON between launches.
     */
    SharedPreferences activityPreferences;
    /**
     * Favorites JSON in the shape parsed as Favorites. It starts from the cached preference, or an
     * empty favorites list when nothing is cached, and is replaced when GetFavAdrAll succeeds.
     */
    String json_favor;
    /**
     * Mapview from layout
     */
    private MapView mapview;
    /**
     * Yandex map view used in onCreate and onMapReady; the private mapview field above points at
     * the same layout view but is assigned only in onStart.
     */
    MapView mapview_ya;

    ActionBarDrawerToggle mToggle;
    private RecyclerCardsListAdapter mMAdapter;
    /**
     * Name of the configured map type enum, for example "YANDEX" or "GOOGLE"; it picks the layout
     * and gates every MapKit call in this class.
     */
    String Map_name;

    GoogleMap mGoogleMap;

    int autocompleate = 0;
    /**
     * Alias of the Order singleton taken when the activity is built; route and road lists are read
     * and written through it and through Order.getInstance().
     */
    Order mOrder = Order.getInstance();

    TaxiServiceInfo info;

    /**
     * Presenter from the base class that detects the device position and reverse-geocodes the map
     * center, answering through setPlaceMapTitlePoint.
     */
    private iMap.Presenter presenterMaps;
    PresenterPickUp presenterPickUp;
    String PACKAGE_NAME;
    /**
     * Last "home" entry found in the favorites JSON, or null; is_have_home records whether one was
     * found.
     */
    GetFavoriteAddress2 fav_home;
    boolean is_have_home = false;

    /**
     * Starts true and is set false in onResume so the first camera move after resuming does not
     * hide the overlays; onCameraMoveStarted sets it back to true.
     */
    boolean is_restore = true;
    /**
     * Last pickup label shown, already replaced by the map-point string when the geocoder gave no
     * usable name.
     */
    String place1 = "";

    /**
     * Building, entrance and apartment the rider typed in the confirmation dialog; they are copied
     * onto route point 0 before every hand-off to OrderActivity.
     */
    String save_housing, save_entrance, save_room;
    GetFavoriteAddress2 fav_work = null;
    boolean is_have_work = false;
    /**
     * Recent addresses from the history request, in server order; index 0 feeds the Adress1 button
     * and index 1 feeds Adress2.
     */
    List<MapReverseGeocodeV2> current_list = new ArrayList<>();
    long time_update = 0;
    /**
     * True for two seconds after the first back press; a second press inside that window clears
     * the order and leaves.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before setContentView because the map type decides which layout is inflated.
        Map_name = TaxiService.getInstance().getSettings().getMapType().name();


        // "GOOGLE" falls through to default, so any map type other than "YANDEX" gets the
        // Google-only layout.
        switch (Map_name) {
            case "YANDEX":
                setContentView(R.layout.activity_main_map_pick_new_yandex);
                break;
            case "GOOGLE":

            default:
                setContentView(R.layout.activity_main_map_pick_new);
        }

        // Must come after setContentView: ButterKnife resolves every @BindView field and @OnClick
        // handler from the inflated layout.
        ButterKnife.bind(this);

        textfinish.setText("");
        finish_city.setText("");


        presenterMaps = getPresenterMaps();
        // Created before the views are filled so presenter callbacks have a target; StartEvent
        // then shows any start-up notifications.
        presenterPickUp = new PresenterPickUp(this, this);
        StartEvent();
         // Package name drives the per-build branding in setSomePackageInfo, initMenu,
         // GetFavAdrAll and setConfirmedOrder, so it must be set before those run.
         PACKAGE_NAME = getApplicationContext().getPackageName();
        setSomePackageInfo();

        set_buttons(mAction, TaxiService.getInstance().getBrandColor());
        set_buttons(Adress1, TaxiService.getInstance().getBrandColor());
        set_buttons(Adress2, TaxiService.getInstance().getBrandColor());


        // History and card requests are asynchronous; their callbacks fill the Adress buttons and
        // the default card later.
        GetHistory();


        // The adapter is kept in mMAdapter; the card query's success callback only records the
        // default card number on TaxiService.
        getRequestCards(mMAdapter = new RecyclerCardsListAdapter(this, true));

        int currentIdTaxi = getCurrentIdTaxi();
        BaseHelper baseHelper = new BaseHelper(getApplicationContext());
        Customer customer = baseHelper.getCustomer(currentIdTaxi);
        initNavigationView(customer);
        copyright.setVisibility(getResources().getBoolean(R.bool.copyright_visible) ? View.VISIBLE : View.INVISIBLE);
        copyright.setMovementMethod(LinkMovementMethod.getInstance());
        if (getResources().getBoolean(R.bool.copyright_text_visible)) {
            String html = String.format("%s: %s", getString(R.string.copyright_title), getString(R.string.copyright_title_company));
            copyright.setText(Html.fromHtml(html));
        } else {
            copyright.setText(Html.fromHtml(getString(R.string.copyright_title_company)));
        }

        setSomePackageInfo();
        info = getCurrentInfo();


        // With no company name the whole help block is hidden; otherwise the name is shown and the
        // about and operator entries appear only when their data exists.
        if (info.isNameEmpty()) {
            helpful.setVisibility(View.INVISIBLE);
        } else {
            company_name.setText(info.getName());


            if (info.isAboutEmpty()) {
                about.setVisibility(View.INVISIBLE);
            }

            NoParentImageView img1 = findViewById(R.id.noparentimageview);
            // The two decorative images are tinted with the brand color so they match the branded
            // buttons.
            img1.setColorFilter(TaxiService.getInstance().getBrandColor());

            NoParentImageView img2 = findViewById(R.id.noparentimageview2);
            img2.setColorFilter(TaxiService.getInstance().getBrandColor());

            operator.setVisibility(info.isPhonesEmpty() ? View.INVISIBLE : View.VISIBLE);
        }

        activityPreferences = this.getPreferences(Context.MODE_PRIVATE);
        mAction.setText(R.string.next);

        // The fallback JSON is an empty favorites list, so parsing succeeds on first launch and
        // both shortcuts start in the "not set" state.
        json_favor=activityPreferences.getString("favor","{\"get_favorite_addresses\":[],\"api\":\"0.5.4\"}");
        // Seeds the shared favorites JSON only when none is held yet, so a fresher value already
        // on TaxiService is not replaced by the cached copy.
        if (TaxiService.getInstance().getJson_favorite()==null){
            TaxiService.getInstance().setJson_favorite(json_favor);
        }
        // The center pin is drawn as a bitmap filled with the second brand color, via
        // bitmapDescriptorFromVector_color.
        Bitmap pin_bm= bitmapDescriptorFromVector_color(this,R.drawable.ic_mdi_location_on, TaxiService.getInstance().getBrandColor2());
        AppCompatImageView center_point=findViewById(R.id.location);
        center_point.setImageBitmap(pin_bm);
        //center point


        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The Google map arrives later through onMapReady, which wires location detection and
        // camera listeners.
        mapFragment.getMapAsync(this);


        // With the Yandex map, camera changes come back through onCameraPositionChanged, which
        // mirrors them onto the Google map.
        if (Map_name.equals("YANDEX")){
            mapview_ya=findViewById(R.id.mapview);
            mapview_ya.getMap().addCameraListener(this);
        }
        // When a destination is required the plain Next button is hidden, and the rider has to go
        // through the destination row or the shortcuts.
        if (getCurrentSettings().isRequireEndAddress()) {
            mAction.setVisibility(View.GONE);
        } else {
            mAction.setVisibility(View.VISIBLE);
        }
        SharedPreferences getPrefs = getSharedPreferences("FirstStart", Context.MODE_PRIVATE);
        // Records that the first run is over; commit writes the value synchronously.
        getPrefs.edit().putBoolean("firstrun", false).commit();

        // Refreshes the favorites from the server to replace the cached JSON read above.
        GetFavAdrAll();


    }

    /**
     * Loads the customer's payment cards. On success each card flagged default stores its number
     * on TaxiService, so if several are flagged the last one in the list wins; on error the
     * exception message is shown as a toast.
     */
    private void getRequestCards(RecyclerCardsListAdapter adapter) {
        new QueryCards(
                new Options(
                        TaxiService.getInstance(),
                        Customer.getInstance()
                ),

                new QueryCards.OnWfpCardsListener() {
                    @Override
                    public void onSuccess(List<Cards> listCard) {
                        for (int a = 0;a < listCard.size(); a++){
                            if (listCard.get(a).isDefault()){
                                TaxiService.getInstance().setCard_default(listCard.get(a).getCardNumber());
                            }
                        }
                     }

                    @Override
                    public void onError(Exception e) {
                        Toasty.error(MapAddressPickUp.this.getApplicationContext(), e.getMessage()).show();

                    }
                });
    }

    /**
     * Shows start-up notifications once: only when getES(1, this) returns entries and
     * TaxiService's start flag is set. Each entry is wrapped in an Event_AlertDialog and handed to
     * CreateAlert1 from index 0, then the flag is cleared so later calls do nothing until
     * something sets it again.
     */
    private void StartEvent() {


        if (TaxiService.getInstance().getES(1, this).size() != 0 && TaxiService.getInstance().isIsstart()) {
            List<EventNotification> es = TaxiService.getInstance().getES(1, this);
            List<Event_AlertDialog> list = new ArrayList<Event_AlertDialog>();
            for (int i = 0; i < es.size(); i++) {
                EventNotification e = es.get(i);
                list.add(new Event_AlertDialog(this, e));
            }
            CreateAlert1(list, 0, es);
            TaxiService.getInstance().setIsstart(false);

        }
    }
    /**
     * MapKit needs its view and factory started with the activity. This is also where the mapview
     * field is assigned, which onStop, onActivityResult and ClickImg_my_loc use for the Yandex
     * map.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (Map_name.equals("YANDEX")) {
            mapview = findViewById(R.id.mapview);
            mapview.onStart();
            MapKitFactory.getInstance().onStart();
        }
    }

    /**
     * Puts the pickup screen back after another screen returns: shows the address panel and
     * location button, enables the action button, and shows the Google watermark's parent again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.e("MapAddressPickUp", "1");

                // Lets the next camera-move start pass without hiding the overlays; see
                // onMapReady's move-started listener.
                is_restore = false;
                container.setVisibility(View.VISIBLE);
                img_my_loc.setVisibility(View.VISIBLE);

                     // The action button is shown only when no destination is required, matching
                     // the rule in onCreate.
                     if (!getCurrentSettings().isRequireEndAddress()) {
                        mAction.setVisibility(View.VISIBLE);
                }


                mAction.setEnabled(true);
                mAction.setClickable(true);

                // The watermark is found by its tag inside the map fragment's view; if it or its
                // parent is missing, the exception is swallowed and nothing changes.
                try {
                    ViewGroup placeView = (ViewGroup) findViewById(R.id.map).findViewWithTag("GoogleWatermark").getParent();
                    if (placeView != null) {
                        placeView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignored) {
                }

            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle aState) {
        super.onRestoreInstanceState(aState);
    }

    /**
     * Detaches the drawer toggle and menu listener so neither keeps a reference to this activity
     * after it is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDrawerLayout != null && mNavigationView != null) {
            mDrawerLayout.removeDrawerListener(mToggle);
            mNavigationView.setNavigationItemSelectedListener(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the toolbar's drawer icon first; other items go to the default
        // handling.
        if (mToggle != null) {
            return mToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Syncs the drawer icon with the drawer's restored open or closed state once restoration has
     * finished.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mToggle != null) {
            mToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mToggle != null) {
            mToggle.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Sets up the side menu. It decides item visibility, routes item taps, fills the header with
     * the customer's name and phone, makes the header photo open ProfileSettings, and creates the
     * drawer toggle.
     */
    private void initNavigationView(Customer customer) {
        if (mNavigationView != null) {
            initMenu(mNavigationView);
            mNavigationView.setNavigationItemSelectedListener(getNavigationViewListener());
            ImageView profilePhoto = null;
            View v = mNavigationView.getHeaderView(0);
            if (v != null) {
                TextView textName = v.findViewById(R.id.header_name);
                TextView textPhone = v.findViewById(R.id.header_number_phone);
                textName.setText(customer.getName());
                textPhone.setText(customer.getPhone());
                profilePhoto = v.findViewById(R.id.profile_image);
                profilePhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDrawerLayout != null) mDrawerLayout.closeDrawer(Gravity.START);
                        openMenuActivityItem(ProfileSettings.class);
                    }
                });
            }
            final ImageView finalProfilePhoto = profilePhoto;
            if (mDrawerLayout != null) {
                // Profile photo file in the app's private files directory; it is checked each time
                // the drawer opens, so a photo saved elsewhere shows up without restarting.
                final File imgFile = new File(getFilesDir(), "taxiadmin");
                mToggle = new ActionBarDrawerToggle(this, mDrawerLayout, getToolbar(), R.string.drawer_open, R.string.drawer_close) {
                    /**
                     * Called when a drawer has settled in a completely closed state.
                     */
                    public void onDrawerClosed(View view) {
                        // Rebuilds the options menu once the drawer is fully closed.
                        invalidateOptionsMenu();
                    }


                    @Override
                    public void onDrawerStateChanged(int newState) {
                        super.onDrawerStateChanged(newState);
                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        // No header view means no photo to refresh; without the file the default
                        // user icon is shown.
                        if (finalProfilePhoto != null) {
                            if (imgFile.exists()) {
                                Log.i("PersonalInfo", "file exists =" + imgFile.getAbsolutePath());
                                finalProfilePhoto.setImageURI(Uri.parse(imgFile.toString()));
                            } else {
                                finalProfilePhoto.setImageResource(R.drawable.ic_user);
                            }
                        }
                    }
                };
                mToggle.setDrawerIndicatorEnabled(true);
                mDrawerLayout.addDrawerListener(mToggle);
            }
        }
    }



    /**
     * Routes drawer item taps to their screens. Each branch closes the drawer first, and the
     * listener returns true for every item, including unmatched ones.
     */
    private NavigationView.OnNavigationItemSelectedListener getNavigationViewListener() {

        return new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(final MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.item_promo:
                        openMenuActivityItem(ActivityPromo.class);
                        break;
                    case R.id.item_bonus:
                        openMenuActivityItem(BonusActivity.class);
                        break;
                    case R.id.item_trips:
                        openMenuActivityItem(SwitchTripsLists.class);
                        break;
                    case R.id.item_messages:
                        openMenuActivityItem(Messages.class);
                        break;
                    case R.id.item_taxilist:
                        // The taxi service list gets the current map position so it can work from
                        // where the rider stands.
                        openMenuActivityItem(new Intent(getBaseContext(), ActivityTaxiServiceList.class).putExtra("GoogleMapLatLngCoordinates", getMyPosition()));
                        break;
                    case R.id.item_settings:
                        openMenuActivityItem(ProfileSettings.class);
                        break;
                    case R.id.item_payment:
                        openMenuActivityItem(PaymentCards.class);
                        break;
                    case R.id.favorites:
                        mDrawerLayout.closeDrawers();
                        final Intent intent1 = new Intent(MapAddressPickUp.this, FavoritesActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                        break;

                }
                return true;
            }
        };
    }

    /**
     * Item visibility rules: the service list only when the "services" preference is on, messages
     * only when the local store holds any, promo and bonus only with the bonus system, payment
     * only when card pay is enabled.
     */
    private void initMenu(NavigationView mNavigationView) {
        Menu nav_Menu = mNavigationView.getMenu();
        boolean withServices = getPreferences().getBoolean("services", false);
        nav_Menu.findItem(R.id.item_taxilist).setVisible(withServices);
        BaseHelper baseHelper = new BaseHelper(getApplicationContext());
        List<Message> messages = baseHelper.getMessages(-1);
        nav_Menu.findItem(R.id.item_messages).setVisible(messages != null && !messages.isEmpty());
        boolean bonusSystem = getCurrentSettings().isUseBonusSystem();
        nav_Menu.findItem(R.id.item_promo).setVisible(bonusSystem);
        nav_Menu.findItem(R.id.item_bonus).setVisible(bonusSystem);
        nav_Menu.findItem(R.id.item_payment).setVisible(TaxiService.getInstance().getSettings().isCardPayEnable());
        // One branded build renames the favorites item with a fixed title instead of the resource
        // string.
        if (PACKAGE_NAME.equals("vaven.taxi")) {
            nav_Menu.findItem(R.id.favorites).setTitle("Favoritos");
        }

    }

    /**
     * Opens a menu screen by class in a new task after closing the drawer.
     */
    private void openMenuActivityItem(Class aClass) {
        mDrawerLayout.closeDrawers();
        final Intent intent = new Intent(this, aClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Same as the class overload for a prepared intent; setFlags replaces whatever flags the
     * intent already had.
     */
    private void openMenuActivityItem(Intent intent) {
        mDrawerLayout.closeDrawers();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Handles results from autocomplete, address editing and MapAddressEdit. Results are used only
     * with RESULT_OK. Pickup choices update route point 0 and stay here, while destination choices
     * update point 1 and go straight to OrderActivity. The overlays are restored on every return,
     * whatever the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_AUTOCOMPLETE) {
                Bundle extras = data.getExtras();
                // Autocomplete asked to add a new address: its text is forwarded to
                // AddFindNewActivity under "puter", with request code 888.
                if (extras != null && extras.containsKey("AddNewAddressResult")) {
                    Intent intent = new Intent(this, AddFindNewActivity.class);
                    intent.putExtra("puter", data.getStringExtra("AddNewAddressResult"));
                    startActivityForResult(intent, 888);
                }
                if (extras != null && extras.containsKey("AutoCompleteAddressResult")) {

                    Gson gson = new Gson();
                    // The chosen address comes back as JSON and is read into AddressPush with
                    // Gson.
                    AddressPush address = gson.fromJson(data.getStringExtra("AutoCompleteAddressResult"), AddressPush.class);


                    // Road 1 means the destination row opened autocomplete: the finish label and
                    // route point 1 are updated.
                    if (TaxiService.getInstance().getAutoC_roads() == 1) {
                        if (textfinish != null) {
                            if (address.getAddressNew() != null)
                                textfinish.setText(address.getAddressNew().getMapReverseGeocodeV2().getMain());
                            // The place name, when present and non-blank, takes over from the main
                            // address line just set.
                            if(address.getAddressNew() != null)
                                if(address.getAddressNew().getMapReverseGeocodeV2() != null)
                                    if(address.getAddressNew().getMapReverseGeocodeV2().getMain() != null)
                            if (address.getAddressNew().getMapReverseGeocodeV2().getGeocode() != null && address.getAddressNew().getMapReverseGeocodeV2().getGeocode().getPlaceName() != null && !address.getAddressNew().getMapReverseGeocodeV2().getGeocode().getPlaceName().trim().equals(""))
                                textfinish.setText(address.getAddressNew().getMapReverseGeocodeV2().getGeocode().getPlaceName());

                            // An empty city hides the city line instead of showing a blank row.
                            if (address.getCity().trim().equals("")) {
                                finish_city.setVisibility(View.GONE);
                            } else {
                                finish_city.setVisibility(View.VISIBLE);
                                finish_city.setText(address.getCity());
                            }


                            // Once a destination is set, tapping its row opens autocomplete again
                            // without setting the road index again, so the next result still goes
                            // to point 1.
                            search_lin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    setAddressByAutoComplete();
                                    TaxiService.getInstance().setCur_aucomp_text("");
                                }
                            });

                            // A route holding only the pickup gets the destination appended; a
                            // longer route has point 1 replaced, and the route and road lists are
                            // kept at the same indices. Example: a route of size 1 becomes size 2,
                            // while a route of size 2 stays size 2.
                            ArrayList<LatLng> tp = mOrder.get_route();
                            if (tp.size() == 1) {
                                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                                tp.add(latLng);
                                Order.getInstance().setRoute(tp);
                                Order.getInstance().getRoad().add(address);
                            } else {
                                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                                tp.set(1, latLng);
                                Order.getInstance().setRoute(tp);
                                Order.getInstance().getRoad().set(1, address);
                            }

                        }
                    }
                    // Road 0 means the pickup row opened autocomplete: the start label and route
                    // point 0 are set from the result.
                    if (TaxiService.getInstance().getAutoC_roads() == 0) {
                        if (textstart != null) {
                            if(address.getAddressNew() != null)
                            textstart.setText(address.getAddressNew().getMapReverseGeocodeV2().getMain());
                            if(address.getAddressNew() != null)
                                if(address.getAddressNew().getMapReverseGeocodeV2() != null)
                                    if(address.getAddressNew().getMapReverseGeocodeV2().getMain() != null)
                                      if (address.getAddressNew().getMapReverseGeocodeV2().getGeocode() != null && address.getAddressNew().getMapReverseGeocodeV2().getGeocode().getPlaceName() != null && !address.getAddressNew().getMapReverseGeocodeV2().getGeocode().getPlaceName().trim().equals(""))
                                textstart.setText(address.getAddressNew().getMapReverseGeocodeV2().getGeocode().getPlaceName());


                            // The label is written in rising priority: the map-point string first,
                            // then the geocoder's main line, then a non-blank place name. The last
                            // one available is the one shown.
                            textstart.setText(getString(R.string.map_point));
                            if(address.getAddressNew() != null)
                            if(address.getAddressNew().getMapReverseGeocodeV2() != null)
                            if(address.getAddressNew().getMapReverseGeocodeV2().getMain() != null)
                                textstart.setText(address.getAddressNew().getMapReverseGeocodeV2().getMain());
                            if (address.get_PlaceName() != null && !address.get_PlaceName().trim().equals("")) {
                                textstart.setText(address.get_PlaceName());
                            }
                            ArrayList<LatLng> tp = Order.getInstance().get_route();
                            LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                            tp.set(0, latLng);
                            Order.getInstance().setRoute(tp);
                            Order.getInstance().getRoad().set(0, address);


                        }
                    }


                    // A destination result ends this screen: the saved building, entrance and room
                    // details go onto point 0, the whole order is serialized to JSON and
                    // OrderActivity takes over.
                    if (TaxiService.getInstance().getAutoC_roads() > 0) {
                        Intent intent = new Intent(this, OrderActivity.class);
                        Order.getInstance().getRoad(0).setHousing(save_housing);
                        Order.getInstance().getRoad(0).setEntrance(save_entrance);
                        Order.getInstance().getRoad(0).setRoom(save_room);
                        intent.putExtra("SET_CURRENT_STATE_OF_ORDER", gson.toJson(Order.getInstance()));
                        startActivity(intent);
                        finish();

                    }
                    // For the Yandex map the camera centers on the pickup at zoom 14, so a new
                    // pickup from autocomplete is shown on the map.
                    if (Map_name.equals("YANDEX")) {
                        mapview.getMap().move(
                                new CameraPosition(new com.yandex.mapkit.geometry.Point(Order.getInstance().get_route().get(0).latitude, Order.getInstance().get_route().get(0).longitude), 14.0f, 0.0f, 0.0f));
                    }
                }
                // An edit request opens MapAddressEdit for point 0 when the pickup row started
                // autocomplete, and for point 1 otherwise.
                if (extras != null && extras.containsKey(GOTOEDIT)) {
                    Intent form = new Intent(this, MapAddressEdit.class);
                    if (TaxiService.getInstance().getAutoC_roads() == 0) {
                        form.putExtra("index", 0);
                    } else {
                        form.putExtra("index", 1);
                    }
                    startActivityForResult(form, 888);


                }


            }
            // This result key is checked for any request code, not only autocomplete.
            Bundle extras = data.getExtras();
            if (extras != null && extras.containsKey("MapsActivityEditableResult")) {
                Gson gson = new Gson();
                Order order = gson.fromJson(data.getStringExtra("MapsActivityEditableResult"), Order.class);
                // The city comes from the returned order's road at the last index of the
                // singleton's road list. Example: with three roads in the singleton, the returned
                // order's index 2 supplies the city, and the line is hidden when that city is
                // missing or blank.
                if (Order.getInstance().getRoad().size() > 1) {
                    if (order.getRoad(Order.getInstance().getRoad().size() - 1) != null)
                        if (order.getRoad(Order.getInstance().getRoad().size() - 1).getCity() != null) {
                            if (order.getRoad(Order.getInstance().getRoad().size() - 1).getCity().trim().equals("")) {
                                finish_city.setVisibility(View.GONE);
                            } else {
                                finish_city.setVisibility(View.VISIBLE);
                                finish_city.setText(order.getRoad(Order.getInstance().getRoad().size() - 1).getCity());
                            }
                        } else {
                            finish_city.setVisibility(View.GONE);
                        }


                }

                // With a destination road selected, the edited order moves on to OrderActivity
                // with the saved address details, as in the autocomplete branch.
                if (TaxiService.getInstance().getAutoC_roads() > 0) {
                    Intent intent = new Intent(this, OrderActivity.class);
                    Order.getInstance().getRoad(0).setHousing(save_housing);
                    Order.getInstance().getRoad(0).setEntrance(save_entrance);
                    Order.getInstance().getRoad(0).setRoom(save_room);
                    intent.putExtra("SET_CURRENT_STATE_OF_ORDER", gson.toJson(Order.getInstance()));
                    startActivity(intent);
                    finish();
                }

                // The pickup label uses the same priority as the autocomplete branch, read from
                // the returned order's first road.
                textstart.setText(getString(R.string.map_point));
                if (order.getRoad(0).getAddressNew() != null)
                    if (order.getRoad(0).getAddressNew().getMapReverseGeocodeV2() != null)
                        if (order.getRoad(0).getAddressNew().getMapReverseGeocodeV2().getMain() != null)
                            textstart.setText(order.getRoad(0).getAddressNew().getMapReverseGeocodeV2().getMain());
                if (order.getRoad(0).get_PlaceName() != null && !order.getRoad(0).get_PlaceName().trim().equals("")) {
                    textstart.setText(order.getRoad(0).get_PlaceName());
                }
            }

            // Favorites are fetched again while home or work is still missing, so the shortcut
            // icons can change to their filled form.
            if (!is_have_home || !is_have_work) {

                GetFavAdrAll();
            }

        }
        // Every return puts back the panel, location button, action button and watermark that a
        // camera move may have hidden.
        container.setVisibility(View.VISIBLE);
        img_my_loc.setVisibility(View.VISIBLE);

        if (!getCurrentSettings().isRequireEndAddress()) {
            mAction.setVisibility(View.VISIBLE);
        }
        mAction.setEnabled(true);
        mAction.setClickable(true);
        try {
            ViewGroup placeView = (ViewGroup) findViewById(R.id.map).findViewWithTag("GoogleWatermark").getParent();
            if (placeView != null) {
                placeView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Fetches saved favorites for this taxi service, customer phone, code and device locale. On
     * success the JSON goes to TaxiService and the activity preferences, and the home and work
     * shortcuts are updated on the UI thread. On failure nothing changes, so the previous
     * favorites stay in use.
     */
    public void GetFavAdrAll() {
        GetFavoritesAdress list_get = new GetFavoritesAdress(MapAddressPickUp.this, TaxiService.getInstance().getId(), Customer.getInstance().getPhone(), Customer.getInstance().getCode(), Locale.getDefault().toString());
        list_get.getAutFav(new GetFavoritesAdress.CustomCallback() {
            @Override
            public void onSucess(final String value) {
                // Stored on TaxiService before the UI-thread hop, so setPlaceMapTitlePoint can
                // read the fresh JSON at once.
                TaxiService.getInstance().setJson_favorite(value);
                MapAddressPickUp.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getPreferences(Context.MODE_PRIVATE).edit().putString("favor", value).commit();
                        Gson gson = new Gson();
                        json_favor=value;
                        GetFavoriteAddress2 homeFav = null;
                        GetFavoriteAddress2 workFav = null;

                        boolean hasHome=false;
                        boolean hasWork=false;
                        Favorites favorites = gson.fromJson(json_favor, Favorites.class);

                        // Scans every entry; if several share a type, the last "home" and the last
                        // "work" in the list are the ones kept.
                        if(!(favorites==null))
                            if(!(favorites.getGetFavoriteAddresses()==null))
                                for(int i=0; i<favorites.getGetFavoriteAddresses().size(); i++){
                                    if(favorites.getGetFavoriteAddresses().get(i).getType().equals("home")){
                                        hasHome=true;
                                        homeFav= favorites.getGetFavoriteAddresses().get(i);
                                    }
                                    if(favorites.getGetFavoriteAddresses().get(i).getType().equals("work")){
                                        hasWork=true;
                                        workFav= favorites.getGetFavoriteAddresses().get(i);
                                    }
                                }
                        // The filled icon means the favorite exists; when it is missing, an
                        // outline icon tinted with the second brand color replaces it.
                        home.setImageResource(R.drawable.ic_home2_vector);
                        if(!hasHome) {
                            home.setImageResource(R.drawable.ic_home_vector);
                            Bitmap home_bm = bitmapDescriptorFromVector_color(MapAddressPickUp.this, R.drawable.ic_home_vector, TaxiService.getInstance().getBrandColor2());
                            home.setImageBitmap(home_bm);
                        }
                        is_have_home=hasHome;
                        fav_home=homeFav;

                        portfolio.setImageResource(R.drawable.ic_work2_vector);

                        if(!hasWork) {
                            portfolio.setImageResource(R.drawable.ic_portfwlio_vector);
                            Bitmap portf_bm = bitmapDescriptorFromVector_color(MapAddressPickUp.this, R.drawable.ic_portfwlio_vector, TaxiService.getInstance().getBrandColor2());
                            portfolio.setImageBitmap(portf_bm);
                        }

                        fav_work=workFav;
                        is_have_work=hasWork;

                        // One branded build hides both favorite shortcuts.
                        if (PACKAGE_NAME.equals("vaven.taxi")) {
                            portfolio.setVisibility(View.GONE);
                            home.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String ErrorValue) {
            }
        });
    }


    /**
     * Presenter callback after the map center is reverse-geocoded. While map updates are enabled
     * it shows the pickup name and writes the address into route point 0. It then sets the city
     * line, the favorite shortcuts and the button visibility, and shows the overlays hidden during
     * the drag again.
     */
    @Override
    public void setPlaceMapTitlePoint(String place, AddressPush address) {
        String geo;
        // A null place, the literal text "null", or a blank string all fall back to the map-point
        // string.
        if (place == null || place.trim().equals("null") || place.trim().equals(""))
            geo = getString(R.string.map_point);
        else
            geo = place;

        // getUpdateMap gates the label and route write; onCameraMoveStarted turns it back on at
        // the start of each drag.
        if (textstart != null && TaxiService.getInstance().getUpdateMap()) {
            textstart.setText(geo);
            if (address != null)
                if (address.get_PlaceName() != null && !address.get_PlaceName().trim().equals("")) {
                    textstart.setText(address.get_PlaceName());
                }

            ArrayList<LatLng> tp = mOrder.get_route();
            // This if/else pairs with the address null check: with an address, an empty route gets
            // the pickup appended and a non-empty one has point 0 replaced; with no address the
            // label reports that the address was not detected.
            if (address != null)
                if (tp.size() == 0) {
                    LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                    tp.add(latLng);
                    Order.getInstance().setRoute(tp);
                    Order.getInstance().getRoad().add(address);
                } else {
                    LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                    tp.set(0, latLng);
                    Order.getInstance().setRoute(tp);
                    Order.getInstance().getRoad().set(0, address);
                }
            else {
                textstart.setText(getString(R.string.address_not_detect));


            }
        }

        // The secondary geocoder line is shown under the pickup only when it exists and is not
        // blank; every other case hides the line.
        if (address != null) {
            if (address.getAddressNew() == null) {
                startrcity.setVisibility(View.GONE);
            } else {
                if (address.getAddressNew().getMapReverseGeocodeV2() == null) {
                    startrcity.setVisibility(View.GONE);
                } else {
                    startrcity.setVisibility(View.VISIBLE);
                    startrcity.setText(address.getAddressNew().getMapReverseGeocodeV2().getSecondary());
                    if (address.getAddressNew().getMapReverseGeocodeV2().getSecondary() == null) {
                        startrcity.setVisibility(View.GONE);
                    } else {
                        if (address.getAddressNew().getMapReverseGeocodeV2().getSecondary().trim().equals(""))
                            startrcity.setVisibility(View.GONE);
                    }


                }
            }

        } else {
            startrcity.setVisibility(View.GONE);
        }
        place1 = geo;
        Gson gson =new Gson();

        // Prefers the favorites JSON held on TaxiService, which GetFavAdrAll updates first, over
        // this activity's copy.
        if(!(TaxiService.getInstance().getJson_favorite()==null)){
            json_favor=TaxiService.getInstance().getJson_favorite();
        }
        GetFavoriteAddress2 homeFav = null;
        GetFavoriteAddress2 workFav = null;
        boolean hasHome=false;
        boolean hasWork=false;

        // Same favorites scan and icon rules as GetFavAdrAll, so the shortcuts also stay right
        // when only the cached JSON is available.
        Favorites favorites = gson.fromJson(json_favor, Favorites.class);
        if(!(favorites==null))
        if(!(favorites.getGetFavoriteAddresses()==null))
        for(int i=0; i<favorites.getGetFavoriteAddresses().size(); i++){
            if(favorites.getGetFavoriteAddresses().get(i).getType().equals("home")){
                hasHome=true;
                homeFav= favorites.getGetFavoriteAddresses().get(i);
            }
            if(favorites.getGetFavoriteAddresses().get(i).getType().equals("work")){
                hasWork=true;
                workFav= favorites.getGetFavoriteAddresses().get(i);
            }
        }

        home.setImageResource(R.drawable.ic_home2_vector);
        if(!hasHome) {
            home.setImageResource(R.drawable.ic_home_vector);
            Bitmap home_bm = bitmapDescriptorFromVector_color(this, R.drawable.ic_home_vector, TaxiService.getInstance().getBrandColor2());
            home.setImageBitmap(home_bm);
        }
        is_have_home=hasHome;
        fav_home=homeFav;

        portfolio.setImageResource(R.drawable.ic_work2_vector);
        if(!hasWork) {
            portfolio.setImageResource(R.drawable.ic_portfwlio_vector);
            Bitmap portf_bm = bitmapDescriptorFromVector_color(this, R.drawable.ic_portfwlio_vector, TaxiService.getInstance().getBrandColor2());
            portfolio.setImageBitmap(portf_bm);
        }

        fav_work=workFav;
        is_have_work=hasWork;

        if (PACKAGE_NAME.equals("vaven.taxi")) {
            portfolio.setVisibility(View.GONE);
            home.setVisibility(View.GONE);
        }


        // With a destination required, the action button is hidden and the drop-off row is shown;
        // otherwise it is the other way round.
        if (getCurrentSettings().isRequireEndAddress()) {
            mAction.setVisibility(View.GONE);
        } else {
            mAction.setVisibility(View.VISIBLE);
        }


        if (getCurrentSettings().isRequireEndAddress()) {
            lin_drop_off.setVisibility(View.VISIBLE);
        }else{
            lin_drop_off.setVisibility(View.GONE);
        }


        // Shows the panel and controls hidden when the drag started, now that the new pickup is
        // known.
        container.setVisibility(View.VISIBLE);
        img_my_loc.setVisibility(View.VISIBLE);

            if (!getCurrentSettings().isRequireEndAddress()) {
                mAction.setVisibility(View.VISIBLE);
            }

        mAction.setEnabled(true);
        mAction.setClickable(true);

        try {
            ViewGroup placeView = (ViewGroup) findViewById(R.id.map).findViewWithTag("GoogleWatermark").getParent();
            if (placeView != null) {
                placeView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }


    }


    /**
     * Presenter callback that turns the action button on or off while the position is resolved.
     */
    @Override
    public void useConfirmButton(boolean use) {
        mAction.setEnabled(use);
    }

    /**
     * Presenter callback that shows or removes the GPS button; GONE also frees its space in the
     * layout.
     */
    @Override
    public void showGpsButton(boolean show) {
        gpsButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    /**
     * Back first closes an open drawer. Otherwise it needs two presses within 2000 ms: at 0 s and
     * 1.5 s the order is cleared and the activity exits, while at 0 s and 2.5 s the second press
     * only shows the hint again.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            if (doubleBackToExitPressedOnce) {
                // The shared order is cleared before leaving so the next pickup screen starts
                // empty.
                Order.getInstance().cleanAll();
                super.onBackPressed();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toasty.info(this, R.string.back_button_press_for_exit, Toast.LENGTH_SHORT).show();

            // Resets the flag after the window; the Handler is bound to the main looper through
            // this thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Asks for building, entrance, apartment and a comment before going on. It needs a temporary
     * address on the order; otherwise it only shows a toast asking the rider to add an address.
     */
    private void getConfirmation(final Order order, final int index, final boolean isEdit) {
        if (order != null && order.getTemp() != null) {

            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            View dialog = this.getLayoutInflater().inflate(R.layout.dialog_address_confirm, null);
            mBuilder.setView(dialog);
            final TextInputEditText mHousing = dialog.findViewById(R.id.housing);
            // Fields are pre-filled with the last confirmed values, so reopening the dialog edits
            // rather than starts over.
            mHousing.setText(save_housing);
            mHousing.setHintTextColor(Color.RED);
            final TextInputEditText mEntrance = dialog.findViewById(R.id.entrance);
            mEntrance.setText(save_entrance);
            mEntrance.requestFocus();

            final TextInputEditText mRoom = dialog.findViewById(R.id.room);
            mRoom.setText(save_room);
            final TextInputLayout layoutHouse = dialog.findViewById(R.id.input_layout_housing);
            final TextInputLayout  layoutEntrance = dialog.findViewById(R.id.input_layout_entrance);
            final TextInputLayout layoutRoom = dialog.findViewById(R.id.input_layout_room);
            // Settings hide the inputs that are not allowed; hidden fields are still read on
            // Continue and pass on their pre-filled text.
            if (!TaxiService.getInstance().getSettings().isallow_input_building()){
                layoutHouse.setVisibility(View.GONE);
            }
            if (!TaxiService.getInstance().getSettings().isallow_input_entrance()){
                layoutEntrance.setVisibility(View.GONE);
            }
            if (!TaxiService.getInstance().getSettings().isallow_input_apartment()){
                layoutRoom.setVisibility(View.GONE);
            }

            final TextInputEditText mComments = dialog.findViewById(R.id.comments);
            mComments.setText(order.getComment());

            final AlertDialog alertDialog = mBuilder.create();
            alertDialog.show();
            Button btnContinue = dialog.findViewById(R.id.btnContinue);
            // Continue hands the four values to setConfirmedOrder in the fixed order housing,
            // entrance, room, comment, then closes the dialog.
            set_buttons(btnContinue, TaxiService.getInstance().getBrandColor());
            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setConfirmedOrder(order, index, isEdit, mHousing.getText().toString(), mEntrance.getText().toString(), mRoom.getText().toString(), mComments.getText().toString());
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                }
            });

        } else {
            Toasty.info(getBaseContext(), R.string.please_add_address, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Applies confirmed details: details[0..3] are housing, entrance, room and comment, so a
     * non-empty array must hold all four. The values go onto the order's temporary address, the
     * saved fields and route point 0, and the address-info button shows a summary label.
     */
    private void setConfirmedOrder(Order order, final int index, final boolean isEdit, String... details) {
        AddressPush address = order.getTemp();
        if (address != null) {
            if (details != null && details.length > 0) {
                address.setHousing(details[0]);
                address.setEntrance(details[1]);
                address.setRoom(details[2]);

                save_housing = details[0];
                save_entrance = details[1];
                save_room = details[2];
                Order.getInstance().getRoad(0).setHousing(save_housing);
                Order.getInstance().getRoad(0).setEntrance(save_entrance);
                Order.getInstance().getRoad(0).setRoom(save_room);

                order.setComment(details[3]);


                // The label joins the non-blank parts with "/" in housing, entrance, room order.
                // Example: housing "", entrance "2", room "15" gives "2/15"; housing "7", entrance
                // "", room "" gives "7". With all three blank the porch string is shown, or a
                // fixed word in one branded build.
                String label="";

                if (save_housing.trim().equals("")){
                    if (save_entrance.trim().equals("")){
                        if (save_room.trim().equals("")){
                            label=getString(R.string.porch);
                            if (PACKAGE_NAME.equals("vaven.taxi")) {
                                label="Puerta";
                            }
                        }else{
                            label=save_room;
                        }
                    }else{
                        if (save_room.trim().equals("")){
                            label=save_entrance;
                        }else{
                            label=save_entrance + "/" + save_room;
                        }
                    }
                }else{
                    if (save_entrance.trim().equals("")) {
                        if (save_room.trim().equals("")) {
                            label=save_housing;
                        }else{
                            label=save_housing + "/" + save_room;
                        }
                    }else{
                        if (save_room.trim().equals("")) {
                            label=save_housing + "/" +  save_entrance;
                        }else{
                            label=save_housing + "/" +  save_entrance + "/" + save_room;
                        }
                    }
                }
                but_add_adress_info2.setText(label);

                // With none of the three inputs allowed, the summary button has nothing to show
                // and is hidden.
                if (!TaxiService.getInstance().getSettings().isallow_input_building() && !TaxiService.getInstance().getSettings().isallow_input_entrance() && !TaxiService.getInstance().getSettings().isallow_input_apartment()){
                    but_add_adress_info2.setVisibility(View.GONE);
                }

            }
            order.setTemp(address);

            // When extra options are visible, confirming also moves on at once through
            // getButtonAction with the details copied onto point 0.
            if (isExtraOptionsVisible()) {
                Order.getInstance().getRoad(0).setHousing(save_housing);
                Order.getInstance().getRoad(0).setEntrance(save_entrance);
                Order.getInstance().getRoad(0).setRoom(save_room);
                getButtonAction(Order.getInstance(), index, false);
            }
        }
    }

    /**
     * Stops the MapKit view and factory to match onStart; this uses the mapview field that onStart
     * assigned.
     */
    @Override
    protected void onStop() {
        super.onStop();


        if (Map_name.equals("YANDEX")) {
            mapview.onStop();
            MapKitFactory.getInstance().onStop();
        }
    }


    /**
     * Renders a vector resource to an ARGB_8888 bitmap at its natural size, after filling the path
     * named "a1" with color. The resource must contain a path of that name, and color must be a
     * string Color.parseColor accepts, such as "#RRGGBB".
     */
    public static Bitmap bitmapDescriptorFromVector_color(Context context, int vectorResId, String color) {
        VectorMasterDrawable vectorDrawable = new VectorMasterDrawable(context, vectorResId);
        vectorDrawable.getPathModelByName("a1").setFillColor(Color.parseColor(color));
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return bitmap;
    }


    /**
     * Wires the Google map once it is ready. Without either location permission it returns early,
     * so the location button listener, position detection and camera-move listener are never
     * installed.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {

        mGoogleMap = googleMap;

        // The fused location client is only fetched here; nothing is kept from the call.
        LocationServices.getFusedLocationProviderClient(this);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;

        }
        // Replaces the click listener ButterKnife bound to ClickImg_my_loc, because a view holds
        // one click listener. From here taps center both maps on the Google map's own location at
        // zoom 15, and do nothing while that location is null.
        img_my_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityCompat.checkSelfPermission(MapAddressPickUp.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(MapAddressPickUp.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                Location location = googleMap.getMyLocation();

                if (location != null) {
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 15f);

                    googleMap.moveCamera(cameraUpdate);

                    if (Map_name.equals("YANDEX"))
                        mapview.getMap().move(new CameraPosition(new com.yandex.mapkit.geometry.Point(latLng.latitude, latLng.longitude), 15f, 0f, 0f));


                }

            }
        });



        // Starts the presenter's position detection, which ends in setPlaceMapTitlePoint.
        presenterMaps.doDetectPosition();
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
        // At the start of a move, the panel, watermark and location button hide only when map
        // updates are on and is_restore is set. Then both flags are set to true, so after onResume
        // clears is_restore the first move keeps the overlays and later moves hide them.
        googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                if (TaxiService.getInstance().getUpdateMap()) {
                    if (is_restore) {
                        container.setVisibility(View.GONE);
                        ViewGroup placeView = (ViewGroup) findViewById(R.id.map).findViewWithTag("GoogleWatermark").getParent();
                        placeView.setVisibility(View.GONE);
                        img_my_loc.setVisibility(View.GONE);
                    }
                }

                is_restore = true;
                TaxiService.getInstance().setUpdateMap(true);

            }
        });
        // For the Yandex map the view starts at the last GPS fix at zoom 15; any exception there,
        // such as no GPS fix, falls back to the passive provider's last fix.
        if (Map_name.equals("YANDEX")) {
            mapview_ya=findViewById(R.id.mapview);
            LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            try {
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                mapview_ya.getMap().move(
                        new CameraPosition(new com.yandex.mapkit.geometry.Point(location.getLatitude(), location.getLongitude()), 15f, 0f, 0f));
            } catch (Exception ex) {
                Location location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                mapview_ya.getMap().move(
                        new CameraPosition(new com.yandex.mapkit.geometry.Point(location.getLatitude(), location.getLongitude()), 15f, 0f, 0f));
            }
        }

    }



    /**
     * Runs for Yandex camera changes. When the move has finished, the same target is
     * mirrored onto the Google map at zoom 15 and the overlays are hidden as in a drag.
     */
    @Override
    public void onCameraPositionChanged(Map map, CameraPosition cameraPosition, CameraUpdateSource cameraUpdateSource, boolean finished) {
        if (Map_name.equals("YANDEX")) {
            if (finished) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(cameraPosition.getTarget().getLatitude(), cameraPosition.getTarget().getLongitude()),15f);
                mGoogleMap.moveCamera(cameraUpdate);

                Log.e("MapAddressPickUp", "2");
                container.setVisibility(View.GONE);
                ViewGroup placeView = (ViewGroup) findViewById(R.id.map).findViewWithTag("GoogleWatermark").getParent();
                placeView.setVisibility(View.GONE);
                img_my_loc.setVisibility(View.GONE);

            }
        }
    }


    /**
     * Loads the customer's most frequent addresses and appends them to current_list; the list is
     * not cleared first. The first two entries label Adress1 and Adress2, and missing entries hide
     * their buttons. A missing list or a failed request hides both buttons and, unless a
     * destination is required, the whole drop-off row.
     */
    public void GetHistory() {
        GetFavHistory list_get = new GetFavHistory(MapAddressPickUp.this, TaxiService.getInstance().getId(), Customer.getInstance().getPhone(), Customer.getInstance().getCode(), Locale.getDefault().toString());
        list_get.getHis(new GetFavHistory.CustomCallback() {
            @Override
            public void onSucess(final String value) {
                MapAddressPickUp.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        GetTopAdress list = gson.fromJson(value, GetTopAdress.class);


                        if (list != null) {
                            if (list.getGetTopAddresses() != null) {
                                for (int i = 0; i < list.getGetTopAddresses().size(); i++) {
                                    current_list.add(list.getGetTopAddresses().get(i));
                                }


                                // Already on the UI thread here, so runOnUiThread runs this block
                                // immediately.
                                MapAddressPickUp.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // No history at all hides the drop-off row and both
                                        // buttons; with a destination required, the action button
                                        // and the second drop-off row are hidden too.
                                        if (current_list.size() > 0) {


                                            Adress1.setText(current_list.get(0).getMain());

                                        } else {

                                                lin_drop_off.setVisibility(View.GONE);

                                            if (MapAddressPickUp.this.getCurrentSettings().isRequireEndAddress()) {
                                                mAction.setVisibility(View.GONE);
                                                LinearLayout dropOff2 = findViewById(R.id.lin_drop_off2);
                                                dropOff2.setVisibility(View.GONE);
                                            }
                                            Adress1.setVisibility(View.GONE);
                                            Adress2.setVisibility(View.GONE);
                                        }
                                        // Two or more entries fill the second button and, with a
                                        // destination required, show the drop-off row.
                                        if (current_list.size() > 1) {
                                            if (MapAddressPickUp.this.getCurrentSettings().isRequireEndAddress()) {
                                                lin_drop_off.setVisibility(View.VISIBLE);
                                            }

                                            Adress2.setText(current_list.get(1).getMain());

                                        } else {
                                            Adress2.setVisibility(View.GONE);
                                        }


                                    }
                                });


                            } else {

                                // With a destination required the row stays, since it still holds
                                // the destination search.
                                if (!MapAddressPickUp.this.getCurrentSettings().isRequireEndAddress()) {
                                    lin_drop_off.setVisibility(View.GONE);
                                }

                                Adress1.setVisibility(View.GONE);
                                Adress2.setVisibility(View.GONE);
                            }
                        } else {
                            if (!MapAddressPickUp.this.getCurrentSettings().isRequireEndAddress()) {
                                lin_drop_off.setVisibility(View.GONE);
                            }

                            Adress1.setVisibility(View.GONE);
                            Adress2.setVisibility(View.GONE);

                        }
                    }
                });
            }

            @Override
            public void onFailure(String ErrorValue) {
                MapAddressPickUp.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!MapAddressPickUp.this.getCurrentSettings().isRequireEndAddress()) {
                            lin_drop_off.setVisibility(View.GONE);
                        }
                        Adress1.setVisibility(View.GONE);
                        Adress2.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    public void setSomePackageInfo(){
        if (PACKAGE_NAME.equals("taxi.recovery_truck_near_me")) {
            mAction.setText("Pick up the car here");
        }
        if (PACKAGE_NAME.equals("vaven.taxi")) {
            mAction.setText("Confirmar origen");
        }
        if (PACKAGE_NAME.equals("vaven.taxi")) {
            String html = String.format("%s: %s",getString(R.string.copyright_title),  "<a href=\"https://partner-a.example/\">Partner A</a>");
            copyright.setText(Html.fromHtml(html));
        }
        if (PACKAGE_NAME.equals("alianza.taxi")) {
            String html = String.format("%s: %s",getString(R.string.copyright_title),  "<a href=\"https://partner-b.example/\">Partner B</a>");
            copyright.setText(Html.fromHtml(html));
        }
        if (PACKAGE_NAME.equals("taxi.atlanta")) {
            String html = String.format("%s: %s",getString(R.string.copyright_title),  "<a href=\"https://partner-c.example/homepage.php\">Partner C</a>");
            copyright.setText(Html.fromHtml(html));
        }
        if (PACKAGE_NAME.equals("taxi.nika")) {
            String html = String.format("%s: %s",getString(R.string.copyright_title),  "<a href=\"http://partner-d.example/\">Partner D</a>");
            copyright.setText(Html.fromHtml(html));
        }
        if (PACKAGE_NAME.equals("vaven.taxi")) {
            but_add_adress_info2.setVisibility(View.GONE);
        }
        if (PACKAGE_NAME.equals("taxi.pro1229")) {
            String html = String.format("%s: %s",getString(R.string.copyright_title),  "<a>Partner E</a>");
            copyright.setText(Html.fromHtml(html));
        }
    }


    /**
     * Destination row: road index 1 tells onActivityResult to treat the autocomplete result as the
     * destination. The shared autocomplete text is cleared after the call.
     */
    @OnClick(R.id.search_lin)
    public void Clicksearch_lin() {
        TaxiService.getInstance().setAutoC_roads(1);
        setAddressByAutoComplete();
        TaxiService.getInstance().setCur_aucomp_text("");
    }

    /**
     * Pickup row: road index 0 sends the autocomplete result to route point 0.
     */
    @OnClick(R.id.satrtlin)
    public void ClickSatrtlin() {
        TaxiService.getInstance().setAutoC_roads(0);
        setAddressByAutoComplete();
        TaxiService.getInstance().setCur_aucomp_text("");
    }

    /**
     * Next button: with extra options visible, the details dialog comes first; otherwise the saved
     * details go onto point 0 and getButtonAction carries on with the order.
     */
    @OnClick(R.id.btnAction)
    public void ClickBtnAction() {
        if (isExtraOptionsVisible()) {
            getConfirmation(Order.getInstance(), 0, false);
        } else {
            Order.getInstance().getRoad(0).setHousing(save_housing);
            Order.getInstance().getRoad(0).setEntrance(save_entrance);
            Order.getInstance().getRoad(0).setRoom(save_room);
            getButtonAction(Order.getInstance(), 0, false);
        }
    }

    /**
     * Runs position detection again, with the same flow as when the map became ready.
     */
    @OnClick(R.id.gpsButton)
    public void ClickGpsButton() {
        presenterMaps.doDetectPosition();
    }

    /**
     * Shows the company's about view in a cancelable dialog with one continue button.
     */
    @OnClick(R.id.about)
    public void ClickAbout() {
        mDrawerLayout.closeDrawers();
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.about)
                .setView(info.getAboutView(this))
                .setCancelable(true)
                .setPositiveButton(R.string.do_continue, null)
                .create();

        dialog.show();
    }

    /**
     * Asks for the phone-call permission first and dials the company phones only once it is
     * granted; a refusal does nothing.
     */
    @OnClick(R.id.operator)
    public void ClickOperator() {
        mDrawerLayout.closeDrawers();
        getQueryPermission(PERMISSION_PHONE_CALL).getCheckPermission(this, new PermissionApplication.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                new CustomViewHelper(MapAddressPickUp.this).getCallTo(info.getPhones());
            }

            @Override
            public void onPermissionDenied(String[] permission) {

            }
        });
    }

    /**
     * Edit entry to the details dialog; unlike the Next button, it is opened with isEdit set.
     */
    @OnClick(R.id.but_add_adress_info2)
    public void ClickBut_add_adress_info2() {
        getConfirmation(Order.getInstance(), 0, true);
    }

    /**
     * Yandex-only recentering on the passive provider's last known fix at zoom 15. Once onMapReady
     * has run with permission, the listener it sets takes over this view's taps.
     */
    @OnClick(R.id.img_my_loc)
    public void ClickImg_my_loc() {
        if (Map_name.equals("YANDEX")) {
            LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }


            Location location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

            mapview.getMap().move(
                    new CameraPosition(new com.yandex.mapkit.geometry.Point(location.getLatitude(), location.getLongitude()), 15f, 0f, 0f));

        }

    }

    /**
     * Home shortcut: with a saved home favorite it becomes route point 1, the finish labels are
     * set, and the order goes to OrderActivity. Without one, FavoritesActivity opens with
     * "goto_edit_home" so the rider can save one.
     */
    @OnClick(R.id.home)
    public void Clickhome_v() {

        if (is_have_home) {
            if(fav_home!=null) {
                AddressPush address = new AddressPush();
                address.AddressFav_add(fav_home);
                ArrayList<LatLng> tp = Order.getInstance().get_route();
                // Same append-or-replace rule for point 1 as the autocomplete destination branch.
                if (tp.size() == 1) {
                    LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                    tp.add(latLng);
                    Order.getInstance().setRoute(tp);
                    Order.getInstance().getRoad().add(address);
                } else {
                    LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                    tp.set(1, latLng);
                    Order.getInstance().setRoute(tp);
                    Order.getInstance().getRoad().set(1, address);
                }

                // This if covers only the next statement; the city label, the hand-off and finish
                // run whenever fav_home is non-null.
                if(Order.getInstance().getRoad(1).getAddressNew()!=null)
                    textfinish.setText(fav_home.getAddress().getMain());
                    // An empty city on the new destination hides the city line; otherwise it shows
                    // the city.
                    if (Order.getInstance().getRoad(1).getCity().trim().equals("")) {
                        finish_city.setVisibility(View.GONE);
                    } else {
                        finish_city.setVisibility(View.VISIBLE);
                        finish_city.setText(Order.getInstance().getRoad(1).getCity());
                    }

                    // Copies the saved building, entrance and room onto point 0 before serializing
                    // the whole order for OrderActivity, then closes this screen.
                    Intent intent = new Intent(this, OrderActivity.class);
                    Gson gson = new Gson();
                    Order.getInstance().getRoad(0).setHousing(save_housing);
                    Order.getInstance().getRoad(0).setEntrance(save_entrance);
                    Order.getInstance().getRoad(0).setRoom(save_room);
                    intent.putExtra("SET_CURRENT_STATE_OF_ORDER", gson.toJson(Order.getInstance()));
                    startActivity(intent);
                    finish();
                }

        } else {
            Intent form = new Intent(this, FavoritesActivity.class);
            form.putExtra("fromMapPick", "goto_edit_home");
            form.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(form);
        }
    }

    /**
     * First history button: builds an AddressPush from history entry 0, stores it as route point 1
     * and hands the order to OrderActivity. The button is visible only when that entry exists.
     */
    @OnClick(R.id.adress1)
    public void Click_adress1() {
        AddressPush address = new AddressPush();
        address.SetAddressNew_add(current_list.get(0));
        ArrayList<LatLng> tp = Order.getInstance().get_route();
        // Same append-or-replace rule for point 1 as the other destination sources.
        if (tp.size() == 1) {
            LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
            tp.add(latLng);
            Order.getInstance().setRoute(tp);
            Order.getInstance().getRoad().add(address);
        } else {
            LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
            tp.set(1, latLng);
            Order.getInstance().setRoute(tp);
            Order.getInstance().getRoad().set(1, address);
        }

        // The finish label takes the history entry's main line, and the city line follows the
        // stored address's city.
        if(Order.getInstance().getRoad(1).getAddressNew()!=null){
            textfinish.setText(current_list.get(0).getMain());
        }
            if (Order.getInstance().getRoad(1).getCity().trim().equals("")) {
                finish_city.setVisibility(View.GONE);
            } else {
                finish_city.setVisibility(View.VISIBLE);
                finish_city.setText(Order.getInstance().getRoad(1).getCity());
            }


            // Hand-off matches the other destination sources: saved details onto point 0, order as
            // JSON under "SET_CURRENT_STATE_OF_ORDER", then finish.
            Intent intent = new Intent(this, OrderActivity.class);
            Gson gson = new Gson();
            Order.getInstance().getRoad(0).setHousing(save_housing);
            Order.getInstance().getRoad(0).setEntrance(save_entrance);
            Order.getInstance().getRoad(0).setRoom(save_room);
            intent.putExtra("SET_CURRENT_STATE_OF_ORDER", gson.toJson(Order.getInstance()));
            startActivity(intent);
            finish();
        }


    /**
     * Second history button: same flow as the first, using history entry 1, which GetHistory shows
     * only when at least two entries came back.
     */
    @OnClick(R.id.adress2)
    public void Click_adress2() {
        AddressPush address = new AddressPush();
        address.SetAddressNew_add(current_list.get(1));

        ArrayList<LatLng> tp = Order.getInstance().get_route();
        if (tp.size() == 1) {
            LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
            tp.add(latLng);
            Order.getInstance().setRoute(tp);
            Order.getInstance().getRoad().add(address);
        } else {
            LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
            tp.set(1, latLng);
            Order.getInstance().setRoute(tp);
            Order.getInstance().getRoad().set(1, address);
        }
        // The label comes from history entry 1, and the city line is hidden when the stored city
        // is blank.
        if(Order.getInstance().getRoad(1).getAddressNew()!=null)
            textfinish.setText(current_list.get(1).getMain());
            if (Order.getInstance().getRoad(1).getCity().trim().equals("")) {
                finish_city.setVisibility(View.GONE);
            } else {
                finish_city.setVisibility(View.VISIBLE);
                finish_city.setText(Order.getInstance().getRoad(1).getCity());
            }
            // Passes the order to OrderActivity with the saved pickup details, then closes this
            // screen.
            Intent intent = new Intent(this, OrderActivity.class);
            Gson gson = new Gson();
            Order.getInstance().getRoad(0).setHousing(save_housing);
            Order.getInstance().getRoad(0).setEntrance(save_entrance);
            Order.getInstance().getRoad(0).setRoom(save_room);
            intent.putExtra("SET_CURRENT_STATE_OF_ORDER", gson.toJson(Order.getInstance()));
            startActivity(intent);
            finish();

    }

    /**
     * Work shortcut: same flow as home, using the saved work favorite, or FavoritesActivity with
     * "goto_edit_work" when none is saved.
     */
    @OnClick(R.id.portfolio)
    public void Click_portfolio() {

        if (is_have_work) {

            AddressPush address = new AddressPush();
            address.AddressFav_add(fav_work);

            // Point 1 is appended after a lone pickup or replaced in a longer route, keeping the
            // route and road lists in step.
            ArrayList<LatLng> tp = Order.getInstance().get_route();
            if (tp.size() == 1) {
                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                tp.add(latLng);
                Order.getInstance().setRoute(tp);
                Order.getInstance().getRoad().add(address);
            } else {
                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                tp.set(1, latLng);
                Order.getInstance().setRoute(tp);
                Order.getInstance().getRoad().set(1, address);
            }
            // The label uses the favorite's main line, and the city line follows the stored
            // destination's city.
            if(Order.getInstance().getRoad(1).getAddressNew()!=null)
                textfinish.setText(fav_work.getAddress().getMain());
                if (Order.getInstance().getRoad(1).getCity().trim().equals("")) {
                    finish_city.setVisibility(View.GONE);
                } else {
                    finish_city.setVisibility(View.VISIBLE);
                    finish_city.setText(Order.getInstance().getRoad(1).getCity());
                }

                // Saved details go onto point 0 before the order is serialized and OrderActivity
                // replaces this screen.
                Intent intent = new Intent(this, OrderActivity.class);
                Gson gson = new Gson();
                Order.getInstance().getRoad(0).setHousing(save_housing);
                Order.getInstance().getRoad(0).setEntrance(save_entrance);
                Order.getInstance().getRoad(0).setRoom(save_room);
                intent.putExtra("SET_CURRENT_STATE_OF_ORDER", gson.toJson(Order.getInstance()));
                startActivity(intent);
                finish();

        } else {
            Intent form = new Intent(this, FavoritesActivity.class);
            form.putExtra("fromMapPick", "goto_edit_work");
            form.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(form);

        }
    }

}
