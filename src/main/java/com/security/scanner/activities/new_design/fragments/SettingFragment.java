/*
 * Presents a settings screen whose four menu rows open the feedback email, the device info screen,
 * the privacy policy link and the rating dialog. ButterKnife.bind in onCreateView wires each row's
 * click to one of the public open methods, so the view must be inflated and bound before any of
 * them can run.
 */
package com.security.scanner.activities.new_design.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.security.scanner.R;
import com.security.scanner.activities.new_design.DeviceInfoActivity;
import com.security.scanner.misc.AppRater;
import com.security.scanner.misc.FeedbackEmailSender;

public class SettingFragment extends Fragment {
    private FeedbackEmailSender contactSender;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.bind(this, view);

        // Created on every view inflation, right after binding, so openContactUs has a sender
        // whenever the view exists; the support address is read from string resources.
        contactSender = new FeedbackEmailSender(getContext(), getContext().getString(R.string.rate_support_email));
        return view;
    }

    @OnClick
    public void openContactUs() {
        Log.d("Essentials_Setting", "Click contact us");

        contactSender.sendFeedback();
    }

    @OnClick
    public void openDeviceInfo() {
        Log.d("Essentials_Setting", "Click device info");

        Intent intent = new Intent(getContext(), DeviceInfoActivity.class);
        startActivity(intent);
    }

    @OnClick
    public void openPrivacyPolicy() {
        Log.d("Essentials_Setting", "Click privacy policy");

        // An implicit view intent lets the system pick the app that opens the policy address read
        // from resources.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.privacy_policy_url)));
        startActivity(intent);
    }

    @OnClick
    public void openRateApp() {
        Log.d("Essentials_Setting", "Click rate app");

        AppRater.showRatingDialog(getContext(), false);
    }
}
