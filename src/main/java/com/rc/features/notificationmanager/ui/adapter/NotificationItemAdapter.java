/*
 * List adapter for AppItem rows that uses the item_notification_app layout at every position. Its
 * view holders receive the adapter's context and its listeners.
 */
package com.rc.features.notificationmanager.ui.adapter;

import android.content.Context;
import android.view.View;

import com.rc.features.notificationmanager.base.ui.BaseListAdapter;

import kotlin.jvm.internal.Intrinsics;

import app.feature.tools.notifications.LayoutIds;
import app.scan.entity.AppItem;

import common.ui.list.listener.ItemClickListener;
import common.ui.list.listener.ItemLongClickListener;

public final class NotificationItemAdapter extends BaseListAdapter<AppItem, NotificationAppViewHolder> {
    public NotificationItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutRes(int position) {
        return LayoutIds.item_notification_app;
    }

    @Override
    protected NotificationAppViewHolder createViewHolder(View view, int viewType) {
        Intrinsics.checkNotNullParameter(view, "view");
        Context context = this.context;
        // The context held by BaseListAdapter must be non-null; otherwise
        // checkNotNullExpressionValue throws before any view holder is built.
        Intrinsics.checkNotNullExpressionValue(context, "context");
        ItemClickListener clickListener = this.clickListener;
        // The listeners are passed to the view holder exactly as the base adapter holds them.
        ItemLongClickListener longClickListener = this.longClickListener;
        return new NotificationAppViewHolder(context, view, clickListener, longClickListener);
    }
}
