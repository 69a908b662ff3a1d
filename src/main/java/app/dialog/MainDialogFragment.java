/*
 * A bottom sheet that connects a BillingClient when its view is created and, once setup reports
 * OK, queries PRODUCT_IDS as in-app products. The product list arrives in onBillingResponse and
 * fills the RecyclerView. Purchase outcomes arrive in onPurchasesUpdated, and the connection is
 * ended in onDestroy.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.x2u.miband4display.R;

import app.diy.HelpOrDialogClickListener;
import app.support.ProductsSupportAdapter;
import app.tasks.BillingResult;

/**
 * Support-the-developer bottom sheet: lists the store's products in ProductsSupportAdapter, whose
 * item clicks launch the purchase flow; the store's answer to a purchase is shown as a toast.
 */
public class MainDialogFragment extends BottomSheetDialogFragment implements ProductsSupportAdapter.ProductClickListener,
        PurchasesUpdatedListener, BillingClientStateListener, BillingResponseHandler {
    public static final int REQUEST_CODE = 0;
    /** The products offered, by store id. */
    public static final List<String> PRODUCT_IDS = Arrays.asList("support_coffee", "support_lunch", "support_dinner");

    public Activity activity;
    public BillingClient billingClient;
    public List<SkuDetails> skuDetailsList = new ArrayList<>();
    public RecyclerView productList;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // BottomSheetShowListener runs each time the sheet is shown.
        dialog.setOnShowListener(BottomSheetShowListener.INSTANCE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_main, container, false);
        productList = rootView.findViewById(R.id.rv_products);
        productList.setLayoutManager(new LinearLayoutManager(activity));
        rootView.findViewById(R.id.btn_close).setOnClickListener(new HelpOrDialogClickListener(this, 1));

        // enablePendingPurchases is required before build; purchase updates go to
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        // Asynchronous; the outcome arrives in onBillingSetupFinished or
        // onBillingServiceDisconnected.
        billingClient.startConnection(this);
        return rootView;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // 0 is the library's OK code; on any other code the list stays empty.
        if (billingResult.getResponseCode() == 0) {
            // This fragment receives the product details in onBillingResponse.
            billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(PRODUCT_IDS)
                    .setType(BillingClient.SkuType.INAPP).build(), this);
        }
    }

    /**
     * No reconnect is tried; the products already shown remain.
     */
    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onBillingResponse(BillingResult result, List<SkuDetails> list) {
        // productList is null if the view was never created, and then the list is dropped.
        if (list == null || productList == null) {
            return;
        }
        // The adapter reads the clicked product back from this list by position.
        skuDetailsList = list;
        ProductsSupportAdapter adapter = new ProductsSupportAdapter(list);
        adapter.listener = this;
        productList.setAdapter(adapter);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // 0 means success, which shows nothing; a cancelled purchase, code 1, shows the toast with
        // 1.
        if (billingResult.getResponseCode() != 0 && activity != null) {
            Toast.makeText(activity, activity.getString(R.string.toast_purchase_not_completed,
                    billingResult.getResponseCode()), Toast.LENGTH_LONG).show();
        }
    }

    /** Closes the sheet, as HelpOrDialogClickListener asks. */
    public void dismissInternal(boolean allowStateLoss, boolean fromOnDismiss) {
        // allowStateLoss is true when the state may already have been saved; fromOnDismiss is not
        // used.
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the connection opened in onCreateView; it stays null if the view was never created.
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }
}
