/*
 * Lets DiffUtil compare two snapshots of lock rows, which are kept by reference, so both lists
 * must stay unchanged while the diff runs.
 */
package app.applock.adapters;

import androidx.recyclerview.widget.DiffUtil;

import com.rc.features.applock.models.CommLockInfo;

import java.util.List;

/** Rows are the same app when their packages match, and unchanged when the lock state matches. */
public final class LockInfoDiffCallback extends DiffUtil.Callback {
    private final List<CommLockInfo> oldItems;
    private final List<CommLockInfo> newItems;

    public LockInfoDiffCallback(List<CommLockInfo> oldItems, List<CommLockInfo> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        // Identity is the package name alone: two entries with the same package count as the same
        // row.
        return oldItems.get(oldPosition).getPackageName().equals(newItems.get(newPosition).getPackageName());
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        // Only the lock flag is compared, so a change to any other field of the same package is
        // not reported as a content change.
        return oldItems.get(oldPosition).isLocked() == newItems.get(newPosition).isLocked();
    }
}
