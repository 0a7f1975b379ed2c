/*
 * Consumes a Google Play purchase by its token through one lazily built BillingClient shared
 * across calls. Each Consume call starts a connection and, once setup finishes, sends the consume
 * request asynchronously. The consume result is read but not acted on, and purchase updates are
 * ignored.
 */
package com.selvilix;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public class GooglePlayPurchasingHelper {

    private static BillingClient billingClient;

    public static void Consume(Activity activity, String purchaseToken)
    {
        // The client is built once, from the first caller's activity, and later calls reuse it.
        if (null == billingClient)
        {
            PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult,
                                               List<Purchase> purchases) {
                }
            };
            billingClient = BillingClient.newBuilder(activity)
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases().build();
        }

        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                billingResult.getResponseCode();
            }
        };

        // The purchase token picks which purchase is consumed.
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Consumption is sent from the setup callback, so it happens only after
                // startConnection reports back.
                billingClient.consumeAsync(consumeParams, consumeResponseListener);
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

}
