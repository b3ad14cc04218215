/*
 * Thin static facade for the app's cache storage: it builds the epaperportal subdirectory path
 * under the cache directory and passes existence checks, directory creation and hash-based file
 * naming on to Filemanager and Helper.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.Context;

import java.io.File;

public class StoragePath {

    private static String buildStoragePath(Context context){
        StringBuilder pathBuilder = new StringBuilder();
        // A cache dir of "/data/app/cache" gives "/data/app/cache/epaperportal/"; the trailing
        // slash lets callers append a file name directly.
        pathBuilder.append(context.getCacheDir()).append("/").append("epaperportal").append("/");
        return pathBuilder.toString();
    }

    public static File checkFileExist(String path){
        return Filemanager.checkFileExist(path);
    }

    public static File createDirPath(String path){
        return Filemanager.createDirPath(path);
    }

    public static String getFileName(String hashString){
        return Helper.hashToBase36(hashString);
    }

    public static String getStoragePath(Context context) {
        return buildStoragePath(context);
    }
}
