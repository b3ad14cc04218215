// Stand-in for a helper of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.webutil;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a directory of the app's assets, with its subdirectories, into a directory on disk.
 */
public final class AssetCopier {
    private AssetCopier() {
    }

    /**
     * Returns false when the asset directory is missing or empty, or a file can't be copied.
     */
    public static boolean copyAssetDirectory(Context context, String assetDir, String targetDir) {
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(assetDir);
            if (names == null || names.length == 0) {
                return false;
            }
            return copy(assets, assetDir, new File(targetDir));
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean copy(AssetManager assets, String assetPath, File target) throws IOException {
        String[] names = assets.list(assetPath);
        if (names == null || names.length == 0) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assets.open(assetPath);
                out = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return true;
            } finally {
                StreamUtils.closeQuietly(in);
                StreamUtils.closeQuietly(out);
            }
        }
        if (!target.isDirectory() && !target.mkdirs()) {
            return false;
        }
        for (String name : names) {
            if (!copy(assets, assetPath + "/" + name, new File(target, name))) {
                return false;
            }
        }
        return true;
    }
}
