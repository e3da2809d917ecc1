/*
 * Builds a Balloon with the given text that hides itself after 1500 milliseconds and is dismissed
 * along with the owner's lifecycle.
 */
package lib.feature.media.cleaner.common.util

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.skydoves.balloon.Balloon

/** The balloon that tells how much the selection grew. */
object SizeBalloonFactory {
    fun createBalloon(context: Context, owner: LifecycleOwner, text: String): Balloon =
        Balloon.Builder(context)
            .setText(text)
            .setAutoDismissDuration(1500L)
            .setLifecycleOwner(owner)
            .build()
}
