/*
 * Gives each widget adapter request a new factory built from the application context and the
 * request intent.
 */
package com.android.viewerlib.lastreads;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class LastReadWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {

        return (new LastReadRemoteViewsFactory(this.getApplicationContext(),
                intent));
    }
}
