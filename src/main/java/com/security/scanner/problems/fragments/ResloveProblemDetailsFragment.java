/*
 * Shows one problem and carries it through to resolution. The problem is fetched from
 * ThreatsActivity when the view is built, and all later steps use that field. Resolve sets
 * fixPending and leaves the app; onResume then asks the problem whether it is still active.
 * Removal or trusting goes through MonitorShieldService only when the application has one, and
 * finishResolved always pops the fragment and informs the activity.
 */
package com.security.scanner.problems.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.security.scanner.R;
import com.security.scanner.SecurityScannerApplication;
import com.security.scanner.contract.Problem;
import com.security.scanner.f.adapter.WarningAdapter;
import com.security.scanner.model2.AppProblem;
import com.security.scanner.model2.BaseProblem;
import com.security.scanner.notification.DialogHelper;
import com.security.scanner.problems.activities.ThreatsActivity;
import com.security.scanner.problems.services.MonitorShieldService;

/**
 * Details of the problem selected in ThreatsActivity: what it is and its warnings (WarningAdapter).
 * "Resolve" uninstalls the app, or for a system problem opens the settings where it is turned off;
 * when the user comes back and the cause is gone, the problem leaves the report. "Ignore" trusts
 * the problem (UserWhitelist). Either way the activity is told through onProblemResolved and the
 * detail is popped off the back stack.
 */
public class ResloveProblemDetailsFragment extends Fragment {
    private static final String TAG = "EssentialsAv-Detail";

    /**
     * Set in onViewCreated and read by every later step, so those steps rely on onViewCreated
     * having found a selection.
     */
    private Problem problem;
    /**
     * Set when the user left for the uninstall dialog or the settings; checked on return.
     */
    private boolean fixPending = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_problem_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        problem = ((ThreatsActivity) requireActivity()).getSelectedProblem();
        if (problem == null) {
            // Nothing selected (e.g. recreated after the process died): back to the list.
            getParentFragmentManager().popBackStack();
            return;
        }
        Context context = requireContext();

        ImageView icon = view.findViewById(R.id.iv_problem_icon);
        TextView title = view.findViewById(R.id.tv_problem_title);
        TextView risk = view.findViewById(R.id.tv_problem_risk);
        Button resolve = view.findViewById(R.id.btn_resolve);
        Button trust = view.findViewById(R.id.btn_trust);
        RecyclerView warnings = view.findViewById(R.id.rv_warnings);

        if (problem instanceof AppProblem) {
            icon.setImageDrawable(DialogHelper.getAppIcon(context, problem.getPackageName()));
            title.setText(DialogHelper.getAppName(context, problem.getPackageName()));
            resolve.setText(R.string.av_uninstall);
            // For apps, Resolve is enabled only while the problem is fixable, which for an
            // AppProblem is its installed flag.
            resolve.setEnabled(problem.isFixable());
        } else {
            BaseProblem systemProblem = (BaseProblem) problem;
            icon.setImageDrawable(systemProblem.getIcon(context));
            title.setText(systemProblem.getSummary(context));
            // System problems always keep Resolve enabled; the click calls execute on the problem.
            resolve.setText(R.string.av_open_settings);
        }
        // The risk label depends only on fixability: fixable shows high risk in the high-risk
        // color, otherwise medium risk.
        risk.setText(problem.isFixable() ? R.string.high_risk : R.string.medium_risk);
        risk.setTextColor(ContextCompat.getColor(context, problem.isFixable() ? R.color.HighRiskColor : R.color.MediumRiskColor));

        warnings.setLayoutManager(new LinearLayoutManager(context));
        warnings.setAdapter(new WarningAdapter(context, problem));

        resolve.setOnClickListener(v -> onResolveClicked());
        trust.setOnClickListener(v -> onTrustClicked());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fixPending) {
            // The flag is cleared before checking, so each trip away is checked once. If the
            // problem is still active, for example because the uninstall was cancelled, the screen
            // stays and Resolve can be used again.
            fixPending = false;
            if (!problem.isActive(requireContext())) {
                Log.d(TAG, "problem fixed");
                MonitorShieldService service = getScanService();
                // Without a service the problem is not removed there, but the screen still
                // finishes.
                if (service != null) {
                    service.removeProblem(problem);
                }
                finishResolved();
            }
        }
    }

    private void onResolveClicked() {
        // Set before leaving so that the next onResume, after the uninstall dialog or settings
        // screen closes, knows to check.
        fixPending = true;
        if (problem instanceof AppProblem) {
            // ACTION_DELETE with a package URI asks the system to uninstall that package, and the
            // user confirms it there.
            Intent uninstall = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", problem.getPackageName(), null));
            startActivity(uninstall);
        } else {
            ((BaseProblem) problem).execute(requireContext());
        }
    }

    private void onTrustClicked() {
        MonitorShieldService service = getScanService();
        // As with Resolve, a missing service skips trusting, but the activity is still informed.
        if (service != null) {
            service.trustProblem(problem);
        }
        finishResolved();
    }

    private void finishResolved() {
        // The activity is fetched before popping, so it is still at hand for the callback after
        // the fragment leaves the stack.
        ThreatsActivity activity = (ThreatsActivity) requireActivity();
        getParentFragmentManager().popBackStack();
        activity.onProblemResolved(problem);
    }

    private MonitorShieldService getScanService() {
        // The application may have no service, so every caller checks for null.
        return ((SecurityScannerApplication) requireActivity().getApplication()).getMonitorService();
    }
}
