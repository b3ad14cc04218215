/*
 * Runs in the background to make sure that jw_core under the base directory holds the bundled web
 * assets for the expected version, then reports to UpdateCallback from onPostExecute. Leftover
 * jw_tmp_ folders are deleted first. A fresh copy is made when debug mode is on, the folder is
 * missing or the saved version differs. The copy is swapped in by renames, and the old copy is
 * kept until the swap succeeds.
 */
package com.longtailvideo.jwplayer.core.update;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.longtailvideo.jwplayer.R;
import com.longtailvideo.jwplayer.SdkFlags;
import com.longtailvideo.jwplayer.core.CorePreferences;
import com.longtailvideo.jwplayer.webutil.AssetCopier;
import com.longtailvideo.jwplayer.webutil.FileUtils;

import java.io.File;

public final class CoreUpdateTask extends AsyncTask {

    /**
     * Bit 1 is set only when a fresh copy was made; it is written in doInBackground and read in
     * onPostExecute.
     */
    byte flags = 0;
    private final Context context;
    private final String baseDir;
    private final String expectedVersion;
    private final UpdateCallback callback;

    public interface UpdateCallback {
        void onComplete(byte flags);
        void onFailure(UpdateResult result);
    }

    public CoreUpdateTask(Context context, String filesDirPath, String expectedVersion, UpdateCallback callback) {
        this.context = context;
        this.baseDir = filesDirPath;
        this.expectedVersion = expectedVersion;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] args) {
        // Delete orphan copies
        File baseFolder = new File(baseDir);
        if (baseFolder.exists()) {
            File[] files = baseFolder.listFiles();
            for (File file : files) {
                // Only directories with the temp prefix are removed, which clears copies left by
                // earlier runs that did not finish.
                if (file.isDirectory() && file.getName().startsWith("jw_tmp_")) {
                    FileUtils.deleteRecursively(file);
                }
            }
        }

        String jwCoreDir = baseDir + "/jw_core";
        String savedVersion = CorePreferences.get(this.context, "version");
        File jwCoreOut = new File(jwCoreDir);
        // For example, saved "1" and expected "2" forces a copy; TextUtils.equals treats two nulls
        // as equal, so a null expected version with nothing saved does not.
        if (SdkFlags.debugMode || !jwCoreOut.exists() || !TextUtils.equals(expectedVersion, savedVersion)) {
            flags |= 1;
            // The timestamp suffix gives each attempt its own folder, apart from any leftovers.
            String tmpTargetDir = baseDir + "/jw_tmp_" + System.currentTimeMillis();

            File tmpOut = new File(tmpTargetDir);
            if (!tmpOut.mkdirs()) {
                // Failure codes 3, 5 and 4 mark a failed mkdirs, a failed asset copy and a failed
                // rename, respectively.
                return new UpdateResult(3, context.getString(R.string.first_run_file_copy_error));
            }
            String[] assetDirs = new String[]{ "com/longtailvideo/android", "com/longtailvideo/player"};
            for (String assetDir : assetDirs) {
                if (!AssetCopier.copyAssetDirectory(context, assetDir, tmpTargetDir)) {
                    // The partial copy is deleted before reporting, so no half-filled temp folder
                    // remains.
                    FileUtils.deleteRecursively(tmpOut);
                    return new UpdateResult(5, context.getString(R.string.first_run_file_copy_error));
                }
            }

            // Copy done, let's try an atomic replace.
            File currentDir = new File(jwCoreDir);
            File previousCopy = null;
            boolean success = false;
            // If jw_core exists it is first moved aside to jw_core.tmp; if that move fails nothing
            // is swapped and success stays false.
            if (!currentDir.exists() || (previousCopy = new File(jwCoreDir + ".tmp")) != null && currentDir.renameTo(previousCopy)) {
                File newCopy = new File(tmpTargetDir);
                success = newCopy.renameTo(currentDir);
                if (success) {
                    if (previousCopy != null) {
                        FileUtils.deleteRecursively(previousCopy);
                    }
                } else if (previousCopy != null) {
                    // Puts the old copy back when the new folder could not be renamed into place.
                    previousCopy.renameTo(currentDir);
                }
            }
            // This happens when renaming the directories failed.
            if (!success) {
                FileUtils.deleteRecursively(tmpOut);
                return new UpdateResult(4, context.getString(R.string.first_run_file_copy_error));
            }
            // The version is saved only after a successful swap, so any failure leaves the old
            // version recorded and the next run tries again.
            CorePreferences.put(context, "version", expectedVersion);
        }

        // Code -1 is the only code that onPostExecute treats as success.
        return new UpdateResult(-1, "");
    }

    @Override
    protected void onPostExecute(Object objResult) {
        UpdateResult result = (UpdateResult) objResult;

        // Cancelled tasks don't notify anyone.
        if (isCancelled()) {
            return;
        }

        // Notify observers
        if (result.code == -1) {
            callback.onComplete(flags);
        } else {
            callback.onFailure(result);
        }
    }
}
