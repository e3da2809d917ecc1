/*
 * Base screen for a social media cleaner that runs a scan, shows its progress, and then lists
 * grouped results with banner and interstitial ads around them. Subclasses supply the view model,
 * the cleaner config, the icons, the name and the click handling. onCreate inflates the binding
 * and wires the toolbar, banners, scan observers, icons and pro button in that order. The scan
 * itself runs only when no saved state says it already did. Results are observed only once
 * onAdEvent fires, which hides the progress view and calls startScan. Listeners and the function
 * reference reach private members through the static accessors.
 */
package app.cyrirex.socialmedia.base.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import app.applock.DrawableIds;
import lib.core.base.home.feature.data.EventTracker.AdConfig;
import lib.feature.core.common.subscription.PaidVersionChecker;
import lib.feature.media.cleaner.CleanerLookProvider;
import lib.feature.media.cleaner.social.base.data.CleanerLookup;
import app.cyrirex.ColorRes;
import lib.common.core.features.registry.FeatureRegistry;
import lib.media.cleaner.core.StringIds;
import app.cyrirex.common.model.Cleaner;
import com.app.features.mediacleaner.core.model.DataType;
import com.security.scanner.notification.FileSizeFormatter;
import app.cleaner.modules.cyrirex.util.file.FileTypeChecker;
import app.cyrirex.databinding.ScanLayoutBinding;
import app.cyrirex.socialmedia.base.adapter.items.ItemAdapter;
import app.cleaner.ui.list.file.FileDelegate;
import app.cyrirex.socialmedia.base.adapter.items.group.ResultGroup;
import clean.junk.ui.JunkItemDelegate;
import clean.junk.ui.TrashResultGroup;
import app.cleaner.ui.list.tile.TileDelegate;
import app.cyrirex.socialmedia.base.data.category.ItemCategory;
import com.app.features.mediacleaner.socialmediacleaner.base.data.model.MediaFile;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rc.features.cyrirex.base.database.CleanerLook;
import com.rc.features.cyrirex.base.ui.imageviewer.ImageViewerLauncher;
import com.rc.features.cyrirex.base.ui.videoplayer.VideoPlayerActivity;
import com.rc.features.cyrirex.socialmediacleaner.base.ui.detail.list.ListDetailActivity;
import com.rc.features.cyrirex.socialmediacleaner.base.ui.detail.tile.TileDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;

import org.smartsdk.ads.AdBannerLoader;
import org.smartsdk.ads.AdEvent;
import org.smartsdk.ads.AdListener;
import org.smartsdk.ads.AdViewCallback;
import org.smartsdk.ads.services.AdService;
import org.smartsdk.tracking.Tracker;

public abstract class ScanActivity<VM extends BaseMainViewModel> extends AppCompatActivity implements AdListener {
    /**
     * Assigned in onCreate before any setup method runs. Every view update reads it, so it is null
     * before onCreate.
     */
    public ScanLayoutBinding binding;
    /**
     * Must be set through setViewModel before onCreate reaches observeViewModel, because that call
     * dereferences it straight away.
     */
    public VM viewModel;
    /**
     * Created in setupAds, used to show the interstitial once loading finishes, and destroyed in
     * onDestroy.
     */
    private AdService adService;
    /**
     * Read once from the provider singleton when the activity is constructed. It drives the
     * toolbar icon, the icon background, the total size display and the light theme.
     */
    private CleanerLook look = CleanerLookProvider.Companion.getInstance().getLook();
    /**
     * Built on first getAdapter() call. Junk rows go to onFileSelected, file and tile rows go to
     * onItemClicked, and a tile's thumbnail path opens the file directly.
     */
    private final Lazy<ItemAdapter> adapter = LazyKt.lazy(() -> {
        ItemAdapter.Builder builder = new ItemAdapter.Builder();
        builder.addDelegate(new JunkItemDelegate(item -> {
            onFileSelected(item);
            return Unit.INSTANCE;
        }));
        builder.addDelegate(new FileDelegate(it -> {
            onItemClicked(it);
            return Unit.INSTANCE;
        }));
        builder.addDelegate(new TileDelegate(it -> {
            onItemClicked(it);
            return Unit.INSTANCE;
        }, path -> {
            openFileBridge(this, path);
            return Unit.INSTANCE;
        }));
        return builder.build();
    });
    /**
     * Lazy because getCleanerName is abstract, and calling it from a field initializer would run
     * before subclass fields exist. A cleaner name "Foo" gives the tag "CyriRex_Foo".
     */
    private final Lazy<String> logTag = LazyKt.lazy(() -> "CyriRex_" + getCleanerName());
    /**
     * Each ad key joins the config's prefix with a fixed suffix and is lazy for the same reason as
     * the log tag. A prefix "Wa_" gives "Wa_CleanerScan_Banner".
     */
    private final Lazy<String> bannerKey = LazyKt.lazy(() -> getScanConfig().getAdKeyPrefix() + "CleanerScan_Banner");
    private final Lazy<String> scanningSummaryBannerKey = LazyKt.lazy(() -> getScanConfig().getAdKeyPrefix() + "CleanerScanningSummary_Banner");
    private final Lazy<String> interstitialKey = LazyKt.lazy(() -> getScanConfig().getAdKeyPrefix() + "CleanerScan_Interstitial");

