/*
 * Drives a RecyclerView of installed apps, each row showing an app's label, icon and lock
 * checkbox. allItems holds the full set given to updateItems. displayedItems holds the rows shown,
 * which is either the whole set or the result of a name filter, and both lists share the same
 * CommLockInfo objects. Every list change diffs the old displayed rows against the new ones with
 * DiffUtil before replacing them, then dispatches the updates. A checkbox tap sets the item's
 * locked flag in place, reports it through the callback and rebinds only the checkbox through the
 * "checklist_payload" payload.
 */
package app.applock.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.applock.DrawableIds;
import app.applock.databinding.MainListItemBinding;
import lib.features.modules.applock.manager.AppInfoLoader;

import com.rc.features.applock.models.CommLockInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.RegexOption;
import kotlin.collections.SetsKt;
import kotlin.text.Regex;
import kotlin.jvm.internal.Intrinsics;

public final class LockListAdapter extends RecyclerView.Adapter<LockListAdapter.LockViewHolder> {
    /**
     * The full set of items from updateItems. filterByName searches it, refreshDisplayed restores
     * it and setAllLocked changes every item in it.
     */
    private final List<CommLockInfo> allItems;
    /**
     * The rows the RecyclerView shows. It holds the same objects as allItems, so a locked flag
     * changed through either list shows in both.
     */
    private final List<CommLockInfo> displayedItems;
    private final PackageManager packageManager;
    /**
     * Receives the new checked state and the item, after the item's locked flag has already been
     * updated.
     */
    private final Function2<? super Boolean, ? super CommLockInfo, Unit> onCheckboxClick;

    public LockListAdapter(Context mContext, Function2<? super Boolean, ? super CommLockInfo, Unit> onCheckboxClick) {
        super();
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(onCheckboxClick, "onCheckboxClick");
        this.onCheckboxClick = onCheckboxClick;
        allItems = new ArrayList<>();
        displayedItems = new ArrayList<>();

        PackageManager packageManager = mContext.getPackageManager();
        Intrinsics.checkNotNullExpressionValue(packageManager, "mContext.packageManager");
        this.packageManager = packageManager;

        new AppInfoLoader(mContext);
    }
    public final class LockViewHolder extends RecyclerView.ViewHolder {
        private final MainListItemBinding binding;

        public LockViewHolder(MainListItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        //------------------------------------------------------------------------------------------
        public final void bind(final CommLockInfo info, final int position) {
            // Full bind: the label and icon are loaded through PackageManager each time. The click
            // listener reads the holder's current position, which moves without a rebind.
            Intrinsics.checkNotNullParameter(info, "lockInfo");
            TextView textView = binding.appName;
            Intrinsics.checkNotNullExpressionValue(textView, "binding.appName");
            PackageManager packageManager = LockListAdapter.this.packageManager;
            ApplicationInfo appInfo = info.getAppInfo();
            // Throws if the item has no ApplicationInfo, so every item handed to the adapter must
            // carry one.
            Intrinsics.checkNotNull(appInfo);
            textView.setText(packageManager.getApplicationLabel(appInfo));

            CheckBox checkBox = binding.switchCompat;
            Intrinsics.checkNotNullExpressionValue(checkBox, "binding.switchCompat");
            checkBox.setChecked((info.isLocked()));

            ApplicationInfo appInfo2 = info.getAppInfo();
            AppCompatImageView appCompatImageView = binding.appIcon;
            PackageManager packageManager2 = LockListAdapter.this.packageManager;
            Intrinsics.checkNotNull(appInfo2);
            appCompatImageView.setImageDrawable(packageManager2.getApplicationIcon(appInfo2));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                binding.switchCompat.setButtonDrawable(DrawableIds.checkboxDrawable);
            }

            binding.switchCompat.setOnClickListener(new View.OnClickListener() {
                        /*
                          We don't override the LockInfo object - we modify a property of the object
                          which by-reference is part of the list
                         */
                public final void onClick(View it) {
                    LockListAdapter adapter = getAdapter();
                    AppCompatCheckBox appCompatCheckBox = binding.switchCompat;
                    Intrinsics.checkNotNullExpressionValue(appCompatCheckBox, "binding.switchCompat");
                    handleCheckboxClick(adapter, appCompatCheckBox, info, getAdapterPosition());
                }
            });
        }

        //------------------------------------------------------------------------------------------
        public final void bindPayload(final CommLockInfo lockInfo, final int position, List<Object> payload) {
            Intrinsics.checkNotNullParameter(lockInfo, "lockInfo");
            Intrinsics.checkNotNullParameter(payload, "payload");
            // An empty payload means no partial update was asked for, so the whole row is bound.
            if (payload.isEmpty()) {
                bind(lockInfo, position);
                return;
            }
            // Payloads can be merged into one list. Each "checklist_payload" entry resets the
            // checkbox from isLocked, and any other entry is ignored, so a list of only unknown
            // payloads leaves the row unchanged.
            Iterator it = payload.iterator();
            while (it.hasNext()) {
                if (!Intrinsics.areEqual(it.next(), "checklist_payload"))
                    continue;
                CheckBox checkBox = binding.switchCompat;
                Intrinsics.checkNotNullExpressionValue(checkBox, "binding.switchCompat");
                checkBox.setChecked((lockInfo.isLocked()));
            }
        }

