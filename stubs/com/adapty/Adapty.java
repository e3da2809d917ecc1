/*
 * Stand-in for the Adapty SDK (com.adapty, not served by the registries the build uses): billing
 * answers unpaid. makePurchase reports an error, unless a test has set a purchase with
 * setTestPurchase.
 */
package com.adapty;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.adapty.api.entity.containers.Product;
import com.adapty.api.responses.ValidateReceiptResponse;
import com.android.billingclient.api.Purchase;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class Adapty {

    private static Purchase testPurchase;

    /** Test hook only (the app never calls it): the next purchases report this one; null undoes it. */
    public static void setTestPurchase(Purchase purchase) {
        testPurchase = purchase;
    }

    /** Calls back on the main looper with (purchase, receipt, null) or, with no billing, (null, null, error). */
    public static void makePurchase(Activity activity, Product product,
                                    Function3<? super Purchase, ? super ValidateReceiptResponse, ? super String, Unit> callback) {
        Purchase purchase = testPurchase;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (purchase != null) {
                callback.invoke(purchase, new ValidateReceiptResponse(), null);
            } else {
                callback.invoke(null, null, "Purchase: BILLING_UNAVAILABLE");
            }
        });
    }
}
