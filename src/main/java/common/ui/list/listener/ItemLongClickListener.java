/*
 * Has a single method, so callers can pass a lambda.
 */
package common.ui.list.listener;

import android.view.View;

/**
 * A long press on a list row, with the row's position.
 */
public interface ItemLongClickListener {
    void onItemLongClicked(View view, int position);
}
