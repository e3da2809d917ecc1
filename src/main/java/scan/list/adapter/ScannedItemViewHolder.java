/*
 * Renders one scanned media file inside an expandable group as a thumbnail, name, formatted size
 * and selection checkbox. How the thumbnail is filled depends on file type: images and videos go
 * through Picasso, and other files get an icon chosen by extension. Row taps and checkbox taps are
 * reported to the ScanListener. The checkbox writes its new state into the MediaItem before
 * notifying, and later partial binds carrying "checked" redraw only the checkbox from that model
 * state.
 */
package scan.list.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.List;

import app.storage.cleaner.main.R;
import app.cleaner.modules.cyrirex.util.file.FileTypeChecker;
import com.security.scanner.notification.FileSizeFormatter;
import kotlin.io.FilesKt;
import lib.feature.media.cleaner.social.base.data.model.HeaderItem;
import lib.feature.media.cleaner.social.base.data.model.MediaItem;
import scan.list.holder.ScanBaseHolder;
import scan.list.holder.ScanListener;
import scan.list.holder.ScanListener.ScanListenerDefaults;
import kotlin.jvm.internal.Intrinsics;

public final class ScannedItemViewHolder extends ScanBaseHolder {
    private final CheckBox checkBox;
    private final ScanListener listener;
    private final TextView nameView;
    private final Picasso picasso;
    private final TextView sizeView;
    private final ImageView thumbnailView;

    @Override
    public void bindItem(MediaItem mediaItem, HeaderItem headerItem, int position) {
        File file = new File(mediaItem.getPath());
        if (FileTypeChecker.isImage(file)) {
            // Images load through the default Picasso singleton. The placeholder shows while
            // loading and on failure, and fit plus centerCrop scale the bitmap to the view's
            // measured size.
            RequestCreator requestCreator = Picasso.get().load(file);
            requestCreator.placeholder(R.drawable.placeholder);
            requestCreator.error(R.drawable.placeholder);
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.into(this.thumbnailView);
        } else if (FileTypeChecker.isVideo(file)) {
            // Videos use the injected instance, and the request is built from the path with a
            // "video:" prefix instead of from a File.
            RequestCreator requestCreator = this.picasso.load("video:" + mediaItem.getPath());
            requestCreator.placeholder(R.drawable.placeholder);
            requestCreator.error(R.drawable.placeholder);
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.into(this.thumbnailView);
        } else {
            // Any other file shows a static icon chosen by extension. For example, "notes.pdf"
            // passes "pdf", and a name without a dot passes an empty extension.
            this.thumbnailView.setImageResource(FileTypeChecker.getFileIcon(FilesKt.getExtension(file)));
        }
        this.nameView.setText(mediaItem.getName());
        this.sizeView.setText(FileSizeFormatter.format(mediaItem.getSize()));
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Mask 6 sets bits 2 and 4, so the listener receives only the item, with header
                // and position as null.
                ScanListenerDefaults.onItemClickDefaults(ScannedItemViewHolder.this.getListener(), mediaItem, null, null, 6, null);
            }
        });
        this.checkBox.setChecked(mediaItem.isChecked());
        if (this.checkBox.isChecked()) {
            this.checkBox.setButtonDrawable(R.drawable.checked);
        } else {
            this.checkBox.setButtonDrawable(R.drawable.unchecked);
        }
        // Checked-change callbacks are dropped, so the click listener below drives every state
        // change.
        this.checkBox.setOnCheckedChangeListener(null);
        this.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // By the time this runs, CompoundButton has already toggled itself. Setting the
                // box from the flipped model value makes the model decide the shown state before
                // the listener is told.
                MediaItem item = mediaItem;
                item.setChecked(!item.isChecked());
                ScannedItemViewHolder.this.getCheckBox().setChecked(mediaItem.isChecked());
                if (ScannedItemViewHolder.this.getCheckBox().isChecked()) {
                    ScannedItemViewHolder.this.getCheckBox().setButtonDrawable(R.drawable.checked);
                } else {
                    ScannedItemViewHolder.this.getCheckBox().setButtonDrawable(R.drawable.unchecked);
                }
                ScannedItemViewHolder.this.getListener().onItemChecked(mediaItem);
            }
        });
    }

    @Override
    public void bindItemWithPayload(MediaItem mediaItem, HeaderItem headerItem, int position, List<Object> payload) {
        // An empty payload means a full rebind. Otherwise only "checked" entries act, redrawing
        // the checkbox and its drawable from the model, and any other payload is ignored.
        if (payload.isEmpty()) {
            bindItem(mediaItem, headerItem, position);
            return;
        }
        for (Object item : payload) {
            if (Intrinsics.areEqual(item, "checked")) {
                this.checkBox.setChecked(mediaItem.isChecked());
                if (this.checkBox.isChecked()) {
                    this.checkBox.setButtonDrawable(R.drawable.checked);
                } else {
                    this.checkBox.setButtonDrawable(R.drawable.unchecked);
                }
            }
        }
    }

    public final CheckBox getCheckBox() {
        return this.checkBox;
    }

    public final ScanListener getListener() {
        return this.listener;
    }

    public ScannedItemViewHolder(View view, ScanListener scanListener, Picasso picassoVideoInstance) {
        super(view);
        this.listener = scanListener;
        this.picasso = picassoVideoInstance;
        // Each lookup is cast to its widget type, so the row layout must hold these ids with
        // matching view classes.
        View image = view.findViewById(R.id.item_image);
        this.thumbnailView = (ImageView) image;
        View box = view.findViewById(R.id.checkbox);
        this.checkBox = (CheckBox) box;
        View name = view.findViewById(R.id.item_name);
        this.nameView = (TextView) name;
        View size = view.findViewById(R.id.item_size);
        this.sizeView = (TextView) size;
    }
}
