/*
 * Shows a list of AppEntry rows with icon, shortened title, formatted size, version and a
 * checkbox, and reports selection changes to a ProblemListener by the entry's path. Binding writes
 * each entry's stored selection into the checkbox, and the checkbox listener writes user changes
 * back into the entry before notifying the listener, so entries and checkboxes stay in step.
 * Tapping anywhere on a row toggles the entry and its checkbox, which then goes through that same
 * listener path.
 */
package com.security.scanner.f.adapter;

import android.app.Activity;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.security.scanner.R;
import com.security.scanner.contract.ProblemListener;

import java.util.ArrayList;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {

    private ProblemListener selectionListener = null;
    /**
     * The adapter reads and mutates these entries in place; the list passed to the constructor is
     * kept by reference.
     */
    ArrayList<AppEntry> items;
    private Activity activity;

    public AppAdapter(ProblemListener listener, Activity activity, ArrayList<AppEntry> items) {
        this.selectionListener = listener;
        this.items = items;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        final AppEntry entry = items.get(position);
        holder.icon.setImageDrawable(entry.getIcon());
        // Titles of 24 characters or more are cut to their first 24: a 30-character name shows
        // only characters 0 to 23, while a 23-character name is shown whole.
        holder.title.setText(entry.getTitle().length() < 24 ? entry.getTitle() : entry.getTitle().substring(0, 24));
        holder.size.setText(Formatter.formatShortFileSize(activity, entry.size));
        holder.version.setText(entry.getVersion());

        // Detaching the old listener first keeps setChecked below from reporting a change for
        // whichever entry this holder showed before.
        holder.checkbox.setOnCheckedChangeListener(null);
        if (entry.getSelected()) {
            holder.checkbox.setChecked(true);
        } else {
            holder.checkbox.setChecked(false);
        }

        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    entry.setSelected(true);
                    // Selection is reported by the entry's path, so the listener has to key its
                    // state on getPath values.
                    selectionListener.onAppSelected(entry.getPath());
                } else {
                    entry.setSelected(false);
                    selectionListener.onAppDeselected(entry.getPath());
                }
            }
        });
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_app_view, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView icon;
        private TextView title;
        private TextView size;
        private TextView version;
        private CheckBox checkbox;
        private ConstraintLayout rootLayout;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imageView);
            title = itemView.findViewById(R.id.title);
            size = itemView.findViewById(R.id.size);
            version = itemView.findViewById(R.id.version);
            checkbox = itemView.findViewById(R.id.checkbox);
            rootLayout = itemView.findViewById(R.id.root_layout);
            rootLayout.setOnClickListener(this);
            // Marks the holder as not recyclable, so the RecyclerView does not reuse it for other
            // positions.
            setIsRecyclable(false);
        }

        public void onClick(View v) {
            final int position = getAdapterPosition();
            // A negative position from getAdapterPosition() is ignored.
            if (position >= 0) {
                AppEntry entry = items.get(position);
                if (R.id.root_layout == v.getId()) {
                    // Flipping the entry and then the checkbox fires the checkbox listener when
                    // the state changes, which stores the same value again and notifies
                    // selectionListener, so the click path needs no direct listener call.
                    entry.setSelected( !entry.getSelected());
                    checkbox.setChecked(entry.getSelected());
                }
            }
        }
    }

}
