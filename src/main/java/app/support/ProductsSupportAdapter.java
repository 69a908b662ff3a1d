/*
 * Shows a list of SkuDetails as rows of title, description and price, and turns a click on a row
 * into a purchase request for that item. Binding reads the adapter's own skuList. A click instead
 * reads the skuDetailsList, activity and billingClient fields of the MainDialogFragment held in
 * listener, so both lists must hold the same items in the same order. The click path checks the
 * request against the billing client's capability flags and builds a Bundle of extras. It then
 * submits a buy-intent task with a 5000 ms limit and starts ProxyBillingActivity with the returned
 * PendingIntent. Each failure is reported once through the client's notifyResult.
 */
package app.support;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.billing.BillingConfig;
import app.billing.BillingLogger;
import app.billing.ProductDetailsConstants;
import app.billing.ProductDetailsIterator;
import app.billing.ProductDetailsList;
import app.dialog.MainDialogFragment;
import app.tasks.BillingClientImpl;
import app.tasks.BillingFlowParams;
import app.tasks.BillingResult;
import app.tasks.BillingResults;
import app.tasks.BuyIntentCallable;
import app.tasks.ProductDetails;
import app.tasks.ServiceCallTask;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.x2u.miband4display.R;

/**
 * Implements View.OnClickListener with an empty body; the real click handling lives in
 * ProductViewHolder, which registers itself on each row.
 */
