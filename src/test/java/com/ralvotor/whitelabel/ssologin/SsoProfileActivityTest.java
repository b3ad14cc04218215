package com.ralvotor.whitelabel.ssologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.TextView;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.Taps;
import com.ralvotor.whitelabel.other.utilities.FileUtil;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Map;

/**
 * The profile on SsoProfileActivity, as Settings and the drawer open it for a signed-in reader: it shows
 * the user the server holds, saves edits and a new avatar (the image upload), and logs out; the
 * server's checks of an edit keep a bad date of birth out. Real graphics, so the avatar is a real image.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SsoProfileActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = StandInApp.start();
    }

    private SsoProfileActivity open() {
        return Robolectric.buildActivity(SsoProfileActivity.class, new Intent(app, SsoProfileActivity.class)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The form shows the server's user; edits and a picked avatar are saved to the server and kept in the app. */
    @Test
    public void editsAndANewAvatarAreSaved() throws Exception {
        String email = StandInApp.newAccount("Kavya", "Menon", "Profile#2025");
        String session = StandInApp.signIn(email, "Profile#2025");
        SsoProfileActivity activity = open();
        assertEquals("Kavya", text(activity, R.id.firstNameET));
        assertEquals(email, text(activity, R.id.emailET));

        StandInApp.type(activity, R.id.firstNameET, "Kavitha");
        StandInApp.type(activity, R.id.aboutET, "Reads the sports pages first");
        StandInApp.type(activity, R.id.dobET, "1993-08-21");

        // The avatar: the gallery permission, then the picked image comes back from the gallery and is shrunk.
        StandInApp.click(activity, R.id.ivProfilePic);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        activity.onRequestPermissionsResult(112, new String[] {Manifest.permission.READ_MEDIA_IMAGES},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/77");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        File shrunk = app.getExternalFilesDir(null);
        StandInApp.idleUntil(() -> shrunk.list((dir, name) -> name.startsWith("compressed_")).length > 0, 10_000);
        StandInApp.settle(300);

        StandInApp.click(activity, R.id.btnSave);
        StandInApp.idleUntil(() -> "Kavitha".equals(new UserPreferences(app).getFirstName())
                && !new UserPreferences(app).getProfileImage().isEmpty(), 15_000);

        JSONObject onServer = StandInApp.serverUser(session);
        assertEquals("Kavitha", onServer.getString("first_name"));
        assertEquals("Reads the sports pages first", onServer.getString("about"));
        assertEquals("1993-08-21", onServer.getString("dob"));
        String image = onServer.getString("image");
        assertTrue(image, image.startsWith("https://api.publisher.example/v1/user/profile/image/"));
        UserPreferences user = new UserPreferences(app);
        assertEquals("Kavitha", user.getFirstName());
        assertEquals(image, user.getProfileImage());
    }

    /** A picked image whose provider names it with its folder is copied into the cache, under its own name. */
    @Test
    public void aPickedImageNamedWithItsFolderIsCopied() throws Exception {
        Uri picked = Uri.parse("content://com.example.files/document/78");
        RoboCursor names = new RoboCursor();
        names.setColumnNames(Arrays.asList(OpenableColumns.DISPLAY_NAME));
        names.setResults(new Object[][] {{"Camera/IMG_2041.png"}});
        shadowOf(app.getContentResolver()).setCursor(picked, names);
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
        File copy = FileUtil.from(app, picked);
        assertEquals(new File(app.getCacheDir(), "IMG_2041.png"), copy);
        assertEquals(png().length, copy.length());
    }

    /** The gender field opens its choices, each in words; a finger's tap on one puts it in the field. */
    @Test
    public void theGenderChoicesShowTheirWords() throws Exception {
        String email = StandInApp.newAccount("Meera", "Iyer", "Gender#2025");
        StandInApp.signIn(email, "Gender#2025");
        SsoProfileActivity activity = open();
        StandInApp.click(activity, R.id.genderET);
        Dialog choices = ShadowDialog.getLatestDialog();
        assertEquals("Male", ((TextView) choices.findViewById(R.id.maleTV)).getText().toString());
        assertEquals("Other", ((TextView) choices.findViewById(R.id.otherTV)).getText().toString());
        Taps.tap(choices.findViewById(R.id.femaleTV));
        assertEquals("Female", text(activity, R.id.genderET));
        assertFalse(choices.isShowing());
    }

    /** Log out from the toolbar: the server closes the session and the app forgets the user. */
    @Test
    public void logoutClosesTheSessionAndClearsTheUser() throws Exception {
        String email = StandInApp.newAccount("Arjun", "Nair", "Logout#2025");
        String session = StandInApp.signIn(email, "Logout#2025");
        SsoProfileActivity activity = open();
        StandInApp.settle(500);

        shadowOf(activity).clickMenuItem(2);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("logout asks first", confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UserPreferences user = new UserPreferences(app);
        StandInApp.idleUntil(() -> !user.getLoggedInMode(), 10_000);

        assertFalse(user.getLoggedInMode());
        assertNull("the server closed the session", StandInApp.serverUser(session));
        assertTrue(activity.isFinishing());
    }

    /** The server keeps a date of birth in the future out; the app's copy stays as the server holds it. */
    @Test
    public void anEditTheServerRefusesChangesNothing() throws Exception {
        String email = StandInApp.newAccount("Rohan", "Pillai", "Refuse#2025");
        String session = StandInApp.signIn(email, "Refuse#2025");
        SsoProfileActivity activity = open();
        StandInApp.type(activity, R.id.firstNameET, "Ronnie");
        StandInApp.type(activity, R.id.dobET, "2999-01-01");
        StandInApp.click(activity, R.id.btnSave);
        StandInApp.settle(1500);

        JSONObject onServer = StandInApp.serverUser(session);
        assertEquals("Rohan", onServer.getString("first_name"));
        assertEquals("", onServer.getString("dob"));
        assertEquals("Rohan", new UserPreferences(app).getFirstName());
        assertFalse(StandInApp.post(StandInApp.SSO + "updateuser/token/" + StandInApp.SITE_KEY,
                Map.of("sessionKey", session, "gender", "unknown")).optBoolean("status"));
    }

    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(21, 101, 192));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
