/*
 * Downloads a volume's plugin list. The three setters must be called before start_download, which
 * sends a cached Volley JSON request tagged "load.plugin.volley.tag". The reply is handed to
 * PluginDownloaderAsync, or null in its place on an error. That task parses it with PluginLoader
 * and publishes the result through setPluginList.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;

import com.android.viewerlib.constant.RWExceptionCodes;
import com.android.viewerlib.core.Plugin;
import com.android.viewerlib.coredownloader.IDownloader;
import com.android.viewerlib.utility.RWException;
import com.android.viewerlib.volley.MyVolley;
import com.android.viewerlib.volley.iMyVolleyMediator;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONObject;

public class PluginDownloader implements IDownloader, iMyVolleyMediator {
	/**
	 * Static, so it holds the context supplied by the most recently constructed instance.
	 */
	private static Context context;
	private String targetDir;
	private String sourceUrl;
	String fileName;
	
	public PluginDownloader(Context context)
	{
		PluginDownloader.context = context;
	}
	
	@Override
	public void set_source_url(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}
	@Override
	public void set_target_dir(String targetDir) {
		this.targetDir = targetDir;
	}
	@Override
	public void set_file_name(String file_name) {
		this.fileName = file_name;
	}
	@Override
	public void start_download() throws RWException {
		// If any of the three values is still null, this raises RWException and sends no request.
		if (targetDir != null && fileName != null && sourceUrl != null)
			new MyVolley(context, this).getCachedJsonObject(sourceUrl, Boolean.TRUE, "load.plugin.volley.tag");
		else
		{
			throw new RWException(RWExceptionCodes.VIEWER_NULL_VALUES, "Some values are null");
		}
	}
	
	
	
	private void loadPluginJson(JSONObject response) {
		PluginDownloaderAsync asyncDownloader = new PluginDownloaderAsync(context, response, this.targetDir, this.fileName);
		asyncDownloader.execute();
	}
	
	/**
	 * Does nothing but forward the list to ContentDownloader.setPluginList.
	 */
	public static void setPluginList(ArrayList<Plugin> pluginsList) {
		ContentDownloader.setPluginList(pluginsList);
	}
	
	
	@Override
	public void VError(VolleyError exception, String tag) {
		if (tag.equalsIgnoreCase("load.plugin.volley.tag"))
			loadPluginJson(null);
	}

	@Override
	public void VPreExecute() {
		
	}
	@Override
	public void VResponse(JSONObject response, String tag) {
		if (tag.equalsIgnoreCase("load.plugin.volley.tag"))
			loadPluginJson(response);
	}

}
