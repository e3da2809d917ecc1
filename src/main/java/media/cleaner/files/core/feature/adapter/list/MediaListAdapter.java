/*
 * Shows media files as list rows of file name and human-readable size. The open and select
 * callbacks go straight to the MediaFileAdapter base unchanged; this class adds only the row
 * layout and the filling of its Holder's two text views for each file.
 */
package media.cleaner.files.core.feature.adapter.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.features.mediacleaner.socialmediacleaner.base.data.model.MediaFile;
import com.security.scanner.notification.FileSizeFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import media.cleaner.files.core.R;
import media.cleaner.files.core.feature.adapter.MediaFileAdapter;

/** The media scanner's list of audio files and documents: name, size and a selection box per row. */
public final class MediaListAdapter extends MediaFileAdapter<MediaListAdapter.Holder> {

    public MediaListAdapter(Function1<MediaFile, Unit> onOpen, Function1<MediaFile, Unit> onToggleSelect) {
        super(onOpen, onToggleSelect);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent so the row's layout parameters resolve, but not attached:
        // RecyclerView attaches rows itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_list, parent, false));
    }

    @Override
    protected void bind(Holder holder, MediaFile file) {
        holder.name.setText(file.getFileName());
        holder.size.setText(FileSizeFormatter.format(file.getSize()));
    }

    /**
     * Looks both text views up once when the row is created, so rebinding a recycled row does no
     * searching.
     */
    static final class Holder extends MediaFileAdapter.Holder {
        final TextView name;
        final TextView size;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_media_name);
            size = view.findViewById(R.id.tv_media_size);
        }
    }
}
