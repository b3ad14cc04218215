/*
 * Resolves the library's storage roots from save-area settings held by the Viewerlib singleton,
 * then checks, creates and deletes files and folders under them. Each of the three resolvers
 * (general, viewer, SO) picks the cache directory, the internal files directory or a fallback. The
 * check and create helpers append names directly to the root string, so a name lands inside that
 * root only if Helper.getViewerDirectory() ends with a path separator. The two readers load a
 * whole file as text, either plain or AES-decrypted, using one key that is derived once and kept
 * in a static field. Read failures are logged and return an empty string instead of throwing.
 */
package com.android.viewerlib.coredownloader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.android.viewerlib.Viewerlib;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.MobileInfo;
import com.android.viewerlib.utility.RWViewerLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Filemanager {

    /**
     * Cached AES key shared by getSeceretKey and readCipherData; it stays null if derivation
     * throws, so a later call tries again.
     */
    private static SecretKey secretKey = null;

    /**
     * Depth-first: children are deleted before their directory, because File.delete does not
     * remove a non-empty directory.
     */
    private static void deleteTree(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                deleteTree(f);
            }
        }
        file.delete();
    }

    /**
     * Always looks under the cache viewer directory, whatever save area is configured; returns
     * null when the file is absent or the path cannot be built.
     */
    public static File checkCacheFileExist(Context context, String MD5hashName) {
        File cacheFile;
        File file = null;
        try {
            cacheFile = new File(context.getCacheDir() + Helper.getViewerDirectory() + MD5hashName);
        } catch (Exception e) {
            return file;
        }
        try {
            if (cacheFile.exists()) {
                return cacheFile;
            }
        } catch (Exception e) {
            file = cacheFile;
        }
        return file;
    }

    /**
     * Returns non-null only when something exists at fullPath; exists() is also true for
     * directories.
     */
    public static File checkFileExist(String fullPath) {
        File file = new File(fullPath);
        if (file.exists()) {
            return file;
        }
        return null;
    }

    /**
     * Tests whether the configured viewer save-area root itself exists.
     */
    public static File checkFileExist(Context context) {
        File file = new File(getViewerSaveArea(context));
        if (file.exists()) {
            return file;
        }
        return null;
    }

    public static File checkFileExist(Context context, String MD5hashName) {
        // For example, a root ending in the viewer directory plus "abc123" gives the path of the
        // cached item "abc123".
        File file = new File(getViewerSaveArea(context) + MD5hashName);
        if (file.exists()) {
            return file;
        }
        return null;
    }

    /**
     * mkdirs also creates missing parents; its result is ignored, so the returned File may not
     * exist if creation failed.
     */
    public static File createCacheFileDir(Context context, String folderName) {
        String dir_path = context.getCacheDir() + Helper.getViewerDirectory() + folderName;
        File file = new File(dir_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File createDirPath(String dir_path) {
        File file = new File(dir_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }


    public static File createFileDir(Context context, String folderName) {
        String dir_path = getViewerSaveArea(context) + folderName;
        File file = new File(dir_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * getViewerSOSaveArea can return null, and then the File constructor throws
     * NullPointerException.
     */
    public static File createFileDirSO(Context context) {
        String dir_path = getViewerSOSaveArea(context);
        File file = new File(dir_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null)
            return;
        // Renaming to a sibling with a millisecond suffix frees the original path at once, so it
        // can be reused while the old tree is deleted; for example "/x/doc" becomes "/x/doc12345".
        File to = new File(fileOrDirectory.getAbsolutePath() + System.currentTimeMillis());
        fileOrDirectory.renameTo(to);
        deleteTree(to);
    }


    /**
     * The chunk name is the url's String.hashCode in decimal and may be negative, e.g. "-1234567";
     * urls with equal hash codes map to the same chunk file.
     */
    public static File getChunkFile(File fOutputDir, String url) {
        String hexHashedUrl = String.valueOf(url.hashCode());
        return new File(fOutputDir, hexHashedUrl);
    }

    public static String getCurrentViewerPath(Context context) {
        return getViewerSaveArea(context);
    }

    public static String getGeneralDownloadDir(Context context) {
        return getGeneralSaveArea(context);
    }


    /**
     * The name is the MD5 hex digest of the url, computed by Helper, so a given url always maps to
     * the same file name.
     */
    public static String getGeneralFilename(String url) {
        return Helper.getMD5Hex(url);
    }

    /**
     * The setting is compared ignoring case: "cache" gives the cache directory and "filestorage"
     * the internal files directory. Any other value gives external storage: the app-specific
     * external directory on Android 10 (Q) and later, or the shared external storage root before
     * that.
     */
    public static String getGeneralSaveArea(Context context) {
        String dir_path;
        if (Viewerlib.getInstance().getSaveareaGeneral().equalsIgnoreCase("cache")) {
            dir_path = context.getCacheDir() + Helper.getViewerDirectory();
        } else if (Viewerlib.getInstance().getSaveareaGeneral().equalsIgnoreCase("filestorage")) {
            dir_path = context.getFilesDir() + Helper.getViewerDirectory();
        } else {  // currently by default external app directory
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                dir_path = context.getExternalFilesDir(null).toString() + Helper.getViewerDirectory();
            } else {
                dir_path = Environment.getExternalStorageDirectory().toString() + Helper.getViewerDirectory();
            }
        }
        return dir_path;
    }

    /**
     * Runs only while no key is cached: it hashes the device secure ID as UTF-8 with SHA-256 and
     * uses the result as an AES key. If the ID is null, a fixed text is hashed instead.
     */
    public static SecretKey getSeceretKey(Context context) {
        if (secretKey == null) {
            MobileInfo info = new MobileInfo(context);
            String deviceId = info.getSecureID();
            if (deviceId == null) {
                deviceId = "DefaultSecretKeyText";
            }
            RWViewerLog.d("com.ralvotor.app.v3.storagemanager.Filemanager" + " MobileInfo : getSecureID");

            try {
                MessageDigest sha = MessageDigest.getInstance("SHA-256");
                sha.update(deviceId.getBytes("UTF-8"));
                byte[] key = new byte[32];
                // A SHA-256 digest is exactly 32 bytes, so the whole digest becomes a 256-bit key.
                System.arraycopy(sha.digest(), 0, key, 0, 32);
                secretKey = new SecretKeySpec(key, "AES");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (IOException e) {
                RWViewerLog.d("com.ralvotor.app.v3.storagemanager.Filemanager" + " SecretKey Exception :" + " e getMessage " + e.getMessage());
            }
        }
        return secretKey;
    }

    public static String getViewerSOSaveArea(Context context) {
        String dir_path;

        if (Viewerlib.getInstance().getSaveareaViewerSO().equalsIgnoreCase("cache")) {
            dir_path = context.getCacheDir() + Helper.getViewerDirectory();
        } else if (Viewerlib.getInstance().getSaveareaViewerSO().equalsIgnoreCase("filestorage")) {
            dir_path = context.getFilesDir() + Helper.getViewerDirectory();
        } else {  // by default the app's data directory

            try {
                dir_path = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0).applicationInfo.dataDir
                        + Helper.getViewerDirectory();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                dir_path = null;
            }

        }

        RWViewerLog.d("com.ralvotor.app.v3.storagemanager.Filemanager", " getViewerSOSaveArea dir_path " + dir_path);
        return dir_path;
    }

    /**
     * Follows the same selection rules as getGeneralSaveArea, but reads the viewer setting.
     */
    public static String getViewerSaveArea(Context context) {

        String dir_path;
        if (Viewerlib.getInstance().getSaveareaViewer().equalsIgnoreCase("cache")) {
            dir_path = context.getCacheDir() + Helper.getViewerDirectory();
        } else if (Viewerlib.getInstance().getSaveareaViewer().equalsIgnoreCase("filestorage")) {
            dir_path = context.getFilesDir() + Helper.getViewerDirectory();
        } else {  // currently by default external app directory
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                dir_path = context.getExternalFilesDir(null).toString() + Helper.getViewerDirectory();
            } else {
                dir_path = Environment.getExternalStorageDirectory().toString() + Helper.getViewerDirectory();
            }
        }
        return dir_path;


    }

    public static String readCipherData(Context context, File file) {
        try {
            // The bare "AES" transformation uses the provider's default mode and padding, so files
            // must be encrypted the same way to decrypt here.
            Cipher c = Cipher.getInstance("AES");
            secretKey = getSeceretKey(context);
            c.init(Cipher.DECRYPT_MODE, secretKey);
            try (FileInputStream inputStream = new FileInputStream(file);
                 CipherInputStream cipherInputStream = new CipherInputStream(inputStream, c);
                 BufferedReader br = new BufferedReader(new InputStreamReader(cipherInputStream))) {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    // Line endings are normalized to "\n", and a newline follows the last line
                    // even if the file had none.
                    sb.append(line + "\n");
                }
                return sb.toString();
            }

        } catch (NoSuchAlgorithmException e) {
            RWViewerLog.e("com.ralvotor.app.v3.storagemanager.Filemanager", "readCyperData :: Exception==" + e);
        } catch (NoSuchPaddingException e) {
            RWViewerLog.e("com.ralvotor.app.v3.storagemanager.Filemanager", "readCyperData :: Exception==" + e);
        } catch (InvalidKeyException e) {
            RWViewerLog.e("com.ralvotor.app.v3.storagemanager.Filemanager", "readCyperData :: Exception==" + e);
        } catch (FileNotFoundException e) {
            RWViewerLog.e("com.ralvotor.app.v3.storagemanager.Filemanager", "readCyperData :: Exception==" + e);
        } catch (Exception e) {
            RWViewerLog.e("com.ralvotor.app.v3.storagemanager.Filemanager", "readCyperData :: Exception==" + e);
        }
        // Reached after any logged failure, so a caller cannot tell a failure from an empty file.
        return "";

    }

    public static String readData(File selected) {
        // Asks the VM to reclaim memory before the whole file is loaded into one string.
        System.gc();
        try {
            try (FileReader fileReader = new FileReader(selected);
                 BufferedReader br = new BufferedReader(fileReader, 4096)) {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                return sb.toString();
            }
        } catch (
                OutOfMemoryError e) {
            RWViewerLog.e("com.ralvotor.app.v3.storagemanager.Filemanager", "readData :: OutOfMemoryError Exception==" + e);

        } catch (Exception e) {
            RWViewerLog.e("com.ralvotor.app.v3.storagemanager.Filemanager", "readData ::  Exception==" + e);

        }
        return "";
    }
}
