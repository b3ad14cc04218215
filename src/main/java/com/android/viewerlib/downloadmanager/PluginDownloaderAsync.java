/*
 * Background step after the plugin-list request. doInBackground passes the JSON reply, the target
 * location and the current volume's plugin path to PluginLoader and keeps its item list.
 * onPostExecute, on the main thread, hands that list to PluginDownloader.setPluginList.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.os.AsyncTask;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.Plugin;
import com.android.viewerlib.utility.RWViewerLog;

import java.util.ArrayList;

import org.json.JSONObject;

public class PluginDownloaderAsync extends AsyncTask<Void, Void, Void> {
	private Context context;

	private final JSONObject response;
	private String tag;
	private String targetDir;
	private String fileName;
	ArrayList<Plugin> plugins = new ArrayList<Plugin>();

	public PluginDownloaderAsync(Context context, JSONObject response,
			String targetDir, String fileName) {
		this.context = context;
		this.targetDir = targetDir;
		this.fileName = fileName;
		this.response = response;

	}

	@Override
	protected Void doInBackground(Void... voids) {

		RWViewerLog
				.d("com.ralvotor.app.v3.viewer.PluginDownloaderAsync doInBackground :: starts "
						+ tag);

		// The path is read from CurrentVolume when the task runs, not when it is constructed, so
		// it follows whichever volume is current at that time.
		String fileDir = PathHelper.getPluginPath(CurrentVolume.getVolumeId());

		plugins = new PluginLoader(context,
				response, this.targetDir, this.fileName, fileDir)
				.getItemList();

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// A null list from PluginLoader is not published.
		if (plugins != null) {
			PluginDownloader.setPluginList(plugins);
		}
	}

}
