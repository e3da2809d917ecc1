/*
 * Shows a list of ResultGroup items in a RecyclerView by handing each row to one of several
 * BaseItemAdapter delegates. The Builder collects the delegates in order. An item's view type is
 * the index of the first delegate whose model class accepts it, and that same index later picks
 * the delegate that creates the holder and binds it. setItems replaces the whole list and redraws
 * every row.
 */
package app.cyrirex.socialmedia.base.adapter.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.cleaner.modules.cyrirex.ui.result.adapter.delegate.base.BaseItemAdapter;
import app.cleaner.modules.cyrirex.ui.result.adapter.delegate.base.payload.ListPayload;
import app.cyrirex.socialmedia.base.adapter.items.group.ResultGroup;

/** The result list: each group is shown by the delegate added for its class. */
public final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The position in this list is the view type: delegate i creates and binds the holders of type
     * i. When two model classes both accept an item, the earlier delegate wins.
     */
    private final List<BaseItemAdapter> delegates;
    private List<ResultGroup> items = new ArrayList<>();

    private ItemAdapter(List<BaseItemAdapter> delegates) {
        this.delegates = delegates;
    }

    public void setItems(List<ResultGroup> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).getModelClass().isInstance(items.get(position))) {
                return i;
            }
        }
        throw new IllegalStateException("no delegate for " + items.get(position).getClass());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegates.get(viewType).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Only ListPayload entries are passed on and other payload objects are dropped, so a full
        // bind hands the delegate an empty list.
        List<ListPayload> listPayloads = new ArrayList<>();
        for (Object payload : payloads) {
            if (payload instanceof ListPayload) {
                listPayloads.add((ListPayload) payload);
            }
        }
        // Uses the type stored in the holder when it was created, so a holder is always bound by
        // the delegate that made it.
        delegates.get(holder.getItemViewType()).bindViewHolder(items.get(position), holder, listPayloads);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class Builder {
        private final List<BaseItemAdapter> delegates = new ArrayList<>();

        public Builder addDelegate(BaseItemAdapter<?, ?> delegate) {
            delegates.add(delegate);
            return this;
        }

        public ItemAdapter build() {
            return new ItemAdapter(delegates);
        }
    }
}
