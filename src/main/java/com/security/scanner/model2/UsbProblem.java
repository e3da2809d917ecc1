/*
 * Describes the system-level condition of USB debugging being switched on. It counts as active
 * only while DialogHelper reports USB debugging enabled, and it cannot be fixed automatically. Its
 * action opens the USB settings screen for the user. It has no package, and its key matches the
 * "usb" tag that ProblemFactoryImpl uses to recreate it.
 */
package com.security.scanner.model2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.security.scanner.R;
import com.security.scanner.contract.Problem;
import com.security.scanner.notification.DialogHelper;

public class UsbProblem extends BaseProblem {
    @Override
    public Problem.ProblemType getType() {
        return Problem.ProblemType.SystemProblem;
    }

    @Override
    public boolean isFixable() {
        return false;
    }

    @Override
    public boolean isActive(Context context) {
        return DialogHelper.isUsbDebuggingEnabled(context);
    }

    @Override
    public String getPackageName() {
        // Null because this problem is not tied to any app.
        return null;
    }

    @Override
    public void execute(Context context) {
        DialogHelper.openUsbSettings(context);
    }

    @Override
    public String getMessage(Context context) {
        return context.getString(R.string.usb_message);
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.ic_usb);
    }

    @Override
    public String getKey() {
        return "usb";
    }

    @Override
    public Drawable getLargeIcon(Context context) {
        // Uses the same drawable as getIcon.
        return ContextCompat.getDrawable(context, R.mipmap.ic_usb);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.usb_title);
    }

    @Override
    public String getSummary(Context context) {
        return context.getString(R.string.system_app_usb_menace_title);
    }
}
