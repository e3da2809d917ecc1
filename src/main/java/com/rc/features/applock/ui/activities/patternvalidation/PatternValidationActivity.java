/*
 * Asks the user to redraw a lock pattern and acts on the result. onCreate registers the activity
 * with AppManager and a receiver for the finish_unlock_this_app broadcast, then reads the target
 * package and origin from the intent, subscribes to the view model's status, and attaches the
 * pattern listener. The view model must be set before the listener, because onComplete calls
 * getViewModel. A completed pattern is turned into a string and passed to validatePattern, whose
 * status LiveData updates the status text, clears the pattern after SUCCESS or ERROR, and on
 * SUCCESS hands off to handleLockOrigin. onDestroy undoes both registrations.
 */
package com.rc.features.applock.ui.activities.patternvalidation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.rc.features.applock.ui.activities.main.MainActivity;

import app.applock.AppManager;
import lib.features.modules.applock.databinding.ApplockActivityPatternValidationBinding;
import lib.features.modules.applock.manager.AppInfoLoader;
import app.feature.applock.core.util.pattern.PatternStatus;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PatternValidationActivity extends AppCompatActivity {

    private ApplockActivityPatternValidationBinding binding;
    /**
     * Created in initLockInfo. handleLockOrigin uses it to mark the package unlocked and record
     * unlocks, and throws if it is still null.
     */
    private AppInfoLoader appInfoLoader;
    /**
     * Origin tag from the lock_from extra. When it is null or matches none of the three known
     * values, handleLockOrigin does nothing and the screen stays open.
     */
    private String lockFrom;
    /**
     * Package from the lock_package_name extra. It is null when the extra is absent and is passed
     * on to AppInfoLoader as is.
     */
    private String lockPackageName;
    /**
     * Public, but read through getViewModel, which throws if setupViewModel has not run.
     */
    public PatternValidationViewModel viewModel;
    /** Closes this screen once it has let the locked app through ("finish_unlock_this_app"). */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any intent delivered here finishes the screen, since the filter admits only that one
            // action. This instance also receives the broadcast that handleLockOrigin sends for
            // the unlock origin.
            finish();
        }
    };

    private final void initLockInfo() {
        this.appInfoLoader = new AppInfoLoader(this);
        this.lockPackageName = getIntent().getStringExtra("lock_package_name");
        this.lockFrom = getIntent().getStringExtra("lock_from");
    }

    private final void setupPatternLock() {
        // Only onComplete acts; the other three callbacks only log.
        PatternLockViewListener listener = new PatternLockViewListener() {
            @Override
            public void onComplete(List<PatternLockView.Dot> list) {
                Intrinsics.checkNotNullParameter(list, "pattern");
                Log.d("AL_ValidatePattern", "Pattern complete");
                PatternLockView patternLockView = PatternValidationActivity.getBinding(PatternValidationActivity.this).patternLockView;
                // The drawn dot list is encoded as a string against this view, and that string is
                // the only input validatePattern receives.
                String patternString = PatternLockUtils.patternToString(patternLockView, list);
                PatternValidationViewModel viewModel = PatternValidationActivity.this.getViewModel();
                Intrinsics.checkNotNullExpressionValue(patternString, "patternString");
                viewModel.validatePattern(patternString);
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> list) {
                Intrinsics.checkNotNullParameter(list, "progressPattern");
                Log.d("AL_ValidatePattern", "Pattern progress");
            }

            @Override
            public void onCleared() {
                Log.d("AL_ValidatePattern", "Pattern has been cleared");
            }

            @Override
            public void onStarted() {
                Log.d("AL_ValidatePattern", "Pattern drawing started");
            }
        };
        ApplockActivityPatternValidationBinding applockActivityPatternValidationBinding = this.binding;
        if (applockActivityPatternValidationBinding != null) {
            // Added after setupViewModel has run, because onComplete calls getViewModel, which
            // throws while viewModel is unset.
            applockActivityPatternValidationBinding.patternLockView.addPatternLockListener(listener);
            ApplockActivityPatternValidationBinding applockActivityPatternValidationBinding2 = this.binding;
            if (applockActivityPatternValidationBinding2 != null) {
                // The back button closes the screen without marking, recording or broadcasting
                // anything.
                applockActivityPatternValidationBinding2.btnBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PatternValidationActivity.this.finish();
                    }
                });
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    private final void setupViewModel() {
        this.viewModel = new ViewModelProvider(this).get(PatternValidationViewModel.class);
        Intrinsics.checkNotNullExpressionValue(this.viewModel, "ViewModelProvider(this).\u2026ionViewModel::class.java)");
        PatternValidationViewModel patternValidationViewModel = this.viewModel;
        if (patternValidationViewModel != null) {
            // Observed with this activity as lifecycle owner, so updates arrive on the main thread
            // only while the screen is at least started, and the observer is dropped on destroy.
            patternValidationViewModel.getStatus().observe(this, new Observer<PatternStatus>() {
                @Override
                public final void onChanged(PatternStatus patternStatus) {
                    // A null status is ignored. INITIALIZE only sets the text, while SUCCESS and
                    // ERROR also clear the drawn pattern so the next attempt starts empty.
                    if (patternStatus != null) {
                        if (patternStatus == PatternStatus.INITIALIZE) {
                            TextView textView = PatternValidationActivity.getBinding(PatternValidationActivity.this).tvStatus;
                            Intrinsics.checkNotNullExpressionValue(textView, "binding.tvStatus");
                            textView.setText(PatternValidationActivity.this.getString(patternStatus.getStringRes()));
                        } else if (patternStatus == PatternStatus.SUCCESS) {
                            TextView textView2 = PatternValidationActivity.getBinding(PatternValidationActivity.this).tvStatus;
                            Intrinsics.checkNotNullExpressionValue(textView2, "binding.tvStatus");
                            textView2.setText(PatternValidationActivity.this.getString(patternStatus.getStringRes()));
                            PatternValidationActivity.getBinding(PatternValidationActivity.this).patternLockView.clearPattern();
                            // Runs after the pattern is cleared. For the unlock origin the screen
                            // is not finished here; it closes when its own broadcast reaches
                            // finishReceiver.
                            PatternValidationActivity.handleLockOrigin(PatternValidationActivity.this);
                        } else if (patternStatus == PatternStatus.ERROR) {
                            TextView textView3 = PatternValidationActivity.getBinding(PatternValidationActivity.this).tvStatus;
                            Intrinsics.checkNotNullExpressionValue(textView3, "binding.tvStatus");
                            textView3.setText(PatternValidationActivity.this.getString(patternStatus.getStringRes()));
                            PatternValidationActivity.getBinding(PatternValidationActivity.this).patternLockView.clearPattern();
                        }
                    }
                }
            });
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }

    // Acts on a validated pattern depending on which screen asked for it
    private final void handleLockOrigin() {
        String str = this.lockFrom;
        if (str != null) {
            // The hash comparisons only pick a branch; each branch is confirmed with equals, so a
            // string that merely shares a hash returns without acting.
            int hashCode = str.hashCode();
            if (hashCode != -100984396) {
                if (hashCode == 333016165) {
                    if (str.equals("lock_from_unlock")) {
                        // Unlock origin: marks the package unlocked, records the unlock, then
                        // broadcasts finish_unlock_this_app and returns before the finish call
                        // below. The registered receiver closes this screen, along with any other
                        // receiver registered for that action.
                        AppInfoLoader appInfoLoader = this.appInfoLoader;
                        if (appInfoLoader == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("appInfoLoader");
                            throw null;
                        }
                        appInfoLoader.setUnlocked(this.lockPackageName, true);
                        AppInfoLoader appInfoLoader2 = this.appInfoLoader;
                        if (appInfoLoader2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("appInfoLoader");
                            throw null;
                        }
                        appInfoLoader2.recordUnlock(this.lockPackageName);
                        sendBroadcast(new Intent("finish_unlock_this_app"));
                        return;
                    }
                    return;
                }
                // Main-activity origin opens MainActivity and then reaches the shared finish call.
                if (hashCode != 1957630562 || !str.equals("lock_from_lock_main_activity")) {
                    return;
                }
                startActivity(new Intent(this, MainActivity.class));
            } else {
                if (!str.equals("lock_from_finish")) {
                    return;
                }
                // Finish origin records an unlock for the package without marking it unlocked,
                // then finishes.
                AppInfoLoader appInfoLoader3 = this.appInfoLoader;
                if (appInfoLoader3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appInfoLoader");
                    throw null;
                }
                appInfoLoader3.recordUnlock(this.lockPackageName);
            }
            // Reached only from the main-activity and finish origins.
            finish();
        }
    }

    /**
     * Throws UninitializedPropertyAccessException instead of returning null, for example if called
     * before onCreate runs setupViewModel.
     */
    public final PatternValidationViewModel getViewModel() {
        PatternValidationViewModel patternValidationViewModel = this.viewModel;
        if (patternValidationViewModel != null) {
            return patternValidationViewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // AppManager keeps this activity until onDestroy removes it.
        AppManager.Companion.getInstance().addActivity(this);
        // onDestroy unregisters this same receiver instance, pairing each registration with
        // exactly one unregister.
        registerReceiver(finishReceiver, new IntentFilter("finish_unlock_this_app"));
        ApplockActivityPatternValidationBinding inflate = ApplockActivityPatternValidationBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "ApplockActivityPatternVa\u2026g.inflate(layoutInflater)");
        this.binding = inflate;
        if (inflate != null) {
            setContentView(inflate.getRoot());
            initLockInfo();
            setupViewModel();
            setupPatternLock();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.Companion.getInstance().removeActivity(this);
        unregisterReceiver(finishReceiver);
    }

    /**
     * Static accessor used by the anonymous listener and observer. It throws if onCreate has not
     * set the binding.
     */
    public static final ApplockActivityPatternValidationBinding getBinding(PatternValidationActivity patternValidationActivity) {
        ApplockActivityPatternValidationBinding applockActivityPatternValidationBinding = patternValidationActivity.binding;
        if (applockActivityPatternValidationBinding != null) {
            return applockActivityPatternValidationBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * Static bridge that lets the anonymous observer call the private handleLockOrigin.
     */
    public static final void handleLockOrigin(PatternValidationActivity patternValidationActivity) {
        patternValidationActivity.handleLockOrigin();
    }
}
