/*
 * Checks the My orders screen for two signed-in accounts, one with purchases and one without. Each
 * test signs in and opens the screen through the e-paper home menu. It then waits until the
 * progress bar is gone, which marks the end of loading. Rows are laid out through EpaperApp.rows
 * before child views are read.
 */
package com.ralvotor.whitelabel.EPaper;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.ssologin.StandInApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The reader's digicases bought, from the e-paper home's menu: newest first, each with its
 * price, period and whether it still runs; a reader who bought none is told so.
 */
@RunWith(AppTestRunner.class)
public class MyOrdersTest {

    @Before
    public void setUp() throws Exception {
        EpaperApp.start();
    }

    private MyOrdersActivity openOrders() throws Exception {
        MyOrdersActivity orders = EpaperApp.open(EpaperApp.fromHomeMenu(R.string.epaper_menu_orders));
        // The progress bar turning GONE ends the wait whether rows or the empty notice follow; the
        // wait is limited to 10 s.
        StandInApp.idleUntil(() -> orders.findViewById(R.id.prgressBar).getVisibility() == View.GONE, 10_000);
        return orders;
    }

    @Test
    public void theReadersDigicasesAreListedNewestFirstWithTheirState() throws Exception {
        StandInApp.signIn(EpaperApp.READER, EpaperApp.READER_PASSWORD);
        MyOrdersActivity orders = openOrders();
        RecyclerView list = orders.findViewById(R.id.recyMyOrders);
        // The returned texts go unused here; the call is made before getChildAt so that the rows
        // are in place.
        EpaperApp.rows(list);
        assertEquals(2, list.getAdapter().getItemCount());
        View running = list.getChildAt(0);
        assertEquals("Evening, one month", ((TextView) running.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("₹ 99.00", ((TextView) running.findViewById(R.id.tvAmount)).getText().toString());
        // A running digicase's button shows the app's cancel string, while the ended one below
        // shows Ended.
        assertEquals(orders.getString(R.string.cancel), ((Button) running.findViewById(R.id.button)).getText().toString());
        View ended = list.getChildAt(1);
        assertEquals("Weekly, three months", ((TextView) ended.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Ended", ((Button) ended.findViewById(R.id.button)).getText().toString());
    }

    @Test
    public void aReaderWhoBoughtNothingIsToldSo() throws Exception {
        StandInApp.signIn(EpaperApp.NEW_READER, EpaperApp.NEW_READER_PASSWORD);
        MyOrdersActivity orders = openOrders();
        assertEquals(View.VISIBLE, orders.findViewById(R.id.rlNoSubscription).getVisibility());
        // The no-internet panel must stay hidden: an account with no orders is not shown as a
        // failed request.
        assertEquals(View.GONE, orders.findViewById(R.id.rlNoInternet).getVisibility());
    }
}
