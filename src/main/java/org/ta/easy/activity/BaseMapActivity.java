package org.ta.easy.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.ta.easy.PermissionApplication;
import org.ta.easy.R;
import org.ta.easy.activity.order_activity.OrderActivity;
import org.ta.easy.bd.EventNotification;
import org.ta.easy.bd.Event_AlertDialog;
import org.ta.easy.instances.Order;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.instances.TaxiServiceInfo;
import org.ta.easy.instances.TaxiServiceSettings;
import org.ta.easy.map.MapPresenter;
import org.ta.easy.map.iMap;
import org.ta.easy.utils.base.BaseHelper;

import java.util.List;

/**
 * A map screen of the current taxi service. Before the screen's own onCreate goes on, it loads
 * the service, its settings, its company and the customer from the app's tables.
 */
public abstract class BaseMapActivity extends AppCompatActivity implements iMap.View {
    public static final int PERMISSION_PHONE_CALL = 1;
    protected static final int REQUEST_AUTOCOMPLETE = 777;
    private TaxiServiceInfo mInfo;
    private iMap.Presenter mPresenterMaps;
    private PermissionApplication mQueryPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseHelper helper = new BaseHelper(getApplicationContext());
        // The service is loaded first, because getCurrentIdTaxi reads the id of the TaxiService
        // singleton that the next two calls depend on.
        helper.getTaxiService();
        helper.getCustomer(getCurrentIdTaxi());
        mInfo = helper.getTaxiServiceInfo(getCurrentIdTaxi());
    }

    public iMap.Presenter getPresenterMaps() {
        // Made on first use and reused afterwards, so every caller shares one presenter.
        if (mPresenterMaps == null) {
            mPresenterMaps = new MapPresenter(this, this);
        }
        return mPresenterMaps;
    }

    public int getCurrentIdTaxi() {
        return TaxiService.getInstance().getId();
    }

    public TaxiServiceSettings getCurrentSettings() {
        return TaxiService.getInstance().getSettings();
    }

    public TaxiServiceInfo getCurrentInfo() {
        return mInfo;
    }

    /**
     * The app's own preferences ("services": whether the customer may switch taxi services).
     */
    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public Toolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }

    /**
     * The pickup point of the order, or null before one is found.
     */
    public LatLng getMyPosition() {
        List<LatLng> route = Order.getInstance().get_route();
        // Route point 0 is the pickup; an empty route means no pickup yet.
        return route.isEmpty() ? null : route.get(0);
    }

    public PermissionApplication getQueryPermission(int requestCode) {
        // Each call replaces the previous request, so only the latest one's result is routed. Its
        // request code filters out answers meant for other requests.
        mQueryPermission = new PermissionApplication(requestCode, Manifest.permission.CALL_PHONE);
        return mQueryPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Null until getQueryPermission has been called at least once.
        if (mQueryPermission != null) {
            mQueryPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Tints the button with the given colour.
     */
    public void set_buttons(Button button, int colour) {
        button.setBackgroundTintList(ColorStateList.valueOf(colour));
    }

    /**
     * Shows the dialog at index, and the next ones one after another as each is dismissed.
     */
    public void CreateAlert1(final List<Event_AlertDialog> dialogs, final int index, final List<EventNotification> events) {
        // Ends the chain past the last dialog; an empty list shows nothing.
        if (index >= dialogs.size()) {
            return;
        }
        Event_AlertDialog dialog = dialogs.get(index);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The next dialog opens only after this one is dismissed, so dialogs never stack.
                CreateAlert1(dialogs, index + 1, events);
            }
        });
        dialog.show();
    }

    /**
     * Opens the address search for the point that TaxiService.getAutoC_roads() names.
     */
    public void setAddressByAutoComplete() {
        startActivityForResult(new Intent(this, AddressAutoComplete.class), REQUEST_AUTOCOMPLETE);
    }

    /**
     * Goes on to the order screen with the order, and leaves this one.
     */
    public void getButtonAction(Order order, int index, boolean isEdit) {
        Intent intent = new Intent(this, OrderActivity.class);
        // OrderActivity reads the order under this key. Calling finish means going back does not
        // return here.
        intent.putExtra("SET_CURRENT_STATE_OF_ORDER", new Gson().toJson(order));
        startActivity(intent);
        finish();
    }

    /**
     * Whether the settings let the customer add building, entrance or apartment to the pickup.
     */
    public boolean isExtraOptionsVisible() {
        TaxiServiceSettings settings = getCurrentSettings();
        // True if any one of the three inputs is allowed.
        return settings.isallow_input_building() || settings.isallow_input_entrance() || settings.isallow_input_apartment();
    }
}
