/*
 * Connects SettingFragment's menu rows to its click handlers. The constructor looks up each
 * required row in the inflated view, keeps a reference to it, and gives it a listener that calls
 * the matching fragment method; unbind detaches those listeners and drops the rows.
 */
package com.security.scanner.activities.new_design.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.security.scanner.R;

public class SettingFragment_ViewBinding implements Unbinder {

    private View rateAppMenu;
    private View contactUsMenu;
    private View privacyPolicyMenu;
    private View deviceInfoMenu;

    public SettingFragment_ViewBinding(SettingFragment target, View source) {
        View view;
        // Utils.findRequiredView throws when the id is missing from the layout and puts the
        // description string in its message, so the layout must contain all four rows.
        view = Utils.findRequiredView(source, R.id.rate_app_menu, "method 'openRateApp'");
        rateAppMenu = view;
        // DebouncingOnClickListener suppresses rapid repeated taps, so a double tap runs the
        // fragment method once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openRateApp();
            }
        });
        view = Utils.findRequiredView(source, R.id.contact_us_menu, "method 'openContactUs'");
        contactUsMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openContactUs();
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy_policy_menu, "method 'openPrivacyPolicy'");
        privacyPolicyMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openPrivacyPolicy();
            }
        });
        view = Utils.findRequiredView(source, R.id.device_info_menu, "method 'openDeviceInfo'");
        deviceInfoMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openDeviceInfo();
            }
        });
    }

    @Override
    public void unbind() {
        rateAppMenu.setOnClickListener(null);
        rateAppMenu = null;
        contactUsMenu.setOnClickListener(null);
        contactUsMenu = null;
        privacyPolicyMenu.setOnClickListener(null);
        privacyPolicyMenu = null;
        deviceInfoMenu.setOnClickListener(null);
        deviceInfoMenu = null;
    }
}
