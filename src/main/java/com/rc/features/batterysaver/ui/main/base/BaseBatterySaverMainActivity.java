/*
 * Holds the shared logic of the battery saver main screens and leaves the layout to a subclass
 * through VB and the abstract hooks. onCreate runs initBinding, then initViews, initListeners and
 * ad loading. Only after that does it create the view model and observe the mode, so updateModeUi
 * is driven by the LiveData. Each onResume refreshes the mode, re-checks the pro button and
 * registers the battery receiver, whose level goes to onBatteryLevelChanged. applyPowerMode checks
 * the write-settings permission and asks for it when missing. It then either opens
 * BatterySaverApplyActivity or shows an already-on toast.
 */
package com.rc.features.batterysaver.ui.main.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.rc.features.batterysaver.adapter.dialog.ModeDetailDialog;
import com.rc.features.batterysaver.ui.apply.BatterySaverApplyActivity;

import com.rc.features.batterysaver.model.BatteryMode;

import lib.common.core.features.registry.FeatureRegistry;
import lib.feature.core.batterysaver.R;
import lib.features.modules.batterysaver.model.ModeDetailInfo;
import lib.feature.core.common.subscription.PaidVersionChecker;

import org.smartsdk.ads.NativeAdsManager;

/**
 * Base activity of the battery saver main screens: follows the battery level,
 * shows the current power mode and applies a selected one.
 */
public abstract class BaseBatterySaverMainActivity<VB extends ViewBinding> extends AppCompatActivity {

    /**
     * Tag shared by every log line of this screen.
     */
    private static final String TAG = "BatterySaverMain";
    /**
     * This class writes it only in setBinding. onCreate calls initBinding before any other hook,
     * so a subclass that fills it there has it ready for initViews and initListeners.
     */
    public VB binding;
    public NativeAdsManager nativeAdsManager;
    /**
     * Null until setupViewModel runs, which is after initViews and initListeners. Those hooks can
     * use it only inside listeners that fire later.
     */
    public BatterySaverMainViewModel viewModel;

