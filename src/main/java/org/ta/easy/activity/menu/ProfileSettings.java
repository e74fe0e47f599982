package org.ta.easy.activity.menu;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The customer's profile.
 */
public class ProfileSettings extends AppCompatActivity {
}
