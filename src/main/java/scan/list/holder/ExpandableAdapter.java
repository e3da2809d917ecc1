/*
 * Flattens header groups into RecyclerView positions, where each group takes one header row plus,
 * while its key is in expanded, one row per item. Positions are never stored: positionOf, at and
 * getItemCount recompute them by walking the groups in order, so each notify call must follow the
 * change to expanded or to the data. Check changes go out as the CHECKED payload to the holders'
 * payload-aware bind methods.
 */
package scan.list.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rc.features.cyrirex.base.misc.CheckboxState;
import com.squareup.picasso.Picasso;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.cleaner.modules.cyrirex.util.image.VideoRequestHandler;
import com.security.scanner.R;
import lib.feature.media.cleaner.social.base.data.model.HeaderItem;
import lib.feature.media.cleaner.social.base.data.model.MediaItem;

/**
 * A list of groups, each a header row followed, while the group is open, by its items. Tapping a
 * header opens or closes its group; groups stay open across setItems by key.
 */
public abstract class ExpandableAdapter<GVH extends HeaderBaseHolder, CVH extends ScanBaseHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 0;
    private static final int ITEM = 1;
    /**
     * Payload sent with check-state updates, letting holders refresh their check boxes without a
     * full rebind.
     */
    private static final String CHECKED = "checked";

    private final ScanListener listener;
    /**
     * Holds keys rather than group objects, which is why the open state survives setItems
     * replacing every group.
     */
    private final Set<String> expanded = new HashSet<>();
    private List<HeaderItem> groups = new ArrayList<>();
    private Picasso picassoVideoInstance;

    @SuppressWarnings("unchecked")
    public ExpandableAdapter(List<? extends ExpandableGroup<?>> groups, ScanListener listener) {
        // The list is copied, so later changes to the caller's list do not reach the adapter; the
        // cast is unchecked, so elements are only checked as HeaderItem when they are read.
        this.groups = new ArrayList<>((List<HeaderItem>) groups);
        this.listener = listener;
    }

    /** The layout of an item row. */
    public abstract int getLayoutId();

    protected abstract CVH createItemHolder(View view);

    protected abstract GVH createHeaderHolder(View view);

    public final ScanListener getListener() {
        return listener;
    }

    /** Loads video frames for the item thumbnails; built with the first row. */
    public final Picasso getPicassoVideoInstance() {
        return picassoVideoInstance;
    }

    public void setItems(List<HeaderItem> items) {
        groups = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void setSelectAllChecked(boolean checked) {
        for (HeaderItem group : groups) {
            group.getCheckboxState().setChecked(checked);
            for (MediaItem item : group.getItems()) {
                item.setSelected(checked);
            }
        }
        // Closed groups have no rows, yet their items' selection is still set in the data above,
        // so they show the right state once opened.
        notifyItemRangeChanged(0, getItemCount(), CHECKED);
    }

    public void setHeaderState(String key, CheckboxState state) {
        HeaderItem group = find(key);
        if (group != null) {
            // Only the header's check box changes; its items keep their selection.
            group.getCheckboxState().setChecked(state.getChecked());
            notifyItemChanged(positionOf(group), CHECKED);
        }
    }

    public void setHeaderChecked(String key, Boolean checked) {
        HeaderItem group = find(key);
        if (group != null) {
            for (MediaItem item : group.getItems()) {
                item.setSelected(checked);
            }
            int position = positionOf(group);
            // Covers the header and, if the group is open, its item rows: an open group at
            // position 4 with 2 items refreshes positions 4 to 6.
            notifyItemRangeChanged(position, 1 + (expanded.contains(key) ? group.getItemCount() : 0), CHECKED);
        }
    }

    private HeaderItem find(String key) {
        for (HeaderItem group : groups) {
            if (group.getKey().equals(key)) {
                return group;
            }
        }
        return null;
    }

    private int positionOf(HeaderItem target) {
        int position = 0;
        for (HeaderItem group : groups) {
            // Compared by identity, so the group must be the very object held in groups; -1 means
            // it is not there.
            if (group == target) {
                return position;
            }
            position += 1 + (expanded.contains(group.getKey()) ? group.getItemCount() : 0);
        }
        return -1;
    }

    /** The group at a position, and the index of the item there (-1 for the header). */
    private Object[] at(int position) {
        // With A open holding 3 items, B closed and C open with 1 item, position 5 walks A (5 to
        // 4, then past its items to 1), then B (1 to 0), and lands on C's header; position 6 lands
        // on C's item 0.
        for (HeaderItem group : groups) {
            if (position == 0) {
                return new Object[]{group, -1};
            }
            position--;
            if (expanded.contains(group.getKey())) {
                if (position < group.getItemCount()) {
                    return new Object[]{group, position};
                }
                position -= group.getItemCount();
            }
        }
        throw new IndexOutOfBoundsException();
    }

    public final boolean isHeader(int position) {
        return (int) at(position)[1] < 0;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? HEADER : ITEM;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (HeaderItem group : groups) {
            count += 1 + (expanded.contains(group.getKey()) ? group.getItemCount() : 0);
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Built lazily because it needs a Context, which only arrives with the parent; until then
        // getPicassoVideoInstance returns null.
        if (picassoVideoInstance == null) {
            picassoVideoInstance = new Picasso.Builder(parent.getContext())
                    .addRequestHandler(new VideoRequestHandler()).build();
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HEADER) {
            return createHeaderHolder(inflater.inflate(R.layout.item_scanned_header, parent, false));
        }
        return createItemHolder(inflater.inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An empty payload list asks the holders for a full bind.
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        Object[] place = at(position);
        HeaderItem group = (HeaderItem) place[0];
        int index = (int) place[1];
        if (index < 0) {
            GVH header = (GVH) holder;
            header.bindHeaderWithPayload(group, payloads);
            // The open or closed look is set on every bind, since a recycled header may still show
            // another group's state.
            if (expanded.contains(group.getKey())) {
                header.expand();
            } else {
                header.collapse();
            }
            // The listener captures this group object, and toggle looks up its position at click
            // time, so it stays right after other groups open or close.
            header.itemView.setOnClickListener(view -> toggle(group));
        } else {
            ((CVH) holder).bindItemWithPayload(group.getItems().get(index), group, index, payloads);
        }
    }

    private void toggle(HeaderItem group) {
        int position = positionOf(group);
        // remove returns true when the group was open, which decides the direction; expanded is
        // updated before the notify so getItemCount already matches the new row count when
        // RecyclerView asks.
        if (expanded.remove(group.getKey())) {
            notifyItemRangeRemoved(position + 1, group.getItemCount());
        } else {
            expanded.add(group.getKey());
            notifyItemRangeInserted(position + 1, group.getItemCount());
        }
        // Rebinds the header itself so it shows its new open or closed state.
        notifyItemChanged(position);
    }
}
