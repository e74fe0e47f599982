package org.ta.easy.activity.menu;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The customer's payment cards.
 */
public class PaymentCards extends AppCompatActivity {
}
