/*
 * Turns ad revenue notifications into analytics events. It builds a shared parameter map from
 * install data and ad context, logs it through Tracker and can forward the amount to YandexMetrica
 * as revenue. Two entry points cover a paid-value callback and an opened path that already carries
 * an RPM. The static flag SmartManager.usePaidEventRevenue decides which of the two also logs
 * PaidAction, records the paid action and reports to YandexMetrica, so for a given flag value only
 * one path does so. Each entry point ends with Tracker.flush.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.h_2;
import com.yandex.metrica.Revenue;
import com.yandex.metrica.YandexMetrica;

import java.util.Currency;
import java.util.HashMap;

import org.json.JSONObject;
import org.smartsdk.SmartManager;
import org.smartsdk.tracking.Tracker;

public final class AdRevenueTracker extends Tracker
{
    /**
     * Maps a signed millisecond difference to a bucket label: negative values get "adv" labels,
     * positive ones "wait", and -100 to 99 is the neutral band. Each upper bound is exclusive,
     * e.g. -300 is not below -300 and so falls into "adv 100-300ms", while 5000 lands in "wait
     * >5s".
     */
    static String describeLatency(final long n) {
        String label = "";
        if (n < -5000L) {
            label = "adv >5s";
        }
        else if (n < -3000L) {
            label = "adv 3-5s";
        }
        else if (n < -2000L) {
            label = "adv 2-3s";
        }
        else if (n < -1000L) {
            label = "adv 1-2s";
        }
        else if (n < -600L) {
            label = "adv 0.6-1s";
        }
        else if (n < -300L) {
            label = "adv 300-600ms";
        }
        else if (n < -100L) {
            label = "adv 100-300ms";
        }
        else if (n < 100L) {
            label = "-100 - 100ms";
        }
        else if (n < 300L) {
            label = "wait <300ms";
        }
        else if (n < 600L) {
            label = "wait 300-600ms";
        }
        else if (n < 1000L) {
            label = "wait 0.6-1s";
        }
        else if (n < 2000L) {
            label = "wait 1-2s";
        }
        else if (n < 3000L) {
            label = "wait 2-3s";
        }
        else if (n < 5000L) {
            label = "wait 3-5s";
        }
        else {
            label = "wait >5s";
        }
        return label;
    }
    
    /**
     * Builds the base map shared by the AdPaid, AdOpened and PaidAction events: install fields,
     * the version code as a string, a fixed smart_ver of 37, ad context and cost. The anonymous
     * HashMap subclass fills itself in its initializer, then the InstallData helpers add country,
     * network, source and sub entries, so callers put only event-specific keys afterwards.
     */
    private static HashMap<String, Object> buildEventParams(final Context context, final InstallData installData, final String adType, final String adUnit, final String feature, final String featureSource, final String placement, final double cost) {
        final String version = Long.valueOf(InstallTracker.getVersionCode(context)).toString();
        final HashMap<String, Object> params = new HashMap<String, Object>() {
            {
                this.put("install_date_LA", installData.installDate);
                this.put("install_time_UTC", installData.installTimeUtc);
                this.put("install_version", installData.installVersion);
                this.put("version", version);
                this.put("smart_ver", 37);
                this.put("ad_type", adType);
                this.put("ad_unit", adUnit);
                this.put("feature", feature);
                this.put("feature_source", featureSource);
                this.put("placement", placement);
                this.put("cost", cost);
            }
        };
        installData.putCountryParams(params);
        installData.putNetworkParams(params);
        installData.putSourceParams(params);
        installData.putSubParams(params);
        return params;
    }
    
    /**
     * Handles the paid-value path: cost is the value read from adValue divided by one million, and
     * rpm is cost per thousand, e.g. 2500 gives cost 0.0025 and rpm 2.5.
     */
    public static void trackAdPaid(final Context context, final String adUnit, final h_2 adValue, final String adType, final String feature, final String featureSource, final String placement) {
        final InstallData installData = InstallTracker.getInstance(context, false).getInstallData(true);
        final double valueMicros = adValue.c();
        Double.isNaN(valueMicros);
        final double cost = valueMicros / 1000000.0;
        final double rpm = 1000.0 * cost;
        final HashMap<String, Object> params = buildEventParams(context, installData, adType, adUnit, feature, featureSource, placement, cost);
        if (SmartManager.usePaidEventRevenue) {
            // The ad unit has the form "<publisher>/<numeric id>".
            final String[] split = adUnit.split("/");
            // An adUnit without a slash throws ArrayIndexOutOfBoundsException and a non-numeric
            // second part throws NumberFormatException, and nothing here catches either; this step
            // also runs before the currency and precisionType keys are put into the map.
            trackPaidAction(context, params, adType, split[0], Long.parseLong(split[1]), rpm, cost);
        }
        params.put("currency", adValue.a());
        params.put("precisionType", adValue.b());
        Tracker.logEvent(context, "AdPaid", params, cost);
        // Reports under the same flag as the PaidAction step above, using the same value that was
        // put under the currency key.
        if (SmartManager.usePaidEventRevenue) {
            reportYandexRevenue(adUnit, rpm, cost, adValue.a(), installData.getCountry(), installData.getNetwork(), installData.getSource(), installData.sub);
        }
        Tracker.flush();
    }
    
    /**
     * Handles the opened path, where the caller supplies the RPM and install data: cost is rpm /
     * 1000, e.g. rpm 4.0 gives cost 0.004. The currency comes from installData instead of the ad
     * and also forms the event name suffix, e.g. "AdOpened_USD".
     */
    public static void trackAdOpened(final Context context, final String adUnit, final String publisherId, final long adUnitNumber, final double rpm, final String adType, final String feature, final String featureSource, final String placement, final InstallData installData) {
        final double cost = rpm / 1000.0;
        final HashMap<String, Object> params = buildEventParams(context, installData, adType, adUnit, feature, featureSource, placement, cost);
        // Mirrors trackAdPaid with the flag inverted: these steps run only while paid-event
        // revenue is off.
        if (!SmartManager.usePaidEventRevenue) {
            trackPaidAction(context, params, adType, publisherId, adUnitNumber, rpm, cost);
        }
        params.put("RPM", rpm);
        Tracker.logEvent(context, "AdOpened_" + installData.getCurrency(), params, cost);
        if (!SmartManager.usePaidEventRevenue) {
            reportYandexRevenue(adUnit, rpm, cost, installData.getCurrency(), installData.getCountry(), installData.getNetwork(), installData.getSource(), installData.sub);
        }
        Tracker.flush();
    }
    
    /**
     * Logs the PaidAction event and passes the same amounts, plus the publisher and numeric unit
     * id, to InstallTracker.recordPaidAction.
     */
    private static void trackPaidAction(final Context context, final HashMap<String, Object> params, final String adType, final String publisherId, final long adUnitNumber, final double rpm, final double cost) {
        Tracker.logEvent(context, "PaidAction", params, cost);
        InstallTracker.recordPaidAction(context, adType, rpm, cost, publisherId, adUnitNumber);
    }
    
    /**
     * Sends one revenue entry to YandexMetrica with quantity 1 and the ad unit as product id; the
     * JSON payload repeats the amounts and attribution fields. The amount goes back to micros with
     * rounding, e.g. cost 0.0025 gives 2500.
     */
    private static void reportYandexPurchase(final String adUnit, final double rpm, final double cost, final String currency, final String country, final String network, final String source, final String sub) {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("adUnit", adUnit);
            jsonObject.put("RPM", rpm);
            jsonObject.put("cost", cost);
            jsonObject.put("currency", currency);
            jsonObject.put("country", country);
            jsonObject.put("network", network);
            jsonObject.put("source", source);
            jsonObject.put("sub", sub);
            // Currency.getInstance throws for a null code or one that is not ISO 4217; the catch
            // below only logs, so such an event is not reported.
            YandexMetrica.reportRevenue(Revenue.newBuilderWithMicros(Math.round(cost * 1000000.0), Currency.getInstance(currency)).withQuantity(1).withProductID(adUnit).withPayload(jsonObject.toString()).build());
        }
        catch (Exception ex) {
            Log.d("TR@CK_Events", "logYandexPurchase error: " + ex.getMessage());
        }
    }
    
    /**
     * Single forwarding point that both entry points call; it adds nothing beyond
     * reportYandexPurchase.
     */
    private static void reportYandexRevenue(final String adUnit, final double rpm, final double cost, final String currency, final String country, final String network, final String source, final String sub) {
        reportYandexPurchase(adUnit, rpm, cost, currency, country, network, source, sub);
    }
}
