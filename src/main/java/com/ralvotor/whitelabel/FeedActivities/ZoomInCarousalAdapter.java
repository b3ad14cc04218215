/*
 * Pager adapter that builds one card per story, showing a title, byline and date, an excerpt, and
 * an image that plays a zoom animation. instantiateItem creates each card through createItemView.
 * That method logs a one-time section-render analytics event for the position and, when the
 * animation ends, reports callbackPosition to the PositionListener. Tapping a card opens a photo
 * gallery for photo posts and a detail page for everything else, using passStories in place of the
 * pager's list once it has been set. The caller steers both through setCallbackPosition and
 * setToBePassStories.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class ZoomInCarousalAdapter extends PagerAdapter {
    private Context context;
    private LinearLayout container;
    private ArrayList<NewsStory> stories;
    /**
     * Optional list that taps hand to the detail page in place of stories; it is ignored when null
     * or empty.
     */
    private ArrayList<NewsStory> passStories;
    private Category category;
    Activity activity;
    /**
     * The value reported to the listener after each zoom animation; zero or below suppresses the
     * callback.
     */
    private int callbackPosition = 1;
    private PositionListener listener;
    ZoomInCarousalAdapter(Context context, ArrayList<NewsStory> storyArrayList, LinearLayout container, Category category,PositionListener listener) {
        this.context = context;
        this.container = container;
        this.stories = storyArrayList;
        this.category = category;
        // The context must be an Activity, or this cast throws; the activity is needed to open
        // detail pages for a result.
        activity = (Activity)context;
        this.listener  = listener;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }
    /**
     * Positions already reported to analytics; a missing or false entry means not yet sent, so
     * each position is reported at most once per adapter instance, even when the pager recreates
     * its page.
     */
    HashMap<Integer,Boolean> trackedPositions = new HashMap<>();

    private void trackSectionView(int sectionNumber) {
        try {

            if (trackedPositions.get(sectionNumber) == null || !trackedPositions.get(sectionNumber)) {
                trackedPositions.put(sectionNumber, true);
                // Falls back to the category's designType when Name is empty, so the event carries
                // whichever label exists.
                String nameSection = category.Name;
                if (!Helper.isContainValue(nameSection)) {
                    nameSection = category.designType;
                }
                AnalyticsHelper.getInstance(context).trackSectionRenderEvent("sub_section_track", nameSection, sectionNumber, "");
                WLLog.d("events_sub","org position- "+sectionNumber+" sectionNumber- " +sectionNumber+ " nameSection- "+category.Name);

            }
        } catch (Exception e) {
            // Analytics errors are swallowed, so a failed event never stops a page from being
            // built.
            e.printStackTrace();
        }
    }

    /**
     * Fixed styling for every card: white background, black title and excerpt, excerpt, date and
     * card labels on, and font sizes of 13 for the excerpt, 18 for the title and 12 for the
     * byline. A new instance is built for each card.
     */
    private CardConfig createCardConfig() {
        CardConfig cardConfig = new CardConfig();
        cardConfig.cardBgColor = "#ffffff";
        cardConfig.isExcerptEnable = true;
        cardConfig.isDateLabelEnable = true;
        cardConfig.excerptFontColor = "#000000";

        cardConfig.margin[0] = 20;
        cardConfig.margin[1] = 10;
        cardConfig.margin[2] = 20;
        cardConfig.margin[3] = 10;

        cardConfig.isCardLabelEnable = true;
        cardConfig.titleFontColor = "#000000";

        cardConfig.excerptFontSizeiPhone = 13;
        cardConfig.titleFontSizeiPhone = 18;
        cardConfig.bylineFontSizeiPhone = 12;
        cardConfig.cardTypeForiPhone = "imageThenTitle";
        return cardConfig;
    }

    @Override
    public int getCount() {
        return stories.size();
    }

    private View createItemView(int position) {
        NewsStory story = stories.get(position);
        trackSectionView(position);
        TextView titleView, dateView, excerptView;
        ImageView storyImage;
        View itemView = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            // If inflation fails, the error is printed and no view is produced for this position.
            itemView = inflater.inflate(R.layout.zoom_in_carousal_item, container, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        titleView = itemView.findViewById(com.indiaglobal.zee.R.id.titleTV);
        dateView = itemView.findViewById(R.id.dateTV);
        excerptView = itemView.findViewById(R.id.excerptTV);
        // The title view shows story.title and the excerpt view shows story.excerpt.
        String date = story.title;
        String title = story.excerpt;
        titleView.setText(date);
        excerptView.setText(title);
        CardConfig cardConfig = createCardConfig();
        // The byline and date text is formatted from the story with the fixed card config, whose
        // byline size also sets the text size.
        CharSequence dateData = Helper.getByLineAndDate(story,cardConfig,context);
        dateView.setText(dateData);
        dateView.setTextSize(cardConfig.bylineFontSizeiPhone);
        // Prefers the full-size image and falls back to the medium one; with neither, the image
        // view keeps the layout's default.
        String postimageUrl = Helper.isContainValue(story.fullImage)? story.fullImage : story.mediumImage;
        storyImage = itemView.findViewById(R.id.storyIV);
        if(Helper.isContainValue(postimageUrl)) {
            loadImage(storyImage, postimageUrl);
        }
        // The zoom starts as soon as the card is built, whether or not its image has loaded.
        Animation zoom = AnimationUtils.loadAnimation(context,R.anim.zoom);
        storyImage.startAnimation(zoom);
        zoom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Every card's animation end fires the callback, so the listener hears once for
                // each page the pager creates.
                if (callbackPosition > 0) {
                    listener.onPositionSelected(callbackPosition);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Copied into a final local so the click handler can use the position later.
        final int pos = position;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList detailStories = stories;
                // A non-empty passStories replaces the pager's list as the list given to the
                // detail page, while pos still counts positions in the pager's own list.
                if (passStories != null && passStories.size() > 0) {
                    detailStories = passStories;
                }
                if (story.postType.equalsIgnoreCase("videos")) {
                    Helper.openDetailPageWithResult(activity, detailStories, pos, 2, category, 1, "Home");
                } else if (story.postType.equalsIgnoreCase("photos")) {
                    Intent intent = new Intent(context, PhotoGalleryActivity.class);
                    intent.putExtra("post", story);
                    int selectedPosition = 0;
                    // With multi-gallery on, a filtered copy of the stories is stored in
                    // DataHolder and "pos" is the tapped story's index within it; otherwise "pos"
                    // is 0.
                    if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.isMultiGallery) {
                        ArrayList<NewsStory> imageStories = new ArrayList<>();
                        ArrayList<NewsStory> mainStories = stories;
                        for (int i = 0; i < mainStories.size(); i++) {
                            NewsStory article = mainStories.get(i);
                            if (article.postType.equalsIgnoreCase("news") || article.postType.equalsIgnoreCase("videos") || article.postType.equalsIgnoreCase("photos") || article.postType.equalsIgnoreCase("astro")) {
                                imageStories.add(article);
                            }
                        }
                        selectedPosition = story != null ? imageStories.indexOf(story) : 0;
                        DataHolder.setData(imageStories);
                        intent.putExtra("pos", selectedPosition);
                    } else {
                        intent.putExtra("pos", 0);
                    }
                    intent.putExtra("title", story.title);
                    context.startActivity(intent);
                } else {
                    // Every other post type, news included, opens the detail page the same way
                    // videos do.
                    Helper.openDetailPageWithResult(activity, detailStories, pos, 2, category, 1, "Home");
                }

            }
        });
        return itemView;
    }

    private void loadImage(final ImageView imageView, String imageUrl) {
        // Loads the image as a bitmap through Glide, caching both original and transformed data on
        // disk, and sets it as a drawable once ready.
        Glide.with(context).asBitmap().load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap arg0, @Nullable Transition<? super Bitmap> arg1) {
                imageView.setImageDrawable(new BitmapDrawable(context.getResources(),arg0));
            }
        });
    }

    @Override
    public void destroyItem(@NotNull ViewGroup view,int position,@NotNull Object object) {
        // Removes the page view that instantiateItem added.
        view.removeView((View) object);
    }

    @NotNull
    @Override
    public Object instantiateItem(@NotNull ViewGroup view, int position) {
        // The view from createItemView is added to the container and also returned as the page
        // key.
        View itemView= createItemView(position);
        view.addView(itemView);
        return itemView;
    }
    /**
     * The new value applies to animations that end afterwards, including those on pages already
     * built.
     */
    void setCallbackPosition(int callbackPosition)  {
        this.callbackPosition = callbackPosition;
    }
    /**
     * Keeps the given list reference, so later changes to that list show up on the next tap.
     */
    public void setToBePassStories(ArrayList<NewsStory> stories) {
        passStories = stories;
    }

    /**
     * Implemented by the owner to receive callbackPosition after each card's zoom animation ends.
     */
    interface PositionListener  {
        void onPositionSelected(int callbackPosition);
    }
}
