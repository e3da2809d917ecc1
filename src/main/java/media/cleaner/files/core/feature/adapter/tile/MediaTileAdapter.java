package media.cleaner.files.core.feature.adapter.tile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cleaner.modules.cyrirex.util.image.VideoRequestHandler;
import com.app.features.mediacleaner.socialmediacleaner.base.data.model.MediaFile;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import media.cleaner.files.core.R;
import media.cleaner.files.core.feature.model.filter.MediaCategory;

/** The media scanner's grid of images and videos: a thumbnail and a selection box per tile. */
public final class MediaTileAdapter extends RecyclerView.Adapter<MediaTileAdapter.Holder> {
    private final Function1<MediaFile, Unit> onOpen;
    private final Function1<MediaFile, Unit> onToggleSelect;
    private List<MediaFile> data = new ArrayList<>();
    private Picasso picasso;

    public MediaTileAdapter(Function1<MediaFile, Unit> onOpen, Function1<MediaFile, Unit> onToggleSelect) {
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
        if (picasso == null) {
            picasso = new Picasso.Builder(parent.getContext()).addRequestHandler(new VideoRequestHandler()).build();
        }
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MediaFile file = data.get(position);
        if (MediaCategory.VIDEOS.name().equals(file.getType())) {
            picasso.load("video:" + file.getPath()).fit().centerCrop().into(holder.thumbnail);
        } else {
            picasso.load(new File(file.getPath())).fit().centerCrop().into(holder.thumbnail);
        }
        holder.select.setChecked(file.isSelected());
        holder.itemView.setOnClickListener(v -> onOpen.invoke(file));
        holder.select.setOnClickListener(v -> onToggleSelect.invoke(file));
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final CheckBox select;

        Holder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_media_thumbnail);
            select = view.findViewById(R.id.cb_media_select);
        }
    }
}
