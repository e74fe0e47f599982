/*
 * Builds a dialog from one event notification, showing its title and text with one positive button
 * whose tap only closes the dialog.
 */
package org.ta.easy.bd;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.ta.easy.R;

/**
 * The dialog that shows one event notification.
 */
public class Event_AlertDialog extends AlertDialog {
    public Event_AlertDialog(Context context, EventNotification event) {
        super(context);
        setTitle(event.getTitle());
        setMessage(event.getText());
        // With a null listener a tap just dismisses the dialog, which still fires any dismiss
        // listener set on it.
        setButton(BUTTON_POSITIVE, context.getString(R.string.do_continue), (DialogInterface.OnClickListener) null);
    }
}
