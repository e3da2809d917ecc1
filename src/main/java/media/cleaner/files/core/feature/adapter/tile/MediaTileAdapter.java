/*
 * Shows media files as grid tiles of thumbnails loaded with Picasso. One Picasso instance, built
 * when the first tile is created and given a VideoRequestHandler, serves every bind. Video files
 * are requested through a 'video:'-prefixed path and all others as plain files, each scaled to
 * fill its tile.
 */
package media.cleaner.files.core.feature.adapter.tile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.cleaner.modules.cyrirex.util.image.VideoRequestHandler;
import com.app.features.mediacleaner.socialmediacleaner.base.data.model.MediaFile;
import com.squareup.picasso.Picasso;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import media.cleaner.files.core.R;
import media.cleaner.files.core.feature.adapter.MediaFileAdapter;
import media.cleaner.files.core.feature.model.filter.MediaCategory;

/** The media scanner's grid of images and videos: a thumbnail and a selection box per tile. */
public final class MediaTileAdapter extends MediaFileAdapter<MediaTileAdapter.Holder> {
    /**
     * Null until onCreateViewHolder first runs; bind relies on that order, which holds because
     * RecyclerView creates a holder before it binds it.
     */
    private Picasso picasso;

    public MediaTileAdapter(Function1<MediaFile, Unit> onOpen, Function1<MediaFile, Unit> onToggleSelect) {
        super(onOpen, onToggleSelect);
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
    protected void bind(Holder holder, MediaFile file) {
        // The type string is compared with the VIDEOS constant's name, so any other type,
        // including null, takes the file branch; fit waits for the view's size and centerCrop
        // fills it, trimming the overflow.
        if (MediaCategory.VIDEOS.name().equals(file.getType())) {
            picasso.load("video:" + file.getPath()).fit().centerCrop().into(holder.thumbnail);
        } else {
            picasso.load(new File(file.getPath())).fit().centerCrop().into(holder.thumbnail);
        }
    }

    static final class Holder extends MediaFileAdapter.Holder {
        final ImageView thumbnail;

        Holder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_media_thumbnail);
        }
    }
}
