package media.cleaner.files.core.feature.adapter.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.features.mediacleaner.socialmediacleaner.base.data.model.MediaFile;
import com.security.scanner.notification.FileSizeFormatter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import media.cleaner.files.core.R;

/** The media scanner's list of audio files and documents: name, size and a selection box per row. */
public final class MediaListAdapter extends RecyclerView.Adapter<MediaListAdapter.Holder> {
    private final Function1<MediaFile, Unit> onOpen;
    private final Function1<MediaFile, Unit> onToggleSelect;
    private List<MediaFile> data = new ArrayList<>();

    public MediaListAdapter(Function1<MediaFile, Unit> onOpen, Function1<MediaFile, Unit> onToggleSelect) {
        this.onOpen = onOpen;
        this.onToggleSelect = onToggleSelect;
    }

    public void setData(List<MediaFile> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setAllSelected(boolean selected) {
        for (MediaFile file : data) {
            file.setChecked(selected);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MediaFile file = data.get(position);
        holder.name.setText(file.getFileName());
        holder.size.setText(FileSizeFormatter.format(file.getSize()));
        holder.select.setChecked(file.isSelected());
        holder.itemView.setOnClickListener(v -> onOpen.invoke(file));
        holder.select.setOnClickListener(v -> onToggleSelect.invoke(file));
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView size;
        final CheckBox select;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_media_name);
            size = view.findViewById(R.id.tv_media_size);
            select = view.findViewById(R.id.cb_media_select);
        }
    }
}
