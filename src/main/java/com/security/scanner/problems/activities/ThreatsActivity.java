/*
 * Lists the problems in the MonitorShieldService report and lets the user resolve them one at a
 * time or trust them all. refreshThreatList rebuilds the list on create, on each resume and when
 * the service attaches, and it auto-opens the details of the problem whose package the launching
 * intent named. Details open as a back-stack fragment that hides the list. Resolving a problem
 * removes it from the adapter, then either shows an interstitial for an auto-opened problem or
 * checks whether the report is empty and moves to SafeActivity if it is.
 */
package com.security.scanner.problems.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.security.scanner.R;
import com.security.scanner.SecurityScannerApplication;
import com.security.scanner.activities.new_design.AntivirusActivity;
import com.security.scanner.f.adapter.ProblemStickyAdapter;
import com.security.scanner.contract.IconLoader;
import com.security.scanner.contract.Problem;
import com.security.scanner.contract.ShieldServiceListener;
import com.security.scanner.problems.fragments.ResloveProblemDetailsFragment;
import com.security.scanner.problems.services.MonitorShieldService;

import java.util.ArrayList;

import org.smartsdk.ads.AdBannerLoader;
import org.smartsdk.ads.AdEvent;
import org.smartsdk.ads.services.AdService;
import org.smartsdk.tracking.Tracker;

