/*
 * Binds a horizontal RecyclerView row of news story cards and native ad cells, with the look of
 * every card driven by one CardConfig. The constructor supplies the story list, config and
 * category. getItemViewType sorts each position into an ad (1) or a card (2), and
 * onCreateViewHolder and onBindViewHolder both branch on that value. Each bind first reports the
 * position to analytics once; bindCard then sizes the card, sets its text, badges and source, and
 * wires its click, while setupCoverImage works out the image height and loads the picture with
 * Picasso. The list used for click navigation and the read-state id list are set from outside
 * through the setters.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.FeedActivities.Adapters.UnifiedNativeAdViewHolder;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.R;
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
import com.ralvotor.whitelabel.other.utilities.UnifiedNativeAdManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

/**
 * Card cells come from the layout matching cardConfig.cardTypeForiPhone, and ad cells from the
 * matching ad layout. The same config also sizes each cell and styles its text and colours.
 */
public class HorizontalPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating, Picasso transforms, source parsing and starting the gallery activity.
     */
    private Context context;
    /**
     * The same object as context, cast in the constructor, so the context passed in must be an
     * Activity or construction throws ClassCastException.
     */
    Activity activity;

    /**
     * The caller's list reference is held as is. Positions, item count, view type and the web
     * story, shorts and multi-gallery lists all read from it.
     */
    final ArrayList<NewsStory> stories;
    /**
     * When non-empty, this list replaces stories when finding the tapped story's index for the
     * detail page. Null or empty falls back to stories.
     */
    private ArrayList<NewsStory> filteredStories;
    /**
     * Passed to Helper.readWork on every card bind. It is swapped out whole by setStoryIds.
     */
    private ArrayList<String> storyIds = new ArrayList<>();
    private Category category;
    /**
     * Either injected through setUnifiedIntanceAndList or created lazily on the first ad bind,
     * then reused for all later ads.
     */
    private UnifiedNativeAdManager adManager;
    private CardConfig cardConfig;
    /**
     * Maps positions already reported to analytics to true. A missing key means the position has
     * not been sent yet.
     */
    HashMap<Integer, Boolean> trackedPositions = new HashMap<>();
    /**
     * Recomputed on every bindCard from the category type, so it always reflects the current
     * category.
     */
    private boolean isVideos;

    /**
     * Views for one story card. Which ids exist depends on the inflated card layout, so several
     * fields can be null, and bindCard checks the optional ones before use.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TitleTextView titleName;
        public ImageView coverImage, playImageView;
        public ImageView coverCentreImage;
        public TextView pinPostTV;
        public TextView description;
        public CardView cardLayout;
        public LinearLayout separator;
        public BylineTextView byAndTime;
        public RelativeLayout rightRL, separator_rl, galleryIconRL;
        public Toolbar toolbar;
        public TextView categoryButton, storyReadTime;
        public PulsatorLayout livePulsatorTop;
        public CardView liveCardLayout;
        public TextView srcTV, categoryLabelTV;
        public ImageView srcIconIV, menuOptionsIV;
        public TextView dotTV;

        public ViewHolder(View itemView) {
            super(itemView);

            // Gives every cell the configured width and height as a fixed pixel size, with the
            // float values truncated (320.9 becomes 320). It reads the outer adapter's cardConfig,
            // so the constructor must have set it before any holder is created.
            itemView.setLayoutParams(new RecyclerView.LayoutParams((int) cardConfig.width, (int) cardConfig.height));

            titleName = itemView.findViewById(R.id.featuredCellTitle);
            coverImage = itemView.findViewById(R.id.featuredCellImageView);
            coverCentreImage = itemView.findViewById(R.id.featuredCellCentreImageView);
            pinPostTV = itemView.findViewById(R.id.pinPostTV);
            description = itemView.findViewById(R.id.description);
            cardLayout = itemView.findViewById(R.id.cardLayout);
            separator = itemView.findViewById(R.id.separator);
            separator_rl = itemView.findViewById(R.id.separator_rl);
            rightRL = itemView.findViewById(R.id.rightRL);
            categoryButton = itemView.findViewById(R.id.categoryButton);
            playImageView = itemView.findViewById(R.id.playImage);
            galleryIconRL = itemView.findViewById(R.id.galleryIconRL);
            byAndTime = itemView.findViewById(R.id.featuredCellDate);
            toolbar = itemView.findViewById(R.id.toolbar_menu);

            livePulsatorTop = itemView.findViewById(R.id.livePulsatorTop);
            liveCardLayout = itemView.findViewById(R.id.liveCardLayout);
            storyReadTime = itemView.findViewById(R.id.storyReadTime);

            srcIconIV = itemView.findViewById(R.id.srcIconIV);
            srcTV = itemView.findViewById(R.id.srcTV);
            dotTV = itemView.findViewById(R.id.dotTV);
            menuOptionsIV = itemView.findViewById(R.id.menuOptionsIV);
            categoryLabelTV = itemView.findViewById(R.id.categoryLabelTV);


        }

    }


    /**
     * Keeps the caller's references; nothing is bound until RecyclerView asks for holders.
     */
    HorizontalPostAdapter(Context context, final ArrayList<NewsStory> stories, CardConfig cardConfig, Category category) {
        this.context = context;
        this.stories = stories;
        this.cardConfig = cardConfig;
        activity = (Activity) context;
        this.category = category;

        stories.size();
    }
    /**
     * With a centre image view, the picture is drawn twice: a grayscale, blurred copy fills
     * coverImage as a backdrop, and the plain image goes into coverCentreImage. Without a centre
     * view it loads straight into coverImage. A null or empty url changes nothing.
     */
    private void loadCoverImage(ImageView coverImage, ImageView coverCentreImage, String url, int placeHolder) {
        if (url != null && !TextUtils.isEmpty(url)) {
            if(coverCentreImage != null ) {
                try {
                    coverCentreImage.setVisibility(View.VISIBLE);

                    List<Transformation> transformations = new ArrayList<>();
                    transformations.add(new GrayscaleTransformation(Picasso.get(), R.drawable.noise));
                    transformations.add(new BlurTransform(context, 25));

                    if (!TextUtils.isEmpty(url))
                        Picasso.get().load(url)
                                .transform(transformations)
                                .placeholder(R.drawable.placeholder_default_image)
                                .into(coverImage);
                    else
                        coverImage.setImageResource(R.drawable.bg_shadow_s);
                } catch (Exception e) {
                    // If building the backdrop fails, it falls back to the shadow drawable. The
                    // centre load below still runs.
                    e.printStackTrace();
                    coverImage.setImageResource(R.drawable.bg_shadow_s);
                }
                Picasso.get().load(url).placeholder(placeHolder).into(coverCentreImage);

            }else {
                Picasso.get().load(url).placeholder(placeHolder).into(coverImage);

            }
        }
    }

    /**
     * Sends one analytics render event per position for the life of this adapter. The content id
     * is the story's post type, or empty when it has none, and the section label is the category
     * name, falling back to its design type. Any exception is printed and dropped, so tracking
     * cannot stop a bind.
     */
    private void trackSectionEvent(int nextPosition) {
        try {
            String contentId = "";
            if (stories.get(nextPosition) != null && Helper.isContainValue(stories.get(nextPosition).getPostType())) {
                contentId = stories.get(nextPosition).getPostType();
            }
            // Marks the position before sending, so rebinding the same position later skips it.
            if (trackedPositions.get(nextPosition) == null || !trackedPositions.get(nextPosition)) {
                trackedPositions.put(nextPosition, true);
                String categoryType = category.Name;
                if (!Helper.isContainValue(categoryType)) {
                    categoryType = category.designType;
                }
                AnalyticsHelper.getInstance(context).trackSectionRenderEvent("sub_section_track", categoryType, nextPosition, contentId);

                WLLog.d("events_sub","org position- " + nextPosition + " sectionNumber- " + nextPosition + " nameSection- " + category.Name);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Fills one story card. It sets the live badge, menu, margins, icon placement, separator,
     * image sizing, excerpt, source, click navigation, cover image, title and byline, in that
     * order. It finishes by handing the views to Helper for read state and menu actions.
     */
    private void bindCard(final ViewHolder holder, final int position) {
        WLLog.d("LOG_TAG", "Horizontal Post Adapter loadCardWithTitleOnImage()");

        final NewsStory story = stories.get(position);

        // The live badge exists only in some layouts. When present, it pulses and shows for live
        // stories and is hidden otherwise.
        if (holder.livePulsatorTop != null) {
            if (story.isLiveStory()) {
                holder.livePulsatorTop.start();
                holder.liveCardLayout.setVisibility(View.VISIBLE);
            } else {
                holder.liveCardLayout.setVisibility(View.GONE);
            }
        }

        // Clearing first stops a recycled holder from getting the share/save items added again on
        // every bind.
        if (holder.toolbar != null) {
            holder.toolbar.getMenu().clear();
            holder.toolbar.inflateMenu(R.menu.share_save_menu);
        }
        RelativeLayout.LayoutParams rl_params = (RelativeLayout.LayoutParams) holder.cardLayout.getLayoutParams();
        // The margin array is read as left, top, right, bottom, matching setMargins below. For
        // example, width 320 with left 8 and right 8 gives a content width of 304.
        int maxWidth = ((int) cardConfig.width - (int) (cardConfig.margin[0]) - (int) (cardConfig.margin[2]));
        int maxHeight = ((int) cardConfig.height);
        rl_params.setMargins((int) cardConfig.margin[0], (int) cardConfig.margin[1], (int) cardConfig.margin[2], (int) cardConfig.margin[3]);

        isVideos = category != null && Helper.isContainValue(category.type) && category.type.equalsIgnoreCase("videos");

        // Places the play icon from playIconAlign, matched case-insensitively against five values;
        // any other value leaves the gravity as it was. If the icon sits in a RelativeLayout, the
        // gallery icon container is moved instead, when its parent is a FrameLayout. Exceptions
        // here are swallowed so the rest of the bind continues.
        try {
            ViewGroup.LayoutParams layoutParams = holder.playImageView.getLayoutParams();
            if (!TextUtils.isEmpty(cardConfig.playIconAlign) && layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams relativeLayoutParams = (FrameLayout.LayoutParams) layoutParams;
                if (cardConfig.playIconAlign.equalsIgnoreCase("top|end"))
                    relativeLayoutParams.gravity = Gravity.TOP | Gravity.END;
                else if (cardConfig.playIconAlign.equalsIgnoreCase("bottom|end"))
                    relativeLayoutParams.gravity = Gravity.BOTTOM | Gravity.END;
                else if (cardConfig.playIconAlign.equalsIgnoreCase("top|start"))
                    relativeLayoutParams.gravity = Gravity.TOP | Gravity.START;
                else if (cardConfig.playIconAlign.equalsIgnoreCase("bottom|start"))
                    relativeLayoutParams.gravity = Gravity.BOTTOM | Gravity.START;
                else if (cardConfig.playIconAlign.equalsIgnoreCase("center"))
                    relativeLayoutParams.gravity = Gravity.CENTER;
                holder.playImageView.setLayoutParams(relativeLayoutParams);
            } else if (!TextUtils.isEmpty(cardConfig.playIconAlign) && layoutParams instanceof RelativeLayout.LayoutParams) {
                ViewGroup.LayoutParams layoutParams1 = holder.galleryIconRL.getLayoutParams();
                if (layoutParams1 instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams relativeLayoutParams = (FrameLayout.LayoutParams) layoutParams1;
                    if (cardConfig.playIconAlign.equalsIgnoreCase("top|end"))
                        relativeLayoutParams.gravity = Gravity.TOP | Gravity.END;
                    else if (cardConfig.playIconAlign.equalsIgnoreCase("bottom|end"))
                        relativeLayoutParams.gravity = Gravity.BOTTOM | Gravity.END;
                    else if (cardConfig.playIconAlign.equalsIgnoreCase("top|start"))
                        relativeLayoutParams.gravity = Gravity.TOP | Gravity.START;
                    else if (cardConfig.playIconAlign.equalsIgnoreCase("bottom|start"))
                        relativeLayoutParams.gravity = Gravity.BOTTOM | Gravity.START;
                    else if (cardConfig.playIconAlign.equalsIgnoreCase("center"))
                        relativeLayoutParams.gravity = Gravity.CENTER;
                    holder.galleryIconRL.setLayoutParams(relativeLayoutParams);
                }
            }
        } catch (Exception e) {

        }
        Helper.setPlayImage(story, holder.playImageView, isVideos, context, cardConfig.isGalleryIconEnable, cardConfig.isVideoIconEnable, holder.galleryIconRL);
        Helper.setPinPostUI(story, holder.pinPostTV);
        // This cast expects the cover image's parent to be a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.coverImage.getLayoutParams();

        SeparatorConfig separatorConfig = cardConfig.separatorConfig;
        // The separator is a one-pixel line in the configured colour. Color.parseColor throws
        // IllegalArgumentException on a colour string it cannot parse.
        if (separatorConfig != null && separatorConfig.status) {
            holder.separator_rl.setVisibility(View.VISIBLE);
            holder.separator.setBackgroundColor(Color.parseColor(cardConfig.separatorConfig.separatorColor));


            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) holder.separator.getLayoutParams();
            lp1.height = 1;

        } else
            holder.separator_rl.setVisibility(View.GONE);

        // titleOnImage sizes the image and applies the margins. imageThenTitle and titleThenImage
        // only size the image, and rightImageBanner only applies the margins. Any other type sets
        // the image size values and applies the margins.
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleOnImage")) {
            lp.height = maxHeight;
            lp.width = maxWidth;
            holder.coverImage.setLayoutParams(lp);
            holder.cardLayout.setLayoutParams(rl_params);
        } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("imageThenTitle") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleThenImage")) {
            lp.height = maxHeight;
            lp.width = maxWidth;
            holder.coverImage.setLayoutParams(lp);
        } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            holder.cardLayout.setLayoutParams(rl_params);
        } else {
            lp.height = maxHeight;
            lp.width = maxWidth;
            holder.cardLayout.setLayoutParams(rl_params);
        }

        try {
            // Resets the image so a recycled holder does not show the previous story's picture
            // while the new one loads.
            holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.cardLayout.setCardBackgroundColor(Color.parseColor(cardConfig.cardBgColor));

        // Font size and colour come from the excerpt settings of the config.
        if (cardConfig.isExcerptEnable) {
            holder.description.setVisibility(View.VISIBLE);
            // When the excerpt is null or empty the body is shown in its place.
            if (story.excerpt == null || story.excerpt.equalsIgnoreCase(""))
                holder.description.setText(story.body);
            else
                holder.description.setText(story.excerpt);
            holder.description.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
            holder.description.setTextSize(cardConfig.excerptFontSizeiPhone);
        } else {
            holder.description.setVisibility(View.GONE);
        }

        // A zero radius keeps whatever corner radius the layout defines.
        if (cardConfig.cornerRadius != 0.0f)
            holder.cardLayout.setRadius(cardConfig.cornerRadius);

        if (holder.storyReadTime != null) {
            if (cardConfig.isReadTime) {
                holder.storyReadTime.setVisibility(View.GONE);

                holder.storyReadTime.setText(Helper.getStoryReadTime(story.wordCount));
                holder.storyReadTime.setTextSize(cardConfig.bylineFontSizeiPhone);
                holder.storyReadTime.setTextColor(Color.parseColor(cardConfig.byLineColor));
            } else {
                holder.storyReadTime.setVisibility(View.GONE);
            }
        }
        // The source row appears only when the platform features config exists, its news source
        // flag is on, and this card's source config status is true.
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null
                && AppConfiguration.getInstance().platFormConfig.featuresConfig.isNewsSource()
                && cardConfig.getSourceConfig().isStatus()) {
            showNewsSource(holder, story.newsSourceId, cardConfig);
        }else {
            hideSourceViews(holder);
        }
        // The tapped story is captured at bind time. Web stories and shorts open with the full
        // list and bound position, the videos post type and the default case open the detail page
        // with the index in the chosen list, and photos open the gallery activity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the story is not in the chosen list, indexOf gives -1 as the detail page
                // index.
                ArrayList<NewsStory> tempArrayList = (filteredStories != null && filteredStories.size() > 0) ? (filteredStories) : (stories);
                int newPos = tempArrayList.indexOf(story);
                if(story.categoryType.equalsIgnoreCase("web_story")){
                    Helper.openWebStoryListing(activity, stories, position);
                }else if(story.categoryType.equalsIgnoreCase("shorts")) {
                    Helper.openShortsListing(activity, stories, position);
                } else if (story.postType.equalsIgnoreCase("videos")) {
                    Helper.openDetailPageWithResult(activity,tempArrayList, newPos, 2, category, 1, "Home");
                } else if (story.postType.equalsIgnoreCase("photos")) {
                    // Starting position in the gallery. It stays 0 unless multi-gallery is on.
                    int pos = 0;
                    Intent galleryIntent = new Intent(context, PhotoGalleryActivity.class);
                    galleryIntent.putExtra("post", story);
                    if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null
                            && AppConfiguration.getInstance().platFormConfig.featuresConfig.isMultiGallery) {
                        // With multi-gallery on, the gallery gets every story whose post type is
                        // news, videos, photos or astro. The list goes through DataHolder, not the
                        // intent, and pos is the tapped story's index within that filtered list.
                        NewsStory newsStory;
                        ArrayList<NewsStory> passData = new ArrayList<>();
                        ArrayList<NewsStory> allStories = stories;
                        for (int i = 0; i < allStories.size(); i++) {
                            newsStory = allStories.get(i);
                            if (newsStory.postType.equalsIgnoreCase("news") || newsStory.postType.equalsIgnoreCase("videos") || newsStory.postType.equalsIgnoreCase("photos") || newsStory.postType.equalsIgnoreCase("astro")) {
                                passData.add(newsStory);
                            }
                        }
                        if (story != null) {

                            pos = passData.indexOf(story);
                        }


                        DataHolder.setData(passData);
                        galleryIntent.putExtra("pos", pos);

                    } else {

                        galleryIntent.putExtra("pos", 0);

                    }

                    galleryIntent.putExtra("title", story.title);
                    context.startActivity(galleryIntent);
                } else {
                    Helper.openDetailPageWithResult(activity,tempArrayList, newPos, 2, category, 1, "Home");
                }
            }
        });

        // Runs after the layout params above are set, because it changes the image and card
        // heights again for non-banner types.
        setupCoverImage(cardConfig, story, holder.coverImage, holder.cardLayout, holder.coverCentreImage);
        holder.titleName.setText(story.title);
        holder.titleName.setTextColor(Color.parseColor(cardConfig.titleFontColor));
        holder.titleName.setTextSize(cardConfig.titleFontSizeiPhone);
        holder.titleName.setMaxLines(cardConfig.titleMaxLine);

        // The byline built here is then extended or replaced by the read-time logic below.
        CharSequence bylineString = Helper.getByLineAndDate(story, cardConfig, context);
        holder.byAndTime.setText(bylineString);
        holder.byAndTime.setTextSize(cardConfig.bylineFontSizeiPhone);

        // With the date label on, the read time is appended after " | " in the date colour. With
        // it off, the read time replaces the byline, or the byline is hidden when read time is off
        // or the story is live. For example, a non-live story with both flags on shows the byline
        // and date followed by " | " and its read time.
        if(cardConfig.isDateLabelEnable) {
            if(cardConfig.isReadTime && !story.isLiveStory()) {
                String dateText = " | ".concat(Helper.getStoryReadTime(story.wordCount));
                Spannable sb = new SpannableString(dateText);
                sb.setSpan(new ForegroundColorSpan(Color.parseColor(cardConfig.dateFontColor)), 0,
                        dateText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.byAndTime.append(sb);
            }
            holder.byAndTime.setVisibility(View.VISIBLE);
        }else {
            if(cardConfig.isReadTime && !story.isLiveStory()) {
                String dateText =Helper.getStoryReadTime(story.wordCount);
                Spannable sb = new SpannableString(dateText);
                sb.setSpan(new ForegroundColorSpan(Color.parseColor(cardConfig.dateFontColor)), 0,
                        dateText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.byAndTime.setText(sb);
                holder.byAndTime.setVisibility(View.VISIBLE);
            }else {
                holder.byAndTime.setVisibility(View.GONE);
            }
        }


        // Receives the image, title and byline views together with storyIds.
        Helper.readWork(holder.coverImage, holder.coverCentreImage, holder.titleName, holder.byAndTime, story, context, storyIds);


        try {
            // Menu setup failures are printed and ignored, so the card still binds.
            Helper.menuBarWork(holder.toolbar, story, cardConfig, activity, true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The options icon and its right-hand container are hidden whenever the layout has the
        // icon.
        if(holder.menuOptionsIV != null) {
            holder.menuOptionsIV.setVisibility(View.GONE);
            if(holder.rightRL != null) {
                holder.rightRL.setVisibility(View.GONE);
            }
        }
        if(holder.categoryLabelTV != null)
            holder.categoryLabelTV.setVisibility(View.GONE);
    }

    /**
     * Works out the image height from imageRatio, given as "width,height" and defaulting to "4,3".
     * Both parts go through the same dp-to-px conversion, so the unit cancels out. For example,
     * card width 320 with margins 10 and 10 gives 300, and 300 × 3 / 4 = 225 px. A part that is
     * not a number, or a missing second part, makes parsing throw.
     */
    private void setupCoverImage(final CardConfig cardConfig, final NewsStory story, ImageView coverImage, View cardLayout, ImageView coverCenterImage) {
        String imageUrl = story.thumbImage;
        double imageRatio = 0;
        int ratioW = (int) (cardConfig.width - (cardConfig.margin[0]) - (cardConfig.margin[2]));
        int placeHolder = R.drawable.placeholder_default_image;
        ImageView.ScaleType scaleType = null;
        String ratio = "4,3";
        if (Helper.isContainValue(cardConfig.imageRatio)) {
            ratio = cardConfig.imageRatio;
        }else {
            // Only when imageRatio is empty does scaleType get set, and that is also the only case
            // in which loadCoverImage can show the centre image. The scale type is applied
            // further down only when coverCenterImage exists.
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }

        String[] strings = ratio.split(",");
        double ratioWidth = Helper.pxFromDp(context, Float.parseFloat(strings[0]));
        double ratioHeight = Helper.pxFromDp(context, Float.parseFloat(strings[1]));
        imageRatio = ratioW * (ratioHeight / ratioWidth);

        // Banner types keep the thumbnail, use the square placeholder and are not resized. All
        // other types switch to the full image and are resized.
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            placeHolder = R.drawable.placeholder_default_image_square;
        } else {
            imageUrl = story.fullImage;
            placeHolder = R.drawable.placeholder_default_image;
            // The computed height is zero only when the content width or the ratio's height part
            // is zero; in that case the images fill their parent.
            if (imageRatio != 0) {
                ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
                layoutParams.height = (int) imageRatio;
                coverImage.requestLayout();
                if (coverCenterImage != null) {
                    ViewGroup.LayoutParams layoutParams1 = coverCenterImage.getLayoutParams();
                    layoutParams1.height = (int) imageRatio;
                    coverCenterImage.requestLayout();
                }

                ViewGroup.LayoutParams layoutParams2 = cardLayout.getLayoutParams();
                // Title-on-image cards wrap their content; other cards keep the configured fixed
                // height.
                if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleOnImage") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleOnImageGrad")) {
                    layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    layoutParams2.height = (int) cardConfig.height;
                }
                cardLayout.requestLayout();
            } else {
                ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                coverImage.requestLayout();
                if (coverCenterImage != null) {
                    ViewGroup.LayoutParams layoutParams1 = coverCenterImage.getLayoutParams();
                    layoutParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    coverCenterImage.requestLayout();
                }
            }
        }

        // With no image URL, a YouTube thumbnail is tried next, and the placeholder is the last
        // fallback.
        if (imageUrl.equalsIgnoreCase("")) {
            if (!story.youTubeUrl.equalsIgnoreCase("")) {
                String url = story.youTubeUrl;
                // The video id is read from the "v" query parameter, or from the last path
                // segment when the URL has no such parameter.
                String setImage = "http://img.youtube.com/vi/" + Helper.youTubeVideoId(url) + "/default.jpg";
                // With an explicit ratio, the image loads plainly into coverImage. Without one,
                // loadCoverImage may use the centre image over a blurred backdrop.
                if (Helper.isContainValue(cardConfig.imageRatio)) {
                    Picasso.get().load(setImage).placeholder(placeHolder).into(coverImage);
                }else {
                    loadCoverImage(coverImage, coverCenterImage, setImage , placeHolder);
                }
            } else {
                coverImage.setImageResource(placeHolder);
            }
        } else {
            // The placeholder is set first so the view is not empty before Picasso applies its own
            // placeholder.
            coverImage.setImageResource(placeHolder);
            if (Helper.isContainValue(cardConfig.imageRatio)) {
                Picasso.get().load(imageUrl).placeholder(placeHolder).into(coverImage);
            }else {
                loadCoverImage(coverImage, coverCenterImage, imageUrl, placeHolder);
            }
        }
        // The fit-centre scale is set only in the no-ratio case, and only when the centre view
        // exists.
        if(scaleType != null && coverCenterImage != null)
            coverCenterImage.setScaleType(scaleType);
        coverImage.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only when both the source text and the icon exist. dotTV is then expected to exist too.
     */
    private void hideSourceViews(ViewHolder holder) {
        if(holder.srcTV != null && holder.srcIconIV != null) {
            holder.srcTV.setVisibility(View.GONE);
            holder.srcIconIV.setVisibility(View.GONE);
            holder.dotTV.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new parser on each bind and looks the story's source up by id. The name and dot
     * show in the source font colour and size from this adapter's config. The icon is loaded only
     * when the model has one, and a missing model or view hides the row.
     */
    private void showNewsSource(ViewHolder holder, String newsSourceId, CardConfig cardConfig) {
        NewsSourceDataParser sourceDataParser = new NewsSourceDataParser(context);
        HashMap<String, NewsSourceModel> newsSourceModels = sourceDataParser.getMapNewsSourceModel();
        NewsSourceModel newsSourceModel = null;
        if(newsSourceModels != null && !newsSourceModels.isEmpty())
            newsSourceModel = newsSourceModels.get(newsSourceId);
        if(newsSourceModel != null && holder.srcTV != null && holder.srcIconIV != null) {
            holder.srcTV.setVisibility(View.VISIBLE);
            holder.dotTV.setVisibility(View.VISIBLE);
            holder.srcTV.setText(newsSourceModel.getName());
            holder.srcTV.setTextColor(Color.parseColor(this.cardConfig.getSourceConfig().getFontColor()));
            holder.dotTV.setTextColor(Color.parseColor(this.cardConfig.getSourceConfig().getFontColor()));
            holder.srcTV.setTextSize(this.cardConfig.getSourceConfig().getFontSize());
            if(Helper.isContainValue(newsSourceModel.getIcon())) {
                holder.srcIconIV.setVisibility(View.VISIBLE);
                Picasso.get().load(newsSourceModel.getIcon()).placeholder(R.drawable.placeholder_default_image_square).into(holder.srcIconIV);
            }
        } else
            hideSourceViews(holder);
    }
    /**
     * Counts ad entries too, since ads live in the same list as stories.
     */
    @Override
    public int getItemCount() {
        return stories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for an entry whose post type is "nativeAds" and 2 for everything else,
        // including null entries.
        if (stories != null && stories.size() > 0 && stories.get(position) != null && stories.get(position).getPostType().equalsIgnoreCase("nativeAds")) {
            return 1;
        }
        return 2;
    }


    /**
     * Replaces the list reference; later binds pass the new list to Helper.readWork.
     */
    void setStoryIds(ArrayList<String> storyIds) {
        this.storyIds = storyIds;
    }

    /**
     * Affects only click navigation; the adapter still displays and counts stories.
     */
    void setFilteredStories(ArrayList<NewsStory> filteredStories) {
        this.filteredStories = filteredStories;
    }

    /**
     * Tracking runs before the type branch, so ad positions are reported too. Card binds use the
     * holder's adapter position, and ad entries with no loaded ad object return without touching
     * the view.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);


        trackSectionEvent(position);
        if (viewType == 2) {
            bindCard((ViewHolder) holder, holder.getAdapterPosition());
        } else {
            if (stories.get(position) == null || (stories.get(position).getUnifiedNativeAd() == null))
                return;

            // Created here only if none was injected, and then kept for later ad binds.
            if (adManager == null) {
                adManager = new UnifiedNativeAdManager();
            }
            adManager.renderAd((Activity)context,((UnifiedNativeAdViewHolder) holder).getAdView(),
                    stories.get(position).getUnifiedNativeAd(), false, cardConfig,true);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The card type string picks the layout resource for both the card and the ad branches.
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(Helper.getResIdForCardType(cardConfig.cardTypeForiPhone), parent, false);
            return new HorizontalPostAdapter.ViewHolder(view);
        }
        return new UnifiedNativeAdViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(Helper.getResIdForCardAdType(cardConfig.cardTypeForiPhone), parent, false));
    }
    /**
     * Lets the caller share an existing ad manager. Set it before the first ad bind, or a new one
     * is created there.
     */
    public void setUnifiedIntanceAndList(UnifiedNativeAdManager unifiedNativeAdManager) {
        this.adManager = unifiedNativeAdManager;
    }
}
