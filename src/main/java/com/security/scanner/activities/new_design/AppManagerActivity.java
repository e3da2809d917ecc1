/*
 * Lists user-installed apps with their size and install time. The user can select apps, and one
 * system uninstall request is sent per selected package; banner and interstitial ads are shown
 * around this. LoadAppsTask clears the static selectedPackages and refills the apps list off the
 * main thread, then installs a fresh AppAdapter that is given the activity as its listener. The
 * select-all checkbox, the sort button and the search filter each rebuild the adapter. loadApps
 * runs from onCreate and again from onResume, replacing any running task, and every uninstall
 * result reloads the list.
 */
package com.security.scanner.activities.new_design;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.security.scanner.R;
import com.security.scanner.misc.ScanPreferences;
import com.security.scanner.misc.ToastHelper;
import com.security.scanner.misc.features.AppManagerFeature;
import com.security.scanner.f.adapter.AppAdapter;
import com.security.scanner.f.adapter.AppEntry;
import com.security.scanner.contract.ProblemListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lib.common.core.features.registry.FeatureRegistry;
import lib.core.base.home.feature.data.EventTracker;
import org.smartsdk.ads.AdBannerLoader;
import org.smartsdk.ads.AdEvent;
import org.smartsdk.ads.AdListener;
import org.smartsdk.ads.services.AdService;
import org.smartsdk.tracking.Tracker;

public class AppManagerActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, AdListener, ProblemListener {
    /**
     * Static, so it outlives any single instance of the activity. The uninstall button calls
     * requestUninstall with each value it holds.
     */
    public static ArrayList<String> selectedPackages = new ArrayList<>();
    private final String TAG = "Essentials-AppManager";
    @BindView(R.id.bg_uninstall)
    View btnUnInstall;
    @BindView(R.id.checkbox)
    CheckBox checkbox;

