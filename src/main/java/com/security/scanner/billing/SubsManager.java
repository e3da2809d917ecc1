/*
 * Runs the subscription flow through the Adapty SDK from one process-wide instance. showPaywall
 * records the source and opens PaywallActivity, which calls getInstance and then bindViews.
 * bindViews fills the plan views and loads paywalls, keeping the first product returned. purchase
 * buys that product, and onPurchaseResult logs the outcome and marks the app ad-free.
 */
package com.security.scanner.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.adapty.Adapty;
import com.adapty.api.entity.containers.Product;
import com.adapty.api.responses.ValidateReceiptResponse;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.security.scanner.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import com.google.gson.Gson;

import org.smartsdk.tracking.Tracker;

public class SubsManager {

    /**
     * Static, so PaywallActivity can read the source set by showPaywall.
     */
    private static String source;

    private Activity activity;
    private Context appContext;
    private Product product;
    private ConstraintLayout planLayout = null;
    private Button startButton = null;

    private static SubsManager instance = null;
    private SubsManager(Activity activity) {
        Log.d("SubsManager", "Init from " + getStackTraceString());
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
    }
    /**
     * Creates the instance on the first call and points it at the given activity on every later
     * call, so purchases and view lookups use the current screen.
     */
    public static SubsManager getInstance(Activity activity) {
        if (instance == null) {
            synchronized (SubsManager.class) {
                if (instance == null) {
                    instance = new SubsManager(activity);
                } else {
                    instance.activity = activity;
                }
            }
        } else {
            instance.activity = activity;
        }
        return instance;
    }

    public static String getSource() {
        return source;
    }

    private String getStackTraceString() {
        return Arrays.toString(Thread.currentThread().getStackTrace());
    }




    private Unit onPurchaseResult(Purchase purchase, ValidateReceiptResponse validateReceiptResponse, String error) {
        // product may still be null here, so sku and variation fall back to empty strings.
        HashMap<String, Object> eventParams = new HashMap<String, Object>() {
            {
                put("source", getSource());
                put("sku", product != null ? product.getVendorProductId() : "");
                put("variation", product != null ? product.getVariationId() : "");
                put("error", error);
            }
        };
        // Any error ends the flow without setting ad-free; a user cancel, an old billing API
        // version and every other error each log their own event.
        if (error != null) {
            if (error.equals("Purchase: USER_CANCELED")) {
                Tracker.logEventWithMap(appContext,"SUBS_purchase_cancelled", eventParams);

            } else
            if (error.contains("Google Play In-app Billing API version is less than 3")) {
                Tracker.logEventWithMap(appContext, "billing_3_not_supported", eventParams);

            }else {
                    Tracker.logEventWithMap(appContext,"SUBS_billing_issue_detected", eventParams);

            }
            Log.d("SubsManager", "PurchaseListener onError: " + error);
            return Unit.INSTANCE;
        }
        Log.d("SubsManager", "PurchaseListener onSuccess " + new Gson().toJson(purchase));

        // Purchase states 0, 1 and 2 each log their own event; any other value logs nothing.
        switch (purchase.getPurchaseState()) {
            case 0:
                    Tracker.logEventWithMap(appContext,"SUBS_unknown_state", eventParams);
                break;
            case 1:
                    Tracker.logEventWithMap(appContext,"SUBS_initial_purchase", eventParams);
                break;
            case 2:
                    Tracker.logEventWithMap(appContext,"SUBS_purchase_pending", eventParams);
                break;
        }
            // Runs for every result that has no error, whatever purchase state was logged above.
            AdFreePrefs.setAdFree(appContext, true);
        try {
            // An exception while refreshing the options menu is swallowed, so the callback still
            // returns normally.
            activity.invalidateOptionsMenu();
        } catch (Exception e) {
        }
        return Unit.INSTANCE;
    }

    private void updateUi() {

        // Needs both a product and bound views; bindViews and onProductsLoaded both call this, so
        // whichever of the two finishes last fills in the UI.
        if ((product == null) || (startButton == null) || (planLayout == null)) {
            Log.d("SubsManager", "updateUi skip: sku "
                    + (product != null)
                    + ", texts " + ((startButton != null)));
            return;
        }
        Log.d("SubsManager", "updateUi started");

        // Get subscription period
        Product.ProductSubscriptionPeriodModel subsPeriodModel = product.getSubscriptionPeriod();
        if (subsPeriodModel == null || subsPeriodModel.getUnit() == null) {
            Log.d("SubsManager", "ABORT: subsModel " + ((subsPeriodModel != null)));
            return;
        }
        subsPeriodModel.getUnit().getPeriod();

        SkuDetails details = product.getSkuDetails();
        if (details == null) {
            Log.d("SubsManager", "ABORT: skuDetails is null");
            return;
        }
            String freeTrialPeriod = details.getFreeTrialPeriod();

            if ((freeTrialPeriod == null) || (freeTrialPeriod.length() == 0)) {
                Log.d("SubsManager", "no free trial, product price " + product.getPrice() + " details price " + details.getPrice());
                startButton.setText(activity.getString(R.string.start));
                TextView plan_bonus = planLayout.findViewById(R.id.plan_bonus);
                plan_bonus.setVisibility(View.INVISIBLE);
            } else {
                Log.d("SubsManager", "freeTrialPeriod " + freeTrialPeriod
                        + ", product price " + product.getPrice() + " details price " + details.getPrice());

                // Drops the first and last character of the trial period, so "P7D" gives "7",
                // which is shown as the number of free days.
                String nrOfFreeDays = freeTrialPeriod.substring(1, freeTrialPeriod.length() - 1); // skip first 'P' and last unit
                startButton.setText(activity.getString(R.string.subs_start));
                TextView plan_bonus = planLayout.findViewById(R.id.plan_bonus);
                plan_bonus.setVisibility(View.VISIBLE);
                plan_bonus.setText(activity.getString(R.string.days_free, nrOfFreeDays));
            }

            TextView plan_price = planLayout.findViewById(R.id.plan_price);
            plan_price.setText(details.getPrice());

            TextView plan_title = planLayout.findViewById(R.id.plan_title);
            plan_title.setText(details.getTitle());

    }

    public void purchase() {
        // Does nothing until a paywall load has stored a product.
        if (product != null) {
            Adapty.makePurchase(activity, product, (p, v, e) -> onPurchaseResult(p, v, e));
        }
    }

    public void bindViews(int startButtonViewId, int planLayoutViewId) {
        startButton = activity.findViewById(startButtonViewId);
        planLayout = activity.findViewById(planLayoutViewId);
        // An immediate update fills the views from a product kept from an earlier load on this
        // singleton.
        updateUi();
        // The product on offer comes from the billing service each time the paywall opens.
        Adapty.getPaywalls((products, error) -> onProductsLoaded(products));
    }

    private Unit onProductsLoaded(List<Product> products) {
        // An empty list keeps any earlier product; the error from getPaywalls is dropped before
        // this call.
        if (!products.isEmpty()) {
            product = products.get(0);
            updateUi();
        }
        return Unit.INSTANCE;
    }

    public void showPaywall(String source) {
        if (source != null) {
            Tracker.logEventWithParam(appContext,"SUBS_paywall_show",
                    "source", source);
        } else {
            Tracker.logEvent(appContext,"SUBS_paywall_show");
        }
        SubsManager.source = source;
        Intent intent = new Intent(activity, PaywallActivity.class);
        activity.startActivity(intent);
    }
}
