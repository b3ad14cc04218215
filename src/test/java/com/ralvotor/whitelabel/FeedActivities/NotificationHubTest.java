/*
 * Checks that the notification hub, once its list has rows, shows two notification titles in its
 * first two rows and omits the expired offer anywhere in the list. It then checks that tapping the
 * first row starts the story page, and that menu item 1 starts the notification-control screen.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.Jobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.NotificationControlActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The notification hub lists the site's notifications, the expired left out, and opens their stories. */
@RunWith(AppTestRunner.class)
public class NotificationHubTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = Jobs.start();
    }

    @Test
    public void theHubListsTheNotificationsAndOpensTheirStories() {
        NotificationHubActivity hub = Jobs.open(NotificationHubActivity.class, new Intent(app, NotificationHubActivity.class));
        RecyclerView list = hub.findViewById(R.id.notificationHubRV);
        // Rows 0 and 1 are read next, so this waits until the adapter holds items.
        Jobs.idle(() -> list.getAdapter().getItemCount() > 0);
        // Both rows are joined, so either title may sit in either row.
        String shown = Jobs.text(Jobs.row(list, 0)) + Jobs.text(Jobs.row(list, 1));
        assertTrue(shown, shown.contains("Monsoon reaches the coast a week early"));
        assertTrue(shown, shown.contains("Counting begins in three states"));
        assertFalse(Jobs.text(list).contains("An offer that has expired"));

        Jobs.row(list, 0).performClick();
        // Peeking leaves the started intent in place for the check below.
        Jobs.idle(() -> shadowOf(hub).peekNextStartedActivity() != null);
        assertEquals(StoryDetailActivity.class.getName(), Jobs.next(hub).getComponent().getClassName());

        shadowOf(hub).clickMenuItem(1);
        assertEquals(NotificationControlActivity.class.getName(), Jobs.next(hub).getComponent().getClassName());
    }
}
