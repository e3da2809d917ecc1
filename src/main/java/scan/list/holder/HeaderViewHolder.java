/*
 * Renders a group header in the scan list with its bucket title, total size, expand arrows and a
 * three-state checkbox. The check state is read from HeaderItem: true or false shows checked or
 * unchecked, and null shows the indeterminate drawable. A tap asks the model for its toggled
 * state, stores it, redraws the box and then reports the header to ScanListener. A "checked"
 * payload redraws the box from the model without rebinding the rest of the row.
 */
package scan.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.buildware.widget.indeterm.IndeterminateCheckBox;

import java.util.List;

import app.storage.cleaner.main.R;
import app.cleaner.model.filter.FileBucket;
import com.security.scanner.notification.FileSizeFormatter;
import lib.feature.media.cleaner.social.base.data.model.HeaderItem;
import kotlin.jvm.internal.Intrinsics;

public final class HeaderViewHolder extends HeaderBaseHolder {
    private final IndeterminateCheckBox checkBox;
    private final ImageView collapseArrow;
    private final ImageView expandArrow;
    private final ScanListener listener;
    private final TextView nameView;
    private final TextView sizeView;

    @Override
    public void expand() {
        // INVISIBLE rather than GONE keeps each arrow's space, so swapping the arrows does not
        // shift the row layout.
        this.collapseArrow.setVisibility(View.VISIBLE);
        this.expandArrow.setVisibility(View.INVISIBLE);
    }

    @Override
    public void collapse() {
        this.collapseArrow.setVisibility(View.INVISIBLE);
        this.expandArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindHeader(HeaderItem headerItem) {
        String title;
        try {
            View view = this.itemView;
            // The header key is read as a FileBucket name, and that bucket's text resource becomes
            // the title.
            title = view.getContext().getString(FileBucket.valueOf(headerItem.getKey()).getText());
        } catch (Exception e) {
            // Names that are not a known bucket get a generic label.
            View view = this.itemView;
            title = view.getContext().getString(R.string.media_cleaner_unknown);
        }
        this.nameView.setText(title);
        this.sizeView.setText(FileSizeFormatter.format(headerItem.getSize()));
        // A null checked value is drawn as indeterminate. The unchecked path also clears the
        // indeterminate flag so the box leaves that look.
        if (headerItem.getCheckState().getChecked() != null) {
            IndeterminateCheckBox indeterminateCheckBox = this.checkBox;
            Boolean checked = headerItem.getCheckState().getChecked();
            indeterminateCheckBox.setChecked(checked.booleanValue());
            if (this.checkBox.isChecked()) {
                this.checkBox.setButtonDrawable(R.drawable.checked);
            } else {
                this.checkBox.setIndeterminate(false);
                this.checkBox.setButtonDrawable(R.drawable.unchecked);
            }
        } else {
            this.checkBox.setIndeterminate(true);
            this.checkBox.setButtonDrawable(R.drawable.indeterminate);
        }
        // The checked-change listener is cleared, and taps go through the click listener, which
        // updates the model first.
        this.checkBox.setOnCheckedChangeListener(null);
        this.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The model's toggled state is stored first, and the box is then redrawn from it,
                // overriding the toggle CompoundButton already applied. The listener is called
                // last so it sees the updated HeaderItem.
                headerItem.getCheckState().setChecked(headerItem.getCheckState().getToggledState());
                if (headerItem.getCheckState().getChecked() != null) {
                    IndeterminateCheckBox checkBox = HeaderViewHolder.this.getCheckBox();
                    Boolean checked = headerItem.getCheckState().getChecked();
                    checkBox.setChecked(checked.booleanValue());
                    if (HeaderViewHolder.this.getCheckBox().isChecked()) {
                        HeaderViewHolder.this.getCheckBox().setButtonDrawable(R.drawable.checked);
                    } else {
                        HeaderViewHolder.this.getCheckBox().setButtonDrawable(R.drawable.unchecked);
                    }
                } else {
                    HeaderViewHolder.this.getCheckBox().setIndeterminate(true);
                    HeaderViewHolder.this.getCheckBox().setButtonDrawable(R.drawable.indeterminate);
                }
                HeaderViewHolder.this.getListener().onHeaderChecked(headerItem);
            }
        });
    }

    @Override
    public void bindHeaderWithPayload(HeaderItem headerItem, List<Object> payload) {
        // Works like the item holder: an empty payload rebinds fully, each "checked" entry redraws
        // only the checkbox from the model, and other payloads change nothing.
        if (payload.isEmpty()) {
            bindHeader(headerItem);
            return;
        }
        for (Object item : payload) {
            if (Intrinsics.areEqual(item, "checked")) {
                if (headerItem.getCheckState().getChecked() != null) {
                    IndeterminateCheckBox indeterminateCheckBox = this.checkBox;
                    Boolean checked = headerItem.getCheckState().getChecked();
                    indeterminateCheckBox.setChecked(checked.booleanValue());
                    if (this.checkBox.isChecked()) {
                        this.checkBox.setButtonDrawable(R.drawable.checked);
                    } else {
                        this.checkBox.setIndeterminate(false);
                        this.checkBox.setButtonDrawable(R.drawable.unchecked);
                    }
                } else {
                    this.checkBox.setIndeterminate(true);
                    this.checkBox.setButtonDrawable(R.drawable.indeterminate);
                }
            }
        }
    }

    public final IndeterminateCheckBox getCheckBox() {
        return this.checkBox;
    }

    public final ScanListener getListener() {
        return this.listener;
    }

    public HeaderViewHolder(View view, ScanListener scanListener) {
        super(view);
        this.listener = scanListener;
        // The layout must provide these ids with these widget classes, including the
        // IndeterminateCheckBox, or the casts fail.
        View name = view.findViewById(R.id.header_name);
        this.nameView = (TextView) name;
        View size = view.findViewById(R.id.header_item_size);
        this.sizeView = (TextView) size;
        View box = view.findViewById(R.id.header_checkbox);
        this.checkBox = (IndeterminateCheckBox) box;
        View collapse = view.findViewById(R.id.arrow_collapse);
        this.collapseArrow = (ImageView) collapse;
        View expand = view.findViewById(R.id.arrow_expand);
        this.expandArrow = (ImageView) expand;
    }
}
