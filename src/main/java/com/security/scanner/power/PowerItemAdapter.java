/*
 * Shows a list of TextItem entries in a RecyclerView, one line of text per row inflated from
 * power_itemlist. The list passed to the constructor backs both the count and the binding, so
 * callers change that list and notify the adapter to refresh the rows.
 */
package com.security.scanner.power;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.security.scanner.R;
import com.security.scanner.model.TextItem;

import java.util.List;

public class PowerItemAdapter  extends RecyclerView.Adapter<PowerItemAdapter.PowerItemViewHolder>{
    public List<TextItem> items;
    public PowerItemAdapter(List<TextItem> items) {
        this.items =  items;
    }
    @Override
    public void onBindViewHolder(PowerItemViewHolder holder, int position) {

        TextItem item  = items.get(position);
        // Each bind overwrites the recycled row's title with this item's text.
        holder.title.setText(item.getText());
    }

    @Override
    public PowerItemAdapter.PowerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.power_itemlist, parent, false);

        return new PowerItemViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the title TextView lookup so binding skips findViewById.
     */
    public class PowerItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public PowerItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.items);
        }
    }
}
