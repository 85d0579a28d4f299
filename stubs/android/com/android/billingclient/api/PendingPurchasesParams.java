/* Stand-in for Google Play Billing (com.android.billingclient:billing; not served / not rebuilt here): products are listed, every purchase answers "user canceled"; only a test's own call to the listener can report a purchase. */
package com.android.billingclient.api;

public final class PendingPurchasesParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * This records nothing here, while the real builder turns on pending one-time purchases.
         */
        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
