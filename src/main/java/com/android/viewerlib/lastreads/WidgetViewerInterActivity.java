/*
 * Opens the document tapped in the last-read widget, then closes at once. It reads the serialized
 * Document from the document extra and logs an analytics event. An epub document then goes to the
 * CALL_EPUB broadcast, and any other type goes to PdfViewerActivity by volume id.
 */
package com.android.viewerlib.lastreads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.viewerlib.activity.MyActivity;
import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.constant.VIEWERBroadcastConstant;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.Document;
import com.android.viewerlib.utility.RWViewerLog;

public class WidgetViewerInterActivity extends MyActivity {

    private WidgetViewerInterActivity activity;
    private Context context;
    private Document document;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        context = this;
        RWViewerLog.d("com.ralvotor.app.v3.activity.WidgetViewerInterActivity", "onCreate");
        // The intent must carry the document extra, as the widget's fill-in intent does; without
        // it this line throws.
        document = (Document) getIntent().getExtras().getSerializable("document");
        Helper.AnalyticsEvent(context, "lastreadwidget : ", document.get_Contenttype() + " : " + document.get_VID(), "WidgetViewerInterActivity", 0);
        // The comparison is case-sensitive, so only the exact string epub takes the broadcast
        // path.
        if (document.get_Contenttype().equals("epub")) {

            Intent notificationReceiver = new Intent(VIEWERBroadcastConstant.CALL_EPUB);
            notificationReceiver.putExtra("document", document);
            notificationReceiver.putExtra("Volume_type", document.get_type());
            notificationReceiver.putExtra("Volume_name", document.get_titlename());
            context.sendBroadcast(notificationReceiver);
        } else {
            Intent i = new Intent(activity, PdfViewerActivity.class);
            i.putExtra("volume_id", document.get_VID());

            startActivity(i);

        }
        // Finishing right after the hand-off means going back from the viewer does not return to
        // this screen.
        finish();
    }

}
