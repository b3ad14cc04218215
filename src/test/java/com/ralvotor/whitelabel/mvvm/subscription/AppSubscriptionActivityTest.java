package com.ralvotor.whitelabel.mvvm.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.EPaper.PurchaseEpaperBottomSheet;
import com.ralvotor.whitelabel.EPaper.shelf.CheckoutActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.ssologin.SsoLoginHelper;
import com.ralvotor.whitelabel.ssologin.StandInApp;
import com.ralvotor.whitelabel.other.utilities.AppSubscriptionPurchaseUtil;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Buying the app subscription on AppSubscriptionActivity, as the subscription sheet opens it, for a
 * publisher that sells one (the seed config's "subs" switched on, Play and web payment offered): the plan's price, the Play billing path that
 * opens a transaction and finds no store, so the reader stays unpaid; a verify with a purchase token the
 * store never issued is refused; and the subscriber state from the server's user that hides ads only for a subscriber
 * the server reports.
 */
@RunWith(AppTestRunner.class)
public class AppSubscriptionActivityTest {
    static final String PLAN = "com.ralvotor.whitelabel.adfree";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = StandInApp.start();
        StandInApp.useConfig(config -> {
            try {
                JSONObject features = config.getJSONObject("settings").getJSONObject("cms_features");
                features.put("subs", new JSONObject().put("s", 1).put("in_app_id", PLAN)
                        .put("m_ac_price", 149).put("m_dis_price", 99).put("y_ac_price", 1499).put("y_dis_price", 999)
                        .put("subs_pop_up", new JSONObject().put("s", 1))
                        .put("details", new JSONObject().put("feature_t", "Why subscribe").put("free_t", "Free").put("paid_t", "Premium")
                                .put("features", new JSONArray().put(new JSONObject().put("t", "No ads").put("free", 0))
                                        .put(new JSONObject().put("t", "All stories").put("free", 1)))));
                features.put("payment_options", new JSONObject().put("in_app", 1).put("ralvotor", 1));
                config.getJSONObject("settings").getJSONObject("ads").put("s", 1).put("is_premium", 1);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Monthly plan, Google Play: the server opens a transaction, the billing client finds no store; web checkout opens the session link; nothing is paid. */
    @Test
    public void playBillingFindsNoStoreAndLeavesTheReaderUnpaid() throws Exception {
        String email = StandInApp.newAccount("Tara", "Shah", "Billing#2025");
        String session = StandInApp.signIn(email, "Billing#2025");
        AppSubscriptionActivity activity = Robolectric.buildActivity(AppSubscriptionActivity.class,
                new Intent(app, AppSubscriptionActivity.class)).setup().get();
        assertEquals("Pay Rs 99", ((TextView) activity.findViewById(R.id.planPriceTextView)).getText().toString());
        assertEquals("Monthly Rs 99", ((TextView) activity.findViewById(R.id.monthlyPlanRadioButton)).getText().toString());

        StandInApp.click(activity, R.id.continueToPayButton);
        PurchaseEpaperBottomSheet sheet = (PurchaseEpaperBottomSheet) activity.getSupportFragmentManager()
                .findFragmentByTag(PurchaseEpaperBottomSheet.class.getSimpleName());
        assertNotNull("the payment sheet opens", sheet);
        chooseOption(sheet, 0);
        StandInApp.settle(3000);

        assertFalse("the sheet closed", sheet.isAdded());
        // init answered with a transaction: a failed one shows the payment error instead.
        assertNull(StandInApp.snackbarText(activity));
        // Web checkout: the session's checkout link opens in the checkout page; nothing is paid there.
        StandInApp.click(activity, R.id.subscribeButton);
        chooseOption(activity.getSupportFragmentManager()
                .findFragmentByTag(PurchaseEpaperBottomSheet.class.getSimpleName()), 1);
        AtomicReference<Intent> checkout = new AtomicReference<>();
        StandInApp.idleUntil(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && CheckoutActivity.class.getName().equals(next.getComponent().getClassName())) checkout.set(next);
            return checkout.get() != null;
        }, 10_000);
        assertNotNull("the checkout page opened", checkout.get());
        assertTrue(checkout.get().getStringExtra("url").startsWith("https://www.publisher.example/user/session/"));

        JSONObject onServer = StandInApp.serverUser(session);
        assertEquals(0, onServer.getJSONArray("mcms_app_subscriptions").length());
        assertFalse(new UserPreferences(app).getActiveSubscriberStatus());
        assertTrue(activity.findViewById(R.id.continueToPayButton).isShown());
    }

    /** A purchase token the store never issued: the server refuses the verify and the reader is not made a subscriber. */
    @Test
    public void aPurchaseTheStoreNeverIssuedIsNotGranted() throws Exception {
        String email = StandInApp.newAccount("Dev", "Kulkarni", "Verify#2025");
        String session = StandInApp.signIn(email, "Verify#2025");
        JSONObject init = StandInApp.post(AppConfiguration.API_BASE_STAGING + "v3/subscription/init", Map.of("session_key", session,
                "payment_gateway", "google-play-in-app-purchase", "plan_key", PLAN, "plan_price", "118",
                "app_package", app.getPackageName(), "token", StandInApp.SITE_KEY));
        assertTrue(init.toString(), init.optBoolean("status"));

        AppSubscriptionActivity activity = Robolectric.buildActivity(AppSubscriptionActivity.class,
                new Intent(app, AppSubscriptionActivity.class)).setup().get();
        AppSubscriptionPurchaseUtil billing = new AppSubscriptionPurchaseUtil(activity, session, PLAN);
        Purchase madeUp = new Purchase("{\"orderId\":\"GPA.0000\",\"packageName\":\"" + app.getPackageName() + "\",\"productId\":\""
                + PLAN + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"not-from-the-store\"}", "");
        billing.successTransaction(madeUp);
        StandInApp.settle(1500);

        assertEquals(0, StandInApp.serverUser(session).getJSONArray("mcms_app_subscriptions").length());
        assertFalse(new UserPreferences(app).getActiveSubscriberStatus());
    }

    /** The subscriber state comes from the server's user: ads go only for a reader it reports as subscribed. */
    @Test
    public void adsHideOnlyForASubscriberTheServerReports() throws Exception {
        StandInApp.signIn("asha.rao@reader.example", "Reader#2024");
        refreshUser();
        assertFalse(new UserPreferences(app).getActiveSubscriberStatus());
        assertTrue(AppConfiguration.getInstance().platFormConfig.getAppAdsConfig().isStatus());

        StandInApp.signIn("vikram.sen@reader.example", "Premium#2024");
        refreshUser();
        assertTrue(new UserPreferences(app).getActiveSubscriberStatus());
        assertFalse(AppConfiguration.getInstance().platFormConfig.getAppAdsConfig().isStatus());
    }

    /** The user refresh the app runs after a purchase (getuser, then the app's config again). */
    private void refreshUser() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        new SsoLoginHelper(app, new SsoLoginHelper.OnMonitorApiResult() {
            @Override
            public void onSuccess(JSONObject jsonObject, String tag) {
                done.set(true);
            }

            @Override
            public void onVolleyError(com.android.volley.VolleyError volleyError, String tag) {
                done.set(true);
            }
        }).getUserDetail();
        StandInApp.idleUntil(done::get, 10_000);
    }

    /** Taps an option of the payment sheet (0: Google Play, 1: web checkout). */
    private static void chooseOption(Fragment sheet, int position) throws Exception {
        RecyclerView options = sheet.requireView().findViewById(R.id.optionsRV);
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 1080, options.getMeasuredHeight());
        RecyclerView.ViewHolder holder = options.findViewHolderForAdapterPosition(position);
        assertNotNull("option " + position + " is listed", holder);
        holder.itemView.performClick();
        StandInApp.settle(100);
    }
}
