/*
 * Gives typed fields for the detail screen of one app's stored notifications: the recycler, the
 * toolbar and its title text, the check box and the count text. inflate creates the layout and
 * bind finds each child once by id, after which the final fields hold the same views for the
 * binding's whole life.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.checkbox.MaterialCheckBox;

import app.feature.tools.notifications.LayoutIds;
import app.feature.tools.notifications.ViewIds;

/**
 * Binding for notification_blocker_detail: one app's stored notifications, the "all" box and the
 * count.
 */
public final class NotificationBlockerDetailBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView rvList;
    public final TextView toolbarTitle;
    public final MaterialCheckBox notificationCheckbox;
    public final TextView textNotifCountDetail;
    public final Toolbar toolbar;

    private NotificationBlockerDetailBinding(LinearLayout rootView, RecyclerView rvList, TextView toolbarTitle, MaterialCheckBox notificationCheckbox, TextView textNotifCountDetail, Toolbar toolbar) {
        this.rootView = rootView;
        this.rvList = rvList;
        this.toolbarTitle = toolbarTitle;
        this.notificationCheckbox = notificationCheckbox;
        this.textNotifCountDetail = textNotifCountDetail;
        this.toolbar = toolbar;
    }

    /**
     * The root cast requires the layout's top view to be a LinearLayout; each lookup searches the
     * whole tree under view, and an id with no match is stored as null.
     */
    public static NotificationBlockerDetailBinding bind(View view) {
        return new NotificationBlockerDetailBinding((LinearLayout) view, view.findViewById(ViewIds.rv_list), view.findViewById(ViewIds.toolbar_title),
                view.findViewById(ViewIds.notification_checkbox), view.findViewById(ViewIds.text_notif_count_detail), view.findViewById(ViewIds.toolbar));
    }

    public static NotificationBlockerDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // which bind needs as its LinearLayout.
        View root = inflater.inflate(LayoutIds.notification_blocker_detail, parent, false);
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
