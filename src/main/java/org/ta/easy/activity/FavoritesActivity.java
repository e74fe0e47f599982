package org.ta.easy.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The customer's favourite addresses ("fromMapPick": "goto_edit_home" or "goto_edit_work" to add that one).
 */
public class FavoritesActivity extends AppCompatActivity {
}
