package org.ta.easy.activity.menu;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The messages of the taxi services.
 */
public class Messages extends AppCompatActivity {
}
