/*
 * Builds the rows of the e-paper list from a list of stories and a list of editions.
 * getItemViewType picks a type for each position: 0 header, 1 for the editions row when not
 * subscribed, 3 for the editions row when subscribed, 4 native ad, and 2 story. onCreateViewHolder
 * inflates a layout for that type, and onBindViewHolder fills it. Story rows turn a list position
 * into a story index through toStoryIndex. getItemCount, getItemViewType and toStoryIndex each
 * read the same ads flag and ad count from AppConfiguration, together with the networkAvailable
 * value taken once in the constructor, so the three must keep placing ad rows the same way.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.FeedActivities.StoryListFromTagsActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.customviews.PercentageCropImageView;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.EntitiesModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribeEpaperCollection;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.textviews.BylineTextView;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;
import com.ralvotor.whitelabel.other.utilities.UnifiedNativeAdManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;

/**
 * RecyclerView adapter for the e-paper screen. With showHeaders set, positions 0 to 2 are fixed
 * rows: a header, the editions row and a "Top Headlines" header. Story rows follow after those,
 * with native ad rows mixed in when ads are enabled and the network was available when the
 * adapter was made; the rows stay as counted if the network changes while the list is shown.
 */
public class CustomEpaperAdapter extends RecyclerView.Adapter<CustomEpaperAdapter.ViewHolder> {
    private FragmentActivity activity;
    /**
     * The detail page gets this same list, together with the story index, from setDetailClick.
     */
    private ArrayList<NewsStory> stories;
    /**
     * Stays null until setShareLayout is called, and is handed to Helper.sharePost on every share
     * tap.
     */
    private  LinearLayout shareLayout;
    private boolean showHeaders;
    private boolean isSubscribed;
    private ArrayList<Volume> editions;
    private View carouselView;
    private  View horizontalView;
    private boolean networkAvailable;

    public CustomEpaperAdapter(FragmentActivity activity, ArrayList<NewsStory> stories, ArrayList<Volume> editions, Boolean showHeaders, boolean isSubscribed) {
        this.activity = activity;
        this.stories = stories;
        this.showHeaders = showHeaders;
        this.isSubscribed = isSubscribed;
        this.editions = editions;
        this.networkAvailable = Helper.isNetworkAvailable(activity);
    }

    /**
     * One holder class serves every row type, so every lookup runs against whichever layout was
     * inflated. A field whose id that layout lacks stays null, so only the fields that belong to
     * the holder's own type may be used. Any view that is found must also be of the type it is
     * cast to.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public PercentageCropImageView coverImage;
        public CardView cardLayout;
        public TextView byAndTime;
        public TextView description;
        public TextView entityTV;
        public ImageView shareIV;
        public TitleTextView headerTV;
        public TextView editTV;
        public TextView categoryLabelTV;
        public FrameLayout frameLayout;
        private Activity activity;
        public ProgressBar headerProgresBar;
        public ImageView playImageView;

        public ViewHolder(View v, Activity activity, int type) {
            super(v);
            this.activity = activity;
            cardLayout = (CardView) v.findViewById(R.id.cardLayout);
            title = (TitleTextView) v.findViewById(R.id.featuredCellTitle);
            coverImage = (PercentageCropImageView) v.findViewById(R.id.featuredCellImageView);
            playImageView = (ImageView) v.findViewById(R.id.playImage);
            shareIV = (ImageView) v.findViewById(R.id.shareIV);
            byAndTime = (BylineTextView) v.findViewById(R.id.featuredCellDate);
            description = (TextView) v.findViewById(R.id.description);
            entityTV = (TextView) v.findViewById(R.id.entityTV);
            categoryLabelTV = (TitleTextView)v.findViewById(R.id.categoryLabelTV);
            headerTV = (TitleTextView)v.findViewById(R.id.headerTV);
            editTV = (TextView)v.findViewById(R.id.editTV);
            headerProgresBar = (ProgressBar)v.findViewById(R.id.headerProgresBar);
            // Only ad rows look up the ad placeholder; frameLayout stays null for every other
            // type.
            if(type==4){
                frameLayout = (FrameLayout)v.findViewById(R.id.fl_adplaceholder); }
        }
    }

    /**
     * Turns a position counted after the header rows into an index in stories by subtracting the
     * ad slots before it. With ads on and an ad count of 5, slots 5, 10 and 15 are ads, so
     * position 6 gives 6 - 6/5 = 5 and position 11 gives 11 - 2 = 9. With ads off or no network,
     * the position is used as is. Its only caller passes type 2 positions.
     */
    private int toStoryIndex(int carouselPosition) {

        if (AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.nativeAdsEnabled && networkAvailable && carouselPosition > 0) {
            return carouselPosition - carouselPosition/AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.listingNativeAdConfig.getNativeAdsCount();
        } else
            return carouselPosition;
    }

