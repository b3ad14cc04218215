package com.longtailvideo.jwplayer.webutil.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cipher the player's key is kept in: what one key encrypts, only that key decrypts. */
@RunWith(RobolectricTestRunner.class)
public class XxteaCipherTest {
    @Test
    public void decryptReversesEncryptWithTheSameKeyOnly() {
        String message = "key material of 29 characters";
        String encoded = Base64.encodeToString(XxteaCipher.encrypt(message, "first key"), Base64.NO_WRAP);

        assertEquals(message, XxteaCipher.decrypt(encoded, "first key"));
        assertNotEquals(message, XxteaCipher.decrypt(encoded, "other key"));
        assertEquals(message, new String(XxteaCipher.decryptBytes(encoded, "first key")).replaceAll("\u0000+$", ""));
    }

    @Test
    public void textThatIsNotBase64DecryptsToEmpty() {
        assertEquals("", XxteaCipher.decrypt("not base64!", "first key"));
    }
}
