package com.ralvotor.whitelabel.entity;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.ralvotor.whitelabel.FeedActivities.BreakingNewsLayout;
import com.ralvotor.whitelabel.other.helper.Helper;

/**
 * Puts the breaking-news ticker into its container. The last answer of the breaking-news request
 * is kept (GetBreakingNewsData saves it under this class's name); a refresh, or having nothing
 * kept yet, asks the server again, and otherwise the kept answer is shown.
 */
public class BreakingNewsClass {
    private final Activity activity;
    private final LinearLayout container;
    private final boolean refresh;

    public BreakingNewsClass(Activity activity, LinearLayout container, boolean refresh) {
        this.activity = activity;
        this.container = container;
        this.refresh = refresh;
    }

    public void loadBreakingNews() {
        final BreakingNewsLayout layout = new BreakingNewsLayout(activity, container);
        container.removeAllViews();
        container.addView(layout);

        final String saved = Helper.getStringShared(activity, BreakingNewsClass.class.getSimpleName(), "BREAKING_NEWS_SAVED_DATA");
        if (!refresh && !TextUtils.isEmpty(saved)) {
            layout.loadPosts(saved);
            return;
        }
        new GetBreakingNewsData(activity, new GetBreakingNewsData.BreakingNewsResponseListener() {
            @Override
            public void onResponse(String data) {
                if (!activity.isFinishing()) {
                    layout.loadPosts(data);
                }
            }

            @Override
            public void onError() {
                if (!activity.isFinishing()) {
                    layout.loadPosts(saved);
                }
            }
        });
    }
}