    private RecyclerView.LayoutManager layoutManager;
    private LoadAppsTask loadTask;
    @BindView(R.id.layout_ads)
    LinearLayout layout_ads;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_uninstall)
    TextView tvUnInstall;
    @BindView(R.id.tv_uninstall_count)
    TextView tvUnInstallCount;

    AdService adService;
    /**
     * Shared by the load task, sorting, search and selection. onPause swaps in an empty list,
     * which stays empty until the next load fills it.
     */
    ArrayList<AppEntry> apps = new ArrayList<>();
    /**
     * Tracks the checkbox state. The checkbox click toggles this flag instead of reading
     * isChecked.
     */
    Boolean allSelected = false;
    @BindView(R.id.iv_sort)
    ImageView ivSort;
    /**
     * Holds 0, 1 or 2, which makes the next sort click sort by size, by name or by install date
     * respectively.
     */
    int sortMode = 0;

    private class LoadAppsTask extends AsyncTask<Void, Drawable, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread. The previous entries and the selection are cleared before
            // packages are listed, so every load starts empty.
            AppManagerActivity.this.apps.clear();
            AppManagerActivity.selectedPackages.clear();
            Activity activity = AppManagerActivity.this;
            PackageManager pm = activity.getPackageManager();
            // Flag 0 requests basic package info, which already carries the applicationInfo used
            // for the label, icon, flags and APK path.
            List<PackageInfo> installedPkgs = pm.getInstalledPackages(0);
            for (int i = 0; i < installedPkgs.size(); i++) {
                PackageInfo pkgInfo = installedPkgs.get(i);
                // Skips system apps, this app itself and any package whose name starts with
                // com.android.
                if (!isSystemApp(pkgInfo) && !pkgInfo.packageName.equals(activity.getPackageName()) && !pkgInfo.packageName.startsWith("com.android")) {
                    Long size = 0L;
                    try {
                        // Size is the length of the base APK at sourceDir. It stays 0 if the
                        // lookup throws, and File.length() also gives 0 for a missing file.
                        size = new File(pkgInfo.applicationInfo.sourceDir).length();
                    } catch (Exception e) {
                    }
                    AppEntry appEntry = new AppEntry(pkgInfo.applicationInfo.loadLabel(pm).toString(), pkgInfo.packageName, pkgInfo.versionName, pkgInfo.versionCode, pkgInfo.applicationInfo.loadIcon(pm), size, pkgInfo.firstInstallTime, false);
                    AppManagerActivity.this.apps.add(appEntry);
                }
            }
            // Sorts newest install first: install times 300, 100 and 200 come out as 300, 200,
            // 100.
            Collections.sort(AppManagerActivity.this.apps, new Comparator<AppEntry>() {
                @Override
                public int compare(AppEntry p1, AppEntry p2) {
                    return p2.getInstallTime().compareTo(p1.getInstallTime());
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The selection was just cleared, so this sets the count label to empty.
            AppManagerActivity.this.updateSelectedCount(AppManagerActivity.selectedPackages.size());
            // A new adapter over apps replaces any earlier one. The list, checkbox and sort icon
            // reappear only now that the data is ready.
            RecyclerView.Adapter<AppAdapter.AppViewHolder> mAdapter = new AppAdapter(AppManagerActivity.this, AppManagerActivity.this, AppManagerActivity.this.apps);
            AppManagerActivity.this.recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            AppManagerActivity.this.progressBar.setVisibility(View.GONE);
            AppManagerActivity.this.recyclerView.setVisibility(View.VISIBLE);
            AppManagerActivity.this.checkbox.setVisibility(View.VISIBLE);
            AppManagerActivity.this.ivSort.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides the controls that act on apps while the list is rebuilt, and resets select-all
            // to match the selection cleared in doInBackground.
            AppManagerActivity.this.checkbox.setVisibility(View.INVISIBLE);
            AppManagerActivity.this.progressBar.setVisibility(View.VISIBLE);
            AppManagerActivity.this.ivSort.setVisibility(View.INVISIBLE);
            AppManagerActivity.this.recyclerView.setVisibility(View.GONE);
            AppManagerActivity.this.allSelected = false;
            AppManagerActivity.this.checkbox.setChecked(AppManagerActivity.this.allSelected);
        }

        /**
         * An app counts as a system app when its flags include FLAG_SYSTEM.
         */
        private boolean isSystemApp(PackageInfo pkgInfo) {
            return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        }
    }

    private void addBannerAd(AdView ad) {
        if (ad == null) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.layout_ads.addView(ad, params);
        ad.setVisibility(View.VISIBLE);
    }

    /**
     * An AsyncTask can execute only once, so each load needs a new task. A running task is
     * cancelled first, so its onPostExecute does not run.
     */
    private void loadApps() {
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        this.loadTask = new LoadAppsTask();
        this.loadTask.execute();
    }

    private void setupAds() {
        // Requests a medium-rectangle banner; the callback passes the result to addBannerAd.
        new AdBannerLoader(this, TAG, getResources().getColor(R.color.transparent), AdSize.MEDIUM_RECTANGLE, "app_manager", EventTracker.AdConfig.current(), "AppManager_Banner", ad -> addBannerAd(ad));
    }

    @Override
    public void onAdEvent(AdEvent event) {
    }

    /**
     * Tracks the uninstall action and asks adService for an ad, once per button click, before the
     * per-package loop starts.
     */
    public void onUninstallRequested() {
        Tracker.track(getApplicationContext(), "AppManager_Uninstall");
        this.adService.requestAd();
    }

    public void updateSelectedCount(int count) {
        if (count > 0) {
            // For example, 3 selected apps show "(3)"; a count of zero clears the label instead of
            // showing "(0)".
            this.tvUnInstallCount.setText(String.format("(%d)", count));
            return;
        }
        this.tvUnInstallCount.setText("");
    }

    public void requestUninstall(String packageName) {
        // EXTRA_RETURN_RESULT makes the uninstaller report back, so onActivityResult receives the
        // outcome under request code 41231.
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
        intent.setData(Uri.parse("package:" + packageName));
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        startActivityForResult(intent, 41231);
    }

    /**
     * An unchecked package leaves the selection. Select-all is cleared once fewer than all listed
     * apps are selected.
     */
    @Override
    public void onAppDeselected(String packageName) {
        selectedPackages.remove(packageName);
        updateSelectedCount(selectedPackages.size());
        if (selectedPackages.size() < this.apps.size()) {
            this.checkbox.setChecked(false);
            this.allSelected = false;
        }
    }

    /**
     * The reverse of onAppDeselected: the package joins the selection, and select-all turns on when
     * every listed app is selected.
     */
    @Override
    public void onAppSelected(String packageName) {
        selectedPackages.add(packageName);
        updateSelectedCount(selectedPackages.size());
        // Compares against the full apps list, which a search filter leaves unchanged, so only
        // selecting every loaded app sets select-all.
        if (selectedPackages.size() == this.apps.size()) {
            this.checkbox.setChecked(true);
            this.allSelected = true;
        }
    }

    /**
     * Any result for the uninstall request reloads the list. Only RESULT_OK also disables the
     * feature prompt, marks it used and shows an interstitial.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 41231 matches the code used in requestUninstall; other request codes go only to super.
        if (requestCode == 41231) {
            Log.d(this.TAG, "onActivityResult " + resultCode);
            if (resultCode == Activity.RESULT_OK) {
                new ScanPreferences(this).disableAppManager();
                FeatureRegistry.onFeatureOpened(AppManagerFeature.instance.getId());
                this.adService.showInterstitial("app_manager", EventTracker.AdConfig.current(), "AppManager_Interstitial");
            }
            // Also runs for cancelled uninstalls. With several packages selected, each returned
            // result starts a fresh load that replaces the one before it.
            loadApps();
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns to MainActivity3 instead of popping the stack: CLEAR_TOP with SINGLE_TOP
        // reuses an existing instance. The home button routes here too.
        Intent i = new Intent(this, MainActivity3.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);
        Log.d(this.TAG, "onCreate");
        ButterKnife.bind(this);
        // adService is created before the buttons get listeners, because the uninstall click and
        // its result both use it.
        this.adService = new AdService(this, false, this);
        setupAds();
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_navigation);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.btnUnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a selection, tracking and the ad request happen once, then one uninstall
                // intent opens for each package. With no selection, a toast says there is nothing
                // to uninstall.
                if (AppManagerActivity.selectedPackages.size() > 0) {
                    AppManagerActivity.this.onUninstallRequested();
                    for (String packageName : AppManagerActivity.selectedPackages) {
                        AppManagerActivity.this.requestUninstall(packageName);
                    }
                    return;
                }
                ToastHelper.showToastFromResource(AppManagerActivity.this.getBaseContext(), R.string.no_app_to_uninstall, Toast.LENGTH_LONG);
            }
        });
        // A click listener is used instead of a checked-change listener. The setChecked calls in
        // onAppDeselected and onAppSelected then update the box without toggling every entry.
        this.checkbox.setOnCheckedChangeListener(null);
        this.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the stored flag, then rebuilds the selection from scratch. When
                // turned on, every entry is marked and its getPath() value added, so 5 listed apps
                // give a count of "(5)". When turned off, the entries are unmarked and the
                // selection stays empty.
                AppManagerActivity.this.allSelected = !AppManagerActivity.this.allSelected;
                AppManagerActivity.selectedPackages.clear();
                if (AppManagerActivity.this.allSelected) {
                    for (AppEntry entry : AppManagerActivity.this.apps) {
                        entry.setSelected(true);
                        AppManagerActivity.selectedPackages.add(entry.getPath());
                    }
                } else {
                    for (AppEntry entry : AppManagerActivity.this.apps) {
                        entry.setSelected(false);
                    }
                }
                // A new adapter over the updated entries replaces the old one, so the rows are
                // redrawn.
                RecyclerView.Adapter<AppAdapter.AppViewHolder> mAdapter = new AppAdapter(AppManagerActivity.this, AppManagerActivity.this, AppManagerActivity.this.apps);
                AppManagerActivity.this.recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                AppManagerActivity.this.updateSelectedCount(AppManagerActivity.selectedPackages.size());
            }
        });
        this.ivSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppManagerActivity.this.sortMode == 0) {
                    AppManagerActivity.this.sortMode++;
                    // Sorts largest first by getSize(): sizes 10, 50 and 30 become 50, 30, 10.
                    Collections.sort(AppManagerActivity.this.apps, new Comparator<AppEntry>() {
                        @Override
                        public int compare(AppEntry o1, AppEntry o2) {
                            return o2.getSize().compareTo(o1.getSize());
                        }
                    });
                    AppManagerActivity.this.ivSort.setImageDrawable(null);
                    AppManagerActivity.this.ivSort.setImageDrawable(ContextCompat.getDrawable(AppManagerActivity.this.getApplicationContext(), R.drawable.ic_sort_fuction_size));
                    ToastHelper.showToastFromResource(AppManagerActivity.this.getApplicationContext(), R.string.app_sortby_size, Toast.LENGTH_SHORT);
                } else if (AppManagerActivity.this.sortMode == 1) {
                    AppManagerActivity.this.sortMode++;
                    Collections.sort(AppManagerActivity.this.apps, new Comparator<AppEntry>() {
                        @Override
                        public int compare(AppEntry o1, AppEntry o2) {
                            // String.compareTo is case-sensitive, so "Zoom" sorts before "alpha"
                            // because uppercase letters come first.
                            return o1.getName().compareTo(o2.getName());
                        }
                    });
                    AppManagerActivity.this.ivSort.setImageDrawable(null);
                    AppManagerActivity.this.ivSort.setImageDrawable(ContextCompat.getDrawable(AppManagerActivity.this.getApplicationContext(), R.drawable.ic_sort_function_name));
                    ToastHelper.showToastFromResource(AppManagerActivity.this.getApplicationContext(), R.string.app_sortby_name, Toast.LENGTH_SHORT);
                } else if (AppManagerActivity.this.sortMode == 2) {
                    AppManagerActivity.this.sortMode = 0;
                    // Restores the load order, newest install first, and wraps sortMode back to 0.
                    Collections.sort(AppManagerActivity.this.apps, new Comparator<AppEntry>() {
                        @Override
                        public int compare(AppEntry p1, AppEntry p2) {
                            return p2.getInstallTime().compareTo(p1.getInstallTime());
                        }
                    });
                    AppManagerActivity.this.ivSort.setImageDrawable(null);
                    AppManagerActivity.this.ivSort.setImageDrawable(ContextCompat.getDrawable(AppManagerActivity.this.getApplicationContext(), R.drawable.ic_sort_toolbar_apps));
                    ToastHelper.showToastFromResource(AppManagerActivity.this.getApplicationContext(), R.string.app_sortby_date, Toast.LENGTH_SHORT);
                }
                // The adapter is rebuilt over the full apps list, so any search filter shown
                // before is replaced by the sorted full list.
                RecyclerView.Adapter<AppAdapter.AppViewHolder> mAdapter = new AppAdapter(AppManagerActivity.this, AppManagerActivity.this, AppManagerActivity.this.apps);
                AppManagerActivity.this.recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        });
        this.recyclerView.setHasFixedSize(true);
        this.layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(this.layoutManager);
        DividerItemDecoration itemDecorator = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // If loading the divider drawable fails, the error is ignored and the decoration keeps its
        // default divider.
        try {
            itemDecorator.setDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_app_view, null));
        } catch (Exception e) {
        }
        this.recyclerView.addItemDecoration(itemDecorator);
        // onResume follows onCreate and calls loadApps again, which cancels the task started here.
        loadApps();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.adService.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(this.TAG, "clear apps");
        // Drops the loaded entries when the activity leaves the foreground; onResume loads them
        // again.
        this.apps = new ArrayList<>();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Matches app names against the query as a case-insensitive substring, over the full apps
        // list; an empty query matches every app. Returning false keeps SearchView's default
        // handling.
        ArrayList<AppEntry> filteredApps = new ArrayList<>();
        for (int i = 0; i < this.apps.size(); i++) {
            if (this.apps.get(i).getName().toLowerCase().contains(newText.toLowerCase())) {
                filteredApps.add(this.apps.get(i));
            }
        }
        RecyclerView.Adapter<AppAdapter.AppViewHolder> mAdapter = new AppAdapter(this, this, filteredApps);
        this.recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting only logs the query; filtering already happens as the text changes.
        Log.e("onQueryTextSubmit", query);
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(this.TAG, "reload apps");
        loadApps();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(this.TAG, "onStop");
        // Stopping cancels any load in progress; onResume starts a new one.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
    }
}
