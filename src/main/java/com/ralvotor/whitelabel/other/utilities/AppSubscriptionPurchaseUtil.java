/*
 * Runs one in-app purchase for a single plan key through Google Play Billing, wrapped by three
 * backend calls. initTransaction must come first: its init request returns txn_ref_id, which is
 * stored in txnRefId, and only then is the BillingClient built and connected. Once connected, the
 * plan's SKU details are queried and the purchase flow launched. onPurchasesUpdated consumes each
 * returned purchase, and a successful consume triggers successTransaction, which verifies the
 * token with the backend and refreshes user details. User cancellation, a failed consume or a
 * service disconnect call cancelTransaction; the context must be an Activity, since snackbars and
 * the billing flow cast it.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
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
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.ssologin.SsoLoginHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Registered as the BillingClient's purchase listener, so Play delivers purchase results to
 * onPurchasesUpdated.
 */
public class AppSubscriptionPurchaseUtil implements PurchasesUpdatedListener {
    String sessionKey;
    private final Context context;
    private BillingClient billingClient;
    /**
     * Set from the init response and sent with the verify and cancel requests; it stays empty
     * until initTransaction succeeds.
     */
    private String txnRefId = "";
    private String planKey = "";

    public AppSubscriptionPurchaseUtil(Context context, String sessionKey, String planKey) {
        this.context = context;
        this.sessionKey = sessionKey;
        this.planKey = planKey;
    }

