package app.cyrirex.socialmediacleaner.base.model.type

/** How a target's files are shown on the result screen; the order is the order of the groups. */
enum class ResultType { NORMAL, TRASH, TILE }
