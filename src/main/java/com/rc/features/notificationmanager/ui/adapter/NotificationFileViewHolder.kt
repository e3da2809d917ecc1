/*
 * Binds one notification row, showing its title, message, formatted time and checked state. Taps
 * on the checkbox are forwarded to the base class's text-click hook, and taps on the surrounding
 * row go to its item-at hook.
 */
package com.rc.features.notificationmanager.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import common.ui.list.listener.ItemClickListener as ClickListener
import common.ui.list.listener.ItemLongClickListener as LongClickListener
import com.google.android.material.checkbox.MaterialCheckBox
import com.rc.features.notificationmanager.R
import com.rc.features.notificationmanager.base.ui.BaseViewHolder
import com.rc.features.notificationmanager.data.helper.serializer.NotificationSerializer
import com.rc.features.notificationmanager.data.helper.time.TimeFormatter
import app.scan.entity.NotificationItem as NotificationFile

class NotificationFileViewHolder(
    view: View,
    clickListener: ClickListener?,
    longClickListener: LongClickListener?,
) :
    BaseViewHolder<NotificationFile>(view, clickListener, longClickListener) {

    /**
     * The item must not be null, because the cast below fails on null.
     */
    override fun bind(item: NotificationFile?) {
        val textNotifMedia: TextView = itemView.findViewById(R.id.text_notif_media)
        val textNotifMessage: TextView = itemView.findViewById(R.id.text_notif_message)
        val textCheckBox: MaterialCheckBox = itemView.findViewById(R.id.cb_checked)
        val textNotifTile: TextView = itemView.findViewById(R.id.text_notif_time)
        val layoutChekedNotif: ConstraintLayout = itemView.findViewById(R.id.layout_checked_notif)

        val notifData = item as NotificationFile

        textNotifMedia.text = notifData.title
        textNotifMessage.text = notifData.message
        textNotifTile.text = TimeFormatter.format(notifData.time)
        textCheckBox.isChecked = notifData.checked

        textCheckBox.setOnClickListener {
            // An empty string is passed here, unlike the app row, which passes its serialized
            // list.
            notifyTextClicked("")
        }

        layoutChekedNotif.setOnClickListener {
            // Passes -1 instead of an adapter position, and the notification itself travels as a
            // serialized one-element list built with listOf.
            notifyItemAt(-1, NotificationSerializer.serialize(listOf(notifData)))
        }
    }

}
