/*
 * Stand-in for the Adapty SDK (com.adapty, not served by the registries the build uses): billing
 * answers unpaid. getPaywalls reports no product and makePurchase an error, unless a test has set
 * products with setTestProducts or a purchase with setTestPurchase.
 */
package com.adapty;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.adapty.api.entity.containers.Product;
import com.adapty.api.responses.ValidateReceiptResponse;
import com.android.billingclient.api.Purchase;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public class Adapty {

    private static Purchase testPurchase;
    private static List<Product> testProducts = Collections.emptyList();

    /** Test hook only (the app never calls it): the products getPaywalls reports from now on. */
    public static void setTestProducts(List<Product> products) {
        testProducts = products;
    }

    /** Calls back on the main looper with the paywall's products, or, with no billing, none and an error. */
    public static void getPaywalls(Function2<? super List<Product>, ? super String, Unit> callback) {
        List<Product> products = testProducts;
        new Handler(Looper.getMainLooper()).post(() ->
                callback.invoke(products, products.isEmpty() ? "BILLING_UNAVAILABLE" : null));
    }

    /** Test hook only (the app never calls it): the next purchases report this one; null undoes it. */
    public static void setTestPurchase(Purchase purchase) {
        testPurchase = purchase;
    }

    /** Calls back on the main looper with (purchase, receipt, null) or, with no billing, (null, null, error). */
    public static void makePurchase(Activity activity, Product product,
                                    Function3<? super Purchase, ? super ValidateReceiptResponse, ? super String, Unit> callback) {
        // The activity and product arguments are ignored in this stub, which only replays the test
        // purchase. The real Adapty SDK starts a Play billing flow for the product from that
        // activity.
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
