/*
 * Gives typed fields for the notification blocker list's views: the recycler, the toolbar, the
 * switch for every app and the pull-to-refresh container. inflate builds the layout and hands its
 * root to bind, which looks each child up once by id and passes all of them to the private
 * constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import app.feature.tools.notifications.LayoutIds;
import app.feature.tools.notifications.ViewIds;

/**
 * Binding for notification_blocker: the blocker list with its toolbar and master switch.
 */
public final class NotificationBlockerBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView rvList;
    public final Toolbar toolbar;
    public final SwitchCompat notificationSwitchAll;
    public final SwipeRefreshLayout swipeContainer;

    private NotificationBlockerBinding(LinearLayout rootView, RecyclerView rvList, Toolbar toolbar, SwitchCompat notificationSwitchAll, SwipeRefreshLayout swipeContainer) {
        this.rootView = rootView;
        this.rvList = rvList;
        this.toolbar = toolbar;
        this.notificationSwitchAll = notificationSwitchAll;
        this.swipeContainer = swipeContainer;
    }

    /**
     * The view itself becomes the root, so it must be a LinearLayout or the cast throws
     * ClassCastException; a child id with no match leaves its field null.
     */
    public static NotificationBlockerBinding bind(View view) {
        return new NotificationBlockerBinding((LinearLayout) view, view.findViewById(ViewIds.rv_list), view.findViewById(ViewIds.toolbar),
                view.findViewById(ViewIds.notification_switch_all), view.findViewById(ViewIds.swipe_container));
    }

    public static NotificationBlockerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is given only so the root gets layout parameters for it; adding happens
        // below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(LayoutIds.notification_blocker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
