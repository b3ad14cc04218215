/*
 * Binds a RecyclerView list of trending stories to cards from a single right-image layout, styled
 * by a CardConfig taken from the app configuration. The constructor picks the section config: the
 * one registered under the trending search key when other categories are enabled, otherwise the
 * news category config. onBindViewHolder falls back to the news config's card when that lookup
 * left cardConfig null. Each bind sizes the card, derives a hashtag, loads the image, sets the
 * by-line, date and read time, the source and play icons, and wires clicks for the story, the tag
 * and a share/save sheet.
 */
package com.ralvotor.whitelabel.FeedActivities.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.FeedActivities.StoryListFromTagsActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.customviews.PercentageCropImageView;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsSourceModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.OtherCategoryConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.utilities.ShareSaveBottomSheet;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class TrendingStoriesAdapter extends RecyclerView.Adapter<TrendingStoriesAdapter.ViewHolder> {

    /**
     * Scratch value reset on every bind, so it holds only the last bound row's tag; the tag click
     * handler works out its own tag instead of reading this.
     */
    private String currentTag;
    private Context context;
    private ArrayList<NewsStory> stories;
    private CardConfig cardConfig;
    private SectionConfig sectionConfig;
    /**
     * Handed to the share/save sheet when the menu is tapped; it stays null until setShareLayout
     * is called.
     */
    private LinearLayout shareLayout;

    public TrendingStoriesAdapter(Context context, ArrayList<NewsStory> stories) {
        this.context = context;
        this.stories = stories;

        // Any failure here, such as a missing design config, is logged and leaves cardConfig null,
        // and onBindViewHolder then fills it from the news category config.
        try {
            OtherCategoryConfig design = AppConfiguration.getInstance(context).design.otherCategoryConfig;
            ArrayList<String> keyIdList = design.catIdList;
            // The key's index in catIdList selects the entry at the same index in
            // otherConfigModelList, so the two lists must stay parallel.
            if (design.isOtherCatEnable && keyIdList.size() > 0 && keyIdList.contains("key_id_for_search_trending")) {
                int index = keyIdList.indexOf("key_id_for_search_trending");
                sectionConfig = design.otherConfigModelList.get(index).otherCategoryConfigDesign;
            } else {
                sectionConfig = AppConfiguration.getInstance(context).design.newsCategoryConfig;
            }
            cardConfig = sectionConfig.otherCardConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the source text, icon and separator together, and only when both source views exist in
     * the layout.
     */
    private void hideSourceViews(ViewHolder holder) {
        if (holder.sourceText != null && holder.sourceIcon != null) {
            holder.sourceText.setVisibility(View.GONE);
            holder.sourceIcon.setVisibility(View.GONE);
            holder.dotText.setVisibility(View.GONE);
        }
    }

    /**
     * For banner card types, sets the image width from the card height and a width,height ratio;
     * other card types keep their width.
     */
    private void adjustImageWidth(CardConfig cardConfig, ImageView storyImage) {
        int deviceWidth = Helper.getScreenDisplay(context).widthPixels;
        double convertedValueImageRatio = 0.0;
        String ratio = "4,3";
        ImageView.ScaleType scaleImage = ImageView.ScaleType.FIT_CENTER;

        // A configured ratio replaces the 4,3 default.
        if (Helper.isContainValue(cardConfig.imageRatio)) {
            ratio = cardConfig.imageRatio;
            scaleImage = ImageView.ScaleType.MATRIX;
        }

        // ratio is "width,height"
        String[] ratioParts = ratio.split(",");
        // Width is the card height times the converted width part over the converted height part.
        // If the conversion scales both parts alike, ratio 16,9 with height 180 gives 320.
        convertedValueImageRatio = Helper.pxFromDp(context, Float.parseFloat(ratioParts[1]));
        double storyImageRatio = Helper.pxFromDp(context, Float.parseFloat(ratioParts[0]));
        double bannerImageWidth = cardConfig.height * (storyImageRatio / convertedValueImageRatio);

        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner")
                || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner")
                || cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            // A zero result keeps the layout's own width.
            if (bannerImageWidth != 0) {
                storyImage.getLayoutParams().width = (int) bannerImageWidth;
            }
            storyImage.requestLayout();
        }
    }

    /**
     * Banner cards use the medium image, falling back to the thumbnail, with the square
     * placeholder; other card types use the full image with the wide placeholder.
     */
    private void loadStoryImage(ImageView imageView, NewsStory story, CardConfig cardConfig) {
        String storyImageUrl = story.mediumImage;
        if (!Helper.isContainValue(storyImageUrl)) {
            storyImageUrl = story.thumbImage;
        }
        int placeHolderDefaultImages = R.drawable.placeholder_default_image_square;
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner")
                || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner")
                || cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {

        } else {
            storyImageUrl = story.getFullImage();
            placeHolderDefaultImages = R.drawable.placeholder_default_image;
        }

        // With no image URL, a thumbnail is built from the story's YouTube URL if it has one;
        // otherwise the placeholder is shown center-cropped.
        if (storyImageUrl.equalsIgnoreCase("")) {
            if (Helper.isContainValue(story.getYouTubeUrl())) {

                String youtubeCompleteVideoUrl = story.getYouTubeUrl();
                // The id is taken as everything after "?v=". If the marker is missing, the id is
                // taken as everything after the last "/".
                int markerIndex = youtubeCompleteVideoUrl.indexOf("?v=");
                // Example: a URL ending in watch?v=abc gives the id abc, and a URL ending in /abc
                // with no marker also gives abc.
                int indexValue = markerIndex >= 0 ? markerIndex + 3 : youtubeCompleteVideoUrl.lastIndexOf("/") + 1;
                int lastIndexValue = youtubeCompleteVideoUrl.length();

                String youtubeVideoId = youtubeCompleteVideoUrl.substring(indexValue, lastIndexValue);
                String youtubeVideoURlThumb = "http://img.youtube.com/vi/" + youtubeVideoId + "/default.jpg";

                if (youtubeVideoURlThumb != null && !TextUtils.isEmpty(youtubeVideoURlThumb)) {
                    Picasso.get().load(youtubeVideoURlThumb).placeholder(placeHolderDefaultImages).into(imageView);
                }
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setImageResource(placeHolderDefaultImages);
                imageView.setVisibility(View.VISIBLE);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        } else {
            if (storyImageUrl != null && !TextUtils.isEmpty(storyImageUrl)) {
                Picasso.get().load(storyImageUrl).placeholder(placeHolderDefaultImages).into(imageView);
            }
            imageView.setAdjustViewBounds(true);

            String scaleTypeForImage = cardConfig.scaleTypeForImage;
            // Unrecognised names fall back to CENTER_CROP; a null or empty name keeps the image's
            // current scale type.
            if (scaleTypeForImage != null && !TextUtils.isEmpty(scaleTypeForImage)) {
                imageView.setScaleType(scaleTypeForImage.equalsIgnoreCase("FIT_XY") ? ImageView.ScaleType.FIT_XY :
                        (scaleTypeForImage.equalsIgnoreCase("FIT_CENTER") ? ImageView.ScaleType.FIT_CENTER :
                                (scaleTypeForImage.equalsIgnoreCase("CENTER_INSIDE") ? ImageView.ScaleType.CENTER_INSIDE :
                                        ImageView.ScaleType.CENTER_CROP)));
            }
            imageView.setVisibility(View.VISIBLE);
        }
        // Runs for every card type, but only banner types are resized.
        adjustImageWidth(cardConfig, imageView);
    }

    /**
     * The story is read by its position when the tap happens; a null, empty or "0" postId makes
     * the tap do nothing.
     */
    private void setOpenStoryClick(final int position, RelativeLayout parentLayout) {
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String postId = stories.get(position).postId;
                if (postId != null && !TextUtils.isEmpty(postId) && !postId.equalsIgnoreCase("0")) {
                    Helper.openDetailPageForStoryId((Activity) context, postId, true, "","trending_stories_search_screen");
                }
            }
        });
    }

    /**
     * Opens the tag story list with the first entity's name, plus its original name when set, or
     * else the text before the first comma in tags. The from extra records which source was used,
     * and both extras are empty when the story has neither.
     */
    private void setEntityClick(TextView tagText, final NewsStory story) {
        tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Helper.isNetworkAvailable(context)) {
                    try {
                        String from = "";
                        String tagName = "";
                        String originalTagName = "";

                        if (story.entitiesArrayList != null && story.entitiesArrayList.size() > 0) {
                            if (Helper.isContainValue(story.entitiesArrayList.get(0).getOriginal_name())) {
                                originalTagName = story.entitiesArrayList.get(0).getOriginal_name();
                            }
                            tagName = story.entitiesArrayList.get(0).getName();
                            from = "entities";
                        } else if (Helper.isContainValue(story.tags)) {
                            tagName = story.tags;
                            if (tagName.contains(",")) {
                                tagName = tagName.split(",")[0];
                            }
                            from = "tags";
                        }
                        Intent intent = new Intent(context, StoryListFromTagsActivity.class);
                        intent.putExtra("tag", tagName);
                        intent.putExtra("from", from);
                        if (Helper.isContainValue(originalTagName)) {
                            intent.putExtra("originalName", originalTagName);
                        }
                        context.startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        Snackbar.make(tagText, "No Internet Connection", Snackbar.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Parses the source map again on each call and looks up the story's source id; an empty map, a
     * missing entry or absent source views hide the source row.
     */
    private void showNewsSource(final ViewHolder holder, String newsID, final CardConfig cardConfig) {
        NewsSourceModel newsSourceModel = null;
        HashMap<String, NewsSourceModel> newsSourceModelHashMap = new NewsSourceDataParser(context).getMapNewsSourceModel();
        if (newsSourceModelHashMap != null && !newsSourceModelHashMap.isEmpty()) {
            newsSourceModel = newsSourceModelHashMap.get(newsID);
        }

        if (newsSourceModel != null && holder.sourceText != null && holder.sourceIcon != null) {
            final NewsSourceModel finalNewsSourceModel = newsSourceModel;
            holder.sourceText.setVisibility(View.VISIBLE);
            holder.dotText.setVisibility(View.VISIBLE);
            holder.sourceText.setText(finalNewsSourceModel.getName());

            // Colour and size come from the card's source config; Color.parseColor throws on a
            // colour it cannot parse, and the catch in onBindViewHolder absorbs that.
            if (cardConfig != null) {
                holder.sourceText.setTextColor(Color.parseColor(cardConfig.getSourceConfig().getFontColor()));
                holder.dotText.setTextColor(Color.parseColor(cardConfig.getSourceConfig().getFontColor()));
                holder.sourceText.setTextSize(cardConfig.getSourceConfig().getFontSize());

            }
            // The icon is only shown when the source has one.
            if (Helper.isContainValue(finalNewsSourceModel.getIcon())) {
                holder.sourceIcon.setVisibility(View.VISIBLE);
                Picasso.get().load(finalNewsSourceModel.getIcon()).placeholder(R.drawable.placeholder_default_image_square).into(holder.sourceIcon);
            }

        } else {
            hideSourceViews(holder);
        }
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trending_stories_right_image, parent, false);
        return new ViewHolder(view);
    }

    public void setShareLayout(LinearLayout shareLayout) {
        this.shareLayout = shareLayout;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // A null or empty list binds nothing.
        if (stories != null && stories.size() > 0) {
            SectionConfig defaultConfig = AppConfiguration.getInstance(context).design.newsCategoryConfig;
            // Filled on the first bind when the constructor left it null, and reused by later
            // binds.
            if (cardConfig == null) {
                cardConfig = defaultConfig.otherCardConfig;
            }
            if (cardConfig != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.cardLayout.getLayoutParams();
                // margin holds left, top, right and bottom in that order.
                params.setMargins((int) cardConfig.margin[0], (int) cardConfig.margin[1], (int) cardConfig.margin[2], (int) cardConfig.margin[3]);
                // The card takes the configured height, raised to the layout's minimum height when
                // that is larger.
                int parentMinHeight = holder.cardLayout.getMinimumHeight();
                int adjustedCardHeight = (int) cardConfig.height;
                if (parentMinHeight > adjustedCardHeight) {
                    adjustedCardHeight = parentMinHeight;
                }
                params.height = adjustedCardHeight;
                holder.cardLayout.setLayoutParams(params);
            }

            // All remaining steps share one try, so a failure skips the rest of this row and is
            // only logged.
            try {
                final NewsStory story = stories.get(position);
                // Reset so a story with no entity or tag does not show the previous row's tag. The
                // first entity's original name wins over its name; otherwise the text before the
                // first comma in tags is used, so "sports,cricket" shows #sports.
                currentTag = null;
                if (story.entitiesArrayList != null && story.entitiesArrayList.size() > 0) {
                    if (Helper.isContainValue(story.entitiesArrayList.get(0).getOriginal_name())) {
                        currentTag = story.entitiesArrayList.get(0).getOriginal_name();
                    } else {
                        currentTag = story.entitiesArrayList.get(0).getName();
                    }
                } else if (Helper.isContainValue(story.tags)) {
                    if (story.tags.contains(",")) {
                        currentTag = story.tags.split(",")[0];
                    } else {
                        currentTag = story.tags;
                    }
                }

                if (Helper.isContainValue(currentTag)) {
                    holder.tagText.setVisibility(View.VISIBLE);
                    holder.tagText.setText("#" + currentTag);
                } else {
                    holder.tagText.setVisibility(View.GONE);
                }

                holder.titleText.setText(story.title);

                loadStoryImage(holder.storyImage, story, cardConfig);
                setEntityClick(holder.tagText, stories.get(position));
                setOpenStoryClick(position, holder.parentLayout);

                // The date is set first because the read time is appended to it below.
                holder.dateText.setText(Helper.getByLineAndDate(story, cardConfig, context));
                if (holder.readTimeText != null) {
                    // Both branches hide readTimeText; the read time is appended to dateText
                    // instead.
                    if (cardConfig.isReadTime && !story.isLiveStory()) {
                        WLLog.d(story.postType);
                        holder.readTimeText.setVisibility(View.GONE);
                        holder.dateText.append(Helper.getStoryReadTime(story.wordCount));
                    } else {
                        holder.readTimeText.setVisibility(View.GONE);
                    }
                }

                // The play and gallery icons follow the card's icon flags.
                Helper.setPlayImage(story, holder.playImage, false, context, cardConfig.isGalleryIconEnable, cardConfig.isVideoIconEnable, holder.galleryIcon);

                // The source row is shown only when the news source feature is enabled.
                if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null &&
                        AppConfiguration.getInstance().platFormConfig.featuresConfig.isNewsSource()) {
                    showNewsSource(holder, story.newsSourceId, cardConfig);
                } else {
                    hideSourceViews(holder);
                }
                if (holder.menuOptions != null) {
                    // The context must be an AppCompatActivity for its fragment manager;
                    // shareLayout is read when the menu is tapped, not at bind time.
                    holder.menuOptions.setOnClickListener(v -> {
                        String storyUnique = TrendingStoriesAdapter.class.getSimpleName() + "";
                        ShareSaveBottomSheet addSettingFragment = ShareSaveBottomSheet.Companion.newInstance(storyUnique, story, shareLayout, null, false);
                        addSettingFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), ShareSaveBottomSheet.class.getSimpleName());
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Looks up the row's views once; sourceText, sourceIcon, readTimeText and menuOptions are
     * null-checked before use, so layouts without them still bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        PercentageCropImageView storyImage;
        TextView tagText;
        TextView titleText;
        RelativeLayout parentLayout;
        ImageView sourceIcon;
        TextView sourceText;
        TextView dotText;
        TextView dateText;
        TextView readTimeText;
        CardView cardLayout;
        RelativeLayout galleryIcon;
        ImageView playImage;
        ImageView menuOptions;

        public ViewHolder(View itemView) {
            super(itemView);

            storyImage = (PercentageCropImageView) itemView.findViewById(R.id.storyIV);
            // Clipping to the outline needs API 21, so older versions skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                storyImage.setClipToOutline(true);
            }

            tagText = (TextView) itemView.findViewById(R.id.tagTV);
            titleText = (TextView) itemView.findViewById(com.indiaglobal.zee.R.id.titleTV);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.parentRL);
            sourceIcon = (ImageView) itemView.findViewById(R.id.srcIconIV);
            sourceText = (TextView) itemView.findViewById(R.id.srcTV);
            dotText = (TextView) itemView.findViewById(R.id.dotTV);
            menuOptions = (ImageView) itemView.findViewById(R.id.menuOptionsIV);
            dateText = (TextView) itemView.findViewById(R.id.featuredCellDate);
            readTimeText = (TextView) itemView.findViewById(R.id.storyReadTime);
            playImage = (ImageView) itemView.findViewById(R.id.playImage);
            cardLayout = (CardView) itemView.findViewById(R.id.cardLayout);
        }
    }
}
