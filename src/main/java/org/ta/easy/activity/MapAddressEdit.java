package org.ta.easy.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Edits the address of route point "index" on a map; answers "MapsActivityEditableResult" (the order as JSON).
 */
public class MapAddressEdit extends AppCompatActivity {
}
