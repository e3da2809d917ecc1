/*
 * Adapter for a small grid of thumbnails, each built from a file path string. setItems replaces
 * the whole list and refreshes every cell. Each holder checks the file type. Image files load
 * through Picasso's default instance with the play icon hidden. Other files load through the
 * injected Picasso instance with a "video:" prefix and show the play icon. A tap passes the plain
 * path to the click callback.
 */
package app.cleaner.ui.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.cleaner.modules.cyrirex.R;
import app.cleaner.modules.cyrirex.databinding.VideoThumbBinding;
import app.cleaner.modules.cyrirex.util.file.FileTypeChecker;

public final class VideoThumbAdapter extends RecyclerView.Adapter<VideoThumbAdapter.ThumbHolder> {
    private final Function1<String, Unit> itemClickListener;
    private final Picasso picassoInstance;
    /**
     * Starts as an empty list so getItemCount returns 0 before setItems is called; a null list
     * would make getItemCount throw.
     */
    private List<String> items;

    public VideoThumbAdapter(Function1<? super String, Unit> onItemClick, Picasso picassoVideoInstance) {
        this.itemClickListener = (Function1<String, Unit>) onItemClick;
        this.picassoInstance = picassoVideoInstance;
        this.items = new ArrayList<>();
    }

    public final Function1<String, Unit> getItemClickListener() {
        return this.itemClickListener;
    }

    public final Picasso getPicassoInstance() {
        return this.picassoInstance;
    }

    @Override
    public void onBindViewHolder(ThumbHolder holder, int position) {
        holder.bind(this.items.get(position));
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VideoThumbBinding binding = VideoThumbBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ThumbHolder(binding);
    }

    /**
     * Keeps the caller's list itself rather than a copy, and notifies a full data change because
     * it has no per-item differences to report.
     */
    public final void setItems(List<String> value) {
        this.items = value;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final class ThumbHolder extends RecyclerView.ViewHolder {
        private final VideoThumbBinding binding;

        public ThumbHolder(VideoThumbBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
        }

        /**
         * Both branches fit and center-crop the image into the thumbnail view. They show the
         * placeholder while loading and again if loading fails.
         */
        public final void bind(String item) {
            File file = new File(item);
            ImageView imageView;
            int visibility;
            if (FileTypeChecker.isImage(file)) {
                // Images load through the default instance and hide the play button.
                RequestCreator requestCreator = Picasso.get().load(file);
                requestCreator.fit();
                int placeholderRes = R.drawable.thumbnail_placeholder;
                requestCreator.placeholder(placeholderRes);
                requestCreator.error(placeholderRes);
                requestCreator.centerCrop();
                requestCreator.into(this.binding.ivThumbnail);
                imageView = this.binding.ivPlayButton;
                // Images show no play button.
                visibility = View.GONE;
            } else {
                // The path gets a "video:" prefix and is loaded through the injected instance. In
                // TileDelegate that instance is the one built with its VideoRequestHandler.
                RequestCreator requestCreator = VideoThumbAdapter.this.getPicassoInstance().load("video:" + item);
                requestCreator.fit();
                int placeholderRes = R.drawable.thumbnail_placeholder;
                requestCreator.placeholder(placeholderRes);
                requestCreator.error(placeholderRes);
                requestCreator.centerCrop();
                requestCreator.into(this.binding.ivThumbnail);
                imageView = this.binding.ivPlayButton;
                visibility = View.VISIBLE;
            }
            // The visibility is set on every bind, so a recycled holder that showed a video does
            // not keep the play icon for an image.
            imageView.setVisibility(visibility);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Reports the plain path, without the "video:" prefix used for loading.
                    VideoThumbAdapter.this.getItemClickListener().invoke(item);
                }
            });
        }
    }
}
