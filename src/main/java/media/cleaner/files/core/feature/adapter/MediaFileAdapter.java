/*
 * Holds the current file list and binds each position in three steps. The subclass draws the file,
 * the adapter then sets the selection box from the file, and it wires two callbacks: a tap on the
 * row opens the file, and a tap on the box toggles its selection. Subclasses supply the holder
 * type and the drawing.
 */
package media.cleaner.files.core.feature.adapter;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.features.mediacleaner.socialmediacleaner.base.data.model.MediaFile;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import media.cleaner.files.core.R;

/** What the media scanner's list and grid share: the files, their selection boxes and the taps. */
public abstract class MediaFileAdapter<H extends MediaFileAdapter.Holder> extends RecyclerView.Adapter<H> {
    private final Function1<MediaFile, Unit> onOpen;
    private final Function1<MediaFile, Unit> onToggleSelect;
    private List<MediaFile> data = new ArrayList<>();

    protected MediaFileAdapter(Function1<MediaFile, Unit> onOpen, Function1<MediaFile, Unit> onToggleSelect) {
        this.onOpen = onOpen;
        this.onToggleSelect = onToggleSelect;
    }

    public void setData(List<MediaFile> data) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show on the
        // next bind; every row is redrawn.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setAllSelected(boolean selected) {
        for (MediaFile file : data) {
            // Changes the MediaFile objects in place, and the caller's list shares those same
            // objects.
            file.setChecked(selected);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull H holder, int position) {
        MediaFile file = data.get(position);
        bind(holder, file);
        // Set after bind, so this box state wins over anything bind does to the box.
        holder.select.setChecked(file.isSelected());
        // Listeners are set again on every bind because holders are reused; each closure captures
        // the file of this position.
        holder.itemView.setOnClickListener(v -> onOpen.invoke(file));
        holder.select.setOnClickListener(v -> onToggleSelect.invoke(file));
    }

    /** Shows the file in its row or tile, besides the selection box. */
    protected abstract void bind(H holder, MediaFile file);

    public static class Holder extends RecyclerView.ViewHolder {
        final CheckBox select;

        protected Holder(View view) {
            super(view);
            // Both the list and the grid layouts need a view with this id; without it select is
            // null and binding throws.
            select = view.findViewById(R.id.cb_media_select);
        }
    }
}
