/*
 * Shows a floating help sheet over whatever lies beneath the activity. The activity window is made
 * untouchable and transparent, and the sheet is attached on its own through WindowManager as a
 * non-focusable, non-modal panel in a bottom corner, so touches outside the sheet reach the screen
 * below. The sheet is added on each resume and removed on stop, close or back. The activity
 * finishes itself when the "kill_self" broadcast arrives, which PermissionGrantingActivity sends
 * from onStart.
 */
package com.security.scanner.activities.permissions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.security.scanner.R;
import com.rc.features.applock.services.SystemActivitiesWatchingService;

import java.util.Locale;

public class PermissionGuideActivity extends AppCompatActivity {
    private WindowManager windowManager;
    private ConstraintLayout bottomSheetView;
    /**
     * Registered in onCreate for the "kill_self" action and unregistered in onDestroy.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PermissionGuideActivity.this.finish();
        }
    };

    private void setupViews() {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Inflated without a parent because it is attached through WindowManager in
        // addOverlayView, not added to the activity's content view.
        bottomSheetView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.permission_bottom_sheet, null);
        bottomSheetView.findViewById(R.id.btn_help).setOnClickListener(view -> PermissionGuideActivity.this.onHelpClick(view));
        bottomSheetView.findViewById(R.id.permissionHelp).setOnClickListener(view -> PermissionGuideActivity.this.onPermissionHelpClick(view));
        bottomSheetView.findViewById(R.id.close).setOnClickListener(view -> PermissionGuideActivity.this.onCloseClick(view));
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void onHelpClick(View view) {
        startActivity(new Intent(this, PermissionTutorialActivity.class));
    }

    private void onPermissionHelpClick(View view) {
        startActivity(new Intent(this, PermissionTutorialActivity.class));
    }

    private void onCloseClick(View view) {
        removeOverlayView();
        SystemActivitiesWatchingService.stopWatching();
        finish();
    }

    private void removeOverlayView() {
        // A non-null window token means the sheet is currently attached; the check keeps
        // removeView from running on a detached view, which WindowManager rejects.
        if (windowManager != null && bottomSheetView != null && bottomSheetView.getWindowToken() != null) {
            windowManager.removeView(bottomSheetView);
        }
    }

    private void restartGrantingFlow() {
        removeOverlayView();
        // finishAffinity closes this activity and the activities below it in the task that share
        // its affinity, and then the granting screen is started again.
        finishAffinity();
        Intent intent = new Intent(this, PermissionGrantingActivity.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    private void configureWindow() {
        // Portrait is forced only below API 26; on API 26 and later the orientation is left
        // unspecified.
        setRequestedOrientation(Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        overridePendingTransition(0, 0);
        // FLAG_NOT_TOUCHABLE lets touches pass through the activity window, so only the sheet's
        // own window receives input.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    // Attaches the bottom sheet to the bottom corner of the screen, mirrored for Arabic
    private void addOverlayView() {
        // The panel wraps its content, and FLAG_NOT_FOCUSABLE together with FLAG_NOT_TOUCH_MODAL
        // leaves key input and touches outside the panel to other windows.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT
        );

        // Only the language code is compared, so any Arabic locale, such as ar_EG, places the
        // sheet bottom-left, and every other language places it bottom-right.
        boolean isArabic = Locale.getDefault().getLanguage().equals(new Locale("ar").getLanguage());
        params.gravity = isArabic ? Gravity.BOTTOM | Gravity.LEFT : Gravity.BOTTOM | Gravity.RIGHT;

        // onPostResume runs on every resume, so the null-token check stops the sheet from being
        // added twice.
        if (bottomSheetView != null && bottomSheetView.getWindowToken() == null) {
            windowManager.addView(bottomSheetView, params);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        restartGrantingFlow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_permission_guide);
        registerReceiver(finishReceiver, new IntentFilter("kill_self"));
        setupActionBar();
        configureWindow();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        addOverlayView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the sheet on stop pairs with adding it on resume, so the sheet stays up only
        // while the activity is visible.
        removeOverlayView();
    }
}
