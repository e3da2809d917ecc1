/*
 * Shows one result group as a card whose inner RecyclerView is a three-column grid of up to a few
 * thumbnails, along with the count, size and action button. createViewHolder builds a shared
 * Picasso instance on first use and registers the delegate's VideoRequestHandler with it. Every
 * later bind passes that instance to a new VideoThumbAdapter. bindViewHolder chooses between a
 * full bind and a payload update, and both rebuild the thumbnail grid. All inner grids share one
 * RecycledViewPool. Tapping a thumbnail sends its path to onItemClick, while tapping the card or
 * its button sends the whole group to onHandleClick.
 */
package app.cleaner.ui.list.tile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.cleaner.modules.cyrirex.R;
import app.cleaner.modules.cyrirex.util.image.VideoRequestHandler;
import com.security.scanner.notification.FileSizeFormatter;
import app.cleaner.modules.cyrirex.util.file.FileTypeChecker;
import app.cleaner.modules.cyrirex.ui.result.adapter.delegate.base.BaseItemAdapter;
import app.cleaner.modules.cyrirex.ui.result.adapter.delegate.base.payload.ListPayload;
import com.app.features.mediacleaner.socialmediacleaner.base.data.model.MediaFile;
import app.cleaner.ui.video.VideoThumbAdapter;

public final class TileDelegate extends BaseItemAdapter<TileResultGroup, TileDelegate.TileViewHolder> {
    private final Function1<TileResultGroup, Unit> onHandleClick;
    private final Function1<String, Unit> onItemClick;
    /**
     * Public and left null until the first createViewHolder call; read it through getPicasso,
     * which throws while it is unset.
     */
    public Picasso picasso;
    /**
     * Created once per delegate and registered with the Picasso instance built in
     * createViewHolder.
     */
    private final VideoRequestHandler requestHandler;
    /**
     * Shared by the grids in every card, so thumbnail holders scrolled out of one card can be
     * reused by another.
     */
    private final RecyclerView.RecycledViewPool recycledPool;

    public final class TileViewHolder extends RecyclerView.ViewHolder {
        private final Button actionButton;
        private final TextView descriptionView;
        private final TextView sizeView;
        private final RecyclerView tileList;
        private final TextView titleView;

