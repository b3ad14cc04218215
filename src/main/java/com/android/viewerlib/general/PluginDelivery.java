/*
 * Loads the coordinate list for one page of the current volume. The page's plugin path is built
 * from the volume id and the page number, and a new PerPdf_PluginLoader reads it.
 */
package com.android.viewerlib.general;

import android.content.Context;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.PDFCoordinate;
import com.android.viewerlib.downloadmanager.PathHelper;
import com.android.viewerlib.downloadmanager.PerPdf_PluginLoader;
import com.android.viewerlib.utility.RWViewerLog;

import java.util.ArrayList;

public class PluginDelivery {

	public static ArrayList<PDFCoordinate> loadCoardinates(Context context,
			int pageNumber) {
		  RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginDelivery"," load pagenum "+pageNumber);
		String path = PathHelper.getPerPluginPath(
				CurrentVolume.getVolumeId(), pageNumber);
		RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginDelivery"," load path "+path);

		// A new loader is made on each call, so nothing carries over from one page to the next.
		PerPdf_PluginLoader loader = new PerPdf_PluginLoader(context, path);


		return loader.getItemList();
	}

}
