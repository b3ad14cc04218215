package com.ralvotor.whitelabel.commonActivites;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.mvvm.subscription.PremiumContentActivity;
import com.ralvotor.whitelabel.video.FabricationVideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The screens whose callers are not in the tree are declared: an explicit intent to each finds it, as on a device. */
@RunWith(AppTestRunner.class)
public class DeclaredScreensTest {

    @Test
    public void explicitIntentsToTheScreensWithoutCallersResolve() {
        Context app = RuntimeEnvironment.getApplication();
        for (Class<?> screen : new Class<?>[] {CustomMenuActivity.class, FabricationVideoPlayActivity.class,
                PremiumContentActivity.class, ShowRateUsDialogActivity.class}) {
            assertNotNull(screen.getSimpleName(), app.getPackageManager().resolveActivity(new Intent(app, screen), 0));
        }
    }
}
