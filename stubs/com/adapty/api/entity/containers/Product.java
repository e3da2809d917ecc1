/*
 * Stand-in for the Adapty SDK (com.adapty, not served by the registries the build uses): a
 * subscription product of a paywall.
 */
package com.adapty.api.entity.containers;

import com.android.billingclient.api.SkuDetails;

public class Product {

    private final String vendorProductId;
    private final String variationId;
    private final ProductSubscriptionPeriodModel subscriptionPeriod;
    private final SkuDetails skuDetails;
    private final String price;

    public Product(String vendorProductId, String variationId, ProductSubscriptionPeriodModel subscriptionPeriod,
                   SkuDetails skuDetails, String price) {
        this.vendorProductId = vendorProductId;
        this.variationId = variationId;
        this.subscriptionPeriod = subscriptionPeriod;
        this.skuDetails = skuDetails;
        this.price = price;
    }

    public String getVendorProductId() {
        return vendorProductId;
    }

    public String getVariationId() {
        return variationId;
    }

    public ProductSubscriptionPeriodModel getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public String getPrice() {
        return price;
    }

    public static class ProductSubscriptionPeriodModel {
        private final PeriodUnit unit;

        public ProductSubscriptionPeriodModel(PeriodUnit unit) {
            this.unit = unit;
        }

        public PeriodUnit getUnit() {
            return unit;
        }
    }

    /** Unit of a subscription period, with its ISO 8601 letter. */
    public enum PeriodUnit {
        DAY("D"), WEEK("W"), MONTH("M"), YEAR("Y");

        private final String period;

        PeriodUnit(String period) {
            this.period = period;
        }

        public String getPeriod() {
            return period;
        }
    }
}
