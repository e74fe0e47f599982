package org.ta.easy.activity.menu;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The customer's bonuses.
 */
public class BonusActivity extends AppCompatActivity {
}
