package com.ralvotor.whitelabel.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Feeds the home-screen widget's story list: each widget's adapter intent (with its stories in the
 * "listData" extra) gets its own WidgetViewsFactory.
 */
public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetViewsFactory(getApplicationContext(), intent);
    }
}
