/*
 * Holds a nullable check box value that starts false; toggle writes toggledState back into
 * checked, and setIndeterminate stores null.
 */
package com.rc.features.cyrirex.base.misc

/** A check box state: checked, unchecked or, with null, indeterminate. */
class CheckboxState {
    var checked: Boolean? = false

    /** Unchecked and indeterminate turn checked, checked turns unchecked. */
    val toggledState: Boolean get() = checked != true

    fun toggle() {
        checked = toggledState
    }

    fun setIndeterminate() {
        checked = null
    }
}
