package app.cyrirex.socialmedia.base.data.category

/** Which detail screen a group opens: the list or the tile grid. */
enum class ItemCategory { LIST, TILE }
