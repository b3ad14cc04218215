/*
 * Supplies a ViewPager with one page per story in the stories list, showing the title and
 * category, and sends a tap to a detail screen or a photo gallery. The pager calls
 * instantiateItem, which builds the page through createStoryView and adds it to the pager's
 * container. destroyItem removes that same view, and isViewFromObject matches it to the key. The
 * list is read live, so getCount and every click see it as it is at that moment. The constructor
 * casts the context to Activity, so callers must pass an Activity.
 */
package com.ralvotor.whitelabel.FeedActivities.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.FeedActivities.DataHolder;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

public class TopStoriesAdapter extends androidx.viewpager.widget.PagerAdapter {

    private Context context;
    private Activity activity;
    private ArrayList<NewsStory> stories;
    /**
     * Used only as the layout parent when inflating each page, so layout params are generated for
     * it; the page itself is attached to the pager's container in instantiateItem.
     */
    private LinearLayout container;

    public TopStoriesAdapter(Context context, ArrayList<NewsStory> stories, LinearLayout container) {
        this.context = context;
        this.stories = stories;
        this.container = container;
        // Cast once here, so a context that is not an Activity fails at construction with a
        // ClassCastException rather than on a click.
        activity = (Activity) context;
    }

    /**
     * Builds the page for the given index; returns null if inflation throws.
     */
    private View createStoryView(final int position) {

        // Captured when the page is built, so the click handler works on the story that was at
        // this index then.
        final NewsStory clickedStory=stories.get(position);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        try{
            view = layoutInflater.inflate(R.layout.top_stories, container, false);
        }catch (Exception act){
            act.printStackTrace();
            return null;
        }
        TextView title = view.findViewById(com.indiaglobal.zee.R.id.titleTV);
        TextView category = view.findViewById(R.id.categoryTV1);

        title.setText(stories.get(position).getTitle());

        category.setText(stories.get(position).categoryName);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network the tap only shows a message and opens nothing.
                if (Helper.isNetworkAvailable(context)) {
                    // Videos and any post type other than photos open the detail page with the
                    // same arguments; only photos take the gallery path.
                    if (clickedStory.postType.equalsIgnoreCase("videos")) {
                        Helper.openDetailPageWithResult(activity, stories, position, 2, null, 1, "Top Stories".concat("-").concat(activity.getClass().getSimpleName()));
                    } else if (clickedStory.postType.equalsIgnoreCase("photos")) {

                        Intent intentGallery = new Intent(context, PhotoGalleryActivity.class);
                        intentGallery.putExtra("post", clickedStory);
                        // With multi-gallery on, the gallery gets a filtered list through
                        // DataHolder and the tapped story's index in that list; otherwise it gets
                        // index 0 and no list is set here.
                        if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.isMultiGallery) {
                            ArrayList<NewsStory> photoArray = new ArrayList<NewsStory>();
                            // Same object as the field; the local name only shortens the loop.
                            ArrayList<NewsStory> stories = TopStoriesAdapter.this.stories;
                            for (int i = 0; i < stories.size(); i++) {
                                NewsStory temp = stories.get(i);
                                // Only news, video, photo and astro stories go into the gallery
                                // list.
                                if (temp.postType.equalsIgnoreCase("news")
                                        || temp.postType.equalsIgnoreCase("videos")
                                        || temp.postType.equalsIgnoreCase("photos")
                                       || temp.postType.equalsIgnoreCase("astro")) {
                                    photoArray.add(temp);
                                }
                            }
                            // Shadows the position parameter and holds the index in the filtered
                            // list, not in the pager. Example: stories [news, poll, photos] tapped
                            // at pager position 2 give photoArray [news, photos] and pos 1.
                            int position = 0;

                            if (clickedStory != null) {
                                position = photoArray.indexOf(clickedStory);
                            }


                            // The list goes through DataHolder rather than the intent extras, and
                            // is set before the activity is started.
                            DataHolder.setData(photoArray);

                            intentGallery.putExtra("pos", position);

                        } else {
                            intentGallery.putExtra("pos", 0);
                        }
                        intentGallery.putExtra("title", clickedStory.title);
                        context.startActivity(intentGallery);

                    } else {
                        Helper.openDetailPageWithResult(activity, stories, position, 2, null, 1, "Top Stories".concat("-").concat(activity.getClass().getSimpleName()));
                    }

                } else {
                    try {
                        // Snackbar.make throws when it finds no suitable parent for the view, so
                        // the Toast is the fallback.
                        Snackbar.make(view, "No Internet Connection", Snackbar.LENGTH_SHORT).show();

                    } catch (Exception actx) {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        actx.printStackTrace();
                    }
                }
            }
        });
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The page view itself is the key returned by instantiateItem, so an identity check is
        // enough.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = createStoryView(position);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return stories.size();
    }
}
