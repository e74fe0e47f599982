package org.ta.easy.instances;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * What the app shows of the current taxi company, read from the "companies" table.
 */
public class TaxiServiceInfo {
    private final String name;
    private final String about;
    private final String[] phones;

    /**
     * @param phones the operator's numbers separated by commas
     */
    public TaxiServiceInfo(String name, String about, String phones) {
        this.name = name;
        this.about = about;
        // "101, 102 ,103" gives {"101", "102", "103"}. Null or "" gives an empty array, never
        // null.
        this.phones = TextUtils.isEmpty(phones) ? new String[0] : phones.split("\\s*,\\s*");
    }

    public boolean isNameEmpty() {
        return TextUtils.isEmpty(name);
    }

    public String getName() {
        return name;
    }

    public boolean isAboutEmpty() {
        return TextUtils.isEmpty(about);
    }

    /**
     * The about text, ready to be the content of a dialog.
     */
    public View getAboutView(Context context) {
        TextView view = new TextView(context);
        // 24 dp in pixels: at density 2.0 that is 48 px on the sides, 24 px on top and 0 at the
        // bottom.
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, 0);
        view.setText(about);
        return view;
    }

    public boolean isPhonesEmpty() {
        return phones.length == 0;
    }

    public String[] getPhones() {
        return phones;
    }
}
