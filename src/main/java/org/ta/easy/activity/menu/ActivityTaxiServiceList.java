package org.ta.easy.activity.menu;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The taxi services the customer may switch to ("GoogleMapLatLngCoordinates": the pickup).
 */
public class ActivityTaxiServiceList extends AppCompatActivity {
}
