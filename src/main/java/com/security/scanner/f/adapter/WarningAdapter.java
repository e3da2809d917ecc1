/*
 * Turns one Problem into a list of warning rows for a RecyclerView. The constructor builds every
 * row up front as ProblemDisplay values (icon, title, detail), so binding only copies those fields
 * into the row views. Any problem not typed AppProblem becomes a single row built from
 * BaseProblem's own large icon, title and message. An AppProblem yields one row per permission
 * entry, then a row if it has ad identifiers, then a row if it is not from a known source.
 * Permission rows get their icon, title and message from three parallel substring checks that must
 * stay in the same order.
 */
package com.security.scanner.f.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.security.scanner.R;
import com.security.scanner.contract.Problem;
import com.security.scanner.model2.AppProblem;
import com.security.scanner.model2.BaseProblem;
import com.security.scanner.model2.PermissionEntry;
import com.security.scanner.model2.ProblemDisplay;

import java.util.ArrayList;
import java.util.Iterator;

public class WarningAdapter extends RecyclerView.Adapter<WarningAdapter.ViewHolder> {
    /**
     * Rows built once in the constructor; within this class only the constructor fills it, so
     * getItemCount stays fixed after construction.
     */
    ArrayList<ProblemDisplay> items = new ArrayList<>();
    Context context;
    Problem problem;

    public WarningAdapter(Context context, Problem problem) {
        this.context = context;
        this.problem = problem;
        // System problems show a single row; app problems show one row per risky permission plus ad and source rows
        if (problem.getType() == null || problem.getType() != Problem.ProblemType.AppProblem) {
            BaseProblem baseProblem = (BaseProblem) problem;
            ProblemDisplay problemDisplay = new ProblemDisplay();
            if (baseProblem != null) {
                // The icon falls back to the generic information drawable and each text to an
                // empty string when the problem returns null; each getter is called twice, once to
                // test and once to use.
                problemDisplay.icon = baseProblem.getLargeIcon(context) != null ? baseProblem.getLargeIcon(context) : ContextCompat.getDrawable(context, R.drawable.warning_information);
                problemDisplay.title = baseProblem.getTitle(context) != null ? baseProblem.getTitle(context) : "";
                problemDisplay.detail = baseProblem.getMessage(context) != null ? baseProblem.getMessage(context) : "";
            } else {
                problemDisplay.icon = ContextCompat.getDrawable(context, R.drawable.warning_information);
                problemDisplay.title = "";
                problemDisplay.detail = "";
            }
            this.items.add(problemDisplay);
            // Return here so the app-specific rows below never apply to a non-app problem.
            return;
        }
        AppProblem appProblem = (AppProblem) problem;
        // One row per permission entry, in the order the entry collection iterates.
        Iterator<PermissionEntry> it = appProblem.getPermissionEntries().iterator();
        while (it.hasNext()) {
            PermissionEntry next = it.next();
            ProblemDisplay problemDisplay = new ProblemDisplay();
            // Icon, title and message are all looked up from the same permission string, so a
            // row's three parts agree only while the three lookup methods keep the same order of
            // checks.
            problemDisplay.icon = ContextCompat.getDrawable(this.context, getPermissionIcon(next.getPermission()));
            problemDisplay.title = getPermissionTitle(next.getPermission());
            problemDisplay.detail = getPermissionMessage(next.getPermission());
            this.items.add(problemDisplay);
        }
        // Exactly one ads row however many ad identifiers there are, and none when the collection
        // is empty.
        if (appProblem.getAdIdentifiers().size() > 0) {
            ProblemDisplay problemDisplay = new ProblemDisplay();
            problemDisplay.icon = ContextCompat.getDrawable(context, R.drawable.warning_information);
            problemDisplay.title = context.getResources().getString(R.string.contains_ads_title);
            problemDisplay.detail = context.getResources().getString(R.string.contains_ads_message);
            this.items.add(problemDisplay);
        }
        // Apps from a known source stop here; otherwise an unknown-sources row is appended, so it
        // always comes last.
        if (appProblem.isFromKnownSource()) {
            return;
        }
        ProblemDisplay problemDisplay = new ProblemDisplay();
        problemDisplay.icon = ContextCompat.getDrawable(context, R.drawable.warning_information);
        problemDisplay.title = context.getResources().getString(R.string.unknown_sources_title);
        problemDisplay.detail = context.getResources().getString(R.string.unknown_sources_message);
        this.items.add(problemDisplay);
    }

