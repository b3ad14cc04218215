/*
 * Shows related news stories in a RecyclerView as cards whose look comes from a CardConfig read
 * from AppConfiguration. The adapter uses relatedCardConfig and falls back to otherCardConfig when
 * that is null. getItemViewType and onCreateViewHolder use that config to pick one of two layouts.
 * onBindViewHolder hands each story to bindStoryCard, which sets sizes and colours, loads the
 * cover image through loadCoverImage and setCardWidthFromRatio, and adds the byline and the news
 * source. Each card then gets a tap listener that routes to a web story, shorts or the detail
 * page. The static openDetailPageForStoryId fetches one story by id over the network and opens it.
 */
package com.ralvotor.whitelabel.FeedActivities.Adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsSourceModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;
import com.ralvotor.whitelabel.other.utilities.ShareSaveBottomSheet;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class RelatedNewsAdapter extends RecyclerView.Adapter<RelatedNewsAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<NewsStory> newsStories;
    private boolean isDarkMode;
    /**
     * Caps the number of rows getItemCount reports; 0 means no cap. Example: with 10 stories and
     * maxItems 3, only the first 3 are shown.
     */
    private int maxItems;
    /**
     * Notified on every tap made while online, before the progress HUD appears and before
     * navigation.
     */
    private RelatedNewsItemInterface itemInterface;

    public RelatedNewsAdapter(int itemSize, ArrayList<NewsStory> newsStories, Activity activity, boolean isDarkMode, RelatedNewsItemInterface itemInterface) {
        this.newsStories = newsStories;
        this.activity = activity;
        this.isDarkMode = isDarkMode;
        this.itemInterface = itemInterface;
        maxItems = itemSize;
    }

    /**
     * Looks up every child view once per inflated row. findViewById gives null for an id that the
     * inflated layout lacks, so the binding code checks srcTV, livePulsatorTop, storyReadTime,
     * menuOptionsIV and liveCardLayout for null before using them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private Activity activity;
        public int position;
        public CardView cardLayout;
        private TitleTextView titleTextView;
        public ImageView coverImage;
        public ImageView playImageView;
        public TextView description;
        public RelativeLayout separator_rl;
        public TextView byAndTime;
        public TextView byAndTime2;
        private RelativeLayout relatedLayout;
        private RelativeLayout mainLayout;
        private CardView liveCardLayout;
        public PulsatorLayout livePulsatorTop;
        public RelativeLayout galleryIconRL;
        public ImageView srcIconIV;
        public TextView srcTV;
        public TextView dotTV;
        public ImageView menuOptionsIV;
        public TextView storyReadTime;
        private ConstraintLayout sourceLayout;
        private CardView cardImageCard;

        public ViewHolder(View v, Activity activity) {
            super(v);
            this.activity = activity;
            cardLayout = v.findViewById(R.id.cardLayout);
            titleTextView = v.findViewById(R.id.featuredCellTitle);
            coverImage = v.findViewById(R.id.featuredCellImageView);
            playImageView = v.findViewById(R.id.playImage);
            description = v.findViewById(R.id.description);
            separator_rl = v.findViewById(R.id.separator_rl);
            byAndTime = v.findViewById(R.id.featuredCellDate);
            byAndTime2 = v.findViewById(R.id.featuredCellDate2);
            relatedLayout = v.findViewById(R.id.realtedRL);
            mainLayout = v.findViewById(R.id.mainRV);
            liveCardLayout = v.findViewById(R.id.liveCardLayout);
            livePulsatorTop = v.findViewById(R.id.livePulsatorTop);
            galleryIconRL = v.findViewById(R.id.galleryIconRL);
            srcIconIV = v.findViewById(R.id.srcIconIV);
            srcTV = v.findViewById(R.id.srcTV);
            dotTV = v.findViewById(R.id.dotTV);
            menuOptionsIV = v.findViewById(R.id.menuOptionsIV);
            storyReadTime = v.findViewById(R.id.storyReadTime);
            sourceLayout = v.findViewById(R.id.sourceCL);
            cardImageCard = v.findViewById(R.id.cardImage);
        }

    }

    /**
     * Checks only srcTV and srcIconIV for null, so the dotTV and sourceLayout views must exist
     * whenever those two do.
     */
    private void hideSourceViews(ViewHolder holder) {
        if (holder.srcTV != null && holder.srcIconIV != null) {
            holder.srcTV.setVisibility(View.GONE);
            holder.srcIconIV.setVisibility(View.GONE);
            holder.dotTV.setVisibility(View.GONE);
            holder.sourceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Widens banner-type images to match the configured aspect ratio. The ratio is a
     * "width,height" string that defaults to "4,3". Both parts go through the same dp-to-px
     * conversion, so screen density cancels out in the division. The new width is
     * cardConfig.height × width/height; for example, a height of 120 with "4,3" gives 160 px. Card
     * types that are not banners keep their width.
     */
    private void setCardWidthFromRatio(CardConfig cardConfig, ImageView holder) {

        DisplayMetrics displayMetrics = Helper.getScreenDisplay(activity);
        int width = displayMetrics.widthPixels;
        String ratio = "4,3";
        if (Helper.isContainValue(cardConfig.imageRatio)) {
            ratio = cardConfig.imageRatio;
        }
        // The ratio must hold two numbers separated by a comma; otherwise the index or the
        // parseFloat call throws.
        String strs[] = ratio.split(",");
        double height = Helper.pxFromDp(activity, Float.parseFloat(strs[1]));
        double width1 = Helper.pxFromDp(activity, Float.parseFloat(strs[0]));

        double newWidth = cardConfig.height * (width1 / height);

        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            // A zero result, for example from a configured height of 0, keeps the width from the
            // layout, but the view still gets a layout request.
            if (newWidth != 0) {
                holder.getLayoutParams().width = (int) newWidth;
            }
            holder.requestLayout();
        }
    }

    /**
     * Chooses the image source by card type. Banner cards use the medium image, or the thumb image
     * when there is no medium image, with a square placeholder. Other cards use the full image
     * with the default placeholder. An empty URL falls back to a YouTube thumbnail or to the bare
     * placeholder. Finally the width is fitted to the ratio.
     */
    private void loadCoverImage(ImageView coverImage, NewsStory newsStory, CardConfig cardConfig) {
        String imageString;
        int placeHolder = R.drawable.placeholder_default_image_square;
        if (Helper.isContainValue(newsStory.mediumImage)) {
            imageString = newsStory.mediumImage;
        } else {
            imageString = newsStory.thumbImage;
        }

        if (!(cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner"))) {
            placeHolder = R.drawable.placeholder_default_image;
            imageString = newsStory.getFullImage();
        }
        // An empty URL means the story has no picture, so the code tries the video thumbnail first
        // and uses the static placeholder only when there is no YouTube link.
        if (imageString.equalsIgnoreCase("")) {
            if (Helper.isContainValue(newsStory.getYouTubeUrl())) {
                // video id is the "v" parameter of the YouTube url, or the last segment of a short link
                String name = Helper.youTubeVideoId(newsStory.getYouTubeUrl());
                // Builds the default thumbnail address from the extracted video id.
                String imageYou = "http://img.youtube.com/vi/" + name + "/default.jpg";
                if (imageYou != null && !TextUtils.isEmpty(imageYou)) {
                    Picasso.get()
                            .load(imageYou)
                            .placeholder(placeHolder)
                            .into(coverImage);
                }
                coverImage.setVisibility(View.VISIBLE);
            } else {
                coverImage.setImageResource(placeHolder);
                coverImage.setVisibility(View.VISIBLE);
                coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        } else {
            if (imageString != null && !TextUtils.isEmpty(imageString)) {
                Picasso.get()
                        .load(imageString)
                        .placeholder(placeHolder)
                        .into(coverImage);
            }
            coverImage.setAdjustViewBounds(true);
            String scaleType = cardConfig.scaleTypeForImage;
            // When the config gives no scale type, the view keeps whatever scale type it already
            // has. Any value not in the three names below falls back to CENTER_CROP.
            if (scaleType != null && !TextUtils.isEmpty(scaleType)) {
                if (scaleType.equalsIgnoreCase("FIT_XY")) {
                    coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                } else if (scaleType.equalsIgnoreCase("FIT_CENTER")) {
                    coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else if (scaleType.equalsIgnoreCase("CENTER_INSIDE")) {
                    coverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
            coverImage.setVisibility(View.VISIBLE);
        }
        // Runs last, so the width is fitted after the image request and scale type are set.
        setCardWidthFromRatio(cardConfig,coverImage);
    }

    /**
     * Binds one story into a recycled holder. Every visual property is set on each call, in both
     * branches, so that nothing from the previous story remains visible. Any exception stops the
     * binding partway and is caught in onBindViewHolder.
     */
    private void bindStoryCard(ViewHolder holder, CardConfig cardConfig, NewsStory newsStory) {

        // The live badge and its pulse animation are shown only when the row has the pulsator view
        // and the story is live; otherwise the badge is hidden if the row has one.
        if (holder.livePulsatorTop != null && newsStory.isLiveStory()) {
            holder.livePulsatorTop.start();
            holder.liveCardLayout.setVisibility(View.VISIBLE);
        } else if (holder.liveCardLayout != null) {
            holder.liveCardLayout.setVisibility(View.GONE);
        }

        // Assumes the card sits in a RelativeLayout. The margin array follows the setMargins
        // order: left, top, right, bottom.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.cardLayout.getLayoutParams();
            params.setMargins((int) cardConfig.margin[0], (int) cardConfig.margin[1], (int) cardConfig.margin[2], (int) cardConfig.margin[3]);
        int minHeight = holder.cardLayout.getMinimumHeight();

        // The card is never shorter than its minimum height; for example, a configured height of
        // 80 with a minimum of 100 gives 100.
        params.height = Math.max(((int) cardConfig.height), minHeight);
        holder.cardLayout.setLayoutParams(params);
        Helper.EnableRippleOnview(activity, holder.cardLayout);

        // The separator is drawn only when its config exists and its status is true. Its thickness
        // is always 1 dp converted to pixels.
        if (cardConfig.separatorConfig != null && cardConfig.separatorConfig.status) {
            holder.separator_rl.setVisibility(View.VISIBLE);
            holder.separator_rl.setBackgroundColor(Color.parseColor(cardConfig.separatorConfig.separatorColor));
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.separator_rl.getLayoutParams();
            params1.setMargins((int) cardConfig.separatorConfig.margin[0], (int) cardConfig.separatorConfig.margin[1], (int) cardConfig.separatorConfig.margin[2], (int) cardConfig.separatorConfig.margin[3]);
            params1.height = (int) Helper.pxFromDp(activity, 1);
            holder.separator_rl.setLayoutParams(params1);
        } else {
            holder.separator_rl.setVisibility(View.GONE);
        }

        holder.titleTextView.setText(newsStory.getTitle());
        holder.titleTextView.setTextSize(cardConfig.titleFontSizeiPhone);
        holder.titleTextView.setMaxLines(cardConfig.titleMaxLine);

        // Dark mode ignores the configured colours and uses fixed ones. In light mode the config
        // colour strings must be valid for Color.parseColor, or it throws
        // IllegalArgumentException.
        if (isDarkMode) {
            holder.titleTextView.setTextColor(Color.parseColor("#ffffff"));
            holder.cardLayout.setCardBackgroundColor(Color.parseColor("#000000"));
            holder.relatedLayout.setBackgroundColor(Color.parseColor("#121212"));
            holder.mainLayout.setBackgroundColor(Color.parseColor("#000000"));
        } else {
            holder.titleTextView.setTextColor(Color.parseColor(cardConfig.titleFontColor));
            holder.cardLayout.setCardBackgroundColor(Color.parseColor(cardConfig.cardBgColor));
            holder.relatedLayout.setBackgroundColor(Color.parseColor(cardConfig.cardBgColor));
            holder.mainLayout.setBackgroundColor(Color.parseColor(cardConfig.cardBgColor));
        }

        FrameLayout.LayoutParams playIconParams = null;

        // The cast fails when the icon container is not inside a FrameLayout, or throws when the
        // container is missing. The error is logged, and playIconParams stays null, so the
        // alignment step below is skipped.
        try {
            playIconParams = (FrameLayout.LayoutParams) holder.galleryIconRL.getLayoutParams();
        } catch (Exception e) {
            WLLog.e(e.getMessage());
        }

        // An unrecognised alignment string keeps the current gravity, but the params are still
        // reassigned.
        if (!TextUtils.isEmpty(cardConfig.playIconAlign) && playIconParams != null) {
            if (cardConfig.playIconAlign.equalsIgnoreCase("top|end")) {
                playIconParams.gravity = Gravity.TOP | Gravity.END;
            } else if (cardConfig.playIconAlign.equalsIgnoreCase("bottom|end")) {
                playIconParams.gravity = Gravity.BOTTOM | Gravity.END;
            } else if (cardConfig.playIconAlign.equalsIgnoreCase("top|start")) {
                playIconParams.gravity = Gravity.TOP | Gravity.START;
            } else if (cardConfig.playIconAlign.equalsIgnoreCase("bottom|start")) {
                playIconParams.gravity = Gravity.BOTTOM | Gravity.START;
            } else if (cardConfig.playIconAlign.equalsIgnoreCase("center")) {
                playIconParams.gravity = Gravity.CENTER;
            }
            holder.galleryIconRL.setLayoutParams(playIconParams);
        }

        // A value of 1 removes the rounded corners from the image card.
        if (cardConfig.isNewLayout == 1)
            holder.cardImageCard.setRadius(Helper.pxFromDp(activity, 0));


        holder.coverImage.setVisibility(View.VISIBLE);

        Helper.setPlayImage(newsStory, holder.playImageView, false, activity, cardConfig.isGalleryIconEnable, cardConfig.isVideoIconEnable, holder.galleryIconRL);

        // set Cover Image

        loadCoverImage(holder.coverImage, newsStory, cardConfig);

        if (cardConfig.isExcerptEnable) {
            holder.description.setText(newsStory.getExcerpt());
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }

        // By Name and DateView
        holder.byAndTime.setText(Helper.getByLineAndDate(newsStory, cardConfig, activity));
        holder.byAndTime2.setText(Helper.getByLineAndDate(newsStory, cardConfig, activity));

        if (holder.storyReadTime != null) {
            // The read time is appended to the byline text instead of being shown in
            // storyReadTime, which is hidden in both branches. Live stories never get a read time.
            if (cardConfig.isReadTime && !newsStory.isLiveStory()) { // story read time
                WLLog.d(newsStory.postType);
                holder.storyReadTime.setVisibility(View.GONE);
                holder.byAndTime.append(Helper.getStoryReadTime(newsStory.wordCount));
                holder.byAndTime2.append(Helper.getStoryReadTime(newsStory.wordCount));
            } else {
                holder.storyReadTime.setVisibility(View.GONE);
            }
        }


        // Opens the share/save bottom sheet for this story; the cast requires the adapter's
        // activity to be an AppCompatActivity.
        if (holder.menuOptionsIV != null) {
            holder.menuOptionsIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareSaveBottomSheet shareSaveBottomSheet = ShareSaveBottomSheet.Companion.newInstance("" + RelatedNewsAdapter.class.getSimpleName(), newsStory, new LinearLayout(activity), cardConfig, false);
                    shareSaveBottomSheet.show(((AppCompatActivity) activity).getSupportFragmentManager(), ShareSaveBottomSheet.class.getSimpleName());
                }
            });
        }

        // News Set Source if available
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.isNewsSource() && cardConfig.getSourceConfig().isStatus()) {
            // The source line needs both the platform-wide news-source feature and this card's
            // source config. When it is shown, the first byline is used; otherwise the second
            // byline is shown and the source views are hidden.
            bindNewsSource(holder, newsStory.newsSourceId, cardConfig);
            holder.byAndTime2.setVisibility(View.GONE);
            holder.byAndTime.setVisibility(View.VISIBLE);
        } else {
            holder.byAndTime2.setVisibility(View.VISIBLE);
            holder.byAndTime.setVisibility(View.GONE);
            hideSourceViews(holder);
        }


    }

    /**
     * Replaces the row's tap listener on every bind, so the captured position always matches the
     * story currently bound. When online, it notifies itemInterface and shows a progress HUD. It
     * then builds a Category from the tapped story's category fields and routes by its type:
     * "web_story" opens the single story, "shorts" opens the whole list at this position, and any
     * other type opens the detail page with the full list.
     */
    private void setItemClickListener(View viewHolder, final int position) {

        viewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View holderView) {
                if (Helper.isNetworkAvailable(activity)) {
                    String categoryId = "";
                    String categoryName = "";
                    String categoryType = "";
                    itemInterface.relatedNewsItemClick();
                    final KProgressHUD progressHud = KProgressHUD.create(activity)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setLabel("Please wait..")
                            .setDetailsLabel("")
                            .setCancellable(true)
                            .setAnimationSpeed(2)
                            .setDimAmount(0.5f);

                    progressHud.show();
                    ArrayList<NewsStory> postsAtSelectedCategory = newsStories;
                    Category category = null;
                    if (newsStories.size() > 0) {

                        categoryId = newsStories.get(position).categoryId;
                        categoryName = newsStories.get(position).categoryName;
                        categoryType = newsStories.get(position).categoryType;
                        category = new Category(categoryId, categoryName, categoryType, "", null, null);
                    }
                    if (category.type.equalsIgnoreCase("web_story")) {
                        Helper.openWebStory(activity, newsStories.get(position));
                    } else if (category.type.equalsIgnoreCase("shorts")) {
                        Helper.openShorts(activity, newsStories, position);
                    } else {
                        Helper.openDetailPage(activity, postsAtSelectedCategory, position, category, "Related News");
                    }
                    // The HUD is dismissed as soon as the open call returns, so it is only visible
                    // while that call runs.
                    if (progressHud != null && progressHud.isShowing()) {
                        progressHud.dismiss();
                    }
                } else {
                    // The Snackbar needs the activity's content view; if creating it throws, a
                    // Toast shows the same message.
                    try {
                        Snackbar.make(activity.findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Parses the news-source map on every bind and looks up this story's source id. A missing map
     * entry, an empty map or missing source views all hide the source row. The icon view is made
     * visible and loaded only when the source has an icon; otherwise its visibility is left as it
     * was.
     */
    private void bindNewsSource(ViewHolder holder, String sourceId, CardConfig cardConfig) {

        HashMap<String, NewsSourceModel> newsSourceList = new NewsSourceDataParser(activity).getMapNewsSourceModel();
        NewsSourceModel newsSourceModel = null;
        if (newsSourceList != null && !newsSourceList.isEmpty()) {
            newsSourceModel = newsSourceList.get(sourceId);
        }

        if (newsSourceModel != null && holder.srcTV != null && holder.srcIconIV != null) {
            holder.srcTV.setVisibility(View.VISIBLE);
            holder.dotTV.setVisibility(View.VISIBLE);
            holder.sourceLayout.setVisibility(View.VISIBLE);
            holder.srcTV.setText(newsSourceModel.getName());
            if (isDarkMode) {
                // Dark mode uses white text; otherwise the colour comes from the card's source
                // config and must be a valid colour string.
                holder.srcTV.setTextColor(Color.parseColor("#FFFFFF"));
                holder.dotTV.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.srcTV.setTextColor(Color.parseColor(cardConfig.getSourceConfig().getFontColor()));
                holder.dotTV.setTextColor(Color.parseColor(cardConfig.getSourceConfig().getFontColor()));
            }
            holder.srcTV.setTextSize(cardConfig.getSourceConfig().getFontSize());
            if (Helper.isContainValue(newsSourceModel.getIcon())) {
                holder.srcIconIV.setVisibility(View.VISIBLE);
                Picasso.get()
                        .load(newsSourceModel.getIcon())
                        .placeholder(R.drawable.placeholder_default_image_square)
                        .into(holder.srcIconIV);
            }
        } else {
            hideSourceViews(holder);
        }

    }

    /**
     * Shows a cancellable HUD and requests the story as JSON from POST_BY_ID_URL + id + "/token/"
     * + websiteKey + "/object/full". On success, when "status" is true, the "data" object is
     * parsed into a NewsStory and opened as a single story. Parse errors are swallowed, so nothing
     * opens in that case.
     */
    public static void openDetailPageForStoryId(final Activity activity, String StoryId) {
        final KProgressHUD progressHud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setDetailsLabel("")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        String url = AppConfiguration.POST_BY_ID_URL + StoryId + "/token/" +
                AppConfiguration.getInstance(activity).websiteKey + "/object/full";


        NetworkUtil networkUtil = NetworkUtil.getInstance(activity);
        networkUtil.ObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The HUD is closed before parsing, so it goes away whether or not the response is
                // usable.
                if (progressHud != null && progressHud.isShowing()) {
                    progressHud.dismiss();
                }
                try {
                    if (response != null && Boolean.valueOf(response.getBoolean("status"))) {

                        final JSONObject jsonObject = response.getJSONObject("data");
                        final NewsStory newsStory = new NewsStory(jsonObject);
                        Helper.openDetailPageForSingleStory(activity, newsStory, "Related Stories");
                    }
                } catch (Exception ee) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // After a request error, the message is shown only when Helper.isNetworkAvailable
                // returns true; otherwise only the HUD is closed.
                if (progressHud != null && progressHud.isShowing()) {
                    progressHud.dismiss();
                }
                if (Helper.isNetworkAvailable(activity)) {
                    try {
                        Snackbar.make(activity.findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        }, true, false);
    }

    /**
     * Returns the list size, capped by maxItems when maxItems is non-zero. Examples: 5 stories
     * with maxItems 3 gives 3; 2 stories with maxItems 3 gives 2; maxItems 0 gives the full size.
     */
    @Override
    public int getItemCount() {
        int returnValue = newsStories.size();
        if (newsStories != null && returnValue >= 1) {
            if (maxItems == 0) {
                returnValue = newsStories.size();
            } else if (returnValue >= maxItems) {
                returnValue = maxItems;
            } else {
                returnValue = newsStories.size();
            }
        } else {
            returnValue = 0;
        }
        return returnValue;
    }

    /**
     * Depends only on the configuration, so every row gets the same type. A "rightImageBanner"
     * card gives 7, which selects the right-banner layout; everything else gives 6.
     */
    @Override
    public int getItemViewType(int position) {

        int viewType = 6;

        CardConfig newsCardConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig.relatedCardConfig;
        if (newsCardConfig == null) {
            newsCardConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig.otherCardConfig;
        }
        if (newsCardConfig != null && newsCardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            viewType = 7;
        }

        return viewType;
    }

    /**
     * Resolves the config in the same order as getItemViewType, so the binding matches the
     * inflated layout. A failure during binding is printed, and the tap listener is still
     * attached.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NewsStory newsStory = newsStories.get(position);
        CardConfig cardConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig.relatedCardConfig;
        if (cardConfig == null) {
            cardConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig.otherCardConfig;
        }
        try {
            bindStoryCard(holder, cardConfig, newsStory);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setItemClickListener(holder.cardLayout, position);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;
        // i is the value from getItemViewType; only 7 selects the right-banner layout.
        if (i == 7) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.related_post_items_right_banner, viewGroup, false);
        } else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.related_post_items, viewGroup, false);
        }
        return new RelatedNewsAdapter.ViewHolder(v, activity);
    }

    /**
     * Lets the host react to a tap on a related story before navigation starts.
     */
    public interface RelatedNewsItemInterface {
        public void relatedNewsItemClick();
    }

}
