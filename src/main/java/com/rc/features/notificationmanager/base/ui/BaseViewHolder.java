/*
 * Base RecyclerView holder that turns view events into calls on shared listener interfaces keyed
 * by the adapter position. Subclasses implement bind and call the notify methods from their own
 * views. Each method reads the position at the moment of the event, so a holder that has moved
 * reports its current index.
 */
package com.rc.features.notificationmanager.base.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import common.ui.list.listener.ItemClickListener;
import common.ui.list.listener.ItemLongClickListener;
import app.scan.entity.NotificationItem;

/**
 * The holder registers itself as the click and long-click listener of its root view and forwards
 * events with its position. Either listener may be null, and every callback is skipped when the position is
 * negative.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private ItemClickListener clickListener;
    private ItemLongClickListener longClickListener;

    public BaseViewHolder(View view, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        super(view);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    public abstract void bind(T t);

    public void notifyTextClicked(String text) {
        if (this.clickListener != null) {
            // getAdapterPosition is RecyclerView.NO_POSITION, which is -1, while the holder is
            // unbound or its item is being removed, so this check drops stale events.
            int position = getAdapterPosition();
            if (position >= 0) {
                this.clickListener.onTextClicked(position, text);
            }
        }
    }

    /**
     * The tapped view is forwarded, so one listener can tell several action views in the same row
     * apart.
     */
    public void notifyItemAction(View view) {
        if (this.clickListener != null) {
            int position = getAdapterPosition();
            if (position >= 0) {
                this.clickListener.onItemActionClicked(view, position);
            }
        }
    }

    /**
     * viewId is unboxed, so a null value throws NullPointerException. For example, at position 4,
     * viewId -1 reports 4 and viewId 7 reports 7, both with the same text.
     */
    public void notifyItemAt(Integer viewId, String text) {
        if (this.clickListener != null) {
            int position = getAdapterPosition();
            if (position >= 0) {
                int intValue = viewId.intValue();
                // -1 stands for the holder's own position
                if (intValue == -1) {
                    intValue = position;
                }
                this.clickListener.onItemAtClicked(Integer.valueOf(intValue), text);
            }
        }
    }

    public void notifyItemSelected() {
        if (this.clickListener != null) {
            int position = getAdapterPosition();
            if (position >= 0) {
                this.clickListener.onItemSelected(position);
            }
        }
    }

    public void notifyItemWithData(String text, NotificationItem notificationItem) {
        if (this.clickListener != null) {
            int position = getAdapterPosition();
            if (position >= 0) {
                this.clickListener.onItemDataClicked(position, text, notificationItem);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (this.clickListener != null) {
            int position = getAdapterPosition();
            if (position >= 0) {
                this.clickListener.onItemClicked(view, position);
            }
        }
    }

    /**
     * Returns false only when there is no long-click listener, leaving the long press unconsumed.
     * With a listener it returns true even when the position is negative, so the press is consumed
     * without a callback.
     */
    @Override
    public boolean onLongClick(View view) {
        if (this.longClickListener == null) {
            return false;
        }
        int position = getAdapterPosition();
        if (position >= 0) {
            this.longClickListener.onItemLongClicked(view, position);
        }
        return true;
    }
}
