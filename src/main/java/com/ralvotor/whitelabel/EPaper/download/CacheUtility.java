/*
 * Maps a key such as a URL to a file name in the app's cache folder by MD5-hashing the key and
 * writing the hash in base 36. It then resolves that file or checks whether it exists.
 * getCustomCacheDir places the folder under the app's files directory and creates it when missing.
 */
package com.ralvotor.whitelabel.EPaper.download;

import android.content.Context;

import com.ralvotor.whitelabel.entity.AppConfiguration;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CacheUtility {

    /**
     * Read by getCustomCacheDir; the folder path is built only while this is true.
     */
    public static boolean dirFlag = true;

    private static String hashFileName(String fileName) {
        return hashToString(fileName);
    }

    private static byte[] md5(byte[] bytes) {
        MessageDigest digest;
        byte[] hash = null;
        try {
            // If MD5 is not available, the exception is ignored and null is returned.
            digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            hash = digest.digest();

        } catch (NoSuchAlgorithmException e) {
        }

        return hash;
    }

    private static String hashToString(String fileName) {
        byte[] hash = md5(fileName.getBytes());
        // BigInteger reads the 16 digest bytes as a signed number, abs() drops the sign, and base
        // 36 gives a short name of digits and lowercase letters; the same key always gives the
        // same name.
        return new BigInteger(hash).abs().toString(36);
    }

    public static File checkCacheFile(File parentDir, String key) {
        File file;

        file = fileIn(parentDir, hashFileName(key));

        // Returns null instead of a File when nothing is cached under the key.
        return file.exists() ? file : null;
    }

    private static File fileIn(File parentDir, String name) {
        return new File(parentDir, name);
    }

    public static File getCacheFile(File dir, String cacheKey) {
        // Returns the path whether or not the file exists, so callers can write to it.
        return fileIn(dir, hashFileName(cacheKey));
    }


    public static File getCustomCacheDir(Context context) {

        File dir = null;
        if (context.getFilesDir() != null && dirFlag) {
            dir = new File(context.getFilesDir(), AppConfiguration.FB_DIR);
        }

        // mkdirs also creates any missing parent folders.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getExistedCacheByUrl(final Context context, String url) {
        return getExistedCacheByUrl(getCustomCacheDir(context), url);
    }

    public static File getExistedCacheByUrl(File cacheDir, String url) {
        final File f = getCacheFile(cacheDir, url);
        if (f != null && f.exists()) {
            return f;
        } else {
            return null;
        }
    }

}
