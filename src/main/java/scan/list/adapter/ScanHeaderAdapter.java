/*
 * Wires the expandable scan list to its row types. It names the child row layout and builds header
 * and item holders that share the adapter's listener, and item holders also get the adapter's
 * Picasso video instance. Grouping, expansion and holder dispatch are left to the base adapter.
 */
package scan.list.adapter;

import android.view.View;

import java.util.List;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import app.storage.cleaner.main.R;
import scan.list.holder.ExpandableAdapter;
import scan.list.holder.HeaderViewHolder;
import scan.list.holder.ScanListener;

public final class ScanHeaderAdapter extends ExpandableAdapter<HeaderViewHolder, ScannedItemViewHolder> {
    @Override
    public int getLayoutId() {
        return R.layout.item_scanned;
    }

    @Override
    protected ScannedItemViewHolder createItemHolder(View view) {
        return new ScannedItemViewHolder(view, getListener(), getPicassoVideoInstance());
    }

    @Override
    protected HeaderViewHolder createHeaderHolder(View view) {
        return new HeaderViewHolder(view, getListener());
    }

    public ScanHeaderAdapter(List<? extends ExpandableGroup<?>> list, ScanListener scanListener) {
        super(list, scanListener);
    }
}