        public final LockListAdapter getAdapter() {
            return LockListAdapter.this;
        }
    }

    //--------------------------------------------------------------------------------------------
    private final void onCheckboxToggled(CheckBox checkBox, CommLockInfo commLockInfo, int i) {
        // By the time the click listener runs, the checkbox has already toggled itself, so
        // isChecked is the new state and is copied into the item.
        commLockInfo.setLocked(checkBox.isChecked());
        this.onCheckboxClick.invoke(checkBox.isChecked(), commLockInfo);
        // Rebinding with the payload goes through bindPayload and updates only the checkbox,
        // without reloading the label and icon.
        notifyItemChanged(i, "checklist_payload");
    }

    /**
     * Refreshes the currently displayed items using DiffUtil to efficiently update only changed parts.
     */
    public final void refreshDisplayed() {
        // The diff is computed before displayedItems is replaced, so DiffUtil can compare the old
        // and new rows. Any name filter is dropped and every item is shown again.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new LockInfoDiffCallback(displayedItems, allItems));
        Intrinsics.checkNotNullExpressionValue(diffResult, "DiffUtil.calculateDiff(diffCallback)");
        displayedItems.clear();
        displayedItems.addAll(allItems);

        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }

    @Override
    public void onBindViewHolder(LockViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(displayedItems.get(position), position);
    }
    @Override
    public void onBindViewHolder(LockViewHolder holder, int position, List<Object> payload) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payload, "payloads");
        super.onBindViewHolder(holder, position, payload);

        CommLockInfo infoCurrent = displayedItems.get(position);
        if (payload.isEmpty()) {
            holder.bind(infoCurrent, position);
        } else {
            holder.bindPayload(infoCurrent, position, payload);
        }
    }

    @Override
    public LockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToParent is false because RecyclerView adds the row view itself.
        MainListItemBinding binding = MainListItemBinding.inflate(inflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "ApplockItemMainListBindi\u2026.context), parent, false)");
        return new LockViewHolder(binding);
    }

    //------------------------------------------------------------------------------------------
    public final void setAllLocked(boolean locked) {
        // Changes every item, including items hidden by a filter, but notifies only the displayed
        // range. For example, with 5 of 20 items shown, all 20 change and positions 0 to 4 are
        // rebound. Hidden rows show the new state when they are bound again.
        for (CommLockInfo info : allItems) {
            info.setLocked(locked);
        }
        notifyItemRangeChanged(0, displayedItems.size(), "checklist_payload");
    }

    //------------------------------------------------------------------------------------------
    public final void updateItems(List<CommLockInfo> lockInfos) {
        Intrinsics.checkNotNullParameter(lockInfos, "lockInfos");

        // The diff is taken against the old displayed rows before both lists are replaced. The
        // contents of lockInfos are copied, so later changes to that list do not affect the
        // adapter, though the items themselves are shared.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new LockInfoDiffCallback(displayedItems, lockInfos));
        Intrinsics.checkNotNullExpressionValue(diffResult, "DiffUtil.calculateDiff(diffCallback)");

        allItems.clear();
        allItems.addAll(lockInfos);
        displayedItems.clear();
        displayedItems.addAll(allItems);

        diffResult.dispatchUpdatesTo(this);
    }

    //------------------------------------------------------------------------------------------
    public final void filterByName(String searchText) {
        Intrinsics.checkNotNullParameter(searchText, "searchText");
        // The search text is matched literally, not as a pattern
        Regex regex = new Regex(Pattern.quote(searchText),
                SetsKt.setOf(RegexOption.IGNORE_CASE));
        // Matching ignores case and can hit anywhere in the name, so "cam" keeps "Camera". Empty
        // search text matches every name and shows the full list.
        Iterable<CommLockInfo> iterable = this.allItems;
        List<CommLockInfo> arrayList = new ArrayList<>();

        for (CommLockInfo obj : iterable) {
            String appName = obj.getAppName();
            if (appName == null) {
                // A null app name is treated as empty, so that item appears only when the search
                // text is empty.
                appName = "";
            }

            if (regex.containsMatchIn(appName))
                arrayList.add(obj);
        }

        // The filtered list keeps the order of allItems and is always a subset of it.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new LockInfoDiffCallback(displayedItems, arrayList));
        Intrinsics.checkNotNullExpressionValue(diffResult, "DiffUtil.calculateDiff(diffCallback)");
        this.displayedItems.clear();
        this.displayedItems.addAll(arrayList);

        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Static bridge that lets the view holder's click listener reach the private
     * onCheckboxToggled.
     */
    public static final void handleCheckboxClick(LockListAdapter adapter, CheckBox checkBox, CommLockInfo info, int position) {
        adapter.onCheckboxToggled(checkBox, info, position);
    }

    // Proxy/accessor to get the private packageManager value safely
    public static final PackageManager getPackageManager(LockListAdapter adapter) {
        return adapter.packageManager;
    }
}
