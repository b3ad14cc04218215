/*
 * The pages of WebStoryActivity: one web view per web story, loading the story's shared link (the only
 * field a web story from a notification carries).
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ralvotor.whitelabel.entity.NewsStory;

import java.util.ArrayList;

public class StoryPagerAdapter extends PagerAdapter {
    private final Activity activity;
    private final ArrayList<NewsStory> stories;

    public StoryPagerAdapter(Activity activity, ArrayList<NewsStory> stories) {
        this.activity = activity;
        this.stories = stories;
    }

    @Override
    public int getCount() {
        return stories.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each page gets its own web view, created when the pager asks for that position and
        // released again in destroyItem.
        WebView webView = new WebView(activity);
        // Web stories are script-driven pages.
        webView.getSettings().setJavaScriptEnabled(true);
        // DOM storage is turned on so the story page can use the browser's local storage.
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps links the story follows inside this web view rather than
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(stories.get(position).shareUrl);
        container.addView(webView);
        // The web view itself is the page's key object, and isViewFromObject relies on that.
        return webView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is taken out of the container before destroy() releases its resources.
        container.removeView((View) object);
        ((WebView) object).destroy();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }
}
