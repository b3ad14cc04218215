/*
 * Runs a paid in-app purchase of a digicase through a backend and the Play Billing client. The
 * sequence is server init, then a billing connection and purchase flow, then consuming the
 * purchase, then server verification. apiWorkToInitTransaction computes productId, obtains
 * txnRefId and decides isRenewal, and every later request and analytics event reads these fields.
 * A successful init calls inAppPurchaseWork, which connects and runs startBillingFlow. Play then
 * calls back onPurchasesUpdated, which consumes the purchase and hands it to verifyPurchase.
 * Failures along the way show a Snackbar or call apiWorkToCancelTransaction, and the context must
 * be an Activity because several steps cast it to one.
 */
package com.ralvotor.whitelabel.EPaper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.EPaper.coreClasses.Digicases;
import com.ralvotor.whitelabel.EPaper.shelf.DigiCaseCheckoutWork;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the PurchasesUpdatedListener of the client it builds, so purchase results
 * come back to onPurchasesUpdated on this same instance and its per-transaction fields.
 */
public class InAppPurchaseUtilClass implements PurchasesUpdatedListener {
    private final Context context;
    /**
     * Set by startBillingFlow and sent to the verify endpoint, so it is only filled once the
     * billing flow has begun.
     */
    String digicaseId;
    /**
     * Built by apiWorkToInitTransaction as package name + prefix + digicase id; it is both the SKU
     * queried from Play and the product_id sent to the server.
     */
    String productId;
    String sessionKey;
    private final String emailId;
    private ProgressDialog progressDialog;
    /**
     * Shown in the success toast; startBillingFlow overwrites it from the digicase.
     */
    String digicaseName = "";
    /**
     * Empty until the init response supplies a txn_ref_id, so a cancel or analytics event sent
     * before that carries an empty reference.
     */
    private String txnRefId = "";
    /**
     * Replaced on each inAppPurchaseWork call; consumePurchase and startBillingFlow use whichever
     * client is current.
     */
    private BillingClient billingClient;
    /**
     * Decided once at init and reused by verify and cancel, so all three requests report the same
     * digicase_txn_type.
     */
    private boolean isRenewal;

    /**
     * Reads the session key and email once from UserPreferences; they go unchanged into every
     * server request and analytics event of this instance.
     */
    public InAppPurchaseUtilClass(Context context, String productId) {
        this.context = context;
        UserPreferences userPreferences = new UserPreferences(context);
        sessionKey = userPreferences.getSessionKey();
        emailId = userPreferences.getEmailId();
    }

