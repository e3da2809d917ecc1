/*
 * Wraps a navigation call so that a missing view, or an action the current destination lacks, is
 * logged instead of thrown.
 */
package com.rc.features.notificationmanager.base.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.navigation.Navigation

/**
 * Navigates from the view of a fragment hosted by a NavHostFragment. A second tap that arrives
 * after the first has already left the destination asks for an action the new destination
 * doesn't have; that attempt is logged and dropped instead of crashing.
 */
object NavigationHelper {

    @JvmStatic
    fun navigate(view: View?, actionId: Int, args: Bundle) {
        if (view == null) {
            // The fragment has no view (not created yet or already destroyed): nothing to do.
            Log.e(NavigationHelper::class.java.simpleName, "No view to navigate from.")
            return
        }
        try {
            // findNavController finds the controller through the view's NavHostFragment, and
            // navigate resolves actionId against the current destination, which is where a
            // repeated tap fails.
            Navigation.findNavController(view).navigate(actionId, args)
        } catch (e: IllegalArgumentException) {
            Log.e(NavigationHelper::class.java.simpleName, "Multiple navigation attempts handled.")
        }
    }
}
