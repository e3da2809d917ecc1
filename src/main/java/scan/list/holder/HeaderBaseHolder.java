/*
 * Defines the group-row holder contract for the expandable scan list: a full header bind, plus a
 * payload bind that can refresh part of the row.
 */
package scan.list.holder;

import android.view.View;

import java.util.List;

import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import lib.feature.media.cleaner.social.base.data.model.HeaderItem;

public abstract class HeaderBaseHolder extends GroupViewHolder {
    public abstract void bindHeader(HeaderItem headerItem);

    public abstract void bindHeaderWithPayload(HeaderItem headerItem, List<Object> payload);

    public HeaderBaseHolder(View view) {
        super(view);
    }
}
