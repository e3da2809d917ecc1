package app.cyrirex.socialmedia.base.adapter.items.group

/** One group of the scan result; type is the key of its target. */
abstract class ResultGroup(val type: String)
