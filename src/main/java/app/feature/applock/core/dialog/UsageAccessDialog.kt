/*
 * Builds an AlertDialog with a usage-access title, a message and one positive button, whose click
 * calls the registered listener. The listener is read at click time, so setListener may come after
 * construction or even after show. With no listener set, the click only closes the dialog.
 */
package app.feature.applock.core.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.security.scanner.R

/** Asks for usage access; Allow hands over to the listener, which opens the settings screen. */
class UsageAccessDialog(context: Context) : AlertDialog(context) {
    private var listener: UsageAccessDialogListener? = null

    init {
        setTitle(R.string.applock_usage_access_title)
        setMessage(context.getString(R.string.applock_usage_access_message))
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.applock_allow)) { _, _ ->
            listener?.onAllowClicked()
        }
    }

    fun setListener(listener: UsageAccessDialogListener) {
        this.listener = listener
    }

    interface UsageAccessDialogListener {
        fun onAllowClicked()
    }
}
