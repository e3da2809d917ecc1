/*
 * Lists lock-time choices in a RecyclerView, with each row showing its item's title. Tapping a row
 * sends that item to the registered listener, with a flag that is true only for the last row, so
 * the caller can treat the final entry differently. No listener is set at construction, and taps
 * are ignored until setListener supplies one. The adapter uses the caller's list directly, so
 * changes to that list appear only after a notify call such as updateTitle.
 */
package app.applock.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.applock.databinding.TimeItemBinding;

import com.rc.features.applock.models.LockTimeItem;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TimeSelectAdapter extends RecyclerView.Adapter<TimeSelectAdapter.TimeViewHolder> {
    /**
     * The same list object the caller passed in. Row count and titles are read from it each time
     * rows are bound.
     */
    private final List<? extends LockTimeItem> timeList;
    /**
     * Null until setListener is called. While it is null, onClick does nothing.
     */
    private OnTimeSelectedListener listener;

    /**
     * Constructor
     *
     * @param mTimeList  List of lock time items to display.
     * @param mContext   Context passed from the activity or fragment.
     */
    public TimeSelectAdapter(List<? extends LockTimeItem> mTimeList, Context mContext) {
        super();
        Intrinsics.checkNotNullParameter(mTimeList, "mTimeList");
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.timeList = mTimeList;
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        TimeItemBinding binding = TimeItemBinding.inflate(layoutInflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "ApplockItemLockSelectTim\u2026.context), parent, false)");
        return new TimeViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(TimeViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The position is captured when the row is bound. It stays correct for the click handler
        // until the list changes and the rows are rebound.
        final LockTimeItem item = timeList.get(position);

        holder.getTimeText().setText(item.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View it) {
                        if (getListener(TimeSelectAdapter.this) != null) {
                            int i = position;
                            // The last-item flag comes from comparing the position with size minus
                            // one. For example, with 4 items, tapping position 3 passes true and
                            // positions 0 to 2 pass false.
                            if (i == getTimeList(TimeSelectAdapter.this).size() - 1) {
                                    OnTimeSelectedListener listener = getListener(TimeSelectAdapter.this);
                                    Intrinsics.checkNotNull(listener);
                                    listener.onTimeSelected(item, true);
                            } else {
                                OnTimeSelectedListener listener = getListener(TimeSelectAdapter.this);
                                Intrinsics.checkNotNull(listener);
                                listener.onTimeSelected(item, false);
                            }
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return timeList.size();
    }

    /**
     * Rebinds every row, so title changes made to the listed items become visible.
     */
    public final void updateTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        notifyDataSetChanged();
    }

    public final void setListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Interface to handle selection of a time item.
     */
    public interface OnTimeSelectedListener{
        /**
         * isLastItem is true only for the final row in the list.
         */
        void onTimeSelected(LockTimeItem timeItem, boolean isLastItem);
    }

    /**
     * ViewHolder class for time items.
     */
    public final class TimeViewHolder extends RecyclerView.ViewHolder{
        private final TimeItemBinding binding;
        private TextView timeText;
        private View lineView;

        public TimeViewHolder(TimeItemBinding binding){
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
            TextView textView = binding.itemTime;
            Intrinsics.checkNotNullExpressionValue(textView, "binding.itemTime");
            this.timeText = textView;
            View view = binding.line;
            Intrinsics.checkNotNullExpressionValue(view, "binding.line");
            this.lineView = view;
        }
        public final TextView getTimeText() {
            return timeText;
        }

    }

    /**
     * Static accessor that the click listener uses to read the current listener at tap time, so a
     * listener set after binding still receives taps.
     */
    public static final OnTimeSelectedListener getListener(TimeSelectAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Static accessor that the click listener uses to read the list size at tap time when deciding
     * the last-item flag.
     */
    public static final List getTimeList(TimeSelectAdapter adapter) {
        return adapter.timeList;
    }
}
