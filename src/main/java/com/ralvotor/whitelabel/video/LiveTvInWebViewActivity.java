package com.ralvotor.whitelabel.video;

import android.os.Bundle;
import android.view.WindowManager;

import com.ralvotor.whitelabel.commonActivites.WebViewActivity;

/**
 * Live TV whose configured type is "weblink": the stream page of the "url" extra plays inside the
 * in-app web view, and the screen stays on while it is shown.
 */
public class LiveTvInWebViewActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected String getPageName() {
        return "Live Tv";
    }
}
