/*
 * Declares every kind of row tap in one interface, so an implementer must provide all six methods
 * even if it uses one.
 */
package common.ui.list.listener;

import android.view.View;

import app.scan.entity.NotificationItem;

/**
 * Taps inside a list row, as BaseViewHolder reports them with the row's position: the row itself,
 * an action view in it, a text or check box, a position-addressed item, the row's selection and a
 * change of one of the row's notifications.
 */
public interface ItemClickListener {
    void onItemClicked(View view, int position);

    void onItemActionClicked(View view, int position);

    void onTextClicked(int position, String text);

    /**
     * Takes a boxed Integer, unlike the other methods, so a null position can reach it.
     */
    void onItemAtClicked(Integer position, String text);

    void onItemSelected(int position);

    void onItemDataClicked(int position, String text, NotificationItem notificationItem);
}
