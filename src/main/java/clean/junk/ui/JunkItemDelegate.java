/*
 * Binds trash scan result groups into list rows, each showing a title, description, formatted
 * size, icon and a clean button. The delegate inflates the row layout and creates a
 * JunkViewHolder. On each bind it either refreshes a single field from a partial-update payload or
 * rebinds the whole row. Button taps go to the function passed in at construction, together with
 * the group the row was last fully bound to.
 */
package clean.junk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.storage.cleaner.main.R;
import app.cleaner.modules.cyrirex.ui.result.adapter.delegate.base.BaseItemAdapter;
import app.cleaner.modules.cyrirex.ui.result.adapter.delegate.base.payload.ListPayload;
import com.security.scanner.notification.FileSizeFormatter;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class JunkItemDelegate extends BaseItemAdapter<TrashResultGroup, JunkItemDelegate.JunkViewHolder> {
    private final Function1<TrashResultGroup, Unit> onButtonClick;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params are resolved against it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_trash, viewGroup, false);
        return new JunkViewHolder(view);
    }

    @Override
    public void bindViewHolder(TrashResultGroup trashResultGroup, JunkViewHolder junkViewHolder, List<? extends ListPayload> payloads) {
        // Only the first payload is used; anything else triggers a full bind.
        Object firstPayload = CollectionsKt.firstOrNull(payloads);
        // An empty list already gives null, and a payload of any other type is turned into null
        // here, so both cases fall through to the full bind below.
        if (!(firstPayload instanceof TrashResultGroup.Payload)) {
            firstPayload = null;
        }
        TrashResultGroup.Payload payload = (TrashResultGroup.Payload) firstPayload;
        // Each payload kind updates one view. For example, a Size payload of 2048 bytes only
        // rewrites the size text through FileSizeFormatter, and the title, icon and click listener
        // stay as the last full bind left them.
        if (payload instanceof TrashResultGroup.Payload.Description) {
            junkViewHolder.showDescription(((TrashResultGroup.Payload.Description) payload).getDescription());
        } else if (payload instanceof TrashResultGroup.Payload.Size) {
            junkViewHolder.showSize(((TrashResultGroup.Payload.Size) payload).getSize());
        } else if (payload instanceof TrashResultGroup.Payload.Icon) {
            junkViewHolder.showIcon(((TrashResultGroup.Payload.Icon) payload).getIconRes());
        } else {
            junkViewHolder.bind(trashResultGroup);
        }
    }

    public final Function1<TrashResultGroup, Unit> getOnButtonClick() {
        return this.onButtonClick;
    }

    /**
     * Hands the item class to the base adapter and keeps the click callback under the narrower
     * type, which works because every call passes a TrashResultGroup.
     */
    public JunkItemDelegate(Function1<? super TrashResultGroup, Unit> onButtonClick) {
        super(TrashResultGroup.class);
        this.onButtonClick = (Function1<TrashResultGroup, Unit>) onButtonClick;
    }

    public final class JunkViewHolder extends RecyclerView.ViewHolder {
        private final Button cleanButton;
        private final TextView descView;
        private final ImageView iconView;
        private final TextView sizeView;
        private final TextView titleView;

        public JunkViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.tv_junk_title);
            this.descView = view.findViewById(R.id.tv_junk_desc);
            this.sizeView = view.findViewById(R.id.tv_junk_size);
            this.iconView = view.findViewById(R.id.iv_junk_icon);
            this.cleanButton = view.findViewById(R.id.btn_junk_clean);
        }

        /**
         * The full bind looks up the description from a string resource id, unlike
         * showDescription, which takes ready text. The click listener is replaced on every bind,
         * so a recycled row reports the group it now shows and not an earlier one.
         */
        public final void bind(TrashResultGroup trashResultGroup) {
            this.titleView.setText(trashResultGroup.getTitle());
            this.descView.setText(this.itemView.getResources().getString(trashResultGroup.getDescriptionRes()));
            this.sizeView.setText(FileSizeFormatter.format(trashResultGroup.getSize()));
            this.iconView.setImageResource(trashResultGroup.getIconRes());
            this.cleanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    JunkItemDelegate.this.getOnButtonClick().invoke(trashResultGroup);
                }
            });
        }

        public final void showDescription(String description) {
            this.descView.setText(description);
        }

        public final void showSize(long sizeBytes) {
            this.sizeView.setText(FileSizeFormatter.format(sizeBytes));
        }

        public final void showIcon(int iconRes) {
            this.iconView.setImageResource(iconRes);
        }
    }
}
