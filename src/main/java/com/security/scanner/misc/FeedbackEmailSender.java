/*
 * Builds a feedback email to the given address, with the app name and version in the subject, and
 * lets the user choose the mail app.
 */
package com.security.scanner.misc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.security.scanner.R;

/**
 * Opens the user's mail app with a message to the support address, naming the app and its version
 * in the subject.
 */
public class FeedbackEmailSender {
    private final Context context;
    private final String email;

    public FeedbackEmailSender(Context context, String email) {
        this.context = context;
        this.email = email;
    }

    public void sendFeedback() {
        // Stays empty if the version cannot be read, so the subject then carries no version.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            // the app's own package is always installed
        }
        // SENDTO with a mailto URI matches only apps that handle email; the address is also given
        // as EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT,
                context.getString(R.string.feedback_subject, context.getString(R.string.app_name), version));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.feedback_chooser)));
    }
}
