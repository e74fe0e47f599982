package org.ta.easy.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Adds the address that the search did not know ("puter": its text).
 */
public class AddFindNewActivity extends AppCompatActivity {
}
