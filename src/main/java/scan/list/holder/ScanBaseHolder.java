/*
 * Defines the child-row holder contract for the expandable scan list. Each bind gets the media
 * item, its parent header and its position, and the payload variant can refresh part of the row
 * instead of rebinding it.
 */
package scan.list.holder;

import android.view.View;

import java.util.List;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

import lib.feature.media.cleaner.social.base.data.model.HeaderItem;
import lib.feature.media.cleaner.social.base.data.model.MediaItem;

public abstract class ScanBaseHolder extends ChildViewHolder {
    public abstract void bindItem(MediaItem mediaItem, HeaderItem headerItem, int position);

    public abstract void bindItemWithPayload(MediaItem mediaItem, HeaderItem headerItem, int position, List<Object> payload);

    public ScanBaseHolder(View view) {
        super(view);
    }
}
