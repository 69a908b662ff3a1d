// Stand-in for the Play billing library (not served here): no store is reached; products come from the stand-in's own list and every purchase is answered unpaid.
package app.tasks;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The store's in-app billing service, in process. It lists its own products and answers every buy
 * request with BILLING_UNAVAILABLE (3), so nothing is ever paid; only a test's own call to
 * setBuyResponseCode(0) makes it hand out a buy intent.
 */
public final class BillingService {
    public static final String ACTION_PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";
    public static final int MAX_API_VERSION = 17;
    private static final String[][] PRODUCTS = {
            {"support_coffee", "A coffee (Support the developer)", "Buy the developer a coffee", "$0.99", "990000"},
            {"support_lunch", "A lunch (Support the developer)", "Buy the developer a lunch", "$2.99", "2990000"},
            {"support_dinner", "A dinner (Support the developer)", "Buy the developer a dinner", "$4.99", "4990000"},
    };

    private final Context context;
    private final Set<String> ownedTokens = new HashSet<>();
    private int buyResponseCode = 3;
    private long responseDelayMillis;

    public BillingService(Context context) {
        this.context = context;
    }

    /** Only tests call this: 0 lets a purchase through to the buy intent. */
    public void setBuyResponseCode(int code) {
        buyResponseCode = code;
    }

    /** Only tests call this: every answer then takes this long, as a stalled store would. */
    public void setResponseDelayMillis(long millis) {
        responseDelayMillis = millis;
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
        await();
        boolean knownType = "inapp".equals(type) || "subs".equals(type);
        // Any "inapp" or "subs" type gives 0 at API version 17 or lower and 3 otherwise, whatever
        // the device supports: (17, "subs") gives 0, and (18, "inapp") gives 3.
        return apiVersion <= MAX_API_VERSION && knownType ? 0 : 3;
    }

    /** Lists the products named under ITEM_ID_LIST, in the store's order, as DETAILS_LIST JSON. */
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException {
        await();
        Bundle answer = new Bundle();
        ArrayList<String> wanted = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (wanted == null || wanted.isEmpty()) {
            answer.putInt("RESPONSE_CODE", 5);
            answer.putString("DEBUG_MESSAGE", "SKU list must not be empty.");
            return answer;
        }
        ArrayList<String> details = new ArrayList<>();
        // Only in-app products are listed, so a "subs" query answers 0 with an empty DETAILS_LIST.
        if ("inapp".equals(type)) {
            for (String[] product : PRODUCTS) {
                if (wanted.contains(product[0])) {
                    details.add(productJson(product).toString());
                }
            }
        }
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException {
        return getBuyIntentExtraParams(apiVersion, packageName, sku, type, developerPayload, null);
    }

    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) throws RemoteException {
        await();
        Bundle answer = new Bundle();
        String[] product = find(sku);
        if (product == null || !"inapp".equals(type)) {
            answer.putInt("RESPONSE_CODE", 4);
            answer.putString("DEBUG_MESSAGE", "Item is not available for purchase.");
            return answer;
        }
        if (buyResponseCode != 0) {
            answer.putInt("RESPONSE_CODE", buyResponseCode);
            answer.putString("DEBUG_MESSAGE", "Billing is not available: the purchase was not paid.");
            return answer;
        }
        String token = UUID.randomUUID().toString();
        ownedTokens.add(token);
        JSONObject purchase = new JSONObject();
        try {
            purchase.put("packageName", packageName).put("productId", sku).put("purchaseToken", token)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0);
        } catch (JSONException e) {
            throw new RemoteException(e.getMessage());
        }
        ArrayList<String> data = new ArrayList<>();
        data.add(purchase.toString());
        ArrayList<String> signatures = new ArrayList<>();
        signatures.add("");
        // The store's buy intent opens its purchase screen; this one, when sent, broadcasts the
        // finished purchase straight to the app's receiver, with an empty signature where the
        // store signs the purchase data.
        Intent result = new Intent(ACTION_PURCHASES_UPDATED).setPackage(packageName)
                .putExtra("RESPONSE_CODE", 0)
                .putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", data)
                .putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", signatures);
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getBroadcast(context, token.hashCode(), result,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    /** 0 when the token was bought and not yet consumed, else ITEM_NOT_OWNED (8). */
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
        await();
        // Owned tokens live only in this instance's memory, not with the store, so a purchase made
        // through another client's service gives 8 here.
        return ownedTokens.remove(purchaseToken) ? 0 : 8;
    }

    private void await() throws RemoteException {
        if (responseDelayMillis <= 0) {
            return;
        }
        try {
            Thread.sleep(responseDelayMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RemoteException("Interrupted while waiting for the store");
        }
    }

    private static String[] find(String sku) {
        for (String[] product : PRODUCTS) {
            if (product[0].equals(sku)) {
                return product;
            }
        }
        return null;
    }

    private static JSONObject productJson(String[] product) throws RemoteException {
        try {
            return new JSONObject().put("productId", product[0]).put("type", "inapp").put("title", product[1])
                    .put("description", product[2]).put("price", product[3])
                    .put("price_amount_micros", Long.parseLong(product[4])).put("price_currency_code", "USD")
                    .put("skuDetailsToken", "token-" + product[0]);
        } catch (JSONException e) {
            throw new RemoteException(e.getMessage());
        }
    }
}
