/*
 * Builds the relative paths under which a volume's downloaded content is stored, and for a few
 * callers the full paths. Content lists sit directly in the volume's folder, while per-page files,
 * thumbnails, plugins, chunks and best-fit images sit under its data subfolder, with per-page
 * names formed by hashing the volume id and page index. The last methods prepend a base folder
 * from Filemanager or the app cache, choosing between them by the current volume's mode.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.coredownloader.Filemanager;
import com.android.viewerlib.helper.Helper;

import java.io.File;

public class PathHelper {

		/*
		 * App Flow Paths
		 */
		private static String rootSuffix = "/data";

	/*
	 * Content : Page meta list and Pdf list
	 */
		private static String pdfFolderName = ".datav1";
		/**
		 * The volume id is returned unchanged, so the PDF list lives directly in the volume
		 * folder; getPdfPath("v1") gives v1/.datav1.
		 */
		public static String getPdfDir(String volume_id) {
			return volume_id;
		}
		public static String getPdfFileName() {
			return pdfFolderName;
		}
		public static String getPdfPath(String volume_id) {
			return getPdfDir(volume_id) + "/"
					+ PathHelper.getPdfFileName();
		}

	/*
	 * Plugin List
	 */
		private static String perPluginFolderName = ".pluginpounce";

		private static String pluginFileName = ".plugin";
		public static String getPluginDir(String volume_id) {
			return volume_id;
		}
		public static String getPluginFileName() {
			return pluginFileName;
		}
		public static String getPluginPath(String volume_id) {
			return getPluginDir(volume_id) + "/"
					+ PathHelper.getPluginFileName();
		}
		/**
		 * Per-page plugin files go under the data subfolder, for example v1/data/.pluginpounce,
		 * named like every other per-page file.
		 */
		public static String getPerPluginDir(String volume_id) {
			return appendRootSuffix(volume_id) + "/" + perPluginFolderName;
		}
		public static String getPerPluginFileName(String volume_id,
												  int page_number) {
			return getEncryptFilename(volume_id, page_number);
		}
		public static String getPerPluginPath(String volume_id, int page_number) {
			return getPerPluginDir(volume_id)
					+ "/"
					+ getEncryptFilename(volume_id, page_number);
		}

	/*
	 * Thumb List
	 */
		private static String perThumbFolderName = ".pounce";
		private static String thumbFileName = ".thumb";
		/*
		 * Viewer Area SD Thumbnail
		 * Maintain
		 * (volume id)/data - thumbFileName
		 */
		public static String getThumbDir(String volume_id) {
			// The single SD thumbnail file sits in the data subfolder, unlike the PDF and plugin
			// lists.
			return appendRootSuffix(volume_id);
		}
		public static String getThumbFileName() {
			return thumbFileName;
		}
		public static String getThumbPath(String volume_id) {
			return getThumbDir(volume_id) + "/"
					+ PathHelper.getThumbFileName();
		}
		/*
		 * Viewer Area HD Thumbnail
		 * Maintain
		 * (volume id)/data/.pounce - (volume id + page number _MD5)
		 */
		public static String getPerThumbDir(String volume_id) {
			return appendRootSuffix(volume_id) + "/" + perThumbFolderName;
		}
		public static String getPerThumbFileName(String volume_id,
				int page_number) {
			return getEncryptFilename(volume_id, page_number);
		}
		public static String getPerThumbPath(String volume_id, int page_number) {
			
			return getPerThumbDir(volume_id)
					+ "/"
					+ getEncryptFilename(volume_id, page_number);
		}

	
	/*
	 * Viewer SD File
	 */
		private static String sdFileName = ".sdpagemeta";
		private static String chunkFolderName = ".chunk";
		public static String getSDDir(String volume_id) {
			return volume_id;
		}
		public static String getSDFileName() {
			return sdFileName;
		}
		public static String getSDPath(String volume_id) {
			return getSDDir(volume_id) + "/"
					+ PathHelper.getSDFileName();
		}
		/**
		 * Chunk images read and written by ChunkLoader go in v1/data/.chunk for volume v1.
		 */
		public static String getSDChunkDir(String volume_id) {
			return appendRootSuffix(volume_id) + "/" + chunkFolderName;
		}


	/*
	 * Viewer Area Per Page if data not chunked
	 * Maintain
	 * (volume id + page number _MD5)
	 * Directly access
	 */
		public static String getEncryptFilename(String volumeId, int pageIndex) {
			// For volume v1 and page 3 the key is v1-3 and its MD5 hash is the file name, so
			// per-page PDFs, thumbnails, plugins and best-fit images share one name and differ
			// only by folder; changing the key would leave files already on disk unfound.
			String key = volumeId + "-" + String.valueOf(pageIndex);
			return (Helper.hashString(key, "MD5"));
		}
		public static String getPerPdfDir(String volume_id) {
			return appendRootSuffix(volume_id);
		}
		public static String getPerPdfFileName(String volumeId, int pageIndex) {
			return getEncryptFilename(volumeId, pageIndex) ;
		}
		public static String getPerPdfPath(String volume_id, int pageIndex) {
			return	appendRootSuffix(volume_id) + "/"
					+ getEncryptFilename(volume_id, pageIndex);
		}

		
		/*
		 * Viewer Area Best Fit Image
		 */
		private static String bestFitFolderName = "/.fit";
		/**
		 * These folder names carry their own leading slash, so getBestFitDirPortrait("v1") gives
		 * v1/data/.fit/.p without another separator.
		 */
		private static String portraitFolderName = "/.p";
		private static String landscapeFolderName = "/.l";

		/**
		 * Prepends the current viewer base path from Filemanager to the relative per-thumb path.
		 */
		public static String getPerpdfThumbFullPath(Context context, String volumeId, int pageIndex) {
			return Filemanager.getCurrentViewerPath(context) + getPerThumbDir(volumeId) + "/" +
					getPerThumbFileName(volumeId, pageIndex);
		}
		
		public static String getBestFitDirPortrait(String volume_id) {
			return appendRootSuffix(volume_id) + bestFitFolderName + portraitFolderName;
		}
		public static String getBestFitDirLandscape(String volume_id) {
			return appendRootSuffix(volume_id) + bestFitFolderName + landscapeFolderName;
		}
		public static String getBestFitPathPortrait(String volume_id,
				int page_number) {
			return PathHelper.getBestFitDirPortrait(volume_id) + "/"
					+ PathHelper.getEncryptFilename(volume_id, page_number);
		}
		public static String getBestFitPathLandscape(String volume_id,
				int page_number) {
			return PathHelper.getBestFitDirLandscape(volume_id) + "/"
					+ PathHelper.getEncryptFilename(volume_id, page_number);
		}

	/*
	 * Getters of Complete Paths
	 */
	public static String getVolumeDirFullPath(Context context, String volumeId) {
		// Full path of the volume's data subfolder in the viewer save area.
		return Filemanager.getViewerSaveArea(context) + appendRootSuffix(volumeId);
	}
	private static String appendRootSuffix(String volume_id) {
		return volume_id + rootSuffix;
	}
	/**
	 * Mode s uses the cache area; any other mode, including null, uses the regular area.
	 */
	public static File checkFileExist(Context context, String full_path) {
		if(CurrentVolume.getMode()!=null && CurrentVolume.getMode().equals("s"))
			return Filemanager.checkCacheFileExist(context,full_path);
		else
			return Filemanager.checkFileExist(context,full_path);
	}
	/**
	 * Unlike checkFileExist this calls equals on the mode directly, so CurrentVolume's mode must
	 * already be set.
	 */
	public static File createFileDir(Context context, String full_path) {
		if(CurrentVolume.getMode().equals("s"))
			return Filemanager.createCacheFileDir(context,full_path);
		else
			return Filemanager.createFileDir(context,full_path);
	}
	/**
	 * The test is reversed against checkFileExist: only a non-null mode other than s picks the
	 * save area, so a null mode resolves to the app cache folder.
	 */
	public static String getAbsolutePdfPath(Context context, String volumeId, int pageIndex) {

		//If download data for S mode we want to access the data folder rather than shared memory

		if(CurrentVolume.getMode()!= null && !CurrentVolume.getMode().equals("s")) {
			return Filemanager.getViewerSaveArea(context) + appendRootSuffix(volumeId)  + "/"
					+ getEncryptFilename(volumeId, pageIndex);
		} else {
			return context.getCacheDir() + Helper.getViewerDirectory() + appendRootSuffix(volumeId) + "/"
					+ getEncryptFilename(volumeId, pageIndex);
		}
	}
}
