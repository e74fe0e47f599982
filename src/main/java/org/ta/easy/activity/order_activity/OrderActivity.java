package org.ta.easy.activity.order_activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Places the order handed over as JSON under "SET_CURRENT_STATE_OF_ORDER".
 */
public class OrderActivity extends AppCompatActivity {
}
