package org.ta.easy.activity.menu;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Promo codes.
 */
public class ActivityPromo extends AppCompatActivity {
}
