/*
 * Kotlin callback passed to the subscription flow; each invoke re-checks the pro button's
 * visibility on the activity.
 */
package com.rc.features.cyrirex.socialmediacleaner.base.ui.detail.list;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class ProButtonUpdater implements Function0<Unit> {
    private final ListDetailActivity activity;

    ProButtonUpdater(ListDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        activity.updateProButtonVisibility();
        return Unit.INSTANCE;
    }
}
