/*
 * Shows the outcome of cleaning one kind of social-media data. onCreate reads the "type" extra and
 * resolves it to a DataType. It sets the app icon and title, then sets up the toolbar, ads, view
 * model and loading screen, in that order. The view model is asked to delete by that type and
 * publishes a result size, which the activity stores before asking the ad service for an
 * interstitial. Any ad event then swaps the loading screen for the result layout, plays the
 * animation and shows the formatted size. Views come from a per-activity id cache, and the ad
 * service is destroyed with the activity.
 */
package com.rc.features.cyrirex.social_media_cleaner.base.ui.result;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.cleaner.media.core.R;
import com.app.features.mediacleaner.core.model.DataType;
import com.rc.features.cyrirex.socialmediacleaner.base.ui.result.ResultViewModel;
import com.security.scanner.notification.FileSizeFormatter;
import lib.feature.media.cleaner.social.base.data.CleanerLookup;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rc.features.cyrirex.base.misc.AdUnitIds;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ResultActivity extends AppCompatActivity implements org.smartsdk.ads.AdListener {
    /**
     * Maps view id to View for findCachedView, and is created on the first lookup.
     */
    private HashMap viewCache;

    private DataType dataType;
    /**
     * Total read from the view model's result size. It stays null until the first non-null value
     * arrives, and while it is null showResult leaves the result text unset.
     */
    private Long resultSize;
    private final String logTag = "CyriRex-Result";
    private ResultViewModel viewModel;
    private org.smartsdk.ads.services.AdService adService;

    /**
     * Static accessor used from the size observer. It throws Kotlin's
     * UninitializedPropertyAccessException if setupAds has not yet created the service.
     */
    public static final org.smartsdk.ads.services.AdService getAdService(ResultActivity resultActivity) {
        org.smartsdk.ads.services.AdService service = resultActivity.adService;
        if (service != null) {
            return service;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adService");
        throw null;
    }

    /**
     * Static setter through which the anonymous observer writes the field.
     */
    public static final void setResultSize(ResultActivity resultActivity, Long l) {
        resultActivity.resultSize = l;
    }

    private final void setupAds() {
        // Must exist before setupViewModel registers its observer, which reaches this service
        // through getAdService.
        this.adService = new org.smartsdk.ads.services.AdService(this, true);
        new org.smartsdk.ads.AdBannerLoader(this, this.logTag, getResources().getColor(R.color.ad_background), AdSize.BANNER, AdUnitIds.Companion.getBannerAdId(), new org.smartsdk.ads.AdViewCallback() {
            @Override
            public final void onAdLoaded(AdView adView) {
                // The banner is added only when the callback receives a non-null view. It is then
                // centred in ad_container at wrap-content size and made visible.
                if (adView == null) return;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                ((FrameLayout) ResultActivity.this.findCachedView(R.id.ad_container)).addView(adView, layoutParams);
                Intrinsics.checkNotNullExpressionValue(adView, "adView");
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    private final void setupToolbar() {
        // The toolbar must become the support action bar before getSupportActionBar returns
        // non-null. Each checkNotNull below throws if it does not.
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        ActionBar actionBar2 = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar2);
        actionBar2.setDisplayHomeAsUpEnabled(true);
        ActionBar actionBar3 = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar3);
        actionBar3.setDisplayShowHomeEnabled(true);
        ActionBar actionBar4 = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar4);
        actionBar4.setDisplayShowTitleEnabled(false);
    }

    private final void setupLoadingView() {
        // Starts in the loading state. The loading layout is shown and the main layout removed
        // from layout until showResult swaps them. Tapping the animation leaves the screen the
        // same way as the back button.
        ConstraintLayout constraintLayout = (ConstraintLayout) findCachedView(R.id.loading_layout);
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "loading_layout");
        constraintLayout.setVisibility(View.VISIBLE);
        ConstraintLayout constraintLayout2 = (ConstraintLayout) findCachedView(R.id.main_layout);
        Intrinsics.checkNotNullExpressionValue(constraintLayout2, "main_layout");
        constraintLayout2.setVisibility(View.GONE);
        ((LottieAnimationView) findCachedView(R.id.animation_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ResultActivity.this.onBackPressed();
            }
        });
    }

    private final void setupViewModel() {
        // The provider is scoped to this activity, so it returns the same ResultViewModel for as
        // long as the activity's view-model store lives.
        ViewModel created = new ViewModelProvider(this).get(ResultViewModel.class);
        Intrinsics.checkNotNullExpressionValue(created, "ViewModelProvider(this).\u2026ultViewModel::class.java)");
        ResultViewModel resultViewModel = (ResultViewModel) created;
        this.viewModel = resultViewModel;
        if (resultViewModel != null) {
            DataType type = this.dataType;
            if (type != null) {
                // Asks the view model to delete by the selected type; the outcome is read back
                // through getResultSize.
                resultViewModel.deleteByType(type);
                ResultViewModel resultViewModel2 = this.viewModel;
                if (resultViewModel2 != null) {
                    // Each non-null total stores the size and requests an interstitial. The result
                    // only appears through onAdEvent.
                    resultViewModel2.getResultSize().observe(this, new Observer<Long>() {
                        @Override
                        public final void onChanged(Long l) {
                            if (l != null) {
                                long longValue = l.longValue();
                                ResultActivity.this.setResultSize(ResultActivity.this, Long.valueOf(longValue));
                                ResultActivity.getAdService(ResultActivity.this).showInterstitial(AdUnitIds.Companion.getCleanInterstitialId(), 500, 0);
                            }
                        }
                    });
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("dataType");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }

    private final void showAppIcon(String packageName) {
        // Uses the icon of the named installed package. If that package is not installed,
        // NameNotFoundException leads to a warning in the log and a placeholder image.
        try {
            ((ImageView) findCachedView(R.id.iv_app_icon)).setImageDrawable(getPackageManager().getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(this.logTag, "icon for package " + packageName + " not found");
            ((ImageView) findCachedView(R.id.iv_app_icon)).setImageResource(R.drawable.ic_app_placeholder);
        }
    }

    private final void showResult() {
        ConstraintLayout constraintLayout = (ConstraintLayout) findCachedView(R.id.loading_layout);
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "loading_layout");
        constraintLayout.setVisibility(View.GONE);
        ConstraintLayout constraintLayout2 = (ConstraintLayout) findCachedView(R.id.main_layout);
        Intrinsics.checkNotNullExpressionValue(constraintLayout2, "main_layout");
        constraintLayout2.setVisibility(View.VISIBLE);
        // Posted on the main looper, so the animation starts 500 ms after the layouts are swapped.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                ((LottieAnimationView) ResultActivity.this.findCachedView(R.id.animation_view)).playAnimation();
            }
        }, 500);
        // The text is written only once a size has been stored. result_size takes the formatted
        // size as its single argument.
        if (this.resultSize != null) {
            TextView textView = (TextView) findCachedView(R.id.tv_result);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_result");
            int messageRes = R.string.result_size;
            Object[] formatArgs = new Object[1];
            FileSizeFormatter formatter = FileSizeFormatter.INSTANCE;
            Long l = this.resultSize;
            Intrinsics.checkNotNull(l);
            formatArgs[0] = formatter.format(l);
            textView.setText(getString(messageRes, formatArgs));
        }
    }

    // Looks views up once and keeps them by id.
    public View findCachedView(int viewId) {
        // Created lazily, on the first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        // A null result from findViewById is also stored, but get returns null again for it. An id
        // missing from the layout is therefore searched on every call rather than remembered.
        if (view != null) {
            return view;
        }
        View foundView = findViewById(viewId);
        this.viewCache.put(Integer.valueOf(viewId), foundView);
        return foundView;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.result_activity);
        Intent intent = getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "intent");
        Bundle extras = intent.getExtras();
        String type = null;
        // Without extras or a "type" string, the method falls through to the toast and finish.
        // None of the setup below runs, so adService stays null.
        if (extras != null) {
            type = extras.getString("type");
        }
        if (type != null) {
            DataType found = CleanerLookup.INSTANCE.dataTypeFor(type);
            // checkNotNull throws if dataTypeFor finds no match for the given string.
            Intrinsics.checkNotNull(found);
            this.dataType = found;
            if (found != null) {
                // The icon comes from the package the DataType names, and the title is its title
                // inserted into result_title.
                showAppIcon(found.getAppPackage());
                TextView textView = (TextView) findCachedView(R.id.toolbar_title);
                Intrinsics.checkNotNullExpressionValue(textView, "toolbar_title");
                Resources resources = getResources();
                int titleRes = R.string.result_title;
                Object[] formatArgs = new Object[1];
                DataType current = this.dataType;
                if (current != null) {
                    formatArgs[0] = current.getTitle();
                    textView.setText(resources.getString(titleRes, formatArgs));
                    // Order matters: the toolbar comes first, ads before the view model whose
                    // observer uses the ad service, and the loading state last.
                    setupToolbar();
                    setupAds();
                    setupViewModel();
                    setupLoadingView();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("dataType");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("dataType");
            throw null;
        }
        Toast.makeText(this, "Something wrong happen!", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adService is null when onCreate returned early, so destroy is called only after setupAds
        // ran.
        org.smartsdk.ads.services.AdService service = this.adService;
        if (service != null) {
            if (service != null) {
                service.destroy();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("adService");
                throw null;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Only the toolbar's up arrow is handled here, and it acts as back. Every other item goes
        // to the superclass.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onAdEvent(org.smartsdk.ads.AdEvent event) {
        showResult();
    }
}
