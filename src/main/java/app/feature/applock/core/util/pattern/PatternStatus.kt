/*
 * Maps each pattern state to the string resource id of its status text. getStringRes returns the
 * same id as messageRes, so callers may use either one.
 */
package app.feature.applock.core.util.pattern

import com.security.scanner.R

/**
 * States of drawing a pattern, each with the text the screen shows for it: creating one (first
 * draw, confirm draw, too short, no match, saved) and checking one (success, error).
 */
enum class PatternStatus(val messageRes: Int) {
    INITIALIZE(R.string.applock_pattern_draw),
    FIRST_DRAW_COMPLETE(R.string.applock_pattern_confirm),
    TOO_SHORT(R.string.applock_pattern_too_short),
    NOT_MATCH(R.string.applock_pattern_not_match),
    SECOND_DRAW_COMPLETE(R.string.applock_pattern_saved),
    SUCCESS(R.string.applock_pattern_correct),
    ERROR(R.string.applock_pattern_wrong);

    fun getStringRes(): Int = messageRes
}
