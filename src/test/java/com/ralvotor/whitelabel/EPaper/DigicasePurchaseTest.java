/*
 * Tries both payment options for a digicase as a reader with an empty shelf. The config is edited
 * to offer the store and the web checkout before the reader signs in and any screen opens. The
 * test then goes from title 601's first digicase to its own screen, where pay() opens the payment
 * sheet and picks one option. After the Google Play choice, a freshly opened title page shows that
 * nothing was bought. The web checkout's started intent is then checked for its checkout screen,
 * URL and flag.
 */
package com.ralvotor.whitelabel.EPaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.EPaper.shelf.CheckoutActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.ssologin.StandInApp;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * A digicase bought from a title's page: its details, then the payment sheet. Google Play opens a
 * transaction but the billing client finds no store, so nothing is paid; the web checkout gets a session
 * link and opens the checkout page, which takes no payment here either.
 */
@RunWith(AppTestRunner.class)
public class DigicasePurchaseTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = EpaperApp.start();
    }

    /**
     * Opens the title page and waits up to 10 seconds until its buttons row shows and the digicase
     * list has an adapter, then settles for a second. It is called again after the store attempt
     * to read the title's state from a new screen.
     */
    private TitleDescriptionActivity openTitle(String titleId) throws Exception {
        TitleDescriptionActivity screen = EpaperApp.open(new Intent(app, TitleDescriptionActivity.class).putExtra("title_id", titleId));
        StandInApp.idleUntil(() -> screen.findViewById(R.id.buttonsLL).getVisibility() == View.VISIBLE
                && ((RecyclerView) screen.findViewById(R.id.digicaseRecyclerView)).getAdapter() != null, 10_000);
        StandInApp.settle(1_000);
        return screen;
    }

    /** Picks an option of the payment sheet the screen shows. */
    private static void pay(DigicaseActivity screen, int option) throws Exception {
        // Buy is clicked, and the half-second settle lets the sheet fragment be added before it is
        // looked up by its class's simple name as the tag.
        StandInApp.click(screen, R.id.buyButton);
        StandInApp.settle(500);
        Fragment sheet = screen.getSupportFragmentManager().findFragmentByTag(PurchaseEpaperBottomSheet.class.getSimpleName());
        RecyclerView options = sheet.requireView().findViewById(R.id.optionsRV);
        // Laying the options list out on a 1080 by 4000 area of its own gives it rows to search,
        // whatever height the sheet leaves it.
        EpaperApp.rows(options);
        View row = EpaperApp.withText(options, screen.getString(option));
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
    }

    @Test
    public void aDigicaseBoughtThroughGooglePlayEndsUnpaidAndTheWebCheckoutOpens() throws Exception {
        // a publisher that takes payments through the store and its own web checkout
        StandInApp.useConfig(config -> {
            try {
                // Sets both in_app and ralvotor to 1 under cms_features. A JSONException is
                // rethrown unchecked because the lambda cannot throw a checked exception.
                config.getJSONObject("settings").getJSONObject("cms_features")
                        .put("payment_options", new JSONObject().put("in_app", 1).put("ralvotor", 1));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        StandInApp.signIn(EpaperApp.NEW_READER, EpaperApp.NEW_READER_PASSWORD);
        TitleDescriptionActivity title = openTitle("601");
        RecyclerView digicases = title.findViewById(R.id.digicaseRecyclerView);
        EpaperApp.rows(digicases);
        // The first digicase row's details button must start the digicase screen for id 303.
        digicases.getChildAt(0).findViewById(R.id.view_digicase_details_button).performClick();
        Intent details = EpaperApp.started(title);
        assertEquals("303", details.getStringExtra("digicaseId"));

        DigicaseActivity digicase = EpaperApp.open(details);
        StandInApp.idleUntil(() -> digicase.findViewById(R.id.buyButton).getVisibility() == View.VISIBLE, 10_000);
        assertEquals("Weekly, three months", ((TextView) digicase.findViewById(R.id.digicase_title_text_view)).getText().toString());
        assertEquals("Buy", ((Button) digicase.findViewById(R.id.buyButton)).getText().toString());

        pay(digicase, R.string.google_checkout);
        StandInApp.settle(3_000);
        // no store: no billing flow starts and nothing is bought
        assertNull(shadowOf(digicase).peekNextStartedActivity());
        // A newly opened title page still shows Preview and hides the active-subscription card, so
        // no purchase was recorded.
        TitleDescriptionActivity again = openTitle("601");
        assertEquals("Preview", ((FancyButton) again.findViewById(R.id.btn_pdf)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.activeSubscriptionCV).getVisibility());

        // The same digicase screen is reused; pay clicks Buy again and this time picks the web
        // checkout.
        pay(digicase, R.string.web_checkout);
        // The checkout screen starts only after the session link arrives, so the test peeks until
        // an intent is queued, then takes it.
        StandInApp.idleUntil(() -> shadowOf(digicase).peekNextStartedActivity() != null, 10_000);
        Intent checkout = EpaperApp.started(digicase);
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        String url = checkout.getStringExtra("url");
        // The URL must contain the session path and end with the return address for digicase 303's
        // checkout page.
        assertTrue(url, url.contains("/user/session/")
                && url.endsWith("?ru=http://www.publisher.example/read/digicasecheckout/show/303?source=com.example.epaper"));
        assertTrue(checkout.getBooleanExtra("digicaseCheckout", false));
    }
}
