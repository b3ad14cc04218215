/*
 * Supplies one page per breaking-news story for the ticker's ViewPager. Each page shows the story
 * message, styled from the breaking-news configuration when one is available. Tapping the message
 * opens the story's detail page, a web view of its URL, or a dialog with the message, in that
 * order of preference.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BreakingNewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.BreakingNewsConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

public class BreakingNewsPagerAdapter extends PagerAdapter {
    final ArrayList<BreakingNewsStory> stories;
    private Context context;
    /**
     * Stories.size() is taken once, in the constructor. The page count does not follow later
     * changes to the list.
     */
    private int count;

    public BreakingNewsPagerAdapter(Context context, ArrayList<BreakingNewsStory> newsStories) {
        this.context = context;
        stories = newsStories;
        count = newsStories.size();
    }

    private void openInWebView(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are identified by the inflated View itself, which instantiateItem returns as the
        // page key and destroyItem removes.
        return view == object;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = vi.inflate(R.layout.breaking_news_pager_item, container, false);
        final BreakingNewsStory story = stories.get(position);
        TextView titleTextView = (TextView) viewLayout.findViewById(R.id.titleName);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        titleTextView.setText(story.getMessage());
        container.addView(viewLayout, layoutParams);
        titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String postId = story.getPost_id();
                String message = story.getMessage();
                String url = story.getUrl();
                // A post id of "0" counts as absent, so such stories fall through to the URL and
                // then to the message.
                if (postId != null && !TextUtils.isEmpty(postId) && !postId.equalsIgnoreCase("0")) {
                    Helper.openDetailPageForStoryId((Activity) context, postId, true, "", "breaking_news_ticker");
                } else if (Helper.isContainValue(url)) {
                    openInWebView(context, url);
                } else if (message != null && !TextUtils.isEmpty(message)) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                    // set title
                    alertDialogBuilder.setTitle("" + context.getResources().getString(R.string.app_name));


                    // set dialog message
                    alertDialogBuilder
                            .setMessage(message);


                    // The "Ok" button has no listener; it only closes the dialog.
                    alertDialogBuilder.setPositiveButton("Ok", null);

                    alertDialogBuilder.show();

                }

            }
        });
        BreakingNewsConfig config = null;
        try {
            // A missing or failing configuration is printed and leaves the page with its layout
            // defaults.
            config = AppConfiguration.getInstance(context).platFormConfig.breakingNewsConfig;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (config != null) {
            titleTextView.setTextColor(Color.parseColor(config.messageFontColor));
            titleTextView.setTextSize(config.messageFontSize);
            viewLayout.setBackgroundColor(Color.parseColor(config.messageBackColor));
        }
        return viewLayout;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
