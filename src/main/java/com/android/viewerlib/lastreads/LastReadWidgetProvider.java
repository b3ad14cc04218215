package com.android.viewerlib.lastreads;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.android.viewerlib.R;
import com.android.viewerlib.utility.RWViewerLog;

/**
 * Home-screen widget listing recent reads in stack_view, with items supplied by
 * LastReadWidgetService.
 */
public class LastReadWidgetProvider extends AppWidgetProvider {

    public static String WIDGET_UPDATE = "com.ralvotor.app.widget.WIDGET_UPDATE";
    public static final String EXTRA_ITEM = "com.ralvotor.app.widget.EXTRA_ITEM";

    /**
     * Refreshes every placed instance. Each factory's onDataSetChanged runs again and reloads the
     * documents; the widget layout itself is not rebuilt.
     */
    public static void updateWidget(Context context) {
        RWViewerLog.d("com.ralvotor.app.v3.widget.LastReadWidgetProvider", "updating widget data>>>>");
        ComponentName thisWidget = new ComponentName(context, LastReadWidgetProvider.class);

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // This is empty when no widget is placed, and the notify call then has nothing to update.
        int[] appWidgetIds = manager.getAppWidgetIds(thisWidget);
        new RemoteViews(context.getPackageName(), R.layout.widget);
        manager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.stack_view);
    }


    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        RWViewerLog.d("com.ralvotor.app.v3.widget.LastReadWidgetProvider", "onReceive ::start>>>>>" + intent.getAction());
        // The base class turns broadcasts into onUpdate, onDeleted and the other callbacks, so
        // dropping this call silences them.
        super.onReceive(context, intent);
        RWViewerLog.d("com.ralvotor.app.v3.widget.LastReadWidgetProvider", "onReceive ::end");
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RWViewerLog.d("com.ralvotor.app.v3.widget.LastReadWidgetProvider", "onReceive ::start>>>>>" + appWidgetIds.length);
        for (int i = 0; i < appWidgetIds.length; i++) {
            RWViewerLog.d("com.ralvotor.app.v3.widget.LastReadWidgetProvider", "onReceive ::i>>>>>" + i);
            // Here we setup the intent which points to LastReadWidgetService
            // which will
            // provide the views for this collection.
            Intent serviceIntent = new Intent(context, LastReadWidgetService.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // When intents are compared, the extras are ignored, so we need
            // to embed the extras
            // into the data so that the extras will not be ignored.
            serviceIntent.setData(Uri.parse(serviceIntent
                    .toUri(Intent.URI_INTENT_SCHEME)));
            RemoteViews rv = new RemoteViews(context.getPackageName(),
                    R.layout.widget);
            RWViewerLog.d("com.ralvotor.app.v3.widget.LastReadWidgetProvider", "setting remote adapter>>>");
            rv.setRemoteAdapter(appWidgetIds[i], R.id.stack_view, serviceIntent);

            // The empty view is displayed when the collection has no items.
            // It should be a sibling of the collection view.
            rv.setEmptyView(R.id.stack_view, R.id.empty_view);


            // Each list item sets a fill-in intent carrying its document,
            // so the pending intent template must be mutable.

            Intent onItemClick = new Intent(context, WidgetViewerInterActivity.class);
            onItemClick.setData(Uri.parse(onItemClick
                    .toUri(Intent.URI_INTENT_SCHEME)));
            // Every instance uses request code 0 and the same data, so they share one
            // PendingIntent. FLAG_UPDATE_CURRENT updates it in place.
            PendingIntent onClickPendingIntent = PendingIntent
                    .getActivity(context, 0, onItemClick,
                            PendingIntent.FLAG_UPDATE_CURRENT
                                    | PendingIntent.FLAG_MUTABLE);
            rv.setPendingIntentTemplate(R.id.stack_view,
                    onClickPendingIntent);
            // This replaces the whole view for this widget id with the one built above.
            appWidgetManager.updateAppWidget(appWidgetIds[i], rv);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
