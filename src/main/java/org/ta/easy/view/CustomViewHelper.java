/*
 * Starts a phone call with an ACTION_CALL intent to one of the given numbers. When there are
 * several numbers, it first shows a list to pick from.
 */
package org.ta.easy.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * Views and actions that several screens share.
 */
public class CustomViewHelper {
    private final Context mContext;

    public CustomViewHelper(Context context) {
        mContext = context;
    }

    /**
     * Calls the number; with several, the customer first picks one from a list.
     */
    public void getCallTo(final String[] phones) {
        // An empty array does nothing. A single number is dialled at once, without a dialog.
        if (phones.length == 1) {
            call(phones[0]);
        } else if (phones.length > 1) {
            new AlertDialog.Builder(mContext)
                    .setItems(phones, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the index of the tapped row, and it matches the index in
                            // phones because setItems lists the array in order.
                            call(phones[which]);
                        }
                    })
                    .show();
        }
    }

    private void call(String phone) {
        mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }
}
