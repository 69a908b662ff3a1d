// Stand-in for the Play billing library (not served here): no store is reached; products come from the stand-in's own list and every purchase is answered unpaid.
package com.android.billingclient.api;

import android.content.Context;

import app.dialog.BillingResponseHandler;
import app.tasks.BillingClientImpl;
import app.tasks.ConsumeParams;

import purchase.ConsumeResponseHandler;

public abstract class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, BillingResponseHandler listener);

    public abstract void consumeAsync(ConsumeParams params, ConsumeResponseHandler listener);

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        /**
         * Unlike the Play billing library, whose build throws IllegalArgumentException when
         * enablePendingPurchases was never called, this stub builds either way and only passes the
         * flag on.
         */
        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClientImpl(context, listener, pendingPurchasesEnabled);
        }
    }
}
