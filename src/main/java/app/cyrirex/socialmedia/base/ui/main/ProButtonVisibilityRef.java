/*
 * A Kotlin function-reference object bound to a ScanActivity. Invoking it refreshes that
 * activity's pro button visibility through the static accessor and returns Unit. The subscription
 * flow receives it as the callback to run afterwards.
 */
package app.cyrirex.socialmedia.base.ui.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class ProButtonVisibilityRef extends FunctionReferenceImpl implements Function0 {
    ProButtonVisibilityRef(ScanActivity activity) {
        super(0, activity, ScanActivity.class, "updateProButtonVisibility", "updateProButtonVisibility()V", 0);
    }

    public final void updateProButton() {
        ScanActivity.updateProButtonOf((ScanActivity) receiver);
    }

    @Override
    public Object invoke() {
        updateProButton();
        return Unit.INSTANCE;
    }
}
