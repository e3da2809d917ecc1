/*
 * Binds a list of AppItem objects to RecyclerView rows inflated from recycler_apps, each row
 * showing an app's name and icon. The caller's list is held by reference, so changes to it appear
 * once the RecyclerView is notified.
 */
package com.security.scanner.power;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.security.scanner.R;
import com.security.scanner.model.AppItem;

import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder>{
    public List<AppItem> apps;


    public AppAdapter(List<AppItem> apps){
        this.apps = apps;
    }
    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        // The position is supplied by the RecyclerView and stays below getItemCount.
        AppItem app = apps.get(position);
        holder.appName.setText(app.getName());
        holder.appIcon.setImageDrawable(app.getIcon());

    }


    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_apps,parent,false);
        return new AppAdapter.AppViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Finds the text and image views once when the holder is created, so rebinding a recycled row
     * only updates their contents.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder{
        public TextView appName;
        ImageView appIcon;
        public AppViewHolder(View itemView) {
            super(itemView);
            appName = itemView.findViewById(R.id.apptext);
            appIcon =itemView.findViewById(R.id.appimage);

        }
    }

}
