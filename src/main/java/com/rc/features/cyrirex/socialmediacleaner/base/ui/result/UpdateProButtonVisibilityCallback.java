/*
 * Kotlin function reference that wraps ResultActivity.updateProButtonVisibility as a no-argument
 * function. invoke calls it on the held activity and returns Unit, so it can serve as the
 * subscription callback.
 */
package com.rc.features.cyrirex.socialmediacleaner.base.ui.result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class UpdateProButtonVisibilityCallback extends FunctionReferenceImpl implements Function0 {
   UpdateProButtonVisibilityCallback(ResultActivity activity) {
      super(0, activity, ResultActivity.class, "updateProButtonVisibility", "updateProButtonVisibility()V", 0);
   }

   public final void callUpdateProButtonVisibility() {
      ((ResultActivity)this.receiver).updateProButtonVisibility();
   }

   @Override
   public Object invoke() {
      this.callUpdateProButtonVisibility();
      return Unit.INSTANCE;
   }
}