    /**
     * Returns a drawable resource ID by substring match, so a fully qualified name such as
     * android.permission.CAMERA matches CAMERA. Checks run top to bottom and the first hit wins.
     * Several permissions share a drawable: WRITE_SMS and SEND_SMS both give warning_send_sms, and
     * READ_PHONE_STATE, CALL_PHONE and PROCESS_OUTGOING_CALLS all give warning_phone. An unmatched
     * string returns 0.
     */
    public int getPermissionIcon(String str) {
        if (str.contains("READ_PHONE_STATE")) {
            return R.drawable.warning_phone;
        }
        if (str.contains("ACCESS_FINE_LOCATION")) {
            return R.drawable.warning_location;
        }
        if (str.contains("READ_SMS")) {
            return R.drawable.warning_read_sms;
        }
        if (str.contains("WRITE_SMS")) {
            return R.drawable.warning_send_sms;
        }
        if (str.contains("SEND_SMS")) {
            return R.drawable.warning_send_sms;
        }
        if (str.contains("READ_HISTORY_BOOKMARKS")) {
            return R.drawable.warning_history;
        }
        if (str.contains("WRITE_HISTORY_BOOKMARKS")) {
            return R.drawable.warning_history;
        }
        if (str.contains("CALL_PHONE")) {
            return R.drawable.warning_phone;
        }
        if (str.contains("PROCESS_OUTGOING_CALLS")) {
            return R.drawable.warning_phone;
        }
        if (str.contains("RECORD_AUDIO")) {
            return R.drawable.warning_record_audio;
        }
        if (str.contains("CAMERA")) {
            return R.drawable.warning_camera;
        }
        return 0;
    }

    /**
     * Runs the same substring checks in the same order as getPermissionIcon and returns the
     * matching message, or an empty string when nothing matches; for example,
     * android.permission.RECORD_AUDIO gives record_audio_message.
     */
    public String getPermissionMessage(String str) {
        Resources resources = this.context.getResources();
        return str.contains("READ_PHONE_STATE") ? resources.getString(R.string.read_phone_message) : str.contains("ACCESS_FINE_LOCATION") ? resources.getString(R.string.access_fine_message) : str.contains("READ_SMS") ? resources.getString(R.string.read_sms_message) : str.contains("WRITE_SMS") ? resources.getString(R.string.write_sms_message) : str.contains("SEND_SMS") ? resources.getString(R.string.send_sms_message) : str.contains("READ_HISTORY_BOOKMARKS") ? resources.getString(R.string.read_history_message) : str.contains("WRITE_HISTORY_BOOKMARKS") ? resources.getString(R.string.write_history_message) : str.contains("CALL_PHONE") ? resources.getString(R.string.call_phone_message) : str.contains("PROCESS_OUTGOING_CALLS") ? resources.getString(R.string.outgoing_phone_message) : str.contains("RECORD_AUDIO") ? resources.getString(R.string.record_audio_message) : str.contains("CAMERA") ? resources.getString(R.string.access_camera_message) : "";
    }

    /**
     * Title counterpart of getPermissionMessage with the same order of checks;
     * ACCESS_FINE_LOCATION maps to the location_shared string, and an unmatched permission gives
     * an empty title.
     */
    public String getPermissionTitle(String str) {
        Resources resources = this.context.getResources();
        return str.contains("READ_PHONE_STATE") ? resources.getString(R.string.read_phone_title) : str.contains("ACCESS_FINE_LOCATION") ? resources.getString(R.string.location_shared) : str.contains("READ_SMS") ? resources.getString(R.string.read_sms_title) : str.contains("WRITE_SMS") ? resources.getString(R.string.write_sms_title) : str.contains("SEND_SMS") ? resources.getString(R.string.send_sms_title) : str.contains("READ_HISTORY_BOOKMARKS") ? resources.getString(R.string.read_history_title) : str.contains("WRITE_HISTORY_BOOKMARKS") ? resources.getString(R.string.write_history_title) : str.contains("CALL_PHONE") ? resources.getString(R.string.call_phone_title) : str.contains("PROCESS_OUTGOING_CALLS") ? resources.getString(R.string.outgoing_calls_title) : str.contains("RECORD_AUDIO") ? resources.getString(R.string.record_audio_title) : str.contains("CAMERA") ? resources.getString(R.string.access_camera_title) : "";
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_warning with attachToRoot false because RecyclerView attaches the row view
        // itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_warning, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Only copies precomputed values, so no resource lookups happen while scrolling.
        ProblemDisplay problemDisplay = this.items.get(position);
        viewHolder.icon.setImageDrawable(problemDisplay.icon);
        viewHolder.title.setText(problemDisplay.title);
        viewHolder.detail.setText(problemDisplay.detail);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Caches the three child views of item_warning so binding does not repeat findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView detail;
        public TextView title;

        public ViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.iv_warning_icon);
            this.title = view.findViewById(R.id.tv_warning_title);
            this.detail = view.findViewById(R.id.tv_warning_detail);
        }
    }
}
