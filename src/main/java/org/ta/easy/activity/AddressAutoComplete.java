package org.ta.easy.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Searches an address for the point that TaxiService.getAutoC_roads() names; answers "AutoCompleteAddressResult" (an AddressPush as JSON), "AddNewAddressResult" or "EDIT".
 */
public class AddressAutoComplete extends AppCompatActivity {
}