    /**
     * Consumes the purchase so the same product can be bought again, then moves on. An OK result
     * runs successTransaction; any other code shows Play's debug message and cancels the backend
     * transaction. It uses billingClient, so it only works after inAppSubscriptionPurchaseWork or
     * setBillingClient has set one.
     */
    private void consumePurchase(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
            WLLog.e("IAP", "ConsumeResponseListener- " + billingResult.getResponseCode());
            String debugMessage = billingResult.getDebugMessage();
            WLLog.e("IAP", "ConsumeResponseListener- " + debugMessage);
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                successTransaction(purchase);
                WLLog.e("IAP", "ConsumeResponseListener success");
            } else {
                WLLog.e("IAP", "ConsumeResponseListener failed");
                Snackbar snackbar = Snackbar.make(((Activity) context).findViewById(android.R.id.content),
                        debugMessage, Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("OK", view -> snackbar.dismiss());
                snackbar.show();
                cancelTransaction();
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Generic payment-failure message, shown until OK is tapped; the text view allows three lines
     * so the longer message fits.
     */
    private void showPaymentErrorSnackbar() {
        WLLog.e("IAP", "newsbase api failed");
        Snackbar snackbar = Snackbar.make(((Activity) context).findViewById(android.R.id.content), "There is some error in capturing payment at our end." +
                "Please contact us at helpdesk@support.example.", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("OK", view -> snackbar.dismiss());
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setMaxLines(3);
        snackbar.show();
    }

    /**
     * Same indefinite snackbar as above, but with the given text, such as a network error message.
     */
    private void showErrorSnackbar(String error) {
        Snackbar snackbar = Snackbar.make(((Activity) context).findViewById(android.R.id.content), error, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("OK", view -> snackbar.dismiss());
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setMaxLines(3);
        snackbar.show();
    }

    /**
     * Queries details for the single planKey as an INAPP product and launches the purchase flow
     * with the first result. A non-OK code or an empty list ends here with no message and no
     * cancel call.
     */
    private void loadInAppSubscriptionSku() {
        WLLog.d("IAP", "loadInAppSubscriptionSKU()");
        List<String> skuList = new ArrayList<>();
        skuList.add(planKey);

        SkuDetailsParams.Builder params =  SkuDetailsParams.newBuilder();

        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                WLLog.d("IAP", "onSkuDetailsResponse "+billingResult.getResponseCode());
                WLLog.d("IAP", "onSkuDetailsResponse "+skuDetailsList);
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                        !skuDetailsList.isEmpty()) {
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetailsList.get(0))
                            .build();
                    billingClient.launchBillingFlow(((Activity) context), billingFlowParams);
                }
            }
        });
    }

    /**
     * Tells the backend that the txnRefId transaction is cancelled; the result is only logged, and
     * callers carry on whatever it is.
     */
    public void cancelTransaction() {
        // api call to cancel the transaction
        String cancelApi = AppConfiguration.API_BASE_STAGING + "v3/subscription/cancel";

        HashMap<String, String> paramsApi = new HashMap<>();
        paramsApi.put("session_key", sessionKey);
        paramsApi.put("txn_ref_id", txnRefId);

        // Only the parameter names are logged, not the session key or the transaction id.
        WLLog.d("IAP", "paramsApi- " + paramsApi.keySet());

        NetworkUtil.getInstance(context).getPOSTJsonObject(cancelApi, paramsApi, new NetworkUtil.IResult() {
            @Override
            public void notifySuccess(JSONObject response) {
                if (response != null) {
                    WLLog.d("IAP", "$response- " + response);
                    if (response.optBoolean("status")) {
                        WLLog.e("IAP", "newsbase cancel api sucsess");
                    } else {
                        WLLog.e("IAP", "newsbase cancel api failed");
                    }
                } else {
                    WLLog.e("IAP", "newsbase cancel api failed");
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                if (error != null && error.getMessage() != null) {
                    WLLog.e("IAP", "newsbase cancel api failed- " + error.getMessage());
                } else {
                    WLLog.e("IAP", "newsbase cancel api failed");
                }
            }
        });
    }

    /**
     * Null until inAppSubscriptionPurchaseWork or setBillingClient assigns it.
     */
    public BillingClient getBillingClient() {
        return billingClient;
    }

    /**
     * Creates a new BillingClient with this object as listener and pending purchases enabled, then
     * connects. Only an OK setup moves on to the SKU query; a failed setup ends silently, while a
     * later disconnect cancels the backend transaction.
     */
    public void inAppSubscriptionPurchaseWork() {
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    WLLog.e("IAP", "Setup Billing Done");
                    loadInAppSubscriptionSku();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                WLLog.e("IAP", "onBillingServiceDisconnected");
                cancelTransaction();
            }
        });
    }

    /**
     * Starts the flow by posting the session, plan key, price, package name and website token to
     * the init endpoint. Billing starts only when status is true and data has a non-empty
     * txn_ref_id. Every other answer shows the payment error snackbar, and a network error shows
     * its own message when it has one.
     */
    public void initTransaction() {
        String initApi = AppConfiguration.API_BASE_STAGING + "v3/subscription/init";
        HashMap<String, String> paramsApi = new HashMap<>();
        paramsApi.put("session_key", sessionKey);
        paramsApi.put("payment_gateway", "google-play-in-app-purchase");
        paramsApi.put("plan_key", planKey);
        paramsApi.put("plan_price", "118");
        paramsApi.put("app_package", context.getPackageName());
        paramsApi.put("token", AppConfiguration.getInstance().websiteKey);

        WLLog.d("IAP", "paramsApi- " + paramsApi.keySet());

        NetworkUtil.getInstance(context).getPOSTJsonObject(initApi, paramsApi, new NetworkUtil.IResult() {
            @Override
            public void notifySuccess(JSONObject response) {
                if (response != null) {
                    WLLog.d("IAP", "$response- " + response);
                    if (response.optBoolean("status")) {
                        JSONObject data = response.optJSONObject("data");
                        if (data != null && Helper.isContainValue(data.optString("txn_ref_id"))) {
                            txnRefId = data.optString("txn_ref_id");
                            inAppSubscriptionPurchaseWork();
                        } else {
                            showPaymentErrorSnackbar();
                        }
                    } else {
                        showPaymentErrorSnackbar();
                    }

                } else {
                    showPaymentErrorSnackbar();
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                if (error != null && error.getMessage() != null) {
                    showErrorSnackbar(error.getMessage());
                } else {
                    showPaymentErrorSnackbar();
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // OK with a list consumes each non-null purchase; code 1, logged as user cancellation,
        // cancels the backend transaction; any other code, or OK with a null list, does nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

            for (Purchase purchase : purchases) {
                if (purchase != null) {
                    consumePurchase(purchase);
                    WLLog.e("IAP", "onPurchasesUpdated- " + purchase.getPurchaseToken());
                }
            }

        } else if (billingResult.getResponseCode() == 1) {
            WLLog.e("IAP", "onPurchasesUpdated- User Cancelled");
            WLLog.e("IAP", "onPurchasesUpdated- " + billingResult.getDebugMessage());
            cancelTransaction();
        }
    }

    /**
     * Lets a caller supply the client used by consumePurchase and loadInAppSubscriptionSku, until
     * inAppSubscriptionPurchaseWork replaces it.
     */
    public void setBillingClient(BillingClient billingClient) {
        this.billingClient = billingClient;
    }

    /**
     * Sends the purchase token with plan key, package, txnRefId and session to the verify
     * endpoint. On status true it reloads user details through SsoLoginHelper. Only if
     * UserPreferences then reports an active subscriber does it show the success toast and open
     * the home screen. A false status or a null response is only logged.
     */
    public void successTransaction(Purchase purchase) {
        // api call to verify the transaction
        String verifyApi = AppConfiguration.API_BASE_STAGING + "v3/subscription/verify";

        HashMap<String, String> paramsApi = new HashMap<>();
        paramsApi.put("session_key", sessionKey);
        paramsApi.put("token", AppConfiguration.getInstance().websiteKey);
        paramsApi.put("plan_key", planKey);
        paramsApi.put("purchase_token", purchase.getPurchaseToken());
        paramsApi.put("environment", "live");
        paramsApi.put("app_package", context.getPackageName());
        paramsApi.put("txn_ref_id", txnRefId);

        WLLog.d("IAP", "paramsApi- " + paramsApi.keySet());

        NetworkUtil.getInstance(context).getPOSTJsonObject(verifyApi, paramsApi, new NetworkUtil.IResult() {
            @Override
            public void notifySuccess(JSONObject response) {
                if (response != null) {
                    WLLog.d("IAP", "$response- " + response);
                    if (response.optBoolean("status")) {
                        WLLog.d("IAP", "status true-  ");
                        SsoLoginHelper loginHelper = new SsoLoginHelper(context, new SsoLoginHelper.OnMonitorApiResult() {
                            @Override
                            public void onSuccess(JSONObject userDetail, String message) {
                                WLLog.d("IAP - user detail", "$response- " + response);
                                // This tests the outer verify response, already known to be true
                                // here, so the outcome turns on the active-subscriber flag read
                                // next rather than on userDetail.
                                if (response.optBoolean("status")) {
                                    UserPreferences userPreferences = new UserPreferences(context);
                                    if (userPreferences.getActiveSubscriberStatus()) {
                                        Toast.makeText(context, "You have successfully purchased Ad free subscription", Toast.LENGTH_LONG).show();
                                        Helper.openHomeActivity(context);
                                    } else {
                                        showPaymentErrorSnackbar();
                                    }
                                } else {
                                    showPaymentErrorSnackbar();
                                }

                            }

                            @Override
                            public void onVolleyError(VolleyError error, String message) {
                                showPaymentErrorSnackbar();
                            }
                        });
                        loginHelper.getUserDetail();
                    } else {
                        WLLog.d("IAP", "status false-  ");
                    }
                } else {
                    WLLog.d("IAP", "$response- " + "null ");
                }
            }

            @Override
            public void notifyError(VolleyError error) {

                // By this point the purchase has already been consumed; a network error shows its
                // message if present, else the generic payment snackbar.
                if (error != null && error.getMessage() != null) {
                    showErrorSnackbar(error.getMessage());
                } else {
                    showPaymentErrorSnackbar();
                }

            }
        });
    }
}
