package lib.feature.media.cleaner

import com.rc.features.cyrirex.base.database.MediaDatabase

/** Holds the cleaner screens' look, one for the app. */
class DatabaseProvider private constructor() {
    val database = MediaDatabase()

    companion object {
        val instance = DatabaseProvider()
    }
}
