/*
 * Replays a scan whose results are already known as a timed walk over the app list. The
 * constructor splits the problems into app packages and a count of system problems. doInBackground
 * steps through the apps, sleeping between steps and waiting on pauseLock while paused, and
 * publishes the number done plus the threats so far. onProgressUpdate and onPostExecute run on the
 * UI thread and write to the activity's views; setTrigger must be called before the walk ends for
 * the trigger to fire.
 */
package com.security.scanner.problems.services;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.security.scanner.R;
import com.security.scanner.contract.Problem;
import com.security.scanner.contract.Trigger;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows the progress of a finished scan on the scan screen: it walks the scanned apps one by one,
 * showing the app being checked, the threats met so far and the percentage. At the end it shows
 * the completion mark and fires the trigger on the UI thread. It pauses and resumes with the
 * activity; a cancelled task, or one whose activity is gone, never fires.
 */
public class AppScanTask extends AsyncTask<Void, Integer, Void> {
    /**
     * The whole walk takes about this long, within the per-app bounds below.
     */
    private static final long WALK_MILLIS = 6000;
    private static final long MIN_STEP_MILLIS = 20;
    private static final long MAX_STEP_MILLIS = 300;

    private final Activity activity;
    private final List<PackageInfo> apps;
    /**
     * Only package names are kept, so several problems for one package add one threat when that
     * app is passed.
     */
    private final Set<String> problemPackages = new HashSet<>();
    /**
     * System problems are counted up front, so the threat figure starts above zero whenever there
     * are any.
     */
    private final int systemProblemCount;
    private final Object pauseLock = new Object();
    /**
     * Guarded by pauseLock; resume wakes the waiting walk through notifyAll.
     */
    private boolean paused = false;
    /**
     * Written on the background thread and read on the UI thread, hence volatile.
     */
    private volatile CharSequence currentAppName;
    /**
     * Read in onPostExecute; a null trigger only skips the firing.
     */
    private Trigger trigger;

    public AppScanTask(Activity activity, List<PackageInfo> apps, Collection<? extends Problem> problems) {
        this.activity = activity;
        this.apps = apps;
        int system = 0;
        for (Problem problem : problems) {
            if (problem.getType() == Problem.ProblemType.AppProblem) {
                problemPackages.add(problem.getPackageName());
            } else {
                system++;
            }
        }
        this.systemProblemCount = system;
    }

    public void setTrigger(Trigger trigger) {
        this.trigger = trigger;
    }

    public void pause() {
        synchronized (pauseLock) {
            paused = true;
        }
    }

    public void resume() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        int total = apps.size();
        // Example: 40 apps give 6000/40 = 150 ms per step; 10 apps give 600, cut to 300; 1000 apps
        // give 6, raised to 20, so a long list takes longer than WALK_MILLIS. With no apps the
        // step is 0 and the loop never runs.
        long step = total == 0 ? 0 : Math.max(MIN_STEP_MILLIS, Math.min(MAX_STEP_MILLIS, WALK_MILLIS / total));
        PackageManager pm = activity.getPackageManager();
        int threats = systemProblemCount;
        // The first update shows 0 % and the system-problem count before any app is checked.
        publishProgress(0, threats);
        try {
            for (int i = 0; i < total; i++) {
                synchronized (pauseLock) {
                    // The condition is re-checked after every wake, so spurious wakeups are
                    // harmless, and a cancel seen here ends the wait.
                    while (paused && !isCancelled()) {
                        pauseLock.wait();
                    }
                }
                if (isCancelled()) {
                    return null;
                }
                PackageInfo app = apps.get(i);
                // Falls back to the package name when there is no ApplicationInfo.
                currentAppName = app.applicationInfo != null ? app.applicationInfo.loadLabel(pm) : app.packageName;
                // Apps outside the problem packages add nothing, and problems for packages missing
                // from the list never reach the count.
                if (problemPackages.contains(app.packageName)) {
                    threats++;
                }
                publishProgress(i + 1, threats);
                Thread.sleep(step);
            }
        } catch (InterruptedException e) {
            // cancel(true) interrupts the walk
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // The task can outlive its activity, so updates for a finishing or destroyed activity are
        // dropped.
        if (isActivityGone()) {
            return;
        }
        int done = values[0];
        int total = apps.size();
        // Integer division rounds down, e.g. 3 of 40 shows 7 %; an empty list shows 100.
        int percent = total == 0 ? 100 : done * 100 / total;
        TextView percentage = activity.findViewById(R.id.tv_precentage);
        TextView title = activity.findViewById(R.id.tv_title_threat);
        TextView threats = activity.findViewById(R.id.tv_threat);
        percentage.setText(activity.getString(R.string.av_percent, percent));
        threats.setText(activity.getString(R.string.threat_count, values[1]));
        CharSequence name = currentAppName;
        if (name != null) {
            title.setText(activity.getString(R.string.av_scanning_app, name));
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        // A cancelled walk, or one whose activity is gone, touches no views and never fires the
        // trigger.
        if (isCancelled() || isActivityGone()) {
            return;
        }
        TextView percentage = activity.findViewById(R.id.tv_precentage);
        percentage.setText(activity.getString(R.string.av_percent, 100));
        // The completion mark appears only after a walk that ran to its end.
        activity.findViewById(R.id.iv_complete).setVisibility(View.VISIBLE);
        if (trigger != null) {
            trigger.fire();
        }
    }

    private boolean isActivityGone() {
        return activity.isFinishing() || activity.isDestroyed();
    }
}
