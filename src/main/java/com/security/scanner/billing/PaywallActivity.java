/*
 * Shows the subscription paywall. It hides the action bar, hands the start button and plan layout
 * to the shared SubsManager to fill in, and wires the two buttons. Continue logs an analytics
 * event with the stored paywall source and starts a purchase through SubsManager. The cross button
 * and the back key both log a close event tagged with which one was used, then finish the
 * activity.
 */
package com.security.scanner.billing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;

import com.security.scanner.R;

import org.smartsdk.tracking.Tracker;

public class PaywallActivity extends AppCompatActivity {

    private AppCompatImageView cancelButton;
    private TextView startButton;
    SubsManager subsManager;

    Context context;

    private void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar !=  null) {
            actionBar.hide();
        }
    }

    private void onContinueClicked(View v) {
            Tracker.logEventWithParam(context,"SUBS_paywall_continue",
                    "source", SubsManager.getSource());
        subsManager.purchase();
    }

    private void onCloseClicked(View v) {
        cancelButton.setVisibility(View.GONE);
        Tracker.logEventWithParams(context,"SUBS_paywall_close",
                "source", SubsManager.getSource(),
                "button", "cross");
        finish();
    }


    @Override
    public void onBackPressed() {
        // Stops a second close event from being logged when the activity is already finishing.
        if (isFinishing()) return;
        cancelButton.setVisibility(View.GONE);
            Tracker.logEventWithParams(context,"SUBS_paywall_close",
                    "source", SubsManager.getSource(),
                    "button", "back");
        finish();
    }

    @SuppressLint("StringFormatMatches")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        context = this;
        System.currentTimeMillis();
        setContentView(2131558440);
        startButton = findViewById(R.id.button_start);
        cancelButton = findViewById(R.id.btn_cancel);

        // getInstance must run before bindViews, because bindViews looks up the view ids on the
        // activity that the singleton currently holds, and this call sets it to this screen.
        subsManager = SubsManager.getInstance(this);
        subsManager.bindViews(R.id.button_start, R.id.plan_layout);

        hideActionBar();

        startButton.setOnClickListener(this::onContinueClicked);
        cancelButton.setOnClickListener(this::onCloseClicked);
    }


}
