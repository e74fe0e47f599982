package org.ta.easy.activity.menu;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The customer's trips.
 */
public class SwitchTripsLists extends AppCompatActivity {
}
