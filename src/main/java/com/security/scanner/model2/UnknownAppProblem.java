/*
 * System problem that is active while installing apps from unknown sources is enabled; it cannot
 * be fixed in-app, so execute opens the security settings for the user.
 */
package com.security.scanner.model2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.security.scanner.R;
import com.security.scanner.contract.Problem;
import com.security.scanner.notification.DialogHelper;

public class UnknownAppProblem extends BaseProblem {

    @Override
    public Problem.ProblemType getType() {
        return ProblemType.SystemProblem;
    }

    @Override
    public boolean isFixable() {
        return false;
    }

    @Override
    public boolean isActive(Context context) {
        return DialogHelper.isUnknownSourcesEnabled(context);
    }

    @Override
    public String getPackageName() {
        // No package applies, so package-based lookups such as ProblemUtils.containsPackage never
        // match this problem.
        return null;
    }

    @Override
    public void execute(Context context) {
        DialogHelper.openSecuritySettings(context);
    }
    @Override
    public String getMessage(Context context) {
        return context.getString(R.string.unknownApp_message);
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.ic_information);
    }

    @Override
    public String getKey() {
        // BaseProblem.toJson stores this value under "type".
        return "unknownApp";
    }

    @Override
    public Drawable getLargeIcon(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.ic_information);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.unknown_sources_title);
    }

    @Override
    public String getSummary(Context context) {
        return context.getString(R.string.system_app_unknown_app_menace_title);
    }
}
