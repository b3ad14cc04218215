/*
 * Finishes the app side of a digicase purchase from a JSON result with a boolean "status". On
 * success it shows a toast and, if the platform config allows, requests the digicase detail and
 * creates a SubscribeTitleHelper for each title returned. If asked, it also shows a progress
 * dialog for 5000 ms and then opens ShelfActivity and finishes. On failure it shows a toast and
 * finishes the host. The context is cast to Activity on both finishing paths, so it must be one.
 */
package com.ralvotor.whitelabel.EPaper.shelf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.EPaper.coreClasses.DigicaseResponse;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.network.NetworkUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DigiCaseCheckoutWork {
    /**
     * Must be an Activity: the success Runnable and the failure branch cast it in order to call
     * finish.
     */
    private final Context context;
    private ProgressDialog progressDialog;

    public DigiCaseCheckoutWork(Context context) {
        this.context = context;
    }

    /**
     * Like CheckoutActivity's helper, it nulls the field only when the dialog was showing.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    private void showProgressDialog() {
        progressDialog = ProgressDialog.show(context, "", "Adding volume to your shelf please wait...", true);
    }

    /**
     * Requests the digicase detail and constructs one SubscribeTitleHelper for each returned title
     * ID. The helpers are not stored, so anything they do must start in their constructor.
     */
    private void subscribeDigicaseTitles(String digicaseId) {
        String url = AppConfiguration.API_BASE_STAGING + "v1/digicase/detail/digicase_id/" + digicaseId;

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                DigicaseResponse digicaseResponse = new DigicaseResponse(response);
                if (digicaseResponse.isStatus()) {
                    // Nothing happens unless status is true, the data is present and the title
                    // list is non-empty.
                    if (digicaseResponse.getDigicaseData() != null && digicaseResponse.getDigicaseData().getTitles() != null && digicaseResponse.getDigicaseData().getTitles().size() > 0) {
                        ArrayList<Volume> volumes = digicaseResponse.getDigicaseData().getTitles();
                        for (int i = 0; i < volumes.size(); i++) {
                            String titleID = volumes.get(i).getTitleID();

                            SubscribeTitleHelper subscribeTitleHelper;
                            subscribeTitleHelper = new SubscribeTitleHelper(context, titleID);
                        }
                    }
                }
            }
        };
        // Request failures are ignored: no retry and no user message.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
        NetworkUtil.getInstance(context).ObjectRequest(url, listener, errorListener, true, false);
    }

    /**
     * Throws JSONException when "status" is missing or not boolean; the caller handles it. With
     * shouldShowDialog false a successful purchase only toasts and subscribes, and the host
     * activity stays open.
     */
    public void checkoutWork(JSONObject response, boolean shouldShowDialog) throws JSONException {
        String message;

        if (response.getBoolean("status")) {
            message = "Purchase successful. Item(s) added to your shelf.";
            WLLog.d("LOG_TAG", message);
            Toast.makeText(context.getApplicationContext(),
                    message,
                    Toast.LENGTH_LONG).show();

            AppConfiguration appConfiguration = AppConfiguration.getInstance(context);
            if (appConfiguration.platFormConfig.shouldSubscribeTitle()) {
                // optString yields "" when digicase_id is absent, so the request URL then ends in
                // "digicase_id/".
                subscribeDigicaseTitles(response.optString("digicase_id"));
            }
            if (shouldShowDialog) {
                // Show dialog while shelf is getting updated
                showProgressDialog();
                final Handler handler = new Handler();
                // Fixed 5000 ms wait before the shelf opens; the code does not check whether the
                // subscriptions have finished.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // dismiss dialog when shelf got updated
                        dismissProgressDialog();
                        Intent intent = new Intent(context, ShelfActivity.class);
                        intent.putExtra("IS_PURCHASED", true);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                        if (handler != null) {
                            WLLog.e("handler", "handler remove callback");
                            handler.removeCallbacks(this);
                        }
                    }
                }, 5000);
            }

        } else {
            // A false status shows a toast and finishes the host activity; no subscription is
            // attempted.
            message = "Unable to Purchase.";
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            ((Activity) context).finish();
        }

    }

}
