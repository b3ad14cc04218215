/*
 * Shows a story's tags as labels that start with "#" and have each word capitalised. When a label
 * is tapped while the device is online, the optional listener is notified, an analytics event with
 * the story and tag is recorded, and StoryListFromTagsActivity is started with the extras "tag"
 * and "from" = "tags". When offline, a Snackbar is shown instead, with a Toast as the fallback.
 */
package com.ralvotor.whitelabel.FeedActivities.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.FeedActivities.StoryListFromTagsActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.apache.commons.lang3.text.WordUtils;

public class StoryTagsAdapter extends RecyclerView.Adapter<StoryTagsAdapter.ViewHolder> {

    private ArrayList<String> tags;
    private Context context;
    private NewsStory story;
    /**
     * Optional; null is allowed and is checked before each call.
     */
    OnItemClickInterface itemClickListener;

    public StoryTagsAdapter(Context context, ArrayList<String> tags, NewsStory story, OnItemClickInterface onItemClickInterface) {
        this.context = context;
        this.tags = tags;
        this.story = story;
        itemClickListener = onItemClickInterface;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tagTextView;
        public LinearLayout tagsLinearLayout;

        public ViewHolder(View v) {
            super(v);
            tagTextView = v.findViewById(R.id.tagTextView);
            tagsLinearLayout = v.findViewById(R.id.tagsLinearLayout);
        }
    }

    /**
     * The listener is set on the row's outer layout, and its captured position is replaced on each
     * bind. The context must be able to start an activity.
     */
    private void setTagClickListener(final int position, final View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View holderView) {
                if (Helper.isNetworkAvailable(context)) {
                    if(itemClickListener != null){
                        itemClickListener.onItemClickInterface();
                    }
                    AnalyticsHelper.getInstance(context).trackTagTapFcmEvent(story, tags.get(position));
                    Intent intent = new Intent(context, StoryListFromTagsActivity.class);
                    intent.putExtra("tag", tags.get(position));
                    intent.putExtra("from", "tags");
                    context.startActivity(intent);
                } else {
                    try {
                        Snackbar.make(view, "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // WordUtils.capitalize uppercases the first letter of each whitespace-separated word; for
        // example, "world cup" becomes "#World Cup".
        holder.tagTextView.setText("#" + WordUtils.capitalize(tags.get(position)));
        setTagClickListener(position, holder.tagsLinearLayout);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.story_tags, viewGroup, false);
        return new ViewHolder(v);
    }

    /**
     * Called on each tap made while online, before the analytics event and before navigation.
     */
    public interface OnItemClickInterface{
        void onItemClickInterface();
    }
}
