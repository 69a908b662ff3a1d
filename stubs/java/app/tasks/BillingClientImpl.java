// Stand-in for the Play billing library (not served here): no store is reached; products come from the stand-in's own list and every purchase is answered unpaid.
package app.tasks;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import app.billing.BillingLogger;
import app.dialog.BillingResponseHandler;

import purchase.ConsumeResponseHandler;

/**
 * The billing client, joined to the in-process BillingService stand-in. Service calls run on a
 * worker pool; answers and time-outs come back through the main-looper handler.
 */
public class BillingClientImpl extends BillingClient {
    /**
     * The real client also has a connecting state (1) and answers a second startConnection made
     * while connecting with DEVELOPER_ERROR; here state stays DISCONNECTED until the check ends,
     * so each such call starts another check.
     */
    private static final int DISCONNECTED = 0;
    private static final int CONNECTED = 2;
    private static final int CLOSED = 3;

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final BillingBroadcastManager broadcastManager;
    /**
     * Made in process instead of being bound to the Play Store's service, so binding never fails
     * and onBillingServiceDisconnected is never called, unlike the real client, which reports a
     * lost service connection through it.
     */
    public final BillingService service;
    public final String libraryVersion = "4.0.0";
    public final boolean pendingPurchasesEnabled;
    public boolean subscriptionsSupported;
    public boolean extraParamsSupported;
    public boolean multiItemSupported;
    public boolean productDetailsSupported;
    public boolean alternativeBillingEnabled;
    public boolean pendingPurchasesSupported;
    public boolean offerTokenSupported;
    public boolean skuPackageNameSupported;
    private int state = DISCONNECTED;
    private ExecutorService executor;

    public BillingClientImpl(Context context, PurchasesUpdatedListener listener, boolean pendingPurchasesEnabled) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.pendingPurchasesEnabled = pendingPurchasesEnabled;
        this.broadcastManager = new BillingBroadcastManager(this.context, listener);
        this.service = new BillingService(this.context);
    }

    @Override
    public boolean isReady() {
        return state == CONNECTED;
    }

    /** Connects to the store service, learns what it supports, then reports through the handler. */
    @Override
    public void startConnection(final BillingClientStateListener listener) {
        if (isReady()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onBillingSetupFinished(BillingResults.OK);
                }
            });
            return;
        }
        if (state == CLOSED) {
            BillingLogger.warn("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onBillingSetupFinished(BillingResults.SERVICE_DISCONNECTED);
                }
            });
            return;
        }
        broadcastManager.register();
        final String packageName = context.getPackageName();
        submitTask(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final int inapp = service.isBillingSupported(3, packageName, "inapp");
                subscriptionsSupported = service.isBillingSupported(5, packageName, "subs") == 0;
                extraParamsSupported = service.isBillingSupported(6, packageName, "inapp") == 0;
                pendingPurchasesSupported = service.isBillingSupported(9, packageName, "inapp") == 0;
                skuPackageNameSupported = service.isBillingSupported(15, packageName, "inapp") == 0;
                multiItemSupported = service.isBillingSupported(16, packageName, "inapp") == 0;
                productDetailsSupported = service.isBillingSupported(17, packageName, "inapp") == 0;
                offerTokenSupported = productDetailsSupported;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (inapp == 0) {
                            state = CONNECTED;
                            listener.onBillingSetupFinished(BillingResults.OK);
                        } else {
                            state = DISCONNECTED;
                            listener.onBillingSetupFinished(BillingResult.of(inapp, "Billing is not available."));
                        }
                    }
                });
                return null;
            }
        }, 30000L, new Runnable() {
            @Override
            public void run() {
                state = DISCONNECTED;
                listener.onBillingSetupFinished(BillingResults.SERVICE_TIMEOUT);
            }
        }, handler);
    }

    @Override
    public void endConnection() {
        broadcastManager.unregister();
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        state = CLOSED;
    }

    /** Lists the asked products; a store that does not answer in 30 s gives SERVICE_TIMEOUT. */
    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, final BillingResponseHandler listener) {
        if (!isReady()) {
            listener.onBillingResponse(BillingResults.SERVICE_DISCONNECTED, null);
            return;
        }
        final String skuType = params.getSkuType();
        final ArrayList<String> skus = new ArrayList<>(params.getSkusList());
        // All the asked SKUs go to the service in one call, where the real client sends them in
        // batches of 20.
        Future future = submitTask(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Bundle query = new Bundle();
                query.putStringArrayList("ITEM_ID_LIST", skus);
                Bundle answer = service.getSkuDetails(3, context.getPackageName(), skuType, query);
                final BillingResult result = new BillingResult();
                result.responseCode = BillingLogger.getResponseCode(answer, "BillingClient");
                result.debugMessage = BillingLogger.getDebugMessage(answer, "BillingClient");
                final List<SkuDetails> list = new ArrayList<>();
                ArrayList<String> details = answer.getStringArrayList("DETAILS_LIST");
                if (result.responseCode == 0 && details != null) {
                    for (String json : details) {
                        try {
                            list.add(new SkuDetails(json));
                        } catch (JSONException e) {
                            BillingLogger.warn("BillingClient", "Got a JSON exception trying to decode SkuDetails.");
                            result.responseCode = 6;
                            result.debugMessage = "Error trying to decode SkuDetails.";
                            list.clear();
                            break;
                        }
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBillingResponse(result, list);
                    }
                });
                return null;
            }
        }, 30000L, new AssetPackScanTask(listener, 0), handler);
        if (future == null) {
            listener.onBillingResponse(BillingResults.SERVICE_DISCONNECTED, null);
        }
    }

    /** Consumes a bought product; a store that does not answer in 30 s gives SERVICE_TIMEOUT. */
    @Override
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseHandler listener) {
        if (!isReady()) {
            listener.onConsumeResponse(BillingResults.SERVICE_DISCONNECTED, params.purchaseToken);
            return;
        }
        submitTask(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                int code = service.consumePurchase(9, context.getPackageName(), params.purchaseToken);
                final BillingResult result = BillingResult.of(code, code == 0 ? "" : "Item is not owned by the user.");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeResponse(result, params.purchaseToken);
                    }
                });
                return null;
            }
        }, 30000L, new CallbackDispatchTask(listener, params, 0), handler);
    }

    /**
     * Runs the call on the worker pool and arms a watchdog on the handler that cancels it (and runs
     * onTimeout) shortly before the time-out, so a caller waiting the full time-out sees it end.
     */
    public Future submitTask(Callable callable, long timeoutMillis, Runnable onTimeout, Handler handler) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "PlayBillingLibrary");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        try {
            Future future = executor.submit(callable);
            handler.postDelayed(new FutureTimeoutTask(future, onTimeout, 0), (long) (((double) timeoutMillis) * 0.95d));
            return future;
        } catch (Exception e) {
            BillingLogger.warnException("BillingClient", "Async task throws exception!", e);
            return null;
        }
    }

    /** Reports a result to the app's purchases listener through the handler. */
    public void notifyResult(BillingResult result) {
        handler.post(new ResultDispatchTask(this, result, 0));
    }
}
