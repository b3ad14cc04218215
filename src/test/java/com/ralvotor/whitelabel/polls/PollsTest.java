package com.ralvotor.whitelabel.polls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.Jobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.Taps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Vote in a running poll and read the shares the stand-in counts; a multiple-choice poll
 * takes no more options than it allows; a voted poll's card is shared as a picture.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = FeedJobs.DEVICE)
public class PollsTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = Jobs.start();
    }

    /** The polls screen as the menu opens it, on the device given. */
    private PollsActivity open(String device) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        return Jobs.open(PollsActivity.class, new Intent(app, PollsActivity.class).putExtra("screen", "menu"));
    }

    /** The options of the poll page showing a question. */
    private static RecyclerView options(PollsActivity screen, String question) {
        View[] page = new View[1];
        Jobs.idle(() -> {
            Fragment polls = screen.getSupportFragmentManager().findFragmentByTag("Polls Fragment");
            for (Fragment f : polls.getChildFragmentManager().getFragments()) {
                View view = f.getView();
                if (view != null && question.equals(((TextView) view.findViewById(R.id.questionTV)).getText().toString())) page[0] = view;
            }
            return page[0] != null;
        });
        return page[0].findViewById(R.id.optionsRV);
    }

    /** An option's words as the poll page shows them. */
    private static View option(RecyclerView options, int row) {
        return options.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.optionTV);
    }

    private static String share(RecyclerView options, int row) {
        return ((TextView) Jobs.row(options, row).findViewById(R.id.percentageTV)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void voteReadTheNewSharesAndShareTheCard() {
        PollsActivity screen = open("device-poll-701");
        RecyclerView options = options(screen, "Should cities plant more trees along main roads?");
        // the reader taps the option's words, then the vote button
        Taps.tap(option(options, 2));
        Taps.tap(screen.findViewById(R.id.submitVoteTV));

        // 3, 1 and 0 votes before; this device's vote makes the third 1 of 5
        Jobs.idle(() -> "20.00 %".equals(share(options, 2)));
        assertEquals("60.00 %", share(options, 0));
        assertEquals("20.00 %", share(options, 1));
        TextView share = screen.findViewById(R.id.submitVoteTV);
        assertEquals("Share", share.getText().toString());

        Taps.tap(share);
        // the card drawn off the screen, kept as the picture handed to the share sheet
        File shared = new File(app.getCacheDir(), "images/image.jpeg");
        Jobs.idle(shared::exists);
        Bitmap card = BitmapFactory.decodeFile(shared.getPath());
        // white beside the question, as the card is (its dark question can't be read on black)
        assertTrue(Color.luminance(card.getPixel(card.getWidth() - 2, 2)) > 0.9f);
    }

    @Test
    public void aMultipleChoicePollTakesNoMoreOptionsThanItAllows() {
        PollsActivity screen = open("device-poll-702");
        options(screen, "Should cities plant more trees along main roads?");
        ((ViewPager) screen.findViewById(R.id.pollVP)).setCurrentItem(1, false);
        RecyclerView options = options(screen, "Which formats do you follow?");
        for (int row = 0; row < 3; row++) Taps.tap(option(options, row));
        assertTrue(Jobs.row(options, 0).findViewById(R.id.optionLL).isSelected());
        assertTrue(!Jobs.row(options, 2).findViewById(R.id.optionLL).isSelected());
        Taps.tap(screen.findViewById(R.id.submitVoteTV));

        // 2, 5 and 9 votes before; the first two options gain one each: 3, 6, 9 of 18
        Jobs.idle(() -> "16.67 %".equals(share(options, 0)));
        assertEquals("33.33 %", share(options, 1));
        assertEquals("50.00 %", share(options, 2));
    }

    /** Turned on its side, the polls screen is made again, its poll pages too, and shows the poll again. */
    @Test
    public void thePollShowsAgainAfterTheScreenTurns() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-poll-704");
        ActivityController<PollsActivity> screen = Robolectric.buildActivity(PollsActivity.class, new Intent(app, PollsActivity.class).putExtra("screen", "menu")).setup();
        options(screen.get(), "Should cities plant more trees along main roads?");

        screen.recreate();
        options(screen.get(), "Should cities plant more trees along main roads?");
    }

    @Test
    public void offlineTheScreenOffersToTryAgainAndATapLoadsThePolls() {
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        PollsActivity screen = open("device-poll-703");
        TextView tryAgain = screen.findViewById(R.id.tryAgainTV);
        assertEquals("No internet connection. Tap to try again", tryAgain.getText().toString());

        shadowOf(network).setActiveNetworkInfo(online);
        Taps.tap(tryAgain);
        options(screen, "Should cities plant more trees along main roads?");
        assertFalse(tryAgain.isShown());
        assertTrue(screen.findViewById(R.id.submitVoteTV).isShown());
    }

    /** A result alarm's poll (receiver mode) opened offline: once online, try again loads that poll, not the poll list. */
    @Test
    public void offlineTheAlarmsPollLoadsOnTryAgain() {
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        PollsActivity screen = Jobs.open(PollsActivity.class, new Intent(app, PollsActivity.class).putExtra("screen", "receiver").putExtra("pollId", "702"));
        TextView tryAgain = screen.findViewById(R.id.tryAgainTV);

        shadowOf(network).setActiveNetworkInfo(online);
        Taps.tap(tryAgain);
        options(screen, "Which formats do you follow?");
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.pollVP)).getAdapter().getCount());
        assertFalse(tryAgain.isShown());
    }
}
