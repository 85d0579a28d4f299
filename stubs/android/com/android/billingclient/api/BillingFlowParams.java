/* Stand-in for Google Play Billing (com.android.billingclient:billing; not served / not rebuilt here): products are listed, every purchase answers "user canceled"; only a test's own call to the listener can report a purchase. */
package com.android.billingclient.api;

public final class BillingFlowParams {
    final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private SkuDetails skuDetails;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            if (skuDetails == null) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
            return new BillingFlowParams(skuDetails);
        }
    }
}
