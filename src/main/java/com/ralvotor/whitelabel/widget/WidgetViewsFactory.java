/*
 * Supplies the rows of a home-screen collection widget. The constructor parses a JSON story list
 * and display options from the service intent, and the widget host then calls getCount and
 * getViewAt for each row. Each row picks a left-image or right-image layout and fills in the
 * title, an optional category and date line, and a rounded thumbnail. It also attaches a fill-in
 * intent that carries the story id. The list is fixed at construction, and onDataSetChanged leaves
 * it as it is.
 */
package com.ralvotor.whitelabel.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.widget.JsonParser.JsonModel;
import com.ralvotor.whitelabel.widget.JsonParser.SimpleWidgetProvider;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class WidgetViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context context = null;

    private boolean showDate;

    private boolean showCatName;

    private boolean rightAlign;
    private String imageDesign;

    private ArrayList<JsonModel> jsonModels;

    public WidgetViewsFactory(Context context, Intent intent) {
        this.context = context;
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<JsonModel>>() {
        }.getType();
        // Gson turns the "listData" JSON array into JsonModel objects; getCount and getViewAt need
        // this extra to be present, since a missing string gives a null list.
        this.jsonModels = gson.fromJson(intent.getStringExtra("listData"), listType);
        int mAppWidgetId = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                0
        );
        this.showDate = intent.getBooleanExtra("isDate", false);
        // Needs to be present, because getViewAt calls equalsIgnoreCase on it; any value other
        // than "left", ignoring case, selects the right-image layout.
        this.imageDesign = intent.getStringExtra("imageDesign");
        this.showCatName = intent.getBooleanExtra("isCatName", false);
        this.rightAlign = intent.getBooleanExtra("rightAlign", false);
    }

    private JsonModel getItem(int position) {
        return jsonModels.get(position);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        return jsonModels.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews row = null;
        if (imageDesign.equalsIgnoreCase("left")) {

            row = new RemoteViews(
                    context.getPackageName(),
                    R.layout.widget_row
            );
        } else {
            row = new RemoteViews(
                    context.getPackageName(),
                    R.layout.widget_right_image_row
            );
        }
        // The placeholder is set first, so the row still shows an image when there is no thumbnail
        // or its download fails.
        row.setImageViewResource(R.id.widget, R.drawable.placeholder_default_image);
        row.setTextViewText(R.id.desc, getItem(position).getPost_title());
        // A temporary story and card config let Helper.getByLineAndDate format the post time, with
        // the date label forced on.
        NewsStory story = new NewsStory();
        story.dateString = "" + getItem(position).getPostTime();
        CardConfig config = new CardConfig();
        config.isDateLabelEnable = true;
        if (showDate) {
            // rightAlign picks which of the two time views is shown, and both receive the same
            // text. Example: with category "Sports" and showCatName set, the text is "Sports | "
            // followed by the formatted byline and date.
            if (rightAlign) {
                row.setViewVisibility(R.id.tvTimeRight, View.VISIBLE);
                row.setViewVisibility(R.id.tvTime, View.GONE);
            } else {
                row.setViewVisibility(R.id.tvTimeRight, View.GONE);
                row.setViewVisibility(R.id.tvTime, View.VISIBLE);
            }
            if (showCatName) {
                row.setTextViewText(R.id.tvTime, getItem(position).getNewsCategory() + " | " + Helper.getByLineAndDate(story,
                        config, context));
                row.setTextViewText(R.id.tvTimeRight, getItem(position).getNewsCategory() + " | " + Helper.getByLineAndDate(story,
                        config, context));
            } else {
                row.setTextViewText(R.id.tvTime, Helper.getByLineAndDate(story,
                        config, context));
                row.setTextViewText(R.id.tvTimeRight, Helper.getByLineAndDate(story,
                        config, context));
            }
        } else {
            row.setViewVisibility(R.id.tvTime, View.GONE);
            row.setViewVisibility(R.id.tvTimeRight, View.GONE);
        }
        if (!TextUtils.isEmpty(getItem(position).getPost_thumbimage())) {
            try {
                // Rounds the corners with radius 12 and zero margin.
                RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(12, 0);

                Bitmap bitmap = Picasso.get().load(getItem(position).getPost_thumbimage()).transform(roundedCornersTransformation).get();
                row.setImageViewBitmap(R.id.widget, bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Carries only the story id, which the widget merges into the collection's click template
        // when rlView is tapped.
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putString(SimpleWidgetProvider.EXTRA_WIDGET_STORYID, "" + getItem(position).getPostid());
        intent.putExtras(extras);
        row.setOnClickFillInIntent(R.id.rlView, intent);
        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The list never changes after construction, so the position also works as the stable id
        // that hasStableIds promises.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