    /**
     * Wires the pro button and then sets its visibility once right away. The visibility is
     * refreshed again through the callback after the subscription screen is used.
     */
    private final void initSubscriptionListeners() {
        Log.d(getLogTag(), "init Subscription");
        binding.btnPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PaidVersionChecker checker = FeatureRegistry.INSTANCE.getPaidVersionChecker();
                // With no registered checker, a click does nothing.
                if (checker != null) {
                    // The function reference re-runs updateProButtonVisibility on this activity
                    // when the subscription flow calls back.
                    checker.openSubscription(ScanActivity.this, new ProButtonVisibilityRef(ScanActivity.this)::invoke);
                }
            }
        });
        updateProButtonVisibility();
    }

    @SuppressLint("StringFormatInvalid")
    private final void setupToolbar() {
        // Must come before getSupportActionBar, which returns null until a toolbar is installed.
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(look.getToolbarIconRes());
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar = getSupportActionBar();
        // The built-in title is hidden because toolbarTitle shows the formatted title instead.
        actionBar.setDisplayShowTitleEnabled(false);
        // The toolbar title string is formatted with the cleaner name as its argument.
        binding.toolbarTitle.setText(getResources().getString(StringIds.toolbar_title, getCleanerName()));
    }

    /**
     * Creates the ad service, then loads a medium rectangle banner under the scanning summary key
     * into the portrait container. It then lets the subclass build the result list, hooks up the
     * back button and colours the status bar.
     */
    @SuppressLint("StringFormatInvalid")
    private final void setupAds() {
        adService = new AdService(this, true);
        new AdBannerLoader(this, getLogTag(), getResources().getColor(ColorRes.ad_background), AdSize.MEDIUM_RECTANGLE,
                getScanConfig().getAdSettings(), AdConfig.getDefault(), getScanningSummaryBannerKey(), new AdViewCallback() {
            @Override
            public final void onAdLoaded(AdView adView) {
                // A null view means nothing is attached, so the container stays empty.
                if (adView == null) return;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                getBinding().adContainerPortrait.addView(adView, layoutParams);
                adView.setVisibility(View.VISIBLE);
            }
        });
        setupResultList();
        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });
        setStatusBarColor();
        // On API 30 and above, the status line shows a generic scanning message and the scanned
        // file count is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            binding.tvScanStatus.setText(StringIds.scanning_message);
            binding.tvFileScannedCount.setVisibility(View.GONE);
        }
    }

    /**
     * resetScan always runs first. Status text and progress are observed, and scanFiles is
     * started, only on a fresh start. The loading state is observed in both cases so the
     * interstitial can still show.
     */
    private final void observeViewModel(boolean hasScanned) {
        resetScan();
        if (!hasScanned) {
            viewModel.getStatusText().observe(this, new Observer<String>() {
                @Override
                public final void onChanged(String text) {
                    // Null text is ignored so the last shown count stays.
                    if (text != null) {
                        getBinding().tvFileScannedCount.setText(text);
                    }
                }
            });
            viewModel.getProgressPercent().observe(this, new Observer<Integer>() {
                @Override
                public final void onChanged(Integer progress) {
                    if (progress != null) {
                        int percent = progress.intValue();
                        Log.d(getLogTagOf(ScanActivity.this), "progress: " + percent);
                        // Values above 100 are clamped: 130 becomes 100, while 57 stays 57. Values
                        // below 100 pass through unchanged.
                        if (percent > 100) {
                            getBinding().scanProgress.setProgress(100);
                        } else {
                            getBinding().scanProgress.setProgress(percent);
                        }
                    }
                }
            });
            // Called after both observers are attached, and skipped when the saved state says a
            // scan already ran.
            viewModel.scanFiles();
        }
        viewModel.getLoadingState().observe(this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean loaded) {
                // Null or false is ignored. Only a true value triggers the interstitial, using the
                // scan interstitial key.
                if (loaded != null && loaded) {
                    getAdServiceOf(ScanActivity.this).showInterstitial(getScanConfig().getAdSettings(),
                            AdConfig.getDefault(), getInterstitialKeyOf(ScanActivity.this), 500, 0);
                }
            }
        });
    }

    /**
     * A non-empty list is grouped and shown, and the colours switch to the light theme when the
     * look enables it. An empty list shows the empty state. The observer is attached before
     * startScan is called.
     */
    private final void observeScanResults() {
        viewModel.getScannedItems().observe(this, new Observer<List<MediaFile>>() {
            @Override
            public final void onChanged(List<MediaFile> data) {
                if (!data.isEmpty()) {
                    showScanResults(data);
                    if (getLook().isLightThemeEnabled()) {
                        applyThemeColorsOf(ScanActivity.this);
                    }
                } else {
                    setEmptyStateVisible(true);
                }
            }
        });
        startScan();
    }

    /**
     * The progress layout and the main layout are kept mutually exclusive: showing one hides the
     * other.
     */
    private final void setProgressVisible(boolean isVisible) {
        if (isVisible) {
            binding.progressLayout.setVisibility(View.VISIBLE);
            binding.mainLayout.setVisibility(View.GONE);
        } else {
            binding.progressLayout.setVisibility(View.GONE);
            binding.mainLayout.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private final void setAppIcon() {
        if (look.isCustomIconBackgroundEnabled()) {
            binding.iconBackground.setBackgroundResource(getIconResId());
        } else {
            binding.iconBackground.setBackgroundResource(DrawableIds.default_icon_background);
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private final void loadIcon() {
        try {
            if (getOptionalIconResId() != null) {
                binding.appIcon.setImageResource(getOptionalIconResId());
                binding.appIconSecondary.setImageResource(getOptionalIconResId());
                return;
            }
            PackageManager packageManager = getPackageManager();
            Drawable applicationIcon = packageManager.getApplicationIcon(viewModel.getSourceTitle());
            binding.appIcon.setImageDrawable(applicationIcon);
            binding.appIconSecondary.setImageDrawable(applicationIcon);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(getLogTag(), "icon for package " + getPackageName() + " not found");
            int fallbackIcon = DrawableIds.default_app_icon;
            binding.appIcon.setImageResource(fallbackIcon);
            binding.appIconSecondary.setImageResource(fallbackIcon);
        }
    }

    /**
     * With no registered checker the paid state is null and the button is hidden. Otherwise
     * visibility follows the checker's answer.
     */
    private final void updateProButtonVisibility() {
        PaidVersionChecker checker = FeatureRegistry.INSTANCE.getPaidVersionChecker();
        Boolean isPaidVersion;
        if (checker != null) {
            isPaidVersion = checker.isPaidVersion(this);
        } else {
            isPaidVersion = null;
        }
        Log.d(getLogTag(), "isPaidVersion: " + isPaidVersion);
        if (isPaidVersion != null) {
            binding.btnPro.setVisibility(isPaidVersion ? View.VISIBLE : View.GONE);
        } else {
            binding.btnPro.setVisibility(View.GONE);
        }
    }

    /**
     * On Lollipop and above, drawing system bar backgrounds is enabled and translucency is cleared
     * so that the status bar colour takes effect.
     */
    private final void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(ColorRes.status_bar));
        }
    }

    /**
     * Called only when results are shown and the look enables the light theme. The status bar is
     * set to the light background on Lollipop and above. On M and above the status bar icons
     * switch to dark, and the toolbar, title and icon tint are recoloured.
     */
    private final void applyThemeColors() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(ColorRes.light_background));
        }
        if (sdkInt >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            binding.toolbar.setBackgroundColor(getColor(ColorRes.light_background));
            binding.toolbarTitle.setTextColor(getColor(ColorRes.light_title_text));
            binding.appIcon.setColorFilter(getColor(look.getIconTintColorRes()));
        }
    }

    // Static accessors used by the listeners and the function reference.
    public static final void openFileBridge(ScanActivity activity, String path) {
        activity.openFile(path);
    }

    public static final AdService getAdServiceOf(ScanActivity activity) {
        return activity.adService;
    }

    public static final String getInterstitialKeyOf(ScanActivity activity) {
        return activity.getInterstitialKey();
    }

    public static final String getLogTagOf(ScanActivity activity) {
        return activity.getLogTag();
    }

    public static final void updateProButtonOf(ScanActivity activity) {
        activity.updateProButtonVisibility();
    }

    public static final void applyThemeColorsOf(ScanActivity activity) {
        activity.applyThemeColors();
    }

    // Opens an image in the viewer or a video in the player.
    private final void openFile(String path) {
        // A missing path only shows a toast. An existing file that is neither an image nor a video
        // is ignored.
        File file = new File(path);
        if (file.exists()) {
            if (FileTypeChecker.isImage(file)) {
                // The viewer gets a one-element list and starts at position 0, that single file.
                ArrayList<String> paths = new ArrayList<>();
                paths.add(path);
                ImageViewerLauncher launcher = new ImageViewerLauncher(this, paths);
                launcher.setPosition(0);
                launcher.launch();
            } else if (FileTypeChecker.isVideo(file)) {
                Intent intent = new Intent(this, VideoPlayerActivity.class);
                // The player reads the path from the "file_path" extra.
                intent.putExtra("file_path", path);
                startActivity(intent);
            }
        } else {
            Toast.makeText(this, "File Not Found!", Toast.LENGTH_SHORT).show();
        }
    }

    private final String getBannerKey() {
        return bannerKey.getValue();
    }

    private final String getInterstitialKey() {
        return interstitialKey.getValue();
    }

    private final String getScanningSummaryBannerKey() {
        return scanningSummaryBannerKey.getValue();
    }

    private final String getLogTag() {
        return logTag.getValue();
    }

    /**
     * Loads a large banner under the banner key and centres it in the top ad container once it
     * arrives.
     */
    private final void setupBanner() {
        new AdBannerLoader(this, getLogTag(), getResources().getColor(ColorRes.ad_background), AdSize.LARGE_BANNER,
                getScanConfig().getAdSettings(), AdConfig.getDefault(), getBannerKey(), new AdViewCallback() {
            @Override
            public final void onAdLoaded(AdView adView) {
                if (adView == null) return;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                getBinding().adContainer.addView(adView, params);
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Every ad event is handled the same way, whatever its kind. It tracks the config's tracking
     * key, hides the progress view, shows the main layout and starts observing results, which also
     * calls startScan.
     */
    @Override
    public void onAdEvent(AdEvent params) {
        Tracker.track(this, getScanConfig().getTrackingKey());
        setProgressVisible(false);
        observeScanResults();
    }

    public abstract void resetScan();

    /**
     * Subclasses call this to supply their view model, which every observer and the grouping step
     * read.
     */
    public final void setViewModel(VM viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * The view model returns a pair of display groups and their total size in bytes. The groups
     * replace the adapter's items, and the total is written only when the look enables it.
     */
    public final void showScanResults(List<MediaFile> items) {
        setEmptyStateVisible(false);
        Pair<List<ResultGroup>, Long> grouped = viewModel.groupItems(items);
        List<ResultGroup> resultItems = grouped.getFirst();
        long totalCleanableFileSize = grouped.getSecond().longValue();
        getAdapter().setItems(resultItems);
        FileSizeFormatter formatter = FileSizeFormatter.INSTANCE;
        if (look.isTotalSizeEnabled()) {
            binding.tvTotalSizeNumber.setText(formatter.format(totalCleanableFileSize));
        }
    }

    /**
     * The main layout and the empty state layout are kept mutually exclusive.
     */
    public final void setEmptyStateVisible(boolean isVisible) {
        if (isVisible) {
            binding.mainLayout.setVisibility(View.GONE);
            binding.emptyStateLayout.setVisibility(View.VISIBLE);
        } else {
            binding.mainLayout.setVisibility(View.VISIBLE);
            binding.emptyStateLayout.setVisibility(View.GONE);
        }
    }

    public abstract void startScan();

    public abstract void onFileSelected(TrashResultGroup item);

    public final ScanLayoutBinding getBinding() {
        return binding;
    }

    public final CleanerLook getLook() {
        return look;
    }

    /**
     * Supplies the ad key prefix, the ad settings and the tracking key used throughout this
     * screen.
     */
    public abstract Cleaner getScanConfig();

    /**
     * The first call builds the adapter with its three delegates, and later calls return the same
     * instance.
     */
    public final ItemAdapter getAdapter() {
        return adapter.getValue();
    }

    @Override
    public void onBackPressed() {
        FeatureRegistry registry = FeatureRegistry.INSTANCE;
        if (registry.getHomeActivityClassName() != null) {
            try {
                Intent intent = new Intent();
                Context applicationContext = getApplicationContext();
                String className = registry.getHomeActivityClassName();
                intent.setClassName(applicationContext, className);
                // Clearing the task leaves the home activity as the only screen on the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return;
            } catch (Exception e) {
                // The exception is only printed, and control falls through to the default back
                // handling.
                e.printStackTrace();
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScanLayoutBinding inflated = ScanLayoutBinding.inflate(getLayoutInflater());
        binding = inflated;
        setContentView(inflated.getRoot());
        Log.d(getLogTag(), "onCreate");
        // Defaults to a fresh scan. A saved state restores the flag that onSaveInstanceState
        // always writes as true.
        boolean hasScan = false;
        if (savedInstanceState != null) {
            Log.d(getLogTag(), "data has already scanned before");
            hasScan = savedInstanceState.getBoolean("hasScanned", false);
        }
        setupToolbar();
        setupBanner();
        // setupAds creates the ad service that the loading state observer later uses, and it calls
        // setupResultList.
        setupAds();
        setProgressVisible(true);
        observeViewModel(hasScan);
        loadIcon();
        setAppIcon();
        initSubscriptionListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adService != null) {
            adService.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Always true, so any recreation from saved state skips re-running the scan and the
        // progress observers.
        outState.putBoolean("hasScanned", true);
        super.onSaveInstanceState(outState);
    }

    public abstract int getIconResId();

    /**
     * A null return makes loadIcon use the installed app icon of the view model's source package.
     */
    public abstract Integer getOptionalIconResId();

    public abstract String getCleanerName();

    public final VM getViewModel() {
        return viewModel;
    }

    /**
     * Receives the clicks from file and tile rows in the adapter.
     */
    public abstract void onItemClicked(ResultGroup item);

    // Opens the tile or list detail screen for the item's data type.
    public final void openDetailScreen(ResultGroup item) {
        // A type with no known data type opens nothing. Tile categories open the tile screen, and
        // all other categories open the list screen.
        DataType dataType = CleanerLookup.INSTANCE.dataTypeFor(item.getType());
        if (dataType != null) {
            Intent intent;
            if (dataType.getCategory() == ItemCategory.TILE) {
                intent = new Intent(getBaseContext(), TileDetailActivity.class);
            } else {
                intent = new Intent(getBaseContext(), ListDetailActivity.class);
            }
            Bundle bundle = new Bundle();
            // The detail screen gets the item's type string under the "type" extra.
            bundle.putString("type", item.getType());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Called from setupAds, after the medium rectangle banner has been requested.
     */
    public abstract void setupResultList();
}
