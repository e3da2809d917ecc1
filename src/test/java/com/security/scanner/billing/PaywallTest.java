/*
 * Checks the Pro paywall as entered from the Wi-Fi booster. Before each test, the billing
 * singleton is reset and one monthly plan with a trial is offered through Adapty's test products.
 * The booster is then opened through its feature, and openPaywall() taps Pro and builds the
 * PaywallActivity it started. Continuing without a purchase leaves the app not ad-free. Only a
 * test purchase turns on ad-free mode, and then destroying the paywall hides the booster's Pro
 * button. @After puts the shared static billing state back.
 */
package com.security.scanner.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.adapty.Adapty;
import com.adapty.api.entity.containers.Product;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.rc.features.wifibooster.ui.WifiBoosterStartPageActivity;
import com.security.scanner.AppTestSupport;
import com.security.scanner.R;
import com.security.scanner.activities.new_design.MainActivity3;
import com.security.scanner.misc.features.WifiBoosterFeature;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.smartsdk.SmartManager;

import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PaywallTest {

    /**
     * Kept across the helpers: proButton() reads from this activity's layout, which uses the
     * wifibooster module's R class.
     */
    private WifiBoosterStartPageActivity booster;

    /** The billing service offers one monthly plan with a three-day trial. */
    /**
     * SubsManager keeps its first activity's application in a static; each test has its own
     * Application, so the billing state must not go to an earlier one.
     */
    @Before
    public void openTheBoosterWithAPlanOnOffer() throws Exception {
        // Clearing the private static through reflection makes SubsManager build itself again
        // against this test's Application.
        Field instance = SubsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The JSON gives the plan's title "Pro" and price "$4.99", which the paywall must display,
        // plus a P3D free trial.
        SkuDetails details = new SkuDetails("{\"productId\":\"pro_monthly\",\"type\":\"subs\",\"title\":\"Pro\","
                + "\"price\":\"$4.99\",\"freeTrialPeriod\":\"P3D\"}");
        Adapty.setTestProducts(Collections.singletonList(new Product("pro_monthly", "v1",
                new Product.ProductSubscriptionPeriodModel(Product.PeriodUnit.MONTH), details, "$4.99")));
        WifiBoosterFeature.instance.open(AppTestSupport.app(), "HomeTile", MainActivity3.class.getName(), null);
        // Built from the intent the feature started, so the booster receives the same extras as
        // when opened from the home tile.
        booster = Robolectric.buildActivity(WifiBoosterStartPageActivity.class, AppTestSupport.nextStarted()).setup().get();
        AppTestSupport.run(100);
    }

    @After
    public void billingAsShipped() {
        // These are static and survive between tests. Without resetting them, a later test would
        // start with a plan on offer, a purchase or ad-free mode already on.
        Adapty.setTestProducts(Collections.emptyList());
        Adapty.setTestPurchase(null);
        SmartManager.adFree = false;
    }

    private View proButton() {
        return booster.findViewById(lib.features.modules.wifibooster.R.id.btn_pro);
    }

    /** Taps Pro and opens the paywall it starts. */
    private ActivityController<PaywallActivity> openPaywall() {
        // The Pro tap must start PaywallActivity. Its intent is then used to build and set up that
        // activity.
        proButton().performClick();
        AppTestSupport.run(100);
        Intent intent = AppTestSupport.nextStarted();
        assertEquals(PaywallActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PaywallActivity> paywall = Robolectric.buildActivity(PaywallActivity.class, intent).setup();
        AppTestSupport.run(100);
        return paywall;
    }

    private static void tap(ActivityController<PaywallActivity> paywall, int id) {
        paywall.get().findViewById(id).performClick();
        AppTestSupport.run(100);
    }

    @Test
    public void proOpensThePaywallContinueStaysUnpaidAndCloseAndBackFinishIt() {
        assertEquals("unpaid: the Pro entry shows", View.VISIBLE, proButton().getVisibility());
        ActivityController<PaywallActivity> paywall = openPaywall();
        assertEquals("Pro", ((TextView) paywall.get().findViewById(R.id.plan_title)).getText().toString());
        assertEquals("$4.99", ((TextView) paywall.get().findViewById(R.id.plan_price)).getText().toString());

        // Continuing with no purchase set must not make the app ad-free. The test still expects
        // AppPaidVersionChecker to answer true, so the two checks are separate.
        tap(paywall, R.id.button_start);
        assertFalse(AdFreePrefs.isAdFree(booster));
        assertTrue(new AppPaidVersionChecker().isPaidVersion(booster));
        tap(paywall, R.id.btn_cancel);
        assertTrue(paywall.get().isFinishing());
        // The paywall is driven through to destroy so the booster reacts to its end; without a
        // purchase the Pro entry stays visible.
        paywall.pause().stop().destroy();
        assertEquals(View.VISIBLE, proButton().getVisibility());

        paywall = openPaywall();
        paywall.get().onBackPressed();
        assertTrue(paywall.get().isFinishing());
    }

    @Test
    public void onlyAPurchaseMakesTheAppAdFreeAndHidesTheProEntry() throws Exception {
        // A purchase of pro_monthly with purchaseState 0 is what the Continue button then finds
        // and turns into ad-free mode.
        Adapty.setTestPurchase(new Purchase("{\"productId\":\"pro_monthly\",\"purchaseState\":0}", "signature"));
        ActivityController<PaywallActivity> paywall = openPaywall();
        tap(paywall, R.id.button_start);
        assertTrue(AdFreePrefs.isAdFree(booster));
        assertTrue(SmartManager.adFree);

        paywall.get().onBackPressed();
        paywall.pause().stop().destroy();
        // The Pro entry is hidden only after the paywall is destroyed.
        assertEquals("the paywall's end refreshes the Pro entry", View.GONE, proButton().getVisibility());
    }
}
