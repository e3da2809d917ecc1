/*
 * Shows scan problems in two sticky-header sections, with app problems first and system problems
 * second. The constructor splits one input list into two section lists through ProblemCollections,
 * and every later call maps a section number onto one of them: 0 for app problems, 1 for system
 * ones. Each row shows a high or medium risk label depending on isFixable, and a tap forwards the
 * problem and its icon view to the IconLoader set through setListener. removeProblem keeps the
 * lists and the displayed rows in step.
 */
package com.security.scanner.f.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.security.scanner.R;
import com.security.scanner.contract.IconLoader;
import com.security.scanner.contract.Problem;
import com.security.scanner.model2.AppProblem;
import com.security.scanner.model2.BaseProblem;
import com.security.scanner.notification.DialogHelper;
import com.security.scanner.notification.FontUtils;
import com.security.scanner.notification.ProblemCollections;

import org.zakariya.stickyheaders.SectioningAdapter;

import java.util.ArrayList;

public class ProblemStickyAdapter extends SectioningAdapter {

    /**
     * Null until setListener is called; row taps before then do nothing.
     */
    private IconLoader listener = null;
    ArrayList<Problem> appProblems;
    ArrayList<Problem> systemProblems;
    ItemWrapper itemWrapper;
    Context context;

    /**
     * Fills two new lists instead of keeping the input, so removeProblem changes these lists and
     * not the caller's.
     */
    public ProblemStickyAdapter(Context context, ArrayList<Problem> problems) {
        this.context = context;
        appProblems = new ArrayList<>();
        ProblemCollections.addAppProblems(problems, appProblems);
        systemProblems = new ArrayList<>();
        ProblemCollections.addSystemProblems(problems, systemProblems);
    }

    @Override
    public ProblemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ProblemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_result, parent, false));
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        return new ProblemHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_threats_header, parent, false));
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int section, int offset, int itemType) {
        // onCreateItemViewHolder only ever creates ProblemViewHolder, so this cast always matches.
        final ProblemViewHolder itemHolder = (ProblemViewHolder) viewHolder;

        switch (section) {
            case 0: {
                // offset indexes appProblems directly; the ItemWrapper check throws if a problem
                // that is not an AppProblem is found in this list.
                final AppProblem problem = (itemWrapper = new ItemWrapper(appProblems.get(offset))).getAppProblem();
                // Name and icon are looked up from the package name rather than taken from the
                // problem object.
                itemHolder.title.setText(DialogHelper.getAppName(context, problem.getPackageName()));
                itemHolder.icon.setImageDrawable(DialogHelper.getAppIcon(context, problem.getPackageName()));
                // Fixable app problems get the high-risk text, colour and background, and the rest
                // get the medium-risk set; each branch sets all three, so a reused holder keeps
                // nothing from its previous row.
                if (problem.isFixable()) {
                    itemHolder.detail.setTextColor(ContextCompat.getColor(context, R.color.HighRiskColor));
                    itemHolder.detail.setText(R.string.high_risk);
                    itemHolder.detail.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.rounded_button_high_risk_problem, null));
                } else {
                    itemHolder.detail.setTextColor(ContextCompat.getColor(context, R.color.MediumRiskColor));
                    itemHolder.detail.setText(R.string.medium_risk);
                    itemHolder.detail.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.rounded_button_medium_risk_problem, null));
                }
                // A new handler is set on each bind and captures this row's problem, so a reused
                // holder never forwards the problem it showed before; listener is read at tap
                // time, so calling setListener after binding still takes effect.
                itemHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onProblemClicked(problem, itemHolder.icon, context);
                    }
                });
            }
            break;

            case 1: {
                // System rows index systemProblems by offset, and their title and icon come from
                // the problem itself rather than from a package lookup.
                final BaseProblem problem = (new ItemWrapper(systemProblems.get(offset))).getSystemProblem();
                itemHolder.title.setText(problem.getSummary(context));
                itemHolder.icon.setImageDrawable(problem.getIcon(context));
                // A holder reused from an app row would keep that row's risk background.
                itemHolder.detail.setBackground(null);
                if (problem.isFixable()) {
                    itemHolder.detail.setTextColor(ContextCompat.getColor(context, R.color.HighRiskColor));
                    itemHolder.detail.setText(R.string.high_risk);
                } else {
                    itemHolder.detail.setTextColor(ContextCompat.getColor(context, R.color.MediumRiskColor));
                    itemHolder.detail.setText(R.string.medium_risk);
                }
                itemHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onProblemClicked(problem, itemHolder.icon, context);
                    }
                });
            }
            break;
        }
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int section, int headerType) {
        // onCreateHeaderViewHolder only ever creates ProblemHeaderViewHolder, so this cast always
        // matches.
        final ProblemHeaderViewHolder headerHolder = (ProblemHeaderViewHolder) viewHolder;

        switch (section) {
            case 0:
                headerHolder.header.setText(context.getString(R.string.application));

                break;

            case 1:
                headerHolder.header.setText(context.getString(R.string.system));
                break;
        }
    }

    @Override
    public boolean doesSectionHaveHeader(int section) {
        // Both sections always get a header, whatever their item count.
        return true;
    }

    @Override
    public int getNumberOfSections() {
        // One section per list. getNumberOfItemsInSection and both bind switches handle only sections 0 and 1.
        return 2;
    }

    @Override
    public int getNumberOfItemsInSection(int section) {

        switch (section) {
            case 0: {
                return appProblems.size();
            }
            case 1: {
                return systemProblems.size();
            }
        }

        // Any section number other than 0 or 1 reports no items.
        return 0;
    }

    /**
     * Non-static inner class because it reads the adapter's context to apply the font when the
     * header is created.
     */
    public class ProblemHeaderViewHolder extends HeaderViewHolder {
        TextView header;

        public ProblemHeaderViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.tv_header);
            FontUtils.applyFont(context, header);
        }
    }

    public class ProblemViewHolder extends ItemViewHolder {
        public TextView title;
        public TextView detail;
        public ImageView icon;
        public ConstraintLayout root;

        public ProblemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_item_icon_app);
            title = itemView.findViewById(R.id.tv_item_result_title);
            detail = itemView.findViewById(R.id.tv_item_result_detail);
            root = itemView.findViewById(R.id.root_layout);
        }
    }

    /**
     * The problem's type picks the section. The index is read before removal because the
     * notification needs the row's old position: removing the third app problem calls
     * notifySectionItemRemoved(0, 2), so only that row is updated.
     */
    public void removeProblem(Problem problem) {
        int index;
        if (problem.getType() == Problem.ProblemType.AppProblem) {
            index = appProblems.indexOf(problem);
            appProblems.remove(problem);
            notifySectionItemRemoved(0, index);
        }
        if (problem.getType() == Problem.ProblemType.SystemProblem) {
            index = systemProblems.indexOf(problem);
            systemProblems.remove(problem);
            notifySectionItemRemoved(1, index);
        }
    }

    /**
     * Can be called at any time, because tap handlers read the field only when a row is tapped.
     */
    public void setListener(IconLoader listener) {
        this.listener = listener;
    }
}
