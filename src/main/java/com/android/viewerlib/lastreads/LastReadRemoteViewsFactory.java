/*
 * Supplies the rows of the last-read widget collection. onDataSetChanged reloads the document list
 * from Document.getAllDocuments, and getCount reports its size. getViewAt builds a row from the
 * document at that position, with a thumbnail, its name and a fill-in intent holding the document.
 * The list is replaced on each data change and emptied in onDestroy, so rows always reflect the
 * list as of the last reload.
 */
package com.android.viewerlib.lastreads;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.android.viewerlib.R;
import com.android.viewerlib.downloadmanager.PathHelper;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.Document;
import com.android.viewerlib.utility.RWViewerLog;
import com.android.viewerlib.utility.ViewerClass;

import java.io.File;
import java.util.ArrayList;

class LastReadRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private ArrayList<Document> documents = new ArrayList<>();
    private Context context = null;

    public LastReadRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
        intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public int getCount() {
        return documents.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id while hasStableIds reports true, so a row's id changes
        // whenever the reloaded list changes order.
        return position;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Use the default loading view
        return null;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // position will always range from 0 to getCount() - 1.

        // We construct a remote views item based on our widget item xml file, and set the
        // text based on the position.
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.last_read_widget_item);
        if (documents == null && documents.size() <= 0)
            return rv;
        RWViewerLog.d("com.ralvotor.app.v3.widget.LastReadRemoteViewsFactory", "array count>>>" + documents.size());
        Document doc = documents.get(position);
        Bitmap thumb = null;

        // Thumbnail sources are tried in order: the saved page 1 thumbnail file for the volume,
        // then the document's thumbnail URL, then the shared not-found image when both give null.
        String path = PathHelper.getPerpdfThumbFullPath(context, doc.get_VID(), 1);
        RWViewerLog.d("com.ralvotor.app.v3.widget.LastReadRemoteViewsFactory", "thumb file>>" +
                "" + path);
        File file = new File(path);
        if (file.exists()) {
            RWViewerLog.d("com.ralvotor.app.v3.widget.LastReadRemoteViewsFactory", "creating bitmap from saved file  >>" + doc.get_name());
            thumb = Helper.getBitmapFromFilePath(file);
        } else if (doc.get_thumbURL() != null) {
            RWViewerLog.d("com.ralvotor.app.v3.widget.LastReadRemoteViewsFactory", "creating bitmap from url  >>" + doc.get_name());
            thumb = Helper.getBitmapFromURL(doc.get_thumbURL());
        }
        if (thumb == null)
            thumb = ViewerClass.img_not_found;

        rv.setImageViewBitmap(R.id.iv_item_image, thumb);
        rv.setTextViewText(R.id.tv_item_name, doc.get_name());

        // The fill-in intent carries the document to WidgetViewerInterActivity
        final Intent fillInIntent = new Intent();
        final Bundle extras = new Bundle();
        extras.putSerializable("document",doc);
        fillInIntent.putExtras(extras);
        // Only the image takes the click. These extras merge into the collection's pending intent
        // template, so a tap opens WidgetViewerInterActivity with this document.
        rv.setOnClickFillInIntent(R.id.iv_item_image, fillInIntent);

        return rv;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onCreate() {
    }


    @Override
    public void onDataSetChanged() {
        // Replaces the list rather than merging into it, so removed documents disappear on the
        // next widget refresh.
        documents = Document.getAllDocuments();
        RWViewerLog.d("com.ralvotor.app.v3.widget.LastReadRemoteViewsFactory", "onDataSetChanged array count>>>" + documents.size());

    }

    @Override
    public void onDestroy() {
        documents.clear();
    }

}
