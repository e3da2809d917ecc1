package scan.list.holder;

import android.view.View;

import java.util.List;

import app.storage.cleaner.main.feature.cleanup.data.model.HeaderItem;

/**
 * Header rows provide both a full bind and a payload-driven partial bind.
 */
public abstract class HeaderBaseHolder extends l.g.a.e.b {
    public abstract void bindHeader(HeaderItem headerItem);

    public abstract void bindHeaderWithPayload(HeaderItem headerItem, List<Object> payload);

    public HeaderBaseHolder(View view) {
        super(view);
    }
}
