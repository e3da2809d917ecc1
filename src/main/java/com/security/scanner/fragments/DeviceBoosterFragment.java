/*
 * Runs the phone-booster tab: memory figures, an optimization-required or optimized state, and a
 * boost button that plays a rocket and progress animation ending in a checkmark and an
 * interstitial ad. The state comes from the booster flag in ScanPreferences, read through
 * hasProblems. Pressing boost clears the flag and sets an alarm that fires AlarmBoosterReceiver
 * about 100 seconds later. Available memory comes from ActivityManager and total memory from
 * /proc/meminfo. The freed amount, percentages and process counts are drawn from Random once per
 * view creation, and a Timer redraws the tab every 5 seconds unless a boost is running.
 */
package com.security.scanner.fragments;

import android.animation.Animator;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.security.scanner.R;
import com.security.scanner.misc.ScanPreferences;
import com.security.scanner.misc.ToastHelper;
import com.security.scanner.receivers.AlarmBoosterReceiver;

import lib.core.base.home.feature.data.EventTracker;

import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.smartsdk.ads.AdEvent;
import org.smartsdk.ads.AdListener;
import org.smartsdk.ads.services.AdService;
import org.smartsdk.tracking.Tracker;

public class DeviceBoosterFragment extends BaseCleanerFragment implements AdListener {

