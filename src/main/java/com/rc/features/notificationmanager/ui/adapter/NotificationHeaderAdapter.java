/*
 * List adapter for NotificationItem rows that uses the item_notification layout at every position.
 */
package com.rc.features.notificationmanager.ui.adapter;

import android.content.Context;
import android.view.View;

import com.rc.features.notificationmanager.base.ui.BaseListAdapter;

import app.feature.tools.notifications.LayoutIds;
import app.scan.entity.NotificationItem;

public final class NotificationHeaderAdapter extends BaseListAdapter<NotificationItem, NotificationFileViewHolder> {

    public NotificationHeaderAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutRes(int position) {
        return LayoutIds.item_notification;
    }

    @Override
    protected NotificationFileViewHolder createViewHolder(View view, int viewType) {
        // The view holder receives the click and long-click listeners held by BaseListAdapter.
        return new NotificationFileViewHolder(view, clickListener, longClickListener);
    }
}
