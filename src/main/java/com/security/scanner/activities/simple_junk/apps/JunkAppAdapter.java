/*
 * Binds a list of AppItem objects to RecyclerView rows inflated from junk_recycler_apps, each row
 * showing an app's name and icon. The adapter keeps the caller's list by reference, so the row
 * count and contents follow whatever that list holds when the RecyclerView next asks.
 */
package com.security.scanner.activities.simple_junk.apps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.security.scanner.R;
import com.security.scanner.model.AppItem;

import java.util.List;

public class JunkAppAdapter extends RecyclerView.Adapter<JunkAppAdapter.JunkAppViewHolder>{
    public List<AppItem> apps;

    public JunkAppAdapter(List<AppItem> apps){
        this.apps = apps;

    }
    @Override
    public void onBindViewHolder(JunkAppViewHolder holder, int position) {
        // The position comes from the RecyclerView and lies between 0 and apps.size() - 1.
        AppItem app = apps.get(position);
        holder.appName.setText(app.getName());
        holder.appIcon.setImageDrawable(app.getIcon());

    }

    @Override
    public JunkAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with attachToRoot false leaves attaching the row to the RecyclerView itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.junk_recycler_apps,parent,false);
        return new JunkAppViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Looks up the two row views once per holder, so rebinding a recycled row only sets text and
     * image.
     */
    public class JunkAppViewHolder extends RecyclerView.ViewHolder{
        public TextView appName;
        ImageView appIcon;
        public JunkAppViewHolder(View itemView) {
            super(itemView);
            appName = itemView.findViewById(R.id.apptext);
            appIcon = itemView.findViewById(R.id.appimage);
        }
    }
}