import lib.core.base.home.feature.data.EventTracker;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class ThreatsActivity extends BaseToolbarActivity implements ShieldServiceListener {
    /**
     * Created with onAdShown as its callback, so a shown interstitial leads to the same safe check
     * as a manual resolve.
     */
    AdService adsLoader;
    @BindView(R.id.framelayout_skip_all)
    Button framelayout_skip_all;
    @BindView(R.id.layout_ads)
    LinearLayout layout_ads;
    @BindView(R.id.rv_scan_result)
    RecyclerView rv_scan_result;
    @BindView(R.id.result_layout)
    View result_layout;
    ProblemStickyAdapter problemAdapter;
    private Problem selectedProblem;
    /**
     * Package name read from the OpenPackage extra on each onResume; refreshThreatList clears it
     * once a matching problem has been opened.
     */
    private String openPackage;
    /**
     * True only while an auto-opened problem is being handled; a manual click on a problem resets
     * it.
     */
    boolean autoOpenPending = false;

    /**
     * Only a service whose report count is exactly 0 moves on to SafeActivity; a null service or
     * remaining problems keep this screen open.
     */
    private void finishIfSafe() {
        MonitorShieldService service = getScanService();
        if (service != null && service.getReport().getCount() == 0) {
            // device is safe already
            startActivity(new Intent(this, SafeActivity.class));
            finish();
        }
    }

    private MonitorShieldService getScanService() {
        return ((SecurityScannerApplication) getApplication()).getMonitorService();
    }

    private void loadBannerAd() {
        new AdBannerLoader(this, "EssentialsAv-Threats", getResources().getColor(R.color.colorPrimary), AdSize.MEDIUM_RECTANGLE,
                "threats_scan", EventTracker.AdConfig.getValue(), "CleanJunk_Banner", this::onBannerLoaded);
    }

    private void onBannerLoaded(AdView adView) {
        if (adView == null) {
            return;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout_ads.addView(adView, layoutParams);
        adView.setVisibility(View.VISIBLE);
    }

    private void onAdShown(AdEvent event) {
        Log.d("EssentialsAv-Threats", "on ad shown");
        finishIfSafe();
    }

    private void showProblemDetails(Problem problem) {
        setSelectedProblem(problem);

        // Reuses a fragment already registered under PROBLEM_DETAIL and creates one only when none
        // exists.
        ResloveProblemDetailsFragment resolveProblemDetailFragment = (ResloveProblemDetailsFragment) getSupportFragmentManager()
                .findFragmentByTag("PROBLEM_DETAIL");

        // create if not already exists
        if (resolveProblemDetailFragment == null) {
            resolveProblemDetailFragment = new ResloveProblemDetailsFragment();
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
        );
        ft.replace(R.id.container, resolveProblemDetailFragment, "PROBLEM_DETAIL");
        // Adding to the back stack makes the onCreate listener hide result_layout; onNavBack pops
        // it to show the list again.
        ft.addToBackStack("PROBLEM_DETAIL");
        ft.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("EssentialsAv-Threats", "result create");

        adsLoader = new AdService(this, false, this::onAdShown);

        // result_layout is visible only while the back stack is empty, so the list and the details
        // fragment are never shown together.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    // front
                    Log.d("EssentialsAv-Threats", "restoring main view");
                    result_layout.setVisibility(View.VISIBLE);
                } else {
                    // back
                    Log.d("EssentialsAv-Threats", "hiding main view");
                    result_layout.setVisibility(View.GONE);
                }
            }
        });

        SecurityScannerApplication application = (SecurityScannerApplication) getApplication();
        // Without the service, the list stays empty until attachService or onResume refreshes it.
        if (application.getMonitorService() != null) {
            refreshThreatList();
        }

        application.addServiceListener(this);
        loadBannerAd();
    }

    /**
     * Updates the view with the registered problems
     */
    private void refreshThreatList() {
        Log.d("EssentialsAv-Threats", "refresh menaces visual list");
        MonitorShieldService service = getScanService();
        if (service == null) {
            Log.d("EssentialsAv-Threats", "can not refresh menaces - service is null");
            return;
        }
        updateService(service);

        // A fresh ArrayList snapshot of the report items, so the adapter's list is separate from
        // the report's own collection.
        ArrayList<Problem> problems = new ArrayList<>(service.getReport().getItems());
        problemAdapter = new ProblemStickyAdapter(this, problems);
        rv_scan_result.setAdapter(problemAdapter);

        StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager();
        rv_scan_result.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // If the divider drawable fails to load, the exception is swallowed and the decoration is
        // still added.
        try {
            itemDecoration.setDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_threat_view, null));
        } catch (Exception e) {
        }
        rv_scan_result.addItemDecoration(itemDecoration);

        // onProblemClicked opens that problem and clears autoOpenPending. A
        // manual pick therefore goes through the safe check, not the interstitial.
        problemAdapter.setListener(new IconLoader() {
            @Override
            public void onProblemClicked(Problem problem, ImageView imageView, Context context) {
                autoOpenPending = false;
                showProblemDetails(problem);
            }
        });
        framelayout_skip_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trustAll runs, then the screen goes straight to SafeActivity without rechecking
                // the report; the logs record the state count before and after.
                Log.d("EssentialsAv-Threats", "before trust all " + service.getState().getCount());
                service.trustAll();
                Log.d("EssentialsAv-Threats", "after trust all " + service.getState().getCount());

                startActivity(new Intent(ThreatsActivity.this, SafeActivity.class));
                finish();
            }
        });

        // if opening from notification, find the appropriate item and open
        if (openPackage != null) {
            // find the correct problem and select it
            for (Problem p : problems) {
                if (openPackage.equals(p.getPackageName())) {
                    Log.d("EssentialsAv-Threats", "found problem for package " + openPackage);
                    // Clearing openPackage stops later refreshes from opening the same problem
                    // again. autoOpenPending sends its eventual resolve to the interstitial path.
                    openPackage = null;
                    adsLoader.reset();
                    autoOpenPending = true;

                    showProblemDetails(p);
                    break;
                }
            }
        }
    }

    private void updateService(MonitorShieldService service) {
    }

    @Override
    public void attachService(MonitorShieldService service) {
        refreshThreatList();
    }

    @Override
    public void detachService() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_threats;
    }

    @Override
    protected void onNavBack() {
        // With no fragment open, back leaves for AntivirusActivity, reusing an existing instance
        // through CLEAR_TOP and SINGLE_TOP. Otherwise it closes only the top details fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            Log.d("EssentialsAv-Threats", "empty back stack, default back");
            Intent safeMenu = new Intent(this, AntivirusActivity.class);
            safeMenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            startActivity(safeMenu);
            finish();
        } else {
            Log.d("EssentialsAv-Threats", getSupportFragmentManager().getBackStackEntryCount() + " items in back stack");
            getSupportFragmentManager().popBackStack();
        }
    }

    public Problem getSelectedProblem() {
        return selectedProblem;
    }

    /**
     * Takes the resolved problem out of the list. It then either shows the return-to-list
     * interstitial, whose onAdShown runs the safe check, or runs the safe check immediately.
     */
    public void onProblemResolved(Problem problem) {
        problemAdapter.removeProblem(problem);

        updateService(getScanService());
        if (autoOpenPending) {
            // show interstitial
            adsLoader.showInterstitial("threats_scan", EventTracker.AdConfig.getValue(), "ThreatsReturnToList_Interstitial");
        } else {
            finishIfSafe();
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the back key always follows onNavBack.
        Log.d("EssentialsAv-Threats", "onBackPressed");
        onNavBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adsLoader.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();
        // Read again on every resume. Because the intent is replaced after a package has been
        // read, a later resume finds null.
        openPackage = intent.getStringExtra("OpenPackage");

        MonitorShieldService service = ((SecurityScannerApplication) getApplication()).getMonitorService();
        Log.d("EssentialsAv-Threats", "onResume, bound " + (service != null) + ", package " + (openPackage == null ? "null" : openPackage));
        if (openPackage != null) {
            // Notifications are dismissed only when a package was requested, and a missing
            // notification_id (-1) skips the cancel.
            int notificationId = intent.getIntExtra("notification_id", -1);
            if (notificationId >= 0) {
                Log.d("EssentialsAv-Threats", "Dismissing notification " + notificationId);
                NotificationManagerCompat.from(this).cancel(notificationId);
            }

            // after reading, reset the intent so we don't run it again
            setIntent(new Intent());

            Tracker.track(this, "OpenMenaceDetails");

            Log.d("EssentialsAv-Threats", "Opening activity for package " + openPackage);
        }

        // The list is rebuilt, opening any requested problem, before the safe check, which leaves
        // for SafeActivity when the report is empty.
        if (service != null) {
            refreshThreatList();
            finishIfSafe();
        }
    }

    @Override
    protected void onStop() {
        SecurityScannerApplication application = (SecurityScannerApplication) getApplication();
        // Undoes the addServiceListener call made in onCreate.
        application.removeServiceListener(this);

        super.onStop();
    }

    public void setSelectedProblem(Problem selectedProblem) {
        this.selectedProblem = selectedProblem;
    }
}
