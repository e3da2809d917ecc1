/*
 * Shows one stored notification in a dialog. newInstance puts an index and a serialized list into
 * the arguments. bindViews deserializes the list, picks the item at that index and fills the
 * title, message and time views.
 */
package com.rc.features.notificationmanager.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBinding
import com.rc.features.notificationmanager.R
import com.rc.features.notificationmanager.base.ui.BaseDialog
import com.rc.features.notificationmanager.data.helper.serializer.NotificationSerializer
import com.rc.features.notificationmanager.data.helper.time.TimeFormatter

/**
 * One stored notification in full (title, text, time): the entry at the given index of a
 * serialized notification list, as the blocker list and the detail list hand it over.
 */
class NotificationDetailDialog : BaseDialog<ViewBinding>() {

    /**
     * The inflated root is wrapped in a ViewBinding lambda that only returns it, so bindViews then
     * looks the views up by id.
     */
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding = { inflater, parent, attach ->
        val root = inflater.inflate(R.layout.dialog_notification_detail, parent, attach)
        ViewBinding { root }
    }

    override fun bindViews(binding: ViewBinding) {
        val args = requireArguments()
        // The index must lie within the deserialized list. A missing list argument reads as "",
        // which gives an empty list, so any index fails then.
        val item = NotificationSerializer.deserialize(args.getString(KEY_LIST, ""))[args.getInt(KEY_INDEX)]
        binding.root.findViewById<TextView>(R.id.text_notif_media).text = item.title
        binding.root.findViewById<TextView>(R.id.text_notif_message).text = item.message
        binding.root.findViewById<TextView>(R.id.text_notif_time).text = TimeFormatter.format(item.time)
    }

    companion object {
        private const val KEY_INDEX = "index"
        private const val KEY_LIST = "notifications"

        fun newInstance(index: Int, notifListJson: String) = NotificationDetailDialog().apply {
            arguments = bundleOf(KEY_INDEX to index, KEY_LIST to notifListJson)
        }
    }
}
