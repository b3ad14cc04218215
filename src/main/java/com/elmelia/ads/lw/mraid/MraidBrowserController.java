/*
 * Opens ad URLs in the in-app browser activity, passing the URL as the "extra_url" extra after
 * notifying the view's open listener.
 */
package com.elmelia.ads.lw.mraid;

import android.content.Context;
import android.content.Intent;

import com.elmelia.ads.lw.LVDOAdUtil;

/**
 * Controller class to handle MRAIDView browser functionality.
 */
class MraidBrowserController extends MraidViewHolder {

    MraidBrowserController(LVDOMraidView view) {
        super(view);
    }
    
    protected void openInAppBrowser(String url) {
    	LVDOAdUtil.log("MraidBrowserController", "Opening in-app browser: " + url);
    	LVDOMraidView view = getView();
    	
    	// invoke the open listener
        if (view.getOnOpenListener() != null) {
        	view.getOnOpenListener().onOpen(view);
        }
    	
    	Context context = getView().getContext();
    	Intent intent = new Intent(context, LVDOBrowserActivity.class);
    	intent.putExtra("extra_url", url);
    	// The view's context need not be an Activity, and starting an activity from any other
    	// context without this flag throws.
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
    }
}
