/*
 * Binds one app row of a notification list: it shows the app's name, icon and a capped
 * notification count, mirrors the enabled and checked flags on a switch and checkbox, and uses the
 * app's serialized notification list to decide which controls and expandable sections are visible.
 * That same list is deserialized into notifData and fed to a nested NotificationHeaderAdapter. The
 * adapter's callbacks mutate or re-serialize notifData and hand the result to the base class's
 * notify hooks. The callbacks read the notifData field rather than a local copy, so they see the
 * list set by the latest bind of this holder.
 */
package com.rc.features.notificationmanager.ui.adapter

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.ui.list.listener.ItemClickListener as ClickListener
import common.ui.list.listener.ItemLongClickListener as LongClickListener
import com.google.android.material.checkbox.MaterialCheckBox
import com.rc.features.notificationmanager.R
import com.rc.features.notificationmanager.base.ui.BaseViewHolder
import com.rc.features.notificationmanager.data.helper.serializer.NotificationSerializer
import app.scan.entity.AppItem as NotificationAppFile
import app.scan.entity.NotificationItem as NotificationFile

class NotificationAppViewHolder(
    private val context: Context,
    itemView: View,
    clickListener: ClickListener?,
    longClickListener: LongClickListener?
) : BaseViewHolder<NotificationAppFile>(itemView, clickListener, longClickListener) {
    /**
     * Holds the deserialized notifications of the bound app; it is assigned on every bind before
     * any nested click can arrive, and the nested adapter's callbacks index into it by position.
     */
    private lateinit var notifData: List<NotificationFile>
    private lateinit var adapterNotif: NotificationHeaderAdapter
    /**
     * The item must not be null, since the cast below fails on null; views are looked up again and
     * the row's listeners are set anew on every call.
     */
    override fun bind(item: NotificationAppFile?) {
        val listNotif = itemView.findViewById<RecyclerView>(R.id.rv_list_notif)
        val textAppName = itemView.findViewById<TextView>(R.id.text_app_name)
        val textCountNotif = itemView.findViewById<TextView>(R.id.text_count_notif)
        val imageAppIcon = itemView.findViewById<ImageView>(R.id.image_app_icon)
        val layoutExpandNotif = itemView.findViewById<ConstraintLayout>(R.id.layout_expand_notif)
        val listViewExpand = itemView.findViewById<ConstraintLayout>(R.id.list_view_expand)
        val listViewExpandNotif =
            itemView.findViewById<ConstraintLayout>(R.id.list_view_expand_notif)
        val imageExpandNotif = itemView.findViewById<ImageView>(R.id.image_expand_notif)
        val layoutNotifAction = itemView.findViewById<RelativeLayout>(R.id.layout_notif_action)
        // A fresh nested adapter is created on each bind, replacing the one attached for the
        // previous item.
        adapterNotif =
            NotificationHeaderAdapter(
                context
            )

        val textCountNotifAll = itemView.findViewById<TextView>(R.id.text_count_notif_all)
        val checkBox: MaterialCheckBox = itemView.findViewById(R.id.cb_checked)
        val textNotifAll = itemView.findViewById<TextView>(R.id.text_notif_all)
        val switch = itemView.findViewById<SwitchCompat>(R.id.switch_enable)

        val appData = item as NotificationAppFile

        textAppName.text = appData.name
        // Counts above 99 are capped: 150 shows "99+" and 7 shows "7"; the line below adds
        // parentheses, giving "(99+)" or "(7)".
        textCountNotif.text = (if (appData.count > 99) "99+" else "" + appData.count).toString()
        textCountNotifAll.text = (if (appData.count > 99) "(99+)" else "(" + appData.count + ")").toString()

        // Both count labels are hidden when there are no notifications or the app is switched off,
        // even though their text was already set above.
        if (appData.count == 0 || !appData.enabled) {
            textCountNotif.visibility = View.GONE
            textCountNotifAll.visibility = View.GONE
        } else {
            textCountNotif.visibility = View.VISIBLE
            textCountNotifAll.visibility = View.VISIBLE
        }

        val packageManager: PackageManager = context.packageManager
        // getApplicationIcon throws NameNotFoundException when the package is not installed, and
        // in that case the module's launcher icon is shown instead.
        try {
            val icon: Drawable = packageManager.getApplicationIcon(appData.namePackage)
            imageAppIcon.setImageDrawable(icon)
        } catch (e: PackageManager.NameNotFoundException){
            imageAppIcon.setImageDrawable(context.resources.getDrawable(R.mipmap.ic_launcher))
        }

        switch.isChecked = appData.enabled
        checkBox.isChecked = appData.checked

        val expandIcon: Int
        // An empty serialized list means there is nothing to expand, so the checkbox, action bar
        // and both expandable sections are hidden and the arrow points down.
        if (appData.notifList == "") {
            checkBox.visibility = View.GONE
            textNotifAll.visibility = View.GONE
            layoutNotifAction.visibility = View.GONE
            listViewExpandNotif.visibility = View.GONE
            listViewExpand.visibility = View.GONE
            textNotifAll.visibility = View.GONE
            expandIcon = R.drawable.ic_arrow_down
        } else {
            checkBox.visibility = View.VISIBLE
            textNotifAll.visibility = View.VISIBLE
            val getListNotif =
                NotificationSerializer.deserialize(appData.notifList)
            // The action bar appears only when exactly three notifications are deserialized: a
            // list of 3 shows it, while a list of 2 or 4 hides it.
            if (getListNotif.size == 3) {
                layoutNotifAction.visibility = View.VISIBLE
            } else {
                layoutNotifAction.visibility = View.GONE
            }
            // The expanded sections show only when the item asks for detail and the list actually
            // holds notifications; the arrow points up only in that case.
            if (!appData.showDetail || getListNotif.isEmpty()) {
                listViewExpandNotif.visibility = View.GONE
                listViewExpand.visibility = View.GONE
                expandIcon = R.drawable.ic_arrow_down
            } else {
                listViewExpandNotif.visibility = View.VISIBLE
                listViewExpand.visibility = View.VISIBLE
                expandIcon = R.drawable.ic_arrow_up
            }
        }
        imageExpandNotif.setImageResource(expandIcon)

        switch.setOnClickListener {
            notifyItemSelected()
        }

        // Expansion clicks are passed on only while the app is enabled; otherwise they are just
        // logged.
        layoutExpandNotif.setOnClickListener {
            if (appData.enabled) {
                onClick(itemView)
            } else {
                Log.d("ViewHolder", "Enable off")
            }
        }
        // An empty listener still makes this area clickable, so taps inside the expanded list are
        // consumed here instead of reaching the row.
        listViewExpand.setOnClickListener { }

        adapterNotif.setClickListener(object : ClickListener {
            override fun onItemClicked(view: View, position: Int) {

            }

            override fun onItemActionClicked(view: View, position: Int) {

            }

            override fun onItemDataClicked(action: Int, string: String, data: NotificationFile) {

            }

            override fun onItemSelected(action: Int) {

            }

            // Flips the tapped notification's checked flag in place, then sends the whole list
            // re-serialized together with the changed item, so the receiver gets the updated state
            // of every notification.
            override fun onTextClicked(position: Int, threeNotif: String) {
                notifData[position].checked = !notifData[position].checked
                notifyItemWithData(
                    NotificationSerializer.serialize(notifData),
                    notifData[position]
                )
            }

            // Passes the position along with the current list serialized unchanged; nothing is
            // toggled here.
            override fun onItemAtClicked(position: Int, threeNotif: String) {
                notifyItemAt(position, NotificationSerializer.serialize(notifData))
            }

        })
        // Long presses on nested notifications are ignored.
        adapterNotif.setLongClickListener(EmptyLongClickListener())
        layoutNotifAction.setOnClickListener { notifyItemAction(itemView) }

        listNotif.adapter = adapterNotif
        listNotif.layoutManager = LinearLayoutManager(context)
        // With nested scrolling off, scroll gestures on the inner list are not dispatched as
        // nested scrolls.
        listNotif.isNestedScrollingEnabled = false

        // With a non-empty serialized list, the adapter is filled with its deserialized
        // notifications; otherwise notifData becomes an empty list, so the callbacks above still
        // have a list to index.
        if (adapterNotif.itemCount == 0 && appData.notifList.isNotEmpty()) {
            notifData =
                NotificationSerializer.deserialize(appData.notifList)
            adapterNotif.addAll(notifData)
            adapterNotif.notifyDataSetChanged()
        } else {
            notifData = ArrayList()
            adapterNotif.addAll(notifData)
            adapterNotif.notifyDataSetChanged()
        }

        // Any change to the checkbox state redraws every nested row.
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            adapterNotif.notifyDataSetChanged()
        }

        // A tap on the checkbox hands the app's serialized notification list to the base class's
        // text-click hook.
        checkBox.setOnClickListener {
            notifyTextClicked(appData.notifList)
        }
    }

    /**
     * A no-op long-click listener installed on the nested adapter.
     */
    private class EmptyLongClickListener : LongClickListener {
        override fun onItemLongClicked(view: View, position: Int) {
            // Longclick adapternotif
        }
    }
}