    /**
     * The tag extra carries the entity name, and the from extra is the constant "entities";
     * originalName is added only when Helper.isContainValue accepts it.
     */
    private void setEntityClick(TextView TV, final String tag, final String originalName){

        TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity,StoryListFromTagsActivity.class);
                intent.putExtra("tag",tag);
                intent.putExtra("from","entities");
                if(Helper.isContainValue(originalName)){
                    intent.putExtra("originalName",originalName);

                }
                activity.startActivity(intent);
            }
        });
    }


    /**
     * A null or empty fullImage shows the placeholder image instead.
     */
    private void loadCoverImage(CustomEpaperAdapter.ViewHolder vh, NewsStory dataModel) {
      String imageURL = dataModel.fullImage;
        if (imageURL != null && !TextUtils.isEmpty(imageURL)) {
            Picasso.get().load(imageURL).placeholder(R.drawable.placeholder_default_image).into(vh.coverImage);
        } else {
            // Cancelling first stops a load started for a story that was earlier bound to this
            // recycled holder, so it cannot replace the placeholder when it finishes.
            Picasso.get().cancelRequest(vh.coverImage);
            vh.coverImage.setImageResource(R.drawable.placeholder_default_image);
        }
    }

    /**
     * Helper.openDetailPage receives the whole story list and an index into it, not the adapter
     * position, so the caller must pass the result of toStoryIndex.
     */
    private void setDetailClick(View itemView, final int position) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.openDetailPage(activity,stories,position,null,"E-Paper");
            }
        });
    }

    /**
     * When the collection is already a List, the same object is returned, so changes to the result
     * reach the source; any other collection is copied in iteration order.
     */
    public List<EntitiesModel> collectionToList(Collection<EntitiesModel> c) {
        return c instanceof List ? (List<EntitiesModel>) c : new ArrayList<>(c);
    }
    /**
     * Three extra rows are counted for the headers. When ads are on, every getNativeAdsCount()-th
     * row after them is an ad slot, so after the first getNativeAdsCount() stories one ad comes
     * before every getNativeAdsCount() - 1 stories. For example, 14 stories plus 3 headers gives
     * 17, and 17 + (14 - 2)/4 = 20 when the ad count is 5.
     */
    @Override
    public int getItemCount() {
      int itemCount =  showHeaders ? stories.size()+3: stories.size();
        if(AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.nativeAdsEnabled && networkAvailable)
        {
            int adsCount = AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.listingNativeAdConfig.getNativeAdsCount();
            // An ad count below 2 counts no ad rows here; getItemViewType and toStoryIndex still
            // throw on zero.
            if (adsCount > 1 && stories.size() > adsCount) {
                itemCount = itemCount + (stories.size() - 2)/(adsCount - 1);
            }
        }
        return itemCount;
    }

    /**
     * Position 0 and position 2 both return type 0, so onBindViewHolder tells the two headers
     * apart by position. Position 1 is type 3 for a subscribed user and type 1 otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        if (showHeaders && position == 0) {
            return 0;
        } else if(showHeaders && position == 1 && !isSubscribed){
            return 1;
        }else if(showHeaders && position == 1 && isSubscribed){
            return 3;
        }else if(showHeaders && position == 2){
            return 0;
        }else if(AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.nativeAdsEnabled && networkAvailable)
        {
            int adsCount = AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.listingNativeAdConfig.getNativeAdsCount();
            // The three header rows are removed so the ad check here lines up with the index
            // maths in toStoryIndex.
            if (showHeaders) {
                position -= 3;
            }
            // Shifted position 0 is always a story. With an ad count of 5, shifted positions 5, 10
            // and 15 become ad rows; without headers, the same test runs on the raw position.
            if (position != 0 && position%adsCount == 0)
            {
                return 4;
            }
            else {
                return 2;
            }
        }
        else
        {
            return 2;
        }
    }

    public void setShareLayout(LinearLayout shareLayout){
        this.shareLayout = shareLayout;
    }
    /**
     * Works out the row type again from the position instead of reading it from the holder, then
     * fills the branch for that type.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        int type = getItemViewType(position);

        if (type == 2) {
            // With headers, position 9 becomes 6 once the three header rows are taken off, and
            // with an ad count of 5, toStoryIndex turns that into story 5.
            int storyPosition = showHeaders ? toStoryIndex(position-3) : toStoryIndex(position);
            final NewsStory dataModel= stories.get(storyPosition);
            // The GONE branch is needed so that a holder recycled from a video row does not keep
            // showing its play icon.
            if(dataModel.categoryType!=null&&dataModel.categoryType.equalsIgnoreCase("videos")) {
                viewHolder.playImageView.setVisibility(View.VISIBLE);

            }else{
                viewHolder.playImageView.setVisibility(View.GONE);
            }

            // A null entity list is treated as an empty one.
            List<EntitiesModel> entitiesModelList = dataModel.getEntitiesArrayList() != null ? collectionToList(dataModel.getEntitiesArrayList()) : new ArrayList<>();

            // Only the first entity is shown, after a "#": its original name when
            // Helper.isContainValue accepts that, and its plain name otherwise.
            if(dataModel.getEntitiesArrayList() != null && entitiesModelList.size()>0){
                viewHolder.entityTV.setVisibility(View.VISIBLE);
                if(Helper.isContainValue(entitiesModelList.get(0).getOriginal_name())){
                    viewHolder.entityTV.setText("#" + entitiesModelList.get(0).getOriginal_name());
                }else{
                    viewHolder.entityTV.setText("#" + entitiesModelList.get(0).getName());
                }

                // The click sends the plain name as the tag and passes the original name
                // separately.
                setEntityClick(viewHolder.entityTV,entitiesModelList.get(0).getName(),entitiesModelList.get(0).getOriginal_name());
            }
            else{
                viewHolder.entityTV.setVisibility(View.GONE);
            }

            viewHolder.title.setText(dataModel.getTitle());



            // A new CardConfig is built on every bind, with a " | " separator, white byline and
            // date colours and both parts switched on, for Helper.getByLineAndDate.
            CardConfig cardConfig = new CardConfig();
            cardConfig.byLineAndDateSeprator = " | ";
            cardConfig.dateFontColor = "#FFFFFF";
            cardConfig.byLineColor = "#FFFFFF";
            cardConfig.isByLineEnable = true;
            cardConfig.isDateLabelEnable = true;
            viewHolder.byAndTime.setText(Helper.getByLineAndDate(dataModel,cardConfig,activity));
            loadCoverImage(viewHolder, dataModel);
            // The white 20dp Iconify share glyph is created again each time a story row is bound.
            IconDrawable iconDrawable = new IconDrawable(activity, Iconify.IconValue.fa_share)
                    .color(activity.getResources().getColor(R.color.white))
                    .sizeDp(20);
            viewHolder.shareIV.setImageDrawable(iconDrawable);
            setDetailClick(viewHolder.itemView,storyPosition);
            viewHolder.shareIV.setOnClickListener(v -> {
                Helper.sharePost(dataModel,activity,shareLayout);
        }      );

            Helper.EnableRippleOnview(activity,viewHolder.cardLayout);
        }else if(type == 1){
            // This binds into the view of the holder being shown.
            new SubscribedEpaperCarouselWork(activity).bind(viewHolder.itemView,editions);

        }else if(type == 3)
        {
            // This binds into the view of the holder being shown.
            new EpapersHorizontalWork(activity).EpaperHorizontalFunctionality(viewHolder.itemView,editions);
        }else if(type == 0 && position == 2){
            viewHolder.headerTV.setText("Top Headlines");

            viewHolder.editTV.setVisibility(View.GONE);
            if(showHeaders){
                // The progress bar shows only while stories is null or empty, and hides as soon as
                // at least one story is present.
                if(stories== null || stories.size()<1){
                    viewHolder.headerProgresBar.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.headerProgresBar.setVisibility(View.GONE);
                }
            }else{
                viewHolder.headerProgresBar.setVisibility(View.GONE);
            }
            viewHolder.headerTV.setVisibility(View.VISIBLE);
        }else if(type == 0 && position == 0){
            // When editions is empty, the editions header and its edit link are both hidden.
            // Otherwise the link shows only to users who are not subscribed and opens
            // SubscribeEpaperCollection.
            if(editions.size()> 0){
                viewHolder.headerTV.setText("Your Editions");
                viewHolder.headerTV.setVisibility(View.VISIBLE);
                if(isSubscribed){
                    viewHolder.editTV.setVisibility(View.GONE);
                }else{
                    viewHolder.editTV.setVisibility(View.VISIBLE);
                }
                viewHolder.editTV.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, SubscribeEpaperCollection.class);
                        activity.startActivity(intent);
                    }
                });

            }else{
                viewHolder.headerTV.setVisibility(View.GONE);
                viewHolder.editTV.setVisibility(View.GONE);
            }

        }else if (type == 4) {
            CardConfig cardViewConfig =  AppConfiguration.getInstance().design.newsCategoryConfig.featuredCardConfig;
            try{
                //loading the google native ads..
                UnifiedNativeAdManager unifiedNativeAdManager = new UnifiedNativeAdManager();
                // The queue is read before any load is requested. A request for 3 ads is sent only
                // when the manager is not loading and holds fewer than 3 ads. Any exception is
                // printed and swallowed so that the rest of the list still binds.
                Queue<NativeAd> allAds = unifiedNativeAdManager.getmNativeAds();
                // To check whether we can load more ads or not
                if(!unifiedNativeAdManager.isLoading() && (unifiedNativeAdManager.getmNativeAds() == null
                        || unifiedNativeAdManager.getmNativeAds().size()< 3))
                {
                    unifiedNativeAdManager.loadNativeAds(activity.getApplicationContext(),3, null,false,true);
                }
                if(allAds==null||allAds.isEmpty()) {
                } }catch (Exception e){
                    e.printStackTrace();
                }
        }
    }

    /**
     * Inflates one layout per row type; type 2 and any type not matched here get the story card
     * layout. The type is also passed to the holder so that ad rows look up their placeholder.
     */
    @Override
    public CustomEpaperAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // The carousel and horizontal views are also stored in fields; onBindViewHolder binds
        // into the holder's own view.
        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.section_carousal_layout_epaper, parent, false);
            carouselView = v;

        }else if(viewType == 0){
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.epaper_header, parent, false);
        }else if(viewType == 3){
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.epaper_horizontal_scroll_layout, parent, false);
            horizontalView = v;
        }else if(viewType == 4){
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_native_ad, parent, false);

        } else{

            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.title_on_image_epaper, parent, false);
        }
        CustomEpaperAdapter.ViewHolder viewHolder = new CustomEpaperAdapter.ViewHolder(v, activity,viewType);
        return viewHolder;
    }
}
