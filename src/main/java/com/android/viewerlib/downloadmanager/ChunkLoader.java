package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.coredownloader.Filemanager;
import com.android.viewerlib.coredownloader.MemoryCache;
import com.android.viewerlib.coredownloader.Utils;
import com.android.viewerlib.helper.Helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Class that takes URLs and loads them into ImageViews.
 */
public class ChunkLoader {
	
    MemoryCache memoryCache=new MemoryCache();
    /**
     * Keyed weakly by view, so a view that is garbage collected drops its pending entry. Each view
     * maps to the last URL requested for it, which lets finished loads tell whether the view has
     * since been given another URL.
     */
    private Map<ImageView, String> pendingUrls=Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    ExecutorService executor; 
    Handler handler=new Handler();
    private final File chunkDir;
    
    /**
     * Constructor that takes the hosting context as argument.
     * Chunks are stored in the chunk folder of the current volume.
     * @param context Hosting context
     * @param path unused
     */
    public ChunkLoader(Context context, String path) {
    	chunkDir = Filemanager.createFileDir(context, PathHelper.getSDChunkDir(CurrentVolume.getVolumeId()));
        // Up to eight chunk loads run at once. Extra requests wait in the pool's queue.
        executor=Executors.newFixedThreadPool(8);
    }
        
    //decodes image as RGB_565 to reduce memory consumption
    private Bitmap decodeFile(File f){
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // No downsampling: a sample size of 1 decodes at full resolution, and RGB_565 uses 2
            // bytes per pixel instead of 4.
            o.inSampleSize = 1;
            o.inMutable = true;
            o.inPreferredConfig = Bitmap.Config.RGB_565;
            o.inDither = true;
            
            FileInputStream file = new FileInputStream(f);
            Bitmap bm;
            try {
            // Returns null if the file is missing, empty or not a decodable image, so callers
            // treat null as "not cached".
            bm = BitmapFactory.decodeStream(file, null, o);
            } finally {
            file.close();
            }
            return bm;
        } catch (IOException e) {}
        return null;
    }
    
    /**
     * Takes in the URL and ImageView as input and queues it for async loading.
     * After the load is done, the ImageView is updated on the handler's thread.
     */
    private void queueImage(String url, ImageView image)
    {
    	try{
            ImageRequest request=new ImageRequest(url, image);
            // Failures to queue are swallowed, so the view simply keeps its current image.
            executor.submit(new BitmapLoader(request));
    	} catch (OutOfMemoryError | Exception e) {
    		
    	}
    }

    /**
     * Core method, exposed to the users.
     * Load the required image from memory. If not found in memory, acts as a driver for file retrieval from the cache folder
     * or downloading them from the server.
     * @param url
     * @param imageView
     */
    public void DisplayImage(String url, ImageView imageView)
    {
        // Recorded before the cache lookup so that any load already queued for this view becomes
        // stale and will not overwrite it.
        pendingUrls.put(imageView, url);
        Bitmap bitmap=memoryCache.get(url);
        
        if(bitmap!=null){
        	imageView.setImageBitmap(bitmap);
        } else
            queueImage(url, imageView);
    }
        
    //Task for the queue
    private class ImageRequest {
        public String url;
        public ImageView view;
        public ImageRequest(String url, ImageView view) {
            this.url=url;
            this.view=view;
        }
    }
    
    /**
     * True when the view has been collected or now wants a different URL. The result of that load
     * must then not be shown in it.
     */
    boolean isViewReused(ImageRequest request) {
        String url=pendingUrls.get(request.view);
        if(url==null || !url.equals(request.url))
            return true;
        return false;
    }
    
    /**
     * Clears the image cache used internally to improve performance.
     */
    public void clearCache() {
        memoryCache.clear();
    }
    
    
    public Bitmap getBitmap(String url) {
        return getBitmap(url, true);
    }

    private Bitmap getBitmap(String url, boolean retryOnOom) {
		// Runs on a pool thread. Each call requests a collection before decoding a full-size
		// chunk.
		System.gc();
		// A chunk already on disk is decoded and returned without any network access.
		File f = Filemanager.getChunkFile(chunkDir, url);
        //from SD cache
        Bitmap b = decodeFile(f);
        if(b != null)
            return b;
		try {
			URL url_to_download = new URL(url);
			HttpURLConnection conn= (HttpURLConnection)url_to_download.openConnection();
			try {
			conn.setRequestProperty("User-Agent", Helper.getDefaultUserAgent());
			conn.setConnectTimeout(40000);
			conn.setReadTimeout(40000);
			conn.setInstanceFollowRedirects(true);
			InputStream is = conn.getInputStream();
			try {

			// The download is written straight into the cache file, so a later call decodes from
			// disk instead of downloading again.
			OutputStream os = new FileOutputStream(f);
			boolean saved = false;
			try {
				Utils.CopyStream(is, os);
				saved = true;
			} finally {
				if (!saved)
					f.delete();
				os.close();
			}
			} finally {
				is.close();
			}
			} finally {
				conn.disconnect();
			}
			return decodeFile(f);
		} catch (Throwable ex){
			// On out-of-memory the cache is emptied and the whole load is retried once. A
			// second out-of-memory gives null.
			if (ex instanceof OutOfMemoryError && retryOnOom) {
				memoryCache.clear();
				try {
					return this.getBitmap(url, false);
				} catch (Exception e) {}
			}
			// Any other failure, including a network error or timeout, gives null.
			return null;
		}
        
    }

    
    //Used to display bitmap in the UI thread
    class BitmapDisplayer implements Runnable
    {
        Bitmap bitmap;
        ImageRequest request;
        public BitmapDisplayer(Bitmap b, ImageRequest p){bitmap=b;request=p;}
        public void run()
        {
            // Checked again on the handler's thread, because the view may have been reassigned
            // after the loader posted this.
            if(isViewReused(request))
                return;
            if(bitmap!=null)
                request.view.setImageBitmap(bitmap);
        }
    }
    
    
    class BitmapLoader implements Runnable {
        ImageRequest request;
        BitmapLoader(ImageRequest request){
            this.request=request;
        }

        @Override
        public void run() {
        	try {
        		if(isViewReused(request))
        			return;
        		Bitmap bitmap=getBitmap(request.url);
        		// Stored even if the view was reassigned meanwhile, so a later DisplayImage for
        		// this URL finds it in memory.
        		memoryCache.put(request.url, bitmap);
        		// Skip posting when the view no longer wants this URL, so a stale bitmap never
        		// replaces a newer one.
        		if(isViewReused(request))
        			return;
        		BitmapDisplayer bd=new BitmapDisplayer(bitmap, request);
				handler.post(bd);
        	} catch (Throwable th) {}
        }
    }

}