    /**
     * Random value from 30 to 129, treated as MB. In the optimized state it is subtracted from
     * available memory.
     */
    private int memoryFreedEstimate;
    @BindView(R.id.boost_button)
    ImageView boostButton;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.optimization_size)
    TextView optimizationSize;
    @BindView(R.id.processes)
    TextView processes;
    @BindView(R.id.appsused)
    TextView appused;
    @BindView(R.id.appsfreed)
    TextView appsfreed;
    @BindView(R.id.ramperct)
    TextView ramperct;
    @BindView(R.id.totalram)
    TextView totalram;
    @BindView(R.id.usedram)
    TextView usedram;
    @BindView(R.id.anim_boost_status)
    LottieAnimationView lottieBoostStatus;
    @BindView(R.id.anim_rocket)
    LottieAnimationView lottieRocket;
    @BindView(R.id.final_checkmark)
    LottieAnimationView lottieCheckmark;
    @BindView(R.id.mem_cpu_details)
    LinearLayout memCpuDetails;
    @BindView(R.id.action_bg)
    View actionBackground;
    @BindView(R.id.animated_comets)
    ImageView animatedComets;
    @BindView(R.id.animated_wave)
    ImageView animatedWave;
    /**
     * Set by startBoost. Nothing in this class clears it, so later onTabSelected calls and timer
     * ticks leave the finished boost screen as it is.
     */
    private boolean boostRunning = false;
    private int ramPercent = 0;
    private int boostPercent = 0;
    private int extraProcessCount = 0;
    private int processCount;
    private TimerTask refreshTask = null;
    private Timer refreshTimer = null;
    private ScanPreferences scanPreferences;
    private AdService adManager;

    /**
     * -1 works with the base class: passing -1 to onTabSelected also sets the shared selected
     * index to -1, so the equality check there passes and the tab redraws whenever an activity is
     * attached.
     */
    protected int getTabIndex() {
        return -1;
    }

    /**
     * True means a boost is offered; false until onCreateView has created scanPreferences.
     */
    protected boolean hasProblems() {
        return scanPreferences != null && scanPreferences.isBoosterEnabled();
    }

    private void startBoost() {
        Tracker.logEvent(getContext(), "Boost");
        boostRunning = true;
        optimizationSize.setText("");
        animatedComets.clearAnimation();
        animatedWave.clearAnimation();
        animatedComets.setVisibility(View.INVISIBLE);
        actionBackground.setVisibility(View.INVISIBLE);
        animatedWave.setVisibility(View.GONE);
        boostButton.setVisibility(View.GONE);
        memCpuDetails.setVisibility(View.INVISIBLE);
        status.setText(getString(R.string.optimiing));
        // Launch the rocket animation
        lottieRocket.setVisibility(View.VISIBLE);
        lottieRocket.setProgress(0.0f);
        lottieRocket.setSpeed(lottieRocket.getDuration()/5000.0f); // always last for 5 sec
        lottieRocket.playAnimation();
        // Launch the boost animation
        long normDuration = (long)boostPercent * lottieBoostStatus.getDuration() / 100; // normalize it for specific boost %
        lottieBoostStatus.setSpeed(Math.max(normDuration, 1.0f)/5000.0f); // always last for 5 sec
        Log.d("SScanner-Boost", "Boost speed "+Math.max(normDuration, 1.0f)/5000.0f+", norm duration "+normDuration);
        // Clearing old listeners keeps each boost from adding another end callback.
        lottieBoostStatus.removeAllAnimatorListeners();
        lottieBoostStatus.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Log.d("SScanner-Boost", "Boost animation ended, comets "+(animatedComets.getVisibility() == View.VISIBLE));
                actionBackground.setVisibility(View.INVISIBLE);
                lottieRocket.setVisibility(View.GONE);
                lottieBoostStatus.pauseAnimation();
                lottieBoostStatus.setVisibility(View.GONE);
                status.setText(R.string.optimized);
                lottieCheckmark.setVisibility(View.VISIBLE);
                // Rewinds the checkmark to its first frame so it plays from the start.
                lottieCheckmark.setFrame((int) lottieCheckmark.getMinFrame());
                lottieCheckmark.removeAllAnimatorListeners();
                lottieCheckmark.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                            Log.d("SScanner-Boost", "Starting checkmark animation, comets "+(animatedComets.getVisibility() == View.VISIBLE));
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                       // The ad was requested in onBoostClicked before the animations began, so
                       // the rocket and checkmark playback gives it time to load.
                       adManager.showInterstitial("boost", EventTracker.AdConfig.getDefault(), "Boost_Interstitial");
                    }
                });
                lottieCheckmark.playAnimation();
            }
        });
        lottieBoostStatus.playAnimation();
        // Playback begins at (100 − boostPercent)%. For example, boostPercent 40 starts at
        // progress 0.6 and plays the remaining 40%.
        lottieBoostStatus.setProgress((100.0f - boostPercent) / 100.0f); // start from the position matching the boost percentage
    }

    /**
     * Stops both the task and the timer. It does nothing when no task is scheduled, so it may be
     * called more than once.
     */
    private void cancelRefreshTask() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
    }

    /**
     * Reads only the first line of /proc/meminfo and keeps the last number on it, taken as kB. For
     * example, "MemTotal: 3872456 kB" is about 3781.7 MB or 3.69 GB, so it returns "3.69 GB". Any
     * failure leaves the empty string.
     */
    private String readTotalMemory() {
        String memory = "";
        DecimalFormat twoDec = new DecimalFormat("#.##");
        RandomAccessFile reader = null;
        String line = null;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            line = reader.readLine();
        } catch (Exception ex) {
        }

        String value = "";
        Pattern pattern = Pattern.compile("(\\d+)");

        // Keep the last number found on the first line of /proc/meminfo
        try {
            Matcher m = pattern.matcher(line);
            while (m.find()) {
                value = m.group(1);
            }
            try {
                reader.close();
            } catch (Exception exception) {
            }
            double sizeKb = Double.parseDouble(value);
            double sizeMb = sizeKb / 1024;
            double sizeGb = sizeKb / (1024 * 1024);
            double sizeTerra = sizeKb / (1024 * 1024 * 1024);

            // Picks the largest unit whose value is above 1.
            if (sizeTerra > 1) {
                memory = String.valueOf(twoDec.format(sizeTerra)) + ' ' + "TB";
            } else if (sizeGb > 1) {
                memory = String.valueOf(twoDec.format(sizeGb)) + ' ' + "GB";
            } else if (sizeMb > 1) {
                memory = String.valueOf(twoDec.format(sizeMb)) + ' ' + "MB";
            } else {
                memory = String.valueOf(twoDec.format(sizeKb)) + ' ' + "KB";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return memory;
    }

    /**
     * Converts bytes to whole MB by integer division; for example, 1610612736 bytes gives 1536.
     * Any exception yields 200.
     */
    private long getAvailableMemoryMb() {
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(mi);
            return mi.availMem / 1048576L;
        } catch (Exception ex) {
            Log.d("SScanner-Boost", "Can not determine used memory " + ex.getMessage());
        }
        return 200; // fallback value
    }

    /**
     * For example, 1000 MB available and an estimate of 80 give 8%, plus 5 makes 13, which is kept
     * within 10..70. With 100 MB available, 80% + 5 = 85 is capped at 70. ramPercent falls in
     * 40..99 and extraProcessCount in 5..14.
     */
    private void randomizeBoostValues() {
        long availableMb = getAvailableMemoryMb();
        memoryFreedEstimate = new Random().nextInt(100) + 30; // between 30 and 129MB
        boostPercent = (int) (memoryFreedEstimate * 100 / availableMb);
        boostPercent = Math.max(Math.min(boostPercent + 5, 70), 10);
        ramPercent = new Random().nextInt(60) + 40;
        processCount = new Random().nextInt(50)+15; // between 15 and 64
        extraProcessCount = new Random().nextInt(10) + 5;
        Log.d("SScanner-Boost", "Boost % " + boostPercent + " ums " + availableMb + " pr " + processCount + " p2k " + extraProcessCount);
    }

    @Override
    public void onAdEvent(AdEvent event)
    {

    }

    @OnClick(R.id.boost_button)
    public void onBoostClicked() {
        // Order matters: the ad is requested first, then the animation starts, then the flag is
        // cleared so the next redraw shows the optimized state.
        if (scanPreferences.isBoosterEnabled()) {
            adManager.requestAd();
            startBoost();
            scanPreferences.setBoosterEnabled(false);
            Context appContext = getContext().getApplicationContext();
            // FLAG_ONE_SHOT lets this pending intent fire once. With request code 0, every boost
            // targets the same broadcast. Android 12 and later also require a mutability flag.
            PendingIntent pi = PendingIntent.getBroadcast(appContext, 0, new Intent(appContext, AlarmBoosterReceiver.class), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager am = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP at wall-clock time plus 100000 ms fires the receiver about 100 seconds
            // later and wakes the device if it is asleep.
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 100000, pi);
        } else {
            ToastHelper.showToastFromResource(getActivity(), R.string.phone_is_already_optimized, Toast.LENGTH_LONG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_booster, container, false);
        ButterKnife.bind(this, view);
        ToastHelper.disableClipChildren(animatedWave);
        // Created before randomizeBoostValues and the first onTabSelected, because hasProblems
        // reads scanPreferences and onBoostClicked uses both.
        scanPreferences = new ScanPreferences(getActivity());
        adManager = new AdService(getActivity(), false, this);
        // Randomize the boost parameters
        randomizeBoostValues();
        onTabSelected(getTabIndex());
        cancelRefreshTask(); // a timer left from an earlier view of this fragment stops here
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's background thread, so the view work is posted to
                // the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            cancelRefreshTask(); // we are already destroyed on UI thread context, stop
                        } else if ((!boostRunning) && isResumed() && isUserVisible()) {
                            Log.d("SScanner-Boost", "Timer ivu "+isUserVisible()+" v "+isVisible()+" resumed "+isResumed());
                            onTabSelected(getTabIndex());
                        }
                    }
                });
            }
        };
        // First run after 5 seconds, then every 5 seconds.
        refreshTimer.schedule(refreshTask, 5000, 5000); // refresh memory every 5 seconds
        return view;
    }

    /**
     * The timer and ad service are released here in onDestroy, not in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRefreshTask();
        adManager.destroy();
    }

    @Override
    void onTabSelected(int tabIndex) {
        super.onTabSelected(tabIndex);

        if ((getActivity() != null) && (getVisibleIndex() == tabIndex) && (animatedComets != null) && (!boostRunning)) {
            boolean problemsState = hasProblems();
            Log.d("SScanner-Boost", "RefreshProblemsState, hasProblems " + problemsState);
            long availableMb = getAvailableMemoryMb();
            String totalMemory = readTotalMemory();

            lottieBoostStatus.setVisibility(View.VISIBLE);
            if (problemsState) {
                // Starts each animation only when its view is hidden, so the 5-second redraw does
                // not restart one already running.
                if (animatedComets.getVisibility() != View.VISIBLE) {
                    animatedComets.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scan_start_animation));
                }

                if (animatedWave.getVisibility() != View.VISIBLE) {
                    animatedWave.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bg_animation_scan));
                }
                optimizationSize.setText(String.valueOf(availableMb) + " MB");
                Log.d("SScanner-Boost", "Set boost PR progress " + (int)(lottieBoostStatus.getMaxFrame() * (100 - boostPercent) / 100.0f));
                lottieBoostStatus.setProgress((100.0f - boostPercent) / 100.0f); // stay in position frame
            } else {
                animatedComets.clearAnimation();
                animatedWave.clearAnimation();
                // Shows available memory minus the estimate; abs keeps it positive. For example,
                // 1536 − 80 gives 1456 MB.
                optimizationSize.setText(String.valueOf(Math.abs(availableMb - memoryFreedEstimate)) + " MB");
                Log.d("SScanner-Boost", "Set boost NP progress " + (int)lottieBoostStatus.getMaxFrame());
                lottieBoostStatus.setProgress(1.0f); // stay in last frame
            }
            animatedComets.setVisibility(problemsState ? View.VISIBLE : View.INVISIBLE);
            actionBackground.setVisibility(problemsState ? View.VISIBLE : View.INVISIBLE);
            animatedWave.setVisibility(problemsState ? View.VISIBLE : View.GONE);
            boostButton.setVisibility(problemsState ? View.VISIBLE : View.GONE);
            status.setVisibility(View.VISIBLE);
            status.setText(problemsState ? R.string.optimization_required : R.string.optimized);
            memCpuDetails.setVisibility(View.VISIBLE);
            // Generate some other details for the management
            processes.setText(String.valueOf(problemsState ? processCount : processCount - extraProcessCount) + "");
            appsfreed.setText(totalMemory);
            // nextInt(30) + 10 subtracts between 10 and 39. For example, 1536 − 20 − 10 gives 1506
            // MB; abs keeps it positive.
            appused.setText(String.valueOf(Math.abs((problemsState ? availableMb : availableMb - memoryFreedEstimate) - new Random().nextInt(30) - 10)) + " MB");
            ramperct.setText(String.valueOf(ramPercent) + "%");
            totalram.setText(totalMemory);
            usedram.setText(String.valueOf(problemsState ? availableMb : Math.abs(availableMb - memoryFreedEstimate)) + " MB");
        }
    }
}
