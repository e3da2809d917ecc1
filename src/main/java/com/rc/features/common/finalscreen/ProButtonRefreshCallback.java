/*
 * A Kotlin function reference bound to one FinalScreenActivity, used as the subscription callback;
 * invoking it calls updateProButtonVisibility on that activity and returns Unit.
 */
package com.rc.features.common.finalscreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class ProButtonRefreshCallback extends FunctionReferenceImpl implements Function0 {
   ProButtonRefreshCallback(FinalScreenActivity activity) {
      super(0, activity, FinalScreenActivity.class, "updateProButtonVisibility", "updateProButtonVisibility()V", 0);
   }

   public final void updateProButton() {
      ((FinalScreenActivity)this.receiver).updateProButtonVisibility();
   }

   @Override
   public Object invoke() {
      this.updateProButton();
      return Unit.INSTANCE;
   }
}
