/*
 * Dialog click listener that dismisses its dialog whatever button was pressed, so one shared
 * stateless instance serves every caller.
 */
package com.rc.features.cyrirex.file_media_cleaner.activities;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    DismissDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