    /**
     * One receiver instance, so the same object is registered in onResume and unregistered in
     * onStop.
     */
    private final BatteryLevelReceiver batteryReceiver = new BatteryLevelReceiver();
    /**
     * An inner class, so each delivery reaches this activity's onBatteryLevelChanged on the main
     * thread.
     */
    private class BatteryLevelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Raw "level" extra, passed on without dividing by the "scale" extra; 0 when the extra
            // is missing.
            int batteryLevel = intent.getIntExtra("level", 0);
            onBatteryLevelChanged(batteryLevel);
        }
    }

    public abstract void initBinding();
    public abstract void initViews();
    public abstract void initListeners();
    /**
     * Called for every value the mode LiveData delivers, including the one set by refresh in each
     * onResume.
     */
    public abstract void updateModeUi(BatteryMode mode);
    /**
     * Passed to NativeAdsManager.loadAds as the callback for when the requested ad is ready.
     */
    public abstract void onNativeAdsReady();
    /**
     * May return null; every use in this class checks for null first.
     */
    public abstract View getProButtonView();

    public abstract void onBatteryLevelChanged(int batteryLevel);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initialize, so initViews and initListeners can already reach the binding.
        initBinding();
        initialize();
        setupViewModel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupSubscription();
        // Reloads the mode on every return to the screen, e.g. after the apply screen or the
        // settings screen closes.
        viewModel.refresh();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level is delivered right
        // after registering, not only on the next change.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // unregisterReceiver throws when the receiver is not registered; that case is only logged.
        try {
            unregisterReceiver(batteryReceiver);
        }catch (Exception exception){
            Log.d(TAG, "Failed Unregister receiver");
        }
    }

    public  final VB getBinding(){
        return binding;
    }

    public final NativeAdsManager getNativeAdsManager() {
        return nativeAdsManager;
    }

    public final BatterySaverMainViewModel getViewModel() {
        return viewModel;
    }

    private void initialize(){
        initViews();
        initListeners();
        setupAds();
    }

    /**
     * Observing with this activity as lifecycle owner ties the mode updates to the screen's
     * lifecycle.
     */
    private void setupViewModel(){
        // ViewModelProvider scoped to this activity returns the same instance across configuration
        // changes, so a rotated screen keeps the loaded mode.
        viewModel = new ViewModelProvider(this).get(BatterySaverMainViewModel.class);

        // Observe current power mode.
        viewModel.getCurrentMode().observe(
                this,
                this::onModeChanged
        );
    }

    private void onModeChanged(BatteryMode mode){
        updateModeUi(mode);
    }

    private void setupAds() {
        nativeAdsManager = new NativeAdsManager(this);
        // One ad is requested. The manager is created in onCreate, so a recreated activity loads
        // its ad again.
        nativeAdsManager.loadAds(1, this::onNativeAdsReady);
    }

    /**
     * Applies the selected battery mode.
     * If the user has at least the modify_system_settings permission, then the mode will be applied immediately,
     * otherwise an alert dialog will be shown requesting permission, then will finally apply the new battery mode.
     */
    public final void applyPowerMode(@NonNull BatteryMode mode) {

        // API 23 and up grant system settings access through Settings.System.canWrite; older
        // versions use the normal permission check.
        final boolean hasPermission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d(TAG, "tryApplyPowerSettings new permission model");
            hasPermission = Settings.System.canWrite(this);
        } else {
            Log.d(TAG, "tryApplyPowerSettings old permission model");
            hasPermission = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS);
        }
        // The mode id is also used as the request code of the permission request, so the pending
        // mode is known when the result arrives. Request codes must fit in 16 bits, so mode ids
        // must stay within 0..65535.
        final int currentMode = mode.getId();

        if (hasPermission) {
            applyBatteryMode(currentMode);
        } else {
            showPermissionDialog(currentMode);
        }
    }

    /**
     * The details come from the view model's fixed mapping, for example SLEEP shows
     * ModeDetailInfo.Ultra, and nothing is read from the store.
     */
    public final void showModeDetail(@NonNull BatteryMode batteryMode){
        ModeDetailInfo modeDetailInfo = viewModel.getModeDetail(batteryMode);
        ModeDetailDialog dialog = new ModeDetailDialog(modeDetailInfo);
        dialog.show(getSupportFragmentManager(), "Mode Detail Dialog");
    }

    private void applyBatteryMode(final int currentMode){
        // No current mode yet counts as a change. Only a differing id opens the apply screen; the
        // same id, e.g. GAMING while GAMING is on, only shows a toast.
        final BatteryMode oldMode = viewModel.getCurrentMode().getValue();
        // The Integer keeps "no mode" apart from id 0, so a missing mode is not mistaken for
        // GENERAL.
        final Integer oldModeId = oldMode == null ? null : oldMode.getId();
        // For example, with GAMING (3) applied and PROLONG (1) chosen, 1 differs from 3, so the
        // apply screen starts with current_mode 1.
        if(oldModeId==null || currentMode!=oldModeId) {
            final Intent intent = new Intent(this, BatterySaverApplyActivity.class);
            // This activity does not write the store. The new mode appears only when refresh reads
            // it on the next onResume.
            intent.putExtra("current_mode", currentMode);
            // Start the new activity that would attempt to apply the selected power mode.
            startActivity(intent);
        }else{
            int messageId;
            if(currentMode==BatteryMode.GENERAL.getId()){
                messageId = R.string.ba_general_mode_already_on;
            }else if(currentMode==BatteryMode.PROLONG.getId()){
                messageId = R.string.ba_prolong_mode_already_on;
            }else if(currentMode==BatteryMode.SLEEP.getId()){
                messageId = R.string.ba_sleep_mode_already_on;
            }else if(currentMode==BatteryMode.GAMING.getId()){
                messageId = R.string.ba_gaming_mode_already_on;
            }else {
                // Any id outside 0..3 falls back to the general mode's text.
                messageId = R.string.ba_general_mode_already_on;
            }
            Toast.makeText(getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows an alert dialog to notify the user that they need to allow the Battery Saver App to
     * have the modify_system_settings permission.
     */
    private void showPermissionDialog(final int mode) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.ba_allow_system_permission_sentence);
                // Cancelable; dismissing without OK leaves the mode unapplied and asks nothing
                // further.
                builder.setCancelable(true).setPositiveButton(R.string.ba_ok_uppercase,
                        (dialog, which) -> {
                            // On API 23+ the settings screen returns through onActivityResult,
                            // otherwise the request returns through onRequestPermissionsResult;
                            // both use the mode id as request code.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                final Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                // The package: URI opens this app's own write-settings page
                                // instead of the list of all apps.
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, mode);
                            } else {
                                ActivityCompat.requestPermissions(BaseBatterySaverMainActivity.this,
                                        new String[] { Manifest.permission.WRITE_SETTINGS },
                                        mode);
                            }
                            // The dialog closes right after the request starts. The answer comes
                            // later through the result callbacks.
                            dialog.dismiss();
                        });

        Log.d(TAG, "Before show permissions dialog");
                final AlertDialog alertDialog = builder.create();
        // Button colors can only be set once the dialog is shown, because the buttons do not exist
        // before.
        alertDialog.setOnShowListener(dialogInterface -> {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(ResourcesCompat.getColor(getResources(), R.color.ba_dialog_button, null));
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(ResourcesCompat.getColor(getResources(), R.color.ba_dialog_button, null));
        });
        alertDialog.show();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The grant is read from Settings.System.canWrite, and resultCode is not looked at.
        // requestCode is taken as the mode id.
        if (Settings.System.canWrite(this)) {
            Log.d(TAG, "onActivityResult granted");
            // For example, SLEEP waited with request code 2. Once granted, applyBatteryMode(2)
            // compares it with the current mode before opening the apply screen.
            applyBatteryMode(requestCode);
        } else {
            Log.d(TAG, "onActivityResult denied");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted; nothing is applied.
        if(grantResults.length==0){
            return;
        }
        // The request code carries the mode that was waiting for the permission.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "onRequestPermissionsResult granted");
            applyBatteryMode(requestCode);
        } else {
            Log.d(TAG, "onRequestPermissionsResult denied");
        }
    }

    @Override
    public void onBackPressed() {
        // With a caller class configured, back relaunches it as a fresh task instead of returning
        // to the previous screen. If starting it fails, e.g. an unknown class, the default back
        // runs.
        if(FeatureRegistry.INSTANCE.getHomeActivityClassName()!=null){
            try{
                Intent intent = new Intent();
                // setClassName with a context takes that context's package name, so the configured
                // class must belong to this app's package.
                intent.setClassName(getApplicationContext(), FeatureRegistry.INSTANCE.getHomeActivityClassName());
                // CLEAR_TASK together with NEW_TASK removes the activities of the task before the
                // home activity starts.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        |Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Reached only when startActivity did not throw. A throw skips finish and falls
                // through to super.onBackPressed.
                finish();
                return;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        super.onBackPressed();
    }

    /**
     * Runs on each resume, so the pro button reflects a purchase made while the screen was hidden.
     */
    private void setupSubscription(){
        Log.d(TAG, "init Subscription");
        // Nothing is wired when the subclass has no pro button.
        if(getProButtonView()!=null){
            if(getProButtonView()!=null) {
                // setOnClickListener replaces the listener set on the previous resume, so repeated
                // resumes do not stack clicks.
                getProButtonView().setOnClickListener(view -> {
                    // The checker is fetched at click time. If none is configured, the click does
                    // nothing.
                    PaidVersionChecker checker = FeatureRegistry.INSTANCE.getPaidVersionChecker();
                    if(checker!=null){
                        // The checker calls back into updateProVisibility after the subscription
                        // flow.
                        checker.openSubscription(this, this::updateProVisibility);
                    }
                });
            }
            updateProVisibility();
        }
    }

    /**
     * Visible only when the checker reports a paid version; hidden when unpaid or when no checker
     * is configured.
     */
    private void updateProVisibility(){
        if(getProButtonView()!=null){
            PaidVersionChecker checker = FeatureRegistry.INSTANCE.getPaidVersionChecker();
            // The Boolean wrapper lets null mark a missing checker. The check is made again on
            // each call, and nothing is cached.
            Boolean isPaid = checker==null?null:checker.isPaidVersion(this);
            Log.d(TAG, "isPaidVersion: " + isPaid);
            if(isPaid!=null){
                getProButtonView().setVisibility(isPaid?View.VISIBLE:View.GONE);
            }else{
                getProButtonView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves exactly like back.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }

    public final void setBinding(VB binding){
        this.binding = binding;
    }

    public final void setViewModel(BatterySaverMainViewModel viewModel){
        this.viewModel = viewModel;
    }

    public final void setNativeAdsManager(NativeAdsManager nativeAdsManager){
        this.nativeAdsManager= nativeAdsManager;
    }
}
