/*
 * Shows a rate-us dialog whose positive button opens this app's store listing.
 */
package com.security.scanner.misc;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.security.scanner.R;

/**
 * The rate-us dialog: "Rate now" opens the app's store page, "Later" closes it.
 */
public class AppRater {

    public static void showRatingDialog(Context context, boolean cancelable) {
        // cancelable decides whether back or a tap outside closes the dialog. "Later" has no
        // listener, so it only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> openStorePage(context))
                .setNegativeButton(R.string.rate_later, null)
                .show();
    }

    private static void openStorePage(Context context) {
        String packageName = context.getPackageName();
        try {
            // The market scheme needs a store app to handle it. Without one,
            // ActivityNotFoundException is thrown and the store's web page opens instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
