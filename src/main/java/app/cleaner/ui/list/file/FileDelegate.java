/*
 * Shows one result group as a list row with a title, a description that includes the file count,
 * the total size, an icon and an action button. The adapter inflates the row in createViewHolder,
 * and bindViewHolder picks one of two paths. The first is a full bind that fills every view and
 * wires the clicks. The second is a partial update from a payload that rewrites only the count
 * text and the size. Tapping the row and tapping the button both pass the bound group to the click
 * callback given to the constructor.
 */
package app.cleaner.ui.list.file;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import app.cleaner.modules.cyrirex.R;
import com.security.scanner.notification.FileSizeFormatter;
import app.cleaner.modules.cyrirex.util.file.FileTypeChecker;
import app.cleaner.modules.cyrirex.ui.result.adapter.delegate.base.BaseItemAdapter;
import app.cleaner.modules.cyrirex.ui.result.adapter.delegate.base.payload.ListPayload;
import com.app.features.mediacleaner.socialmediacleaner.base.data.model.MediaFile;

/**
 * Handles list items of type NormalResultGroup, the class passed to the base adapter in the
 * constructor.
 */
public final class FileDelegate extends BaseItemAdapter<NormalResultGroup, FileDelegate.FileViewHolder> {
    private final Function1<NormalResultGroup, Unit> clickListener;

    /**
     * Finds its child views once at construction, so each bind only sets text, images and
     * listeners.
     */
    public final class FileViewHolder extends RecyclerView.ViewHolder {
        private final Button actionButton;
        private final TextView descriptionView;
        private final ImageView iconView;
        private final TextView sizeView;
        private final TextView titleView;

        public FileViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_title);
            this.descriptionView = itemView.findViewById(R.id.tv_description);
            this.sizeView = itemView.findViewById(R.id.tv_size);
            this.actionButton = itemView.findViewById(R.id.btn_handle);
            this.iconView = itemView.findViewById(R.id.iv_icon);
        }

        /**
         * Each call replaces both click listeners, so a recycled row always reports the group it
         * now shows.
         */
        public final void bind(NormalResultGroup item) {
            int fileSize = item.getFiles().size();
            this.titleView.setText(item.getTitle());
            TextView textView = this.descriptionView;
            View view = this.itemView;
            // The file count is passed as a String argument to the description format, so 12 files
            // puts "12" into the resource's placeholder.
            textView.setText(view.getResources().getString(item.getDescriptionRes(), String.valueOf(fileSize)));
            // The size text comes from the summed size of the same file list whose count is shown
            // above it.
            this.sizeView.setText(FileSizeFormatter.formatSize(FileTypeChecker.totalSize(item.getFiles())));
            this.iconView.setImageResource(item.getIconRes());
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    FileDelegate.this.getClickListener().invoke(item);
                }
            });
            this.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    FileDelegate.this.getClickListener().invoke(item);
                }
            });
        }

        /**
         * Rewrites only the count and the size; the title, icon and listeners keep the values from
         * the last full bind.
         */
        public final void bindPayload(List<MediaFile> fileList, int messageRes) {
            int fileSize = fileList.size();
            TextView textView = this.descriptionView;
            View view = this.itemView;
            textView.setText(view.getResources().getString(messageRes, String.valueOf(fileSize)));
            this.sizeView.setText(FileSizeFormatter.formatSize(FileTypeChecker.totalSize(fileList)));
        }
    }

    public FileDelegate(Function1<? super NormalResultGroup, Unit> onHandleClick) {
        super(NormalResultGroup.class);
        // Narrowing the wildcard is harmless because the callback only receives NormalResultGroup
        // values.
        this.clickListener = (Function1<NormalResultGroup, Unit>) onHandleClick;
        new RecyclerView.RecycledViewPool();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_cleaner_item_composite_normal, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void bindViewHolder(NormalResultGroup model, FileViewHolder viewHolder, List<? extends ListPayload> payloads) {
        NormalResultGroup.Payload.ItemPayload payload;
        // Only the first payload is examined. An empty list gives null here and leads to a full
        // bind.
        Object s = CollectionsKt.firstOrNull(payloads);
        if (!(s instanceof NormalResultGroup.Payload)) {
            s = null;
        }
        NormalResultGroup.Payload payload2 = (NormalResultGroup.Payload) s;
        // A Payload that is not an ItemPayload, or no payload at all, falls through to the full
        // bind of the model.
        if (payload2 instanceof NormalResultGroup.Payload.ItemPayload) {
            payload = (NormalResultGroup.Payload.ItemPayload) payload2;
            viewHolder.bindPayload(payload.getFiles(), payload.getMessageRes());
            return;
        }
        viewHolder.bind(model);
    }

    public final Function1<NormalResultGroup, Unit> getClickListener() {
        return this.clickListener;
    }
}