        public TileViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_tile_title);
            this.descriptionView = itemView.findViewById(R.id.tv_tile_description);
            this.sizeView = itemView.findViewById(R.id.tv_tile_size);
            this.tileList = itemView.findViewById(R.id.rv_tile_thumbnail);
            this.actionButton = itemView.findViewById(R.id.btn_tile_handle);
        }

        /**
         * Builds a new layout manager and thumbnail adapter on every call, so a recycled card
         * shows none of the previous group's thumbnails.
         */
        public final void bind(TileResultGroup item) {
            int fileSize = item.getFiles().size();
            this.titleView.setText(item.getTitle());
            TextView textView = this.descriptionView;
            View view = this.itemView;
            textView.setText(view.getResources().getString(item.getDescriptionRes(), String.valueOf(fileSize)));
            this.sizeView.setText(FileSizeFormatter.formatSize(FileTypeChecker.totalSize(item.getFiles())));
            // Three columns laid out vertically and not reversed.
            GridLayoutManager manager = new GridLayoutManager(this.tileList.getContext(), 3, GridLayoutManager.VERTICAL, false);

            // Forwards the tapped thumbnail path to the delegate's onItemClick; super(1) declares
            // that the function takes one argument.
            final class ItemClickHandler extends Lambda<Unit> implements Function1<String, Unit> {
                ItemClickHandler() {
                    super(1);
                }

                @Override
                public Unit invoke(String it) {
                    TileDelegate.this.getOnItemClick().invoke(it);
                    return Unit.INSTANCE;
                }
            }

            // getPicasso succeeds here because RecyclerView always creates a holder before binding
            // it, and creation sets the instance.
            VideoThumbAdapter adapter = new VideoThumbAdapter(new ItemClickHandler(), TileDelegate.this.getPicasso());
            // Passes a limit of 6 to takePaths; if six paths come back they fill two rows of the
            // three-column grid.
            adapter.setItems(FileTypeChecker.takePaths(item.getFiles(), 6));
            this.tileList.setLayoutManager(manager);
            this.tileList.setAdapter(adapter);
            // Tells the inner list that its own size does not depend on its contents, so changing
            // the adapter does not force a new layout of the card.
            this.tileList.setHasFixedSize(true);
            // The pool is set after the adapter, and it is the same pool for every card.
            this.tileList.setRecycledViewPool(TileDelegate.this.recycledPool);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    TileDelegate.this.getOnHandleClick().invoke(item);
                }
            });
            this.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    TileDelegate.this.getOnHandleClick().invoke(item);
                }
            });
        }

        /**
         * Unlike the file delegate's partial update, this one also rebuilds the thumbnail grid
         * from the new file list. The title and the click listeners keep their earlier values.
         */
        public final void bindPayload(List<MediaFile> fileList, int messageRes) {
            int fileSize = fileList.size();
            TextView textView = this.descriptionView;
            View view = this.itemView;
            textView.setText(view.getResources().getString(messageRes, String.valueOf(fileSize)));
            this.sizeView.setText(FileSizeFormatter.formatSize(FileTypeChecker.totalSize(fileList)));
            GridLayoutManager manager = new GridLayoutManager(this.tileList.getContext(), 3, GridLayoutManager.VERTICAL, false);

            final class ItemClickHandler extends Lambda<Unit> implements Function1<String, Unit> {
                ItemClickHandler() {
                    super(1);
                }

                @Override
                public Unit invoke(String it) {
                    TileDelegate.this.getOnItemClick().invoke(it);
                    return Unit.INSTANCE;
                }
            }

            VideoThumbAdapter adapter = new VideoThumbAdapter(new ItemClickHandler(), TileDelegate.this.getPicasso());
            adapter.setItems(FileTypeChecker.takePaths(fileList, 6));
            this.tileList.setLayoutManager(manager);
            this.tileList.setAdapter(adapter);
            this.tileList.setHasFixedSize(true);
            this.tileList.setRecycledViewPool(TileDelegate.this.recycledPool);
        }
    }

    /**
     * Callback types are narrowed from wildcards; this is harmless because each callback only
     * receives values.
     */
    public TileDelegate(Function1<? super TileResultGroup, Unit> onHandleClick, Function1<? super String, Unit> onItemClick) {
        super(TileResultGroup.class);
        this.onHandleClick = (Function1<TileResultGroup, Unit>) onHandleClick;
        this.onItemClick = (Function1<String, Unit>) onItemClick;
        this.requestHandler = new VideoRequestHandler();
        this.recycledPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // The first holder builds the Picasso instance; every later holder reuses it.
        if (this.picasso == null) {
            Picasso.Builder builder = new Picasso.Builder(parent.getContext());
            builder.addRequestHandler(this.requestHandler);
            this.picasso = builder.build();
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_cleaner_item_composite_tile, parent, false);
        return new TileViewHolder(view);
    }

    @Override
    public void bindViewHolder(TileResultGroup model, TileViewHolder viewHolder, List<? extends ListPayload> payloads) {
        TileResultGroup.Payload.ItemPayload payload;
        // Only the first payload counts; an empty payload list yields null and causes a full bind.
        Object s = CollectionsKt.firstOrNull(payloads);
        if (!(s instanceof TileResultGroup.Payload)) {
            s = null;
        }
        TileResultGroup.Payload payload2 = (TileResultGroup.Payload) s;
        if (payload2 instanceof TileResultGroup.Payload.ItemPayload) {
            payload = (TileResultGroup.Payload.ItemPayload) payload2;
            viewHolder.bindPayload(payload.getFiles(), payload.getMessageRes());
            return;
        }
        viewHolder.bind(model);
    }

    public final Function1<TileResultGroup, Unit> getOnHandleClick() {
        return this.onHandleClick;
    }

    public final Function1<String, Unit> getOnItemClick() {
        return this.onItemClick;
    }

    public final Picasso getPicasso() {
        Picasso picasso2 = this.picasso;
        if (picasso2 != null) {
            return picasso2;
        }
        // Throws because the property has not been set yet.
        Intrinsics.throwUninitializedPropertyAccessException("picassoVideoInstance");
        // Never reached, because the call above always throws; the statement only gives the method
        // a terminating throw.
        throw null;
    }
}