    /**
     * Consumes the purchase token so the same product can be bought again. Verification with the
     * server only starts after Play reports the consume as OK.
     */
    private void consumePurchase(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        // The consume result arrives in this callback rather than on the caller's path. Both
        // outcomes are logged and tracked with the response code.
        ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
            WLLog.e("IAP", "ConsumeResponseListener- " + billingResult.getResponseCode());
            String responseMessage = billingResult.getDebugMessage();
            WLLog.e("IAP", "ConsumeResponseListener- " + responseMessage);
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                AnalyticsHelper.getInstance(context).trackInAppBillingFcmEvent("consume_success", productId, txnRefId, sessionKey, emailId, billingResult.getResponseCode(), "");
                // verifyPurchase builds and shows a ProgressDialog, so it is posted to the UI
                // thread instead of running directly in the billing callback.
                WLLog.e("IAP", "ConsumeResponseListener success");
                ((Activity) context).runOnUiThread(() -> verifyPurchase(purchase, true));
            } else {
                WLLog.e("IAP", "ConsumeResponseListener failed");
                AnalyticsHelper.getInstance(context).trackInAppBillingFcmEvent("consume_failed", productId, txnRefId, sessionKey, emailId, billingResult.getResponseCode(), responseMessage);
                View parentLayout = ((Activity) context).findViewById(android.R.id.content);
                Snackbar b = Snackbar.make(parentLayout, responseMessage, Snackbar.LENGTH_INDEFINITE);
                b.setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        b.dismiss();
                    }
                });
                b.show();
                // A failed consume leaves the transaction unverified, so the server is told to
                // cancel it after Play's debug message is shown.
                apiWorkToCancelTransaction();
            }
        };
        billingClient.consumeAsync(consumeParams, listener);

    }

    /**
     * Posts the purchase token and transaction data to the verify endpoint under a blocking
     * progress dialog. The only caller here passes productConsumed as true, so product_consumed is
     * sent as "1".
     */
    private void verifyPurchase(Purchase purchase, boolean productConsumed) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("We are verifying your payment.Please do not press back...");
        // Non-cancelable so back cannot dismiss the dialog while the server decides; only the
        // network callbacks dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        String URL = AppConfiguration.API_BASE_STAGING + "v2/inapppurchase/verify";
        HashMap<String, String> paramsApi = new HashMap<>();
        paramsApi.put("session_key", sessionKey);
        paramsApi.put("digicase_id", digicaseId);
        paramsApi.put("txn_ref_id", txnRefId);
        paramsApi.put("product_consumed", productConsumed ? "1" : "0");
        paramsApi.put("app_package", context.getPackageName());
        paramsApi.put("product_id", productId);
        paramsApi.put("purchase_token", purchase.getPurchaseToken());
        paramsApi.put("platform", "android");
        // Mirrors the init request: true gives "extend", false gives "new".
        paramsApi.put("digicase_txn_type", isRenewal ? "extend" : "new");
        WLLog.d("IAP", "paramsApi- " + paramsApi.toString());
        NetworkUtil networkUtil = NetworkUtil.getInstance(context);
        // A Volley error with a message shows that text; a missing error or message falls back to
        // the generic capture error.
        networkUtil.getPOSTJsonObject(URL, paramsApi, new NetworkUtil.IResult() {
            @Override
            public void notifyError(VolleyError error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (error != null && error.getMessage() != null) {
                    showErrorMessage(error.getMessage());
                } else {
                    showPaymentCaptureError();
                }
            }

            @Override
            public void notifySuccess(JSONObject response) {
                if (response != null) {
                    WLLog.d("IAP", "$response- " + response);
                    // optBoolean yields false when "status" is absent or not a boolean, so such a
                    // response takes the failure branch.
                    boolean status = response.optBoolean("status");
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (status) {
                        Toast.makeText(context, "You have successfully purchased " + digicaseName, Toast.LENGTH_LONG).show();

                        AnalyticsHelper.getInstance(context).trackInAppBillingFcmEvent("cart_api_success", productId, txnRefId, sessionKey, emailId, 0, "");

                        WLLog.e("IAP", "server api sucess");
                        // On a true status the full response is passed to DigiCaseCheckoutWork to
                        // finish the checkout; a JSONException there is only printed and the
                        // success toast has already been shown.
                        DigiCaseCheckoutWork digiCaseCheckoutWork = new DigiCaseCheckoutWork(context);
                        try {
                            digiCaseCheckoutWork.checkoutWork(response, true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        AnalyticsHelper.getInstance(context).trackInAppBillingFcmEvent("cart_api_failed", productId, txnRefId, sessionKey, emailId, 0, "");

                        // Prefers the server's error.message when it holds a value, else the
                        // generic capture error; either way the event is tracked as
                        // cart_api_failed.
                        JSONObject errorObject = response.optJSONObject("error");
                        if (errorObject != null && Helper.isContainValue(errorObject.optString("message"))) {
                            showErrorMessage(errorObject.optString("message"));
                        } else {
                            showPaymentCaptureError();
                        }
                    }
                } else {
                    AnalyticsHelper.getInstance(context).trackInAppBillingFcmEvent("cart_api_failed", productId, txnRefId, sessionKey, emailId, 0, "");

                    showPaymentCaptureError();
                }
            }
        });

    }

    /**
     * Generic failure message used when neither the server nor Volley gives usable text; it stays
     * up until the user taps OK.
     */
    private void showPaymentCaptureError() {
        WLLog.e("IAP", "server api failed");

        View parentLayout = ((Activity) context).findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(parentLayout, "There is some error in capturing payment at our end.Please contact us at helpdesk@mail.example.", Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });

        // Raises the text view's line limit to three so the longer fixed message is not cut short.
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setMaxLines(3);
        snackbar.show();
    }

    /**
     * Same indefinite Snackbar with an OK action as above, but with caller-supplied text. It is
     * used for server and Volley error messages.
     */
    private void showErrorMessage(String message) {
        View parentLayout = ((Activity) context).findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(parentLayout, message, Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });

        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setMaxLines(3);

        snackbar.show();
    }

    /**
     * Records the digicase id and name for verification, then asks Play for the SKU details of
     * productId before launching the purchase screen. It needs a connected billingClient and a
     * productId already set by init.
     */
    private void startBillingFlow(Digicases digicases) {
        List<String> skuList = new ArrayList<>();
        digicaseId = digicases.getId();
        digicaseName = digicases.getName();

        // The list holds exactly one SKU, so at most one details entry is expected back.
        skuList.add(productId);


        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        billingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) -> {
                    // The flow is launched only when the query is OK and returns at least one
                    // entry. An OK result with an empty list counts as a failure.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                        AnalyticsHelper.getInstance(context).trackInAppBillingFcmEvent("load_billing_flow_success", productId, txnRefId, sessionKey, emailId, billingResult.getResponseCode(), "");

                        // Only the first returned SkuDetails is used for the flow.
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(0))
                                .build();
                        billingClient.launchBillingFlow((Activity) context, flowParams);
                    } else {
                        AnalyticsHelper.getInstance(context).trackInAppBillingFcmEvent("load_billing_flow_failed", productId, txnRefId, sessionKey, emailId, billingResult.getResponseCode(), "");

                        // Without SKU details no purchase can start, so the server-side
                        // transaction opened by init is cancelled.
                        apiWorkToCancelTransaction();
                    }

                    // Runs after either branch and only logs price details when entries exist,
                    // whatever the response code was.
                    if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                        WLLog.e("IAP", "onSkuDetailsResponse- " + skuDetailsList.get(0).getDescription());
                        WLLog.e("IAP", "getPrice- " + skuDetailsList.get(0).getPrice());
                        WLLog.e("IAP", "getOriginalPrice- " + skuDetailsList.get(0).getOriginalPrice());
                        WLLog.e("IAP", "getPriceAmountMicros- " + skuDetailsList.get(0).getPriceAmountMicros());
                    }
                });
    }

    /**
     * Tells the server to drop the current transaction, identified by txnRefId and the session
     * key. Every outcome of the call, success or failure, is only logged, so the user sees nothing
     * from this method.
     */
    public void apiWorkToCancelTransaction() {

        String URL = AppConfiguration.API_BASE_STAGING + "v2/inapppurchase/cancel";

        HashMap<String, String> paramsApi = new HashMap<>();
        paramsApi.put("session_key", sessionKey);
        paramsApi.put("txn_ref_id", txnRefId);
        paramsApi.put("platform", "android");
        // Uses the isRenewal value fixed at init, so the cancel matches the type the transaction
        // was opened with.
        paramsApi.put("digicase_txn_type", isRenewal ? "extend" : "new");
        WLLog.d("IAP", "paramsApi- " + paramsApi.toString());
        AnalyticsHelper.getInstance(context).trackInAppBillingFcmEvent("cancel_api_call", productId, txnRefId, sessionKey, emailId, 0, "");

        NetworkUtil networkUtil = NetworkUtil.getInstance(context);
        networkUtil.getPOSTJsonObject(URL, paramsApi, new NetworkUtil.IResult() {
            @Override
            public void notifyError(VolleyError error) {
                if (error != null && error.getMessage() != null) {
                    WLLog.e("IAP", "server cancel api failed- " + error.getMessage());
                } else {
                    WLLog.e("IAP", "server cancel api failed");
                }
            }

            // A false or missing status is logged the same way as a null response.
            @Override
            public void notifySuccess(JSONObject response) {
                if (response != null) {
                    WLLog.d("IAP", "$response- " + response);
                    boolean status = response.optBoolean("status");
                    if (status) {
                        WLLog.e("IAP", "server cancel api sucsess");
                    } else {
                        WLLog.e("IAP", "server cancel api failed");
                    }
                } else {
                    WLLog.e("IAP", "server cancel api failed");
                }
            }
        });
    }

    /**
     * Entry point of a purchase. It derives productId and the renewal flag from the digicase, asks
     * the server to open a transaction, and starts billing only when a non-empty txn_ref_id comes
     * back.
     */
    public void apiWorkToInitTransaction(Digicases digicases) {

        // Default middle part of the product id, used unless the platform config supplies a
        // non-empty prefix.
        String applicationId = ".digicase.id.";
        if (AppConfiguration.getInstance().platFormConfig != null && Helper.isContainValue(AppConfiguration.getInstance().platFormConfig.getDigicaseProductIdPrefix())) {
            applicationId = AppConfiguration.getInstance().platFormConfig.getDigicaseProductIdPrefix();
        }
        // Example: package "com.app", default prefix and digicase id "42" give
        // "com.app.digicase.id.42", which must match the SKU defined in Play.
        this.productId = context.getPackageName() + applicationId + digicases.getId();

        String URL = AppConfiguration.API_BASE_STAGING + "v2/inapppurchase/init";

        HashMap<String, String> paramsApi = new HashMap<>();
        paramsApi.put("session_key", sessionKey);
        paramsApi.put("digicase_id", digicases.getId());
        // The gross amount string is divided by 100. For example "4999" gives 49.99, and null or
        // "" sends 0.0; a non-numeric string makes parseFloat throw before any request is sent.
        float digicaseDiscountedPrice = digicases.getGrossAmount() != null && !digicases.getGrossAmount().equals("") ? (Float.parseFloat(digicases.getGrossAmount()) / 100) : 0;
        paramsApi.put("product_price", String.valueOf(digicaseDiscountedPrice));
        paramsApi.put("platform", "android");
        // A renewal is only an already-purchased digicase that needs renewing and is not expired.
        // An expired or unpurchased one is sent as "new".
        isRenewal = digicases.isAlreadyPurchasedNeedRenewDigicase() && !digicases.isExpired();
        paramsApi.put("digicase_txn_type", isRenewal ? "extend" : "new");
        WLLog.d("IAP", "paramsApi- " + paramsApi.toString());

        NetworkUtil networkUtil = NetworkUtil.getInstance(context);
        networkUtil.getPOSTJsonObject(URL, paramsApi, new NetworkUtil.IResult() {
            @Override
            public void notifyError(VolleyError error) {
                // Init failures are tracked with an empty transaction reference, since none was
                // issued.
                AnalyticsHelper.getInstance(context).trackInAppBillingFcmEvent("init_failed", productId, "", sessionKey, emailId, 0, "");

                if (error != null && error.getMessage() != null) {
                    showErrorMessage(error.getMessage());
                } else {
                    showPaymentCaptureError();
                }
            }

            @Override
            public void notifySuccess(JSONObject response) {
                if (response != null) {
                    WLLog.d("IAP", "$response- " + response);
                    boolean status = response.optBoolean("status");
                    if (status) {
                        JSONObject dataObejct = response.optJSONObject("data");
                        // Status true alone is not enough: data.txn_ref_id must also hold a value
                        // before txnRefId is stored.
                        if (dataObejct != null && Helper.isContainValue(dataObejct.optString("txn_ref_id"))) {
                            txnRefId = dataObejct.optString("txn_ref_id");

                            AnalyticsHelper.getInstance(context).trackInAppBillingFcmEvent("init_success", productId, txnRefId, sessionKey, emailId, 0, "");

                            // Billing starts only here, so every later step can rely on productId,
                            // isRenewal and txnRefId being set.
                            inAppPurchaseWork(digicases);
                        } else {
                            AnalyticsHelper.getInstance(context).trackInAppBillingFcmEvent("init_failed", productId, "", sessionKey, emailId, 0, "");

                            showPaymentCaptureError();
                        }
                    } else {
                        AnalyticsHelper.getInstance(context).trackInAppBillingFcmEvent("init_failed", productId, "", sessionKey, emailId, 0, "");

                        showPaymentCaptureError();
                    }
                } else {
                    AnalyticsHelper.getInstance(context).trackInAppBillingFcmEvent("init_failed", productId, "", sessionKey, emailId, 0, "");

                    showPaymentCaptureError();
                }
            }
        });
    }

    /**
     * Returns whichever client is current: null before inAppPurchaseWork or setBillingClient runs,
     * otherwise the latest one.
     */
    public BillingClient getBillingClient() {
        return billingClient;
    }

    /**
     * Builds a new billing client with this object as purchase listener and pending purchases
     * enabled, then connects. The flow continues asynchronously in the state listener.
     */
    public void inAppPurchaseWork(Digicases digicases) {

        billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        AnalyticsHelper.getInstance(context).trackInAppBillingFcmEvent("start_billing_connection", productId, txnRefId, sessionKey, emailId, 0, "");

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK setup continues to startBillingFlow. Any other setup code takes no
                // branch, so no flow starts and no cancel is sent.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    WLLog.e("IAP", "Setup Billing Done");
                    AnalyticsHelper.getInstance(context).trackInAppBillingFcmEvent("success_billing_connection", productId, txnRefId, sessionKey, emailId, billingResult.getResponseCode(), "");
                    startBillingFlow(digicases);
                }
            }

            // A lost connection to the billing service is treated as the end of the attempt, and
            // the open server transaction is cancelled.
            @Override
            public void onBillingServiceDisconnected() {
                WLLog.e("IAP", "onBillingServiceDisconnected");
                AnalyticsHelper.getInstance(context).trackInAppBillingFcmEvent("failed_billing_connection", productId, txnRefId, sessionKey, emailId, 0, "");
                apiWorkToCancelTransaction();
            }
        });

    }

    /**
     * Replaces the client used by consume and flow calls; the next inAppPurchaseWork overwrites it
     * again.
     */
    public void setBillingClient(BillingClient billingClient) {
        this.billingClient = billingClient;
    }

    /**
     * Play's report on the launched flow: OK with purchases leads to consume, USER_CANCELED and
     * other codes cancel the server transaction.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        // The static flag on TitleDescriptionActivity gates the whole callback. Once it is true,
        // later calls are ignored entirely until something else resets it.
        if (!TitleDescriptionActivity.onPurchasesUpdatedOccurred) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && list != null) {
                // The flag is set on the first non-null purchase but the loop goes on, so each
                // non-null purchase in this same list is still consumed.
                for (Purchase purchase : list) {
                    if (purchase != null) {
                        TitleDescriptionActivity.onPurchasesUpdatedOccurred = true;
                        WLLog.e("IAP", "onPurchasesUpdated- " + purchase.getPurchaseToken());

                        if (context != null) {
                            AnalyticsHelper.getInstance(context).trackInAppBillingFcmEvent("purchase_update_success", productId, txnRefId, sessionKey, emailId, billingResult.getResponseCode(), "");

                            consumePurchase(purchase);
                        } else {
                            AnalyticsHelper.getInstance(context).trackInAppBillingFcmEvent("purchase_update_failed", productId, txnRefId, sessionKey, emailId, billingResult.getResponseCode(), "context_is_null");

                            WLLog.e("IAP", "onPurchasesUpdated context is null ");
                            showPaymentCaptureError();
                        }
                    }
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // The user backed out of Play's purchase screen; no message is shown, only
                // tracking and a cancel.
                WLLog.e("IAP", "onPurchasesUpdated- User Cancelled");
                WLLog.e("IAP", "onPurchasesUpdated- " + billingResult.getDebugMessage().toString());
                AnalyticsHelper.getInstance(context).trackInAppBillingFcmEvent("purchase_update_failed", productId, txnRefId, sessionKey, emailId, billingResult.getResponseCode(), "");

                apiWorkToCancelTransaction();
                // Handle an error caused by a user cancelling the purchase flow.
            } else {
                // Any other code lands here, including OK with a null list, which fails the first
                // test. Play's debug message is shown and the transaction is cancelled.
                AnalyticsHelper.getInstance(context).trackInAppBillingFcmEvent("purchase_update_failed", productId, txnRefId, sessionKey, emailId, billingResult.getResponseCode(), "");

                WLLog.e("IAP", "onPurchasesUpdated- " + billingResult.getDebugMessage().toString());
                View parentLayout = ((Activity) context).findViewById(android.R.id.content);
                Snackbar b = Snackbar.make(parentLayout, "" + billingResult.getDebugMessage(), Snackbar.LENGTH_INDEFINITE);

                b.setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        b.dismiss();
                    }
                });

                TextView textView = (TextView) b.getView().findViewById(R.id.snackbar_text);
                textView.setMaxLines(3);
                b.show();

                apiWorkToCancelTransaction();
                // Handle any other error codes.
            }
        }

    }
}
