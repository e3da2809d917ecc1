/*
 * Turns notification items into JSON array text and back. serialize writes one object per item,
 * with six keys, in list order. deserialize rebuilds the items from that text, so the two must
 * agree on the key names.
 */
package com.rc.features.notificationmanager.data.helper.serializer

import app.scan.entity.NotificationItem
import org.json.JSONArray
import org.json.JSONObject

/**
 * Writes a list of stored notifications as the JSON text an app row keeps (its preview of up to
 * three), and reads it back with every field and the checked state.
 */
object NotificationSerializer {

    fun serialize(items: List<NotificationItem>): String {
        val array = JSONArray()
        for (item in items) {
            // Putting a null value removes the key in org.json, so a null name, package or text is
            // simply absent from the object.
            array.put(
                JSONObject()
                    .put("id", item.id)
                    .put("name", item.name)
                    .put("namePackage", item.namePackage)
                    .put("text", item.text)
                    .put("lastModified", item.lastModified)
                    .put("isChecked", item.isChecked)
            )
        }
        return array.toString()
    }

    /** "" (nothing stored) gives an empty list. */
    fun deserialize(json: String): List<NotificationItem> {
        if (json.isEmpty()) return emptyList()
        val array = JSONArray(json)
        return (0 until array.length()).map { i ->
            val o = array.getJSONObject(i)
            // id, lastModified and isChecked must be present, or the get calls throw
            // JSONException. The three texts are optional and come back null when absent, which
            // matches how nulls were written.
            NotificationItem(
                o.getInt("id"),
                o.optString("name", null),
                o.optString("namePackage", null),
                o.optString("text", null),
                o.getLong("lastModified")
            ).also { it.isChecked = o.getBoolean("isChecked") }
        }
    }
}