public class ProductsSupportAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Held by reference, not copied, so items added to the caller's list later appear only after
     * the adapter is notified of the change.
     */
    public final List<SkuDetails> skuList;
    /**
     * Must be null or a MainDialogFragment, because row clicks cast it to that type; while it is
     * null, clicks do nothing.
     */
    public ProductClickListener listener;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ProductViewHolder instances.
        ProductsSupportAdapter.ProductViewHolder pHolder = (ProductsSupportAdapter.ProductViewHolder) holder;
        Log.i("ProductsSupportAdapter", "onBindViewHolder");


        // Splitting on "(" keeps everything before the first parenthesis, including any trailing
        // space: "Coffee (My App)" gives "Coffee ", a title without "(" is kept whole, and "(x)"
        // gives an empty string.
        pHolder.titleText.setText(skuList.get(position).b.optString("title").split("\\(")[0]);//drop the parenthesised suffix from the title
        pHolder.descriptionText.setText(skuList.get(position).b.optString("description"));
        pHolder.priceText.setText(skuList.get(position).b.optString("price"));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("ProductsSupportAdapter", "onCreateViewHolder");
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout params from the XML be resolved.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_products_support, parent, false);
        return new ProductViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size, so the list must not shrink without
        // notifying the adapter, or binding would index past its end.
        return skuList.size();
    }

    /**
     * A null list fails here with a NullPointerException when its size is logged.
     */
    public ProductsSupportAdapter(List<SkuDetails> skusList) {
        super();
        this.skuList = skusList;
        Log.i("ProductsSupportAdapter", String.valueOf(skusList.size()));
    }


    @Override
    public void onClick(View v) {

    }

    public interface ProductClickListener {
    }

    /**
     * Non-static inner class, so a click can reach the enclosing adapter's listener field.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleText;
        public TextView descriptionText;
        public TextView priceText;


        public ProductViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.tv_product_name);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_product_desc);
            priceText = (TextView) itemView.findViewById(R.id.tv_product_price);


            // The whole row view is clickable, not only one of its text fields.
            itemView.setOnClickListener(this);
            Log.i("ProductsSupportAdapter", "MyViewHolder");
        }

        @Override
        public void onClick(View v) {
            if (ProductsSupportAdapter.this.listener != null) {
                MainDialogFragment dialogFragment = (MainDialogFragment) listener;
                // The adapter position indexes the fragment's skuDetailsList, not skuList, so the
                // item bought is the one at the same index in the fragment's list.
                int position = this.getAdapterPosition();
                SkuDetails skuDetails = dialogFragment.skuDetailsList.get(position);

                // The list always holds exactly one entry, so the empty and multi-item checks
                // below cannot fire; a null element taken from the fragment's list would still hit
                // the null check.
                ArrayList<SkuDetails> skuDetailsParamsList = new ArrayList<>();
                skuDetailsParamsList.add(skuDetails);

                // These values stay at null, zero or false, so none of the optional account,
                // profile, replacement, proration or VR extras are added to the bundle further
                // down.
                String accountId = null;
                String obfuscatedProfileId = null;

                String oldSkuPurchaseToken = null;
                String oldSkuPurchaseId = null;

                int prorationMode = 0;
                String paymentsPurchaseParams = null;
                boolean mVrPurchaseFlow = false;

                String skuToReplace = null;
                String accountName = null;

                if (skuDetailsParamsList.isEmpty()) {
                    throw new IllegalArgumentException("Details of the products must be provided.");
                } else if (skuDetailsParamsList.contains(null)) {
                    throw new IllegalArgumentException("SKU cannot be null.");
                } else {
                    // With several items, all must share the same type and the same b() value,
                    // unless either item being compared has type "play_pass_subs", which exempts
                    // that pair from both checks.
                    if (skuDetailsParamsList.size() > 1) {
                        SkuDetails firstSku = skuDetailsParamsList.get(0);
                        String skuType = firstSku.a();
                        for (SkuDetails otherSku : skuDetailsParamsList) {
                            if (!skuType.equals("play_pass_subs") && !otherSku.a().equals("play_pass_subs") && !skuType.equals(otherSku.a())) {
                                throw new IllegalArgumentException("SKUs should have the same type.");
                            }
                        }
                        String packageName = firstSku.b();
                        for (SkuDetails otherSku : skuDetailsParamsList) {
                            if (!skuType.equals("play_pass_subs") && !otherSku.a().equals("play_pass_subs") && !packageName.equals(otherSku.b())) {
                                throw new IllegalArgumentException("All SKUs must have the same package name.");
                            }
                        }
                    }
                }

                BillingFlowParams params = new BillingFlowParams();
                // A non-empty b() on the first item sets offerPersonalized. That alone makes
                // hasExtraParams true further down, and then the request needs
                // extraParamsSupported.
                params.offerPersonalized = !skuDetailsParamsList.get(0).b().isEmpty();
                params.accountId = accountId;
                params.obfuscatedProfileId = obfuscatedProfileId;
                params.oldSkuPurchaseToken = oldSkuPurchaseToken;
                params.prorationMode = prorationMode;
                params.skuDetailsList = new ArrayList<>(skuDetailsParamsList);
                params.isVrMode = mVrPurchaseFlow;
                BillingConfig config = ProductDetailsList.DEFAULT_CONFIG;
                params.productDetailsList = ProductDetailsConstants.EMPTY_LIST;

                Activity mActivity1 = dialogFragment.activity;
                BillingClientImpl mBillingClient1 = (BillingClientImpl) dialogFragment.billingClient;
                // stays null when no result has to be reported to the client afterwards
                BillingResult result = null;
                // Each failed check sets result and leaves the labelled block, skipping every
                // later step. The single notifyResult after the block reports that result.
                launch:
                {
                    // A client that is not ready fails at once with SERVICE_DISCONNECTED, without
                    // any call to the billing service.
                    if (!mBillingClient1.isReady()) {
                        result = BillingResults.SERVICE_DISCONNECTED;
                        break launch;
                    }
                    ArrayList<SkuDetails> productDetailsParamsList = new ArrayList<>();
                    productDetailsParamsList.addAll(params.skuDetailsList);
                    ProductDetailsList productDetailsList = params.productDetailsList;
                    Iterator<SkuDetails> skuIterator = productDetailsParamsList.iterator();
                    // The first item supplies the sku and type passed to the request task. Any
                    // further items travel only as the additionalSkus and additionalSkuTypes lists
                    // in the bundle.
                    SkuDetails firstSkuDetails = skuIterator.hasNext() ? skuIterator.next() : null;
                    ProductDetailsIterator productIterator = (ProductDetailsIterator) productDetailsList.iterator();
                    ProductDetails firstProductDetails = (ProductDetails) (productIterator.hasNext() ? productIterator.next() : null);
                    Objects.requireNonNull(firstSkuDetails);
                    String sku = firstSkuDetails.b.optString("productId");
                    String skuType = firstSkuDetails.a();
                    // Only the exact type "subs" is gated on subscriptionsSupported;
                    // "play_pass_subs" and other types pass this check.
                    if (skuType.equals("subs") && !mBillingClient1.subscriptionsSupported) {
                        BillingLogger.warn("BillingClient", "Current client doesn't support subscriptions.");
                        result = BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED;
                        break launch;
                    }
                    // Any one of these values makes the request need extras support. With the
                    // fixed locals above, only offerPersonalized can actually be true here.
                    boolean hasExtraParams = params.isVrMode || params.accountId != null || params.obfuscatedProfileId != null
                            || params.prorationMode != 0 || params.offerPersonalized;
                    if (hasExtraParams && !mBillingClient1.extraParamsSupported) {
                        BillingLogger.warn("BillingClient", "Current client doesn't support extra params for buy intent.");
                        result = BillingResults.EXTRA_PARAMS_NOT_SUPPORTED;
                        break launch;
                    }
                    if (productDetailsParamsList.size() > 1 && !mBillingClient1.multiItemSupported) {
                        BillingLogger.warn("BillingClient", "Current client doesn't support multi-item purchases.");
                        result = BillingResults.MULTI_ITEM_NOT_SUPPORTED;
                        break launch;
                    }
                    // Gated on whether params.productDetailsList has entries, which is separate
                    // from the SkuDetails list used everywhere else on this path.
                    if (!productDetailsList.isEmpty() && !mBillingClient1.productDetailsSupported) {
                        BillingLogger.warn("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                        result = BillingResults.PRODUCT_DETAILS_NOT_SUPPORTED;
                        break launch;
                    }
                    // Alternative billing is sent as a bundle flag, so it needs the same extras
                    // support as the other optional parameters.
                    boolean alternativeBilling = mBillingClient1.alternativeBillingEnabled;
                    if (alternativeBilling && !mBillingClient1.extraParamsSupported) {
                        BillingLogger.warn("BillingClient", "Current client doesn't support alternative billing.");
                        result = BillingResults.ALTERNATIVE_BILLING_NOT_SUPPORTED;
                        break launch;
                    }

                    Handler handler;
                    Callable callable;
                    // Two request shapes exist. A client with extras support gets a
                    // BuyIntentCallable carrying the bundle and a chosen API version; any other
                    // client gets a ServiceCallTask with only sku and type. Both run on the
                    // client's handler.
                    if (mBillingClient1.extraParamsSupported) {
                        boolean pendingPurchasesSupported = mBillingClient1.pendingPurchasesSupported;
                        boolean pendingPurchasesEnabled = mBillingClient1.pendingPurchasesEnabled;
                        String libraryVersion = mBillingClient1.libraryVersion;
                        int logLevel = BillingLogger.DEFAULT_LEVEL;
                        Bundle bundle = new Bundle();
                        // The library version is always sent; every other key below is added only
                        // when its value is set.
                        bundle.putString("playBillingLibraryVersion", libraryVersion);
                        if (params.prorationMode != 0) {
                            bundle.putInt("prorationMode", params.prorationMode);
                        }
                        if (!TextUtils.isEmpty(params.accountId)) {
                            bundle.putString("accountId", params.accountId);
                        }
                        if (!TextUtils.isEmpty(params.obfuscatedProfileId)) {
                            bundle.putString("obfuscatedProfileId", params.obfuscatedProfileId);
                        }
                        if (params.isVrMode) {
                            bundle.putBoolean("vr", true);
                        }
                        if (!TextUtils.isEmpty(skuToReplace)) {
                            bundle.putStringArrayList("skusToReplace",
                                    new ArrayList<>(Arrays.asList(new String[]{skuToReplace})));
                        }
                        if (!TextUtils.isEmpty(params.oldSkuPurchaseToken)) {
                            bundle.putString("oldSkuPurchaseToken", params.oldSkuPurchaseToken);
                        }
                        if (!TextUtils.isEmpty(oldSkuPurchaseId)) {
                            bundle.putString("oldSkuPurchaseId", oldSkuPurchaseId);
                        }
                        if (!TextUtils.isEmpty(paymentsPurchaseParams)) {
                            bundle.putString("paymentsPurchaseParams", paymentsPurchaseParams);
                        }
                        // Pending purchases are flagged only when the client both supports them
                        // and has them enabled.
                        if (pendingPurchasesSupported && pendingPurchasesEnabled) {
                            bundle.putBoolean("enablePendingPurchases", true);
                        }
                        if (alternativeBilling) {
                            bundle.putBoolean("enableAlternativeBilling", true);
                        }
                        ArrayList<String> additionalSkus;
                        ArrayList<String> additionalSkuTypes;
                        // The offer lists hold one entry per item, so position i matches item i;
                        // each list is written only if at least one entry is non-empty. With two
                        // items where only the second has offer_id "x", SKU_OFFER_ID_LIST is ["",
                        // "x"]. skuDetailsTokens, by contrast, skips empty tokens, so it is not
                        // aligned by position.
                        if (!productDetailsParamsList.isEmpty()) {
                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                            ArrayList<String> offerIdTokens = new ArrayList<>();
                            ArrayList<String> offerIds = new ArrayList<>();
                            ArrayList<Integer> offerTypes = new ArrayList<>();
                            ArrayList<String> serializedDocIds = new ArrayList<>();
                            boolean hasOfferIdToken = false;
                            boolean hasOfferId = false;
                            boolean hasOfferType = false;
                            boolean hasSerializedDocId = false;
                            for (SkuDetails details : productDetailsParamsList) {
                                if (!details.b.optString("skuDetailsToken").isEmpty()) {
                                    skuDetailsTokens.add(details.b.optString("skuDetailsToken"));
                                }
                                String offerIdToken = details.b.optString("offerIdToken");
                                // A missing "offerIdToken" falls back to the "offer_id_token" key
                                // on the same item.
                                if (offerIdToken.isEmpty()) {
                                    offerIdToken = details.b.optString("offer_id_token");
                                }
                                String offerId = details.b.optString("offer_id");
                                int offerType = details.b.optInt("offer_type");
                                String serializedDocId = details.b.optString("serializedDocid");
                                offerIdTokens.add(offerIdToken);
                                hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                offerIds.add(offerId);
                                hasOfferId |= !TextUtils.isEmpty(offerId);
                                offerTypes.add(Integer.valueOf(offerType));
                                // An offer type of 0 counts as absent, so SKU_OFFER_TYPE_LIST is
                                // sent only if some item has a non-zero type.
                                hasOfferType |= offerType != 0;
                                hasSerializedDocId |= !TextUtils.isEmpty(serializedDocId);
                                serializedDocIds.add(serializedDocId);
                            }
                            if (!skuDetailsTokens.isEmpty()) {
                                bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                            }
                            if (hasOfferIdToken) {
                                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                            }
                            if (hasOfferId) {
                                bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                            }
                            if (hasOfferType) {
                                bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                            }
                            if (hasSerializedDocId) {
                                bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                            }
                            // The first item is left out because it is sent as the sku argument.
                            // With three items, additionalSkus holds the product ids of items 1
                            // and 2, and additionalSkuTypes holds their types in the same order.
                            if (productDetailsParamsList.size() > 1) {
                                additionalSkus = new ArrayList<>(productDetailsParamsList.size() - 1);
                                additionalSkuTypes = new ArrayList<>(productDetailsParamsList.size() - 1);
                                for (int i = 1; i < productDetailsParamsList.size(); i++) {
                                    additionalSkus.add(productDetailsParamsList.get(i).b.optString("productId"));
                                    additionalSkuTypes.add(productDetailsParamsList.get(i).a());
                                }
                                bundle.putStringArrayList("additionalSkus", additionalSkus);
                                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                            }
                        } else {
                            additionalSkus = new ArrayList<>(productDetailsList.size() - 1);
                            additionalSkuTypes = new ArrayList<>(productDetailsList.size() - 1);
                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                            ArrayList<String> offerIdTokens = new ArrayList<>();
                            if (productDetailsList.size() > 0) {
                                ProductDetails firstParams = (ProductDetails) productDetailsList.get(0);
                                throw null;
                            }
                            bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                            if (!skuDetailsTokens.isEmpty()) {
                                bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                            }
                            if (!additionalSkus.isEmpty()) {
                                bundle.putStringArrayList("additionalSkus", additionalSkus);
                                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                            }
                        }
                        // This check runs after the bundle is assembled, because only then is it
                        // known whether any offer id token was added.
                        if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !mBillingClient1.offerTokenSupported) {
                            result = BillingResults.OFFER_TOKEN_NOT_SUPPORTED;
                            break launch;
                        }
                        boolean hasSkuPackageName;
                        // hasSkuPackageName records whether skuPackageName went into the bundle;
                        // the API version choice below depends on it.
                        if (!TextUtils.isEmpty(firstSkuDetails.b())) {
                            bundle.putString("skuPackageName", firstSkuDetails.b());
                            hasSkuPackageName = true;
                        } else {
                            if (firstProductDetails != null) {
                                throw null;
                            }
                            hasSkuPackageName = false;
                        }
                        if (!TextUtils.isEmpty(accountName)) {
                            bundle.putString("accountName", accountName);
                        }
                        // A proxy package named in the launching activity's intent is passed on
                        // along with its installed version name. If that package is not installed,
                        // the literal "package not found" is sent instead. A null intent is only
                        // logged, and the purchase continues.
                        Intent activityIntent = mActivity1.getIntent();
                        if (activityIntent == null) {
                            BillingLogger.warn("BillingClient", "Activity's intent is null.");
                        } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                            String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
                            bundle.putString("proxyPackage", proxyPackage);
                            try {
                                bundle.putString("proxyPackageVersion",
                                        mBillingClient1.context.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                            } catch (PackageManager.NameNotFoundException e) {
                                bundle.putString("proxyPackageVersion", "package not found");
                            }
                        }
                        // The first matching rule wins: 17 with product details support and a
                        // non-empty product details list, 15 with package-name support and a
                        // skuPackageName in the bundle, 9 with pending-purchase support, and
                        // otherwise 7 for VR or 6. For example, package-name support with an empty
                        // b() on the first item and pending-purchase support yields 9.
                        int apiVersion;
                        if (mBillingClient1.productDetailsSupported && !productDetailsList.isEmpty()) {
                            apiVersion = 17;
                        } else if (mBillingClient1.skuPackageNameSupported && hasSkuPackageName) {
                            apiVersion = 15;
                        } else if (mBillingClient1.pendingPurchasesSupported) {
                            apiVersion = 9;
                        } else {
                            apiVersion = params.isVrMode ? 7 : 6;
                        }
                        BuyIntentCallable buyIntentCallable = new BuyIntentCallable(mBillingClient1, apiVersion, sku, skuType, params, bundle);
                        handler = mBillingClient1.handler;
                        callable = buyIntentCallable;
                    } else {
                        ServiceCallTask serviceCallTask = new ServiceCallTask(mBillingClient1, sku, skuType);
                        handler = mBillingClient1.handler;
                        callable = serviceCallTask;
                    }
                    // The task is submitted with a 5000 ms limit, and get waits the same 5000 ms.
                    // Timeout or cancellation maps to SERVICE_TIMEOUT; any other exception,
                    // including a failure inside the task, maps to SERVICE_DISCONNECTED.
                    Future future = mBillingClient1.submitTask(callable, 5000L, null, handler);
                    try {
                        Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                        int responseCode = BillingLogger.getResponseCode(buyIntentBundle, "BillingClient");
                        String debugMessage = BillingLogger.getDebugMessage(buyIntentBundle, "BillingClient");
                        // A non-zero response code is reported right here with the service's debug
                        // message. The block is then left with result still null, so the same
                        // error is not reported a second time below.
                        if (responseCode != 0) {
                            BillingLogger.warn("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                            BillingResult errorResult = new BillingResult();
                            errorResult.responseCode = responseCode;
                            errorResult.debugMessage = debugMessage;
                            mBillingClient1.notifyResult(errorResult);
                            break launch;
                        }
                        // The PendingIntent stored under BUY_INTENT is handed to
                        // ProxyBillingActivity, which is started from the dialog's activity.
                        Intent intent = new Intent(mActivity1, ProxyBillingActivity.class);
                        intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                        mActivity1.startActivity(intent);
                    } catch (TimeoutException | CancellationException e) {
                        BillingLogger.warnException("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                        result = BillingResults.SERVICE_TIMEOUT;
                        break launch;
                    } catch (Exception e) {
                        BillingLogger.warnException("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                        result = BillingResults.SERVICE_DISCONNECTED;
                        break launch;
                    }
                    BillingResult okResult = BillingResults.OK;
                }
                // result stays null both after a successful launch and after a non-zero response
                // already reported above, so each click leads to at most one notifyResult call.
                if (result != null) {
                    mBillingClient1.notifyResult(result);
                }
                Log.d("SupportDevDialog", "item clicked");
            }
        }
    }
}
