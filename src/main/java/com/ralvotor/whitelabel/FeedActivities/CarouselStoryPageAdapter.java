/*
 * Builds carousel pages as plain views for a list of stories. Each page inflates the configured
 * layout and styles its title, byline, excerpt, image, separator, live badge, source and menu from
 * the CardConfig and the app configuration singleton. instantiateItem builds and attaches a new
 * view and destroyItem detaches it, so a page is rebuilt each time the pager brings it back.
 * Clicking a page opens a photo gallery for "photos" posts and a detail page otherwise. The first
 * render of each position is reported to analytics once per adapter instance.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.customviews.PercentageCropImageView;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsSourceModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SeparatorConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.textviews.BylineTextView;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;
import com.ralvotor.whitelabel.other.utilities.BlurTransform;
import com.ralvotor.whitelabel.other.utilities.GrayscaleTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class CarouselStoryPageAdapter extends PagerAdapter {
    final ArrayList<NewsStory> stories;
    private boolean isVideoCategory;
    private Context context;
    LinearLayout container;
    CardConfig cardConfig;
    Activity activity;
    /**
     * Positions already reported by trackSectionRender; entries are never removed, so each
     * position is reported at most once per adapter.
     */
    HashMap<Integer, Boolean> sectionRendered = new HashMap<>();
    int layoutResId;
    private ArrayList<String> readIds = new ArrayList<>();
    private Category category;
    /**
     * Fixed in the constructor, so stories added to or removed from the list later do not change
     * getCount.
     */
    private int count;
    /**
     * When non-empty, this list is sent to the detail page on click instead of stories.
     */
    private ArrayList<NewsStory> passedStories;
    public CarouselStoryPageAdapter(Context context, ArrayList<NewsStory> stories, LinearLayout container, CardConfig cardConfig, int layoutResId, Category category) {
        this.context = context;
        this.stories = stories;
        this.cardConfig = cardConfig;
        this.container = container;
        this.layoutResId = layoutResId;
        activity = (Activity) context;
        this.category = category;
        count = stories.size();
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        View view = createPageView(position);
        collection.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the page view itself.
        return view == object;
    }

    public void setAllReadIds(ArrayList<String> allReadIds) {
        // Only pages built after this call get the new list, because createPageView hands readIds
        // to Helper.readWork when it builds each page.
        this.readIds = allReadIds;
    }

    public void setToBePassStories(ArrayList<NewsStory> stories) {
        this.passedStories=stories;
    }

    /**
     * Builds and styles the whole page for one position. It returns null if inflation throws.
     */
    private View createPageView(int position) {

        NewsStory str = stories.get(position);
        // Reported before inflation, so a render is counted even when the layout fails to inflate.
        trackSectionRender(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v;
        try {
            // Passing false inflates against the container's layout params without attaching;
            // instantiateItem adds the view itself.
            v = inflater.inflate(layoutResId, container, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        TextView featuredCellTitle = (TitleTextView) v.findViewById(R.id.featuredCellTitle);
        PercentageCropImageView featuredCellImageView = (PercentageCropImageView) v.findViewById(R.id.featuredCellImageView);
        ImageView featuredCellCentreImageView = (ImageView) v.findViewById(R.id.featuredCellCentreImageView);
        TextView pinPostTV = v.findViewById(R.id.pinPostTV);
        TextView descriptionTV = v.findViewById(R.id.description);
        CardView cardView = (CardView) v.findViewById(R.id.cardLayout);
        // Tags such as "card3" let other code find this page's card with findViewWithTag.
        cardView.setTag("card" + position);
        LinearLayout separator = (LinearLayout) v.findViewById(R.id.separator);
        separator.setVisibility(View.GONE);
        RelativeLayout separatorRl = (RelativeLayout) v.findViewById(R.id.separator_rl);
        TextView categoryTextView = (TextView) v.findViewById(R.id.categoryButton);
        ImageView featuredCellPlayIconImageView = (ImageView) v.findViewById(R.id.playImage);
        RelativeLayout galleryIconRL = (RelativeLayout) v.findViewById(R.id.galleryIconRL);
        TextView featuredCellDate = (BylineTextView) v.findViewById(R.id.featuredCellDate);
        Toolbar toolbar = v.findViewById(R.id.toolbar_menu);
        PulsatorLayout pulsatorTopLayout = v.findViewById(R.id.livePulsatorTop);
        CardView liveCardLayout = (CardView) v.findViewById(R.id.liveCardLayout);
        TextView storyReadTime = v.findViewById(R.id.storyReadTime);
        ImageView srcIconIV = v.findViewById(R.id.srcIconIV);
        TextView srcTV = v.findViewById(R.id.srcTV);
        TextView dotTV = v.findViewById(R.id.dotTV);
        ImageView menuOptionsIV=v.findViewById(R.id.menuOptionsIV);
        if(menuOptionsIV!=null){
            menuOptionsIV.setVisibility(View.GONE);
        }
        // The live badge is shown only when the layout has a pulsator and the story is live.
        // Otherwise it is hidden, if the layout has one.
        if (pulsatorTopLayout != null && str.isLiveStory()) {
            pulsatorTopLayout.start();
            pulsatorTopLayout.start();
            liveCardLayout.setVisibility(View.VISIBLE);
        } else if (liveCardLayout != null) {
            liveCardLayout.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
        // The margin array is read in setMargins order: left, top, right, bottom.
        cardParams.setMargins((int) cardConfig.margin[0], (int) cardConfig.margin[1], (int) cardConfig.margin[2], (int) cardConfig.margin[3]);
        // Recomputed for every page from the category type, compared case-insensitively against
        // "videos".
        if (category != null && Helper.isContainValue(category.type) && category.type.equalsIgnoreCase("videos")) {
            isVideoCategory = true;
        } else isVideoCategory = false;
        Helper.setPlayImage(str, featuredCellPlayIconImageView, isVideoCategory, context, cardConfig.isGalleryIconEnable, cardConfig.isVideoIconEnable,galleryIconRL);

        Helper.setPinPostUI(str, pinPostTV);
        // When the separator is enabled, its colour comes from config and its height is forced to
        // 1 pixel.
        if (cardConfig.separatorConfig != null && cardConfig.separatorConfig.status) {
            separatorRl.setVisibility(View.VISIBLE);
            separator.setBackgroundColor(Color.parseColor(cardConfig.separatorConfig.separatorColor));
            RelativeLayout.LayoutParams separatorParams = (RelativeLayout.LayoutParams) separator.getLayoutParams();
            separatorParams.height = 1;
        } else {
            separatorRl.setVisibility(View.GONE);
        }
        int cardHeight= (int) cardView.getMinimumHeight();
        // The card is at least as tall as its minimum height; for example, a configured 300 with a
        // minimum of 200 gives 300. bindThumbnail may later overwrite this height.
        int itemHeight= Math.max((int) this.cardConfig.height,cardHeight);
       // With auto height, the layout's own height param is kept.
       if(!this.cardConfig.isAutoHeightForCard()) {
           cardParams.height = itemHeight;
       }
        cardView.setLayoutParams(cardParams);

        featuredCellImageView.setImageResource(R.drawable.placeholder_default_image);
        cardView.setCardBackgroundColor(Color.parseColor(cardConfig.cardBgColor));
        if (cardConfig.isExcerptEnable) {
            descriptionTV.setVisibility(View.VISIBLE);

            // A null or empty excerpt falls back to the story body.
            if (str.excerpt == null || str.excerpt.equalsIgnoreCase("")) {
                descriptionTV.setText(str.body);
            } else descriptionTV.setText(str.excerpt);

            descriptionTV.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
            descriptionTV.setTextSize(cardConfig.excerptFontSizeiPhone);
        } else {
            descriptionTV.setVisibility(View.GONE);
        }
        float cornerRadius = cardConfig.cornerRadius;
        // A radius of 0 keeps the radius defined in the layout.
        if (cornerRadius != 0) {
            cardView.setRadius(cornerRadius);
        }
        if (storyReadTime != null) {
            if (cardConfig.isReadTime) {
                storyReadTime.setVisibility(View.GONE);
                storyReadTime.setText(Helper.getStoryReadTime(str.wordCount));
                storyReadTime.setTextSize(cardConfig.bylineFontSizeiPhone);
                storyReadTime.setTextColor(Color.parseColor(cardConfig.byLineColor));
            } else {
                storyReadTime.setVisibility(View.GONE);
            }
        }
        // The source row appears only when the feature config exists, the news-source feature is
        // on, and the card's source config status is true.
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig == null || !AppConfiguration.getInstance().platFormConfig.featuresConfig.isNewsSource()||!cardConfig.getSourceConfig().isStatus()) {
            hideSourceViews(srcIconIV, srcTV, dotTV);
        } else {
            bindSource(srcIconIV, srcTV, dotTV, str.newsSourceId, cardConfig);
        }

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chosen at click time, so a list set later through setToBePassStories is still
                // used.
                ArrayList<NewsStory> passStories=stories;
                if(passedStories!=null && passedStories.size()>0)
                    passStories=passedStories;
                if (str.postType.equalsIgnoreCase("videos")) {
                    Helper.openDetailPageWithResult(activity, passStories, position, 2, category, 1, "Home");
                } else if (str.postType.equalsIgnoreCase("photos")) {
                    Intent intent = new Intent(context, PhotoGalleryActivity.class);
                    intent.putExtra("post", str);
                    // In multi-gallery mode, the gallery gets the stories of type news, videos,
                    // photos or astro, in list order. The index of the clicked story is looked up
                    // in that filtered list; since a photos story always passes the filter, it is
                    // found.
                    if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.isMultiGallery) {
                        ArrayList<NewsStory> storyList = new ArrayList<>();
                        for (int i = 0; i < stories.size(); i++) {
                            NewsStory newsStory = stories.get(i);

                            if (newsStory.postType.equalsIgnoreCase("news") || newsStory.postType.equalsIgnoreCase("videos") ||
                                    newsStory.postType.equalsIgnoreCase("photos") || newsStory.postType.equalsIgnoreCase("astro"))
                                storyList.add(newsStory);
                        }

                        int index = 0;
                        if (str != null)
                            index = storyList.indexOf(str);
                        // The filtered list is handed over through DataHolder, and the intent
                        // carries only its index.
                        DataHolder.setData(storyList);
                        intent.putExtra("pos", index);
                    } else {
                        // Without multi-gallery, the gallery opens at its first item.
                        intent.putExtra("pos", 0);
                    }

                    intent.putExtra("title", str.title);
                    context.startActivity(intent);


                } else {
                    Helper.openDetailPageWithResult(activity, passStories, position, 2, category, 1, "Home");
                }
            }
        });


        bindThumbnail(featuredCellImageView, str, cardView, cardConfig, featuredCellCentreImageView);
        featuredCellTitle.setText(str.title);
        featuredCellTitle.setTextColor(Color.parseColor(cardConfig.titleFontColor));
        featuredCellTitle.setTextSize(cardConfig.titleFontSizeiPhone);
        featuredCellTitle.setMaxLines(cardConfig.titleMaxLine);
        featuredCellDate.setText(Helper.getByLineAndDate(str,cardConfig,context));
        featuredCellDate.setTextSize(cardConfig.bylineFontSizeiPhone);
        // With the date label on and read time enabled, a coloured " | <read time>" is appended to
        // the byline for stories that are not live.
        if(cardConfig.isDateLabelEnable) {
            if (cardConfig.isReadTime) {
                if (!str.isLiveStory()) {
                    String textPartTwo = " | " + Helper.getStoryReadTime(str.wordCount);
                    Spannable wordtoSpanDate = new SpannableString(textPartTwo);
                    wordtoSpanDate.setSpan(new ForegroundColorSpan(Color.parseColor(cardConfig.dateFontColor)), 0, textPartTwo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    featuredCellDate.append(wordtoSpanDate);
                }
            }
            featuredCellDate.setVisibility(View.VISIBLE);
        }else {
            // With the date label off, the coloured read time alone replaces the byline text. If
            // there is no read time, or the story is live, the byline view is hidden.
            if (cardConfig.isReadTime && !str.isLiveStory()) {
                String textPartTwo = Helper.getStoryReadTime(str.wordCount);
                Spannable wordtoSpanDate = new SpannableString(textPartTwo);
                wordtoSpanDate.setSpan(new ForegroundColorSpan(Color.parseColor(cardConfig.dateFontColor)), 0, textPartTwo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                featuredCellDate.setText(wordtoSpanDate);
            }else{
                featuredCellDate.setVisibility(View.GONE);

            }

        }

        // Runs after titles, dates and images are bound, so the read-state styling applies to the
        // final content.
        Helper.readWork(featuredCellImageView, featuredCellCentreImageView, featuredCellTitle, featuredCellDate, str, context, readIds);
        // A failure while setting up the menu is printed, and the page is still returned.
        try {
            Helper.menuBarWork(toolbar, str, cardConfig, activity, true, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Sizes the image views and the card for the configured ratio, then starts the image load.
     * Banner-type cards keep their layout sizes and use the thumbnail URL; other card types use
     * the full image and get resized.
     */
    private void bindThumbnail(PercentageCropImageView iv, NewsStory str, CardView cardView, CardConfig cardConfig, ImageView centreImageView) {
        int placeholder = R.drawable.placeholder_default_image;
        String imageUrl = str.thumbImage;
        DisplayMetrics displayMetrics = Helper.getScreenDisplay(context);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // Usable width is the screen width minus 50dp and the left and right card margins. For
        // example, 1080px minus 150px (50dp at density 3) minus 24px and 24px gives 882px.
        int itemWidth = (int) (width - (Helper.pxFromDp(context, 50) + cardConfig.margin[0] + cardConfig.margin[2]));

        // The ratio is read as "width,height". When none is configured, the 4,3 default is used,
        // and the centre image is scaled with FIT_CENTER.
        String imageRatio = "4,3";
        ImageView.ScaleType scaleType=null;
        if(Helper.isContainValue(cardConfig.imageRatio)) {
             imageRatio = cardConfig.imageRatio;
        }else {
            scaleType=ImageView.ScaleType.FIT_CENTER;
        }

        String[] ratios = imageRatio.split(",");
        double imgHeight= Helper.pxFromDp(context,Float.parseFloat(ratios[1]));
        double imgWidth= Helper.pxFromDp(context,Float.parseFloat(ratios[0]));
        // Both sides pass through the same dp conversion, so it cancels out. "4,3" gives 0.75, and
        // 882 × 0.75 = 661.5, which is truncated to 661px.
        double aspectRatio= (imgHeight/imgWidth);
         double heightFit= itemWidth*aspectRatio;
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            placeholder = R.drawable.placeholder_default_image_square;
        } else {
            imageUrl = str.fullImage;
            // heightFit is 0 only when the usable width or the ratio height is 0; then both image
            // views fill their parent.
            if (heightFit != 0) {
                iv.getLayoutParams().height = (int) heightFit;
                iv.requestLayout();
                if(centreImageView!=null) {
                    centreImageView.getLayoutParams().height = (int) heightFit;
                    centreImageView.requestLayout();
                }
                // Auto-height and title-on-image cards wrap their content. Every other non-banner
                // card is given the configured height.
                if (cardConfig.isAutoHeightForCard() || cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleOnImage") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleOnImageGrad")) {
                    cardView.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                } else {
                    cardView.getLayoutParams().height = (int) cardConfig.height;
                }
                cardView.requestLayout();
            } else {
                iv.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
                iv.requestLayout();
                if(centreImageView!=null) {
                    centreImageView.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    centreImageView.requestLayout();
                }
            }
        }
        // With no image URL, the YouTube thumbnail is built from the "v" parameter, or from the
        // last path segment of a short link. For example, "watch?v=abc&t=5" gives "abc".
        if (imageUrl.equalsIgnoreCase("")) {
            if (!str.youTubeUrl.equalsIgnoreCase("")) {
                String url = str.youTubeUrl;
                String videoId = Helper.youTubeVideoId(url);
                // The thumbnail URL is built from the extracted video id.
                String imageThumbUrl = "http://img.youtube.com/vi/" + videoId + "/default.jpg";
                if(Helper.isContainValue(cardConfig.imageRatio)) {
                    // With a configured ratio, the image goes straight into iv. Without one,
                    // loadImage adds the blurred background treatment.
                    Picasso.get().load(imageThumbUrl).placeholder(placeholder)
                            .into(iv);
                }else {
                    loadImage(iv, centreImageView, imageThumbUrl, placeholder);
                }
            } else {
                // No image URL and no YouTube link leaves only the placeholder.
                iv.setImageResource(placeholder);
            }
        } else {
            // The placeholder shows at once while Picasso loads the image.
            iv.setImageResource(placeholder);
            if(Helper.isContainValue(cardConfig.imageRatio)) {
                Picasso.get().load(imageUrl).placeholder(placeholder)
                        .into(iv);
            }else {
                loadImage(iv, centreImageView, imageUrl, placeholder);

            }
        }
        if(scaleType!=null && centreImageView!=null){
            // scaleType is set only when no ratio is configured, and applies only when the centre
            // image view exists.
            centreImageView.setScaleType(scaleType);
        }
        iv.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the source name, dot and icon for the story's source id, using colours and sizes from
     * the card's source config.
     */
    private void bindSource(ImageView srcIconIV, TextView srcTV, TextView dotTV, String newsSourceId, CardConfig cardConfig) {
        // The source map is rebuilt through the parser on every call, so once per page.
        HashMap<String, NewsSourceModel> map = new NewsSourceDataParser(context).getMapNewsSourceModel();
        NewsSourceModel newsSourceModel = null;
        if (map != null && !map.isEmpty()) {
            newsSourceModel = map.get(newsSourceId);
        }
        // An unknown source id, or a layout without the source views, hides the whole source row.
        if (newsSourceModel == null || srcTV == null || srcIconIV == null) {
            hideSourceViews(srcIconIV, srcTV, dotTV);
        } else {
            srcTV.setVisibility(View.VISIBLE);
            dotTV.setVisibility(View.VISIBLE);
            srcTV.setText(newsSourceModel.getName());
            srcTV.setTextColor(Color.parseColor(this.cardConfig.getSourceConfig().getFontColor()));
            dotTV.setTextColor(Color.parseColor(this.cardConfig.getSourceConfig().getFontColor()));
            srcTV.setTextSize(this.cardConfig.getSourceConfig().getFontSize());
            // The icon is loaded only when the source has one; otherwise the icon view keeps
            // whatever visibility it had.
            if (Helper.isContainValue(newsSourceModel.getIcon())) {
                srcIconIV.setVisibility(View.VISIBLE);
                Picasso.get().load(newsSourceModel.getIcon()).placeholder(R.drawable.placeholder_default_image_square)
                        .into(srcIconIV);

            }
        }
    }

    /**
     * Does nothing unless both the text and icon views exist; dotTV is then assumed present as
     * well.
     */
    private void hideSourceViews(ImageView srcIconIV, TextView srcTV, TextView dotTV) {
        if (srcTV == null || srcIconIV == null) {
            return;
        }
        srcTV.setVisibility(View.GONE);
        srcIconIV.setVisibility(View.GONE);
        dotTV.setVisibility(View.GONE);
    }

    /**
     * With a centre view, iv gets a grayscale-plus-noise, blur-radius-25 copy as backdrop, and the
     * centre view gets the plain image. Without a centre view, iv gets the plain image.
     */
    private void loadImage(ImageView iv, ImageView centreImageView, String imageThumbUrl, int placeholder) {
        if (imageThumbUrl == null || TextUtils.isEmpty(imageThumbUrl)) {
            return;
        }
        if (centreImageView != null) {
            // Blurred grayscale copy as background, the plain image goes into the centre view
            try {
                centreImageView.setVisibility(View.VISIBLE);
                List<Transformation> transformations = new ArrayList<>();
                transformations.add(new GrayscaleTransformation(Picasso.get(), R.drawable.noise));
                transformations.add(new BlurTransform(context, 25));
                if (imageThumbUrl != null && !TextUtils.isEmpty(imageThumbUrl))
                    Picasso.get().load(imageThumbUrl).transform(transformations).placeholder(R.drawable.placeholder_default_image)
                            .into(iv);
                else
                    iv.setImageResource(R.drawable.bg_shadow_s);
            } catch (Exception e) {
                e.printStackTrace();
                iv.setImageResource(R.drawable.bg_shadow_s);
            }
            Picasso.get().load(imageThumbUrl).placeholder(placeholder)
                    .into(centreImageView);
        } else {

            Picasso.get().load(imageThumbUrl).placeholder(placeholder)
                    .into(iv);
        }

    }

    /**
     * Reports the first render of a position as a "sub_section_track" event, with the position as
     * the page number. The category name, or its design type when the name is empty, is the
     * section name.
     */
    private void trackSectionRender(int verticalPosition) {
        try {
            int sectionNumber = verticalPosition;
            int horizontalPage = verticalPosition;
            String nameSection = null;
            // A missing entry and a false entry both count as not yet rendered.
            boolean isRendered = (sectionRendered.get(horizontalPage) == null || !sectionRendered.get(horizontalPage)) ? false : true;
            if (!isRendered) {
                // Marked before the event is sent, so a failure in the tracking call does not
                // cause a repeat report for this position.
                sectionRendered.put(horizontalPage, true);
                if (Helper.isContainValue(category.Name)) {
                    nameSection = category.Name;
                } else {
                    nameSection = ((Category) category).designType;
                }

                AnalyticsHelper.getInstance(context).trackSectionRenderEvent("sub_section_track", nameSection, horizontalPage, "");
                WLLog.d("events_sub", "org position- " + verticalPosition + " sectionNumber- " + sectionNumber + " nameSection- " + category.Name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
