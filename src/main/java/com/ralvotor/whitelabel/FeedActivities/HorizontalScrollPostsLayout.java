/*
 * Shows one feed section as a header above a horizontally scrolling row of story cards, or a grey
 * label when there is nothing to show. loadPosts stores its inputs, clears the view, adds a
 * spinner, and then gets stories in one of two ways: from the network through DataManager, or from
 * the shared cachedPosts map keyed by sectionPosition. showStories cuts the category's slice out
 * of that list, stores the slice back in the map and passes it to renderPosts. renderPosts
 * inflates the row, sizes the RecyclerView from the card config and styles the header from the
 * section config. loadPosts, renderPosts and addNoPostsFoundLabel each remove all children before
 * adding their own, so only one state is on screen at a time.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HeaderConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.mvp.DataManager;
import com.ralvotor.whitelabel.newsforme.NewsForMeActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;

public class HorizontalScrollPostsLayout extends LinearLayout
{
    /**
     * Section styling: its headerConfig drives applyHeader and its otherCardConfig becomes
     * cardConfig. loadPosts reads otherCardConfig from it, so it must be non-null there.
     */
    private SectionConfig sectionConfig;
    /**
     * Card layout settings passed to the adapter and used by renderPosts to choose the row height.
     */
    private CardConfig cardConfig;

    public HorizontalScrollPostsLayout(Context context)
    {
        super(context);
        mContext = context;
    }

    /**
     * Inflation constructor. From API 21 on, it turns off nested scrolling so the section does not
     * join a parent's nested scroll.
     */
    public HorizontalScrollPostsLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(false);
        }

        mContext = context;
    }

    private View underline;
    public Context mContext;
    private HorizontalPostAdapter adapter;
    /**
     * The slice actually shown. showStories builds a new list for it each time, and a non-empty
     * one is also what gets stored in cachedPosts.
     */
    private ArrayList<NewsStory> posts;
    /**
     * The full, unsliced list from the last showStories call, handed to the adapter as its
     * filtered stories.
     */
    private ArrayList<NewsStory> toBePassStories;
    TextView sectionName;
    Button viewAllButton;
    TextView noDataText;
    RelativeLayout noInternetLayout;
    private boolean pullToRefresh;

    /**
     * Only stored and returned through setmNativeAds and getmNativeAds; no other code in this
     * class reads it.
     */
    private Queue<NativeAd> nativeAds;
    private Category category;

    /**
     * Shared map from section position to that section's already sliced stories. It is read when
     * fromApi is false and written after each non-empty slice, so a later cached load shows the
     * stored list without slicing again.
     */
    private HashMap<Integer,ArrayList<NewsStory>> cachedPosts;

    private int sectionPosition;

    /**
     * True to download stories and slice them; false to read the ready slice from cachedPosts.
     */
    private boolean fromApi;

    RelativeLayout header;
    TextView viewAllText;
    ImageView verticalIcon;

    /**
     * Ids of stories already read, given to the adapter by reference in renderPosts. setAllReadIds
     * therefore has to be called before renderPosts runs to affect that row.
     */
    private ArrayList<String> allReadIds = new ArrayList<>();
    Activity activity;

    /**
     * Looks up the header views in the freshly inflated row and hides both the header and the
     * no-internet block. It must run before applyHeader, which uses these fields.
     */
    private void bindHeaderViews(View view){
        sectionName = view.findViewById(R.id.sectionName);
        viewAllButton = view.findViewById(R.id.viewAllButton);
        viewAllText=view.findViewById(R.id.viewAll_tv);
        noDataText=view.findViewById(R.id.noData_tv);
        header=view.findViewById(R.id.sectionHeader);
        header.setVisibility(GONE);
        noInternetLayout=view.findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(GONE);
        underline = view.findViewById(R.id.underLineVW);
        verticalIcon=view.findViewById(R.id.verticalIcon);
    }

    /**
     * Keeps the full list for the adapter, then picks the range from baseIndex up to baseIndex
     * plus postCount, clamped to the list size. For example, baseIndex 5, postCount 10 and 12
     * stories give lastIndex 15, clamped to 12, so the seven stories at indices 5 to 11 are shown.
     * A non-empty result is cached under sectionPosition and rendered; an empty one shows the
     * no-posts label.
     */
    private void showStories(ArrayList<NewsStory> newsStories) {
        setToBePassStories(newsStories);


        ArrayList<NewsStory> storyArrayList = newsStories;
        int baseIndex = category.baseIndex;
        int lastIndex = baseIndex + category.postCount;


        WLLog.i("category_detail", "baseIndex- " + baseIndex + "lastIndex- " + lastIndex);
        if (lastIndex > newsStories.size())
            lastIndex = newsStories.size();

        try {
            // Only API data is sliced, because cached data was already sliced when it was stored.
            // If baseIndex is past the end, subList throws, the exception is logged, and the
            // section is treated as empty.
            if (fromApi) {
                storyArrayList = new ArrayList<>(storyArrayList.subList(baseIndex, lastIndex));

            }
        }catch (Exception e){e.printStackTrace(); storyArrayList = new ArrayList<>();}
        // clone gives posts a new list separate from the one passed in, and that new list is the
        // one put into cachedPosts.
        posts = (ArrayList<NewsStory>)storyArrayList.clone();

        if(posts.size() > 0){
            if(cachedPosts != null) {
                cachedPosts.put(sectionPosition,posts);
            }
            renderPosts();
        }else{
            addNoPostsFoundLabel();
        }

    }

    /**
     * Builds the request URL from the category id with the arguments 1 and 20 and downloads
     * through DataManager, forwarding pullToRefresh from loadPosts. The response listener uses
     * only the first DataModel's stories and sends them to showStories; an error shows the
     * no-posts label instead.
     */
    private void getDataFromApi(){

        DataManager.getInstance(mContext).downloadData(category, DataManager.getInstance(mContext).getUrl(category.categoryId, 1, 20), new DataManager.StoryResponseListener() {
            @Override
            public void onResponse(ArrayList<DataModel> mDataModels, int loadedPageNumber, boolean Remain) {

                DataModel mData = mDataModels.get(0);
                ArrayList<NewsStory> storyArrayList = mData.getNewStories();
                showStories(storyArrayList);
            }

        }, new DataManager.ErrorListener() {
            @Override
            public void onError() {
               addNoPostsFoundLabel();
            }
        },true, 0, new DataManager.RefreshListener() {
            @Override
            public void onRefresh(boolean refresh) {
            }
        },pullToRefresh, 1, false);
    }

    /**
     * Styles the section header from headerConfig; a null config or a false status hides the
     * header and clears its texts. Colours go through Color.parseColor, which throws
     * IllegalArgumentException on a string it cannot parse, so every colour field used here must
     * be a valid colour string.
     */
    private void applyHeader(Category category, HeaderConfig headerConfig){
        WLLog.d("LOG_TAG", "HorizontalScrollPostsLayout loadHeader()");
        if (headerConfig == null || !headerConfig.status) {
            header.setVisibility(View.GONE);
            sectionName.setText("");
            viewAllButton.setText("");
            viewAllButton.setVisibility(GONE);
        } else {
            noInternetLayout.setVisibility(GONE);
            noDataText.setVisibility(GONE);
            header.setVisibility(VISIBLE);
            sectionName.setText(category.Name);
            sectionName.setTextSize(headerConfig.headerFontSizeMobile);
            RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) header.getLayoutParams();

            if (headerConfig.verticalIcon.isStatus()) {
                if(headerConfig.verticalIcon.getIcon()!=null && !headerConfig.verticalIcon.getIcon().isEmpty()) {
                    verticalIcon.setVisibility(VISIBLE);
                    // mutate gives this view its own drawable state, so changing its colour does
                    // not recolour other views sharing the same background. The cast requires the
                    // icon's background to be a GradientDrawable.
                    GradientDrawable iconBG= (GradientDrawable) verticalIcon.getBackground().mutate();
                    iconBG.setColor(Color.parseColor(headerConfig.verticalIcon.getIcon()));
                    verticalIcon.setBackground(iconBG);

                }
            }

            // Header height is the larger of the view's minimum height and the configured height;
            // for example, minimum 40 and config 56 give 56. The config can raise the height but
            // never lower it.
            int height = header.getMinimumHeight();
            if ((int)headerConfig.headerHeightMobile > height)
                height = (int)headerConfig.headerHeightMobile;

            params.height=height;
            params.setMargins((int)headerConfig.margin[0], (int)headerConfig.margin[1], (int)headerConfig.margin[2], (int)headerConfig.margin[3]);
            // With view-all enabled, the text view is the visible link. The button is hidden in
            // both branches, though it still receives the text, size and colour.
            if(headerConfig.viewAllConfig.status) {
            viewAllText.setVisibility(VISIBLE);
            viewAllText.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
            viewAllButton.setVisibility(GONE);
            viewAllText.setText(headerConfig.viewAllConfig.text);
            }else {
                viewAllText.setVisibility(GONE);
                viewAllButton.setVisibility(GONE);
                viewAllButton.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                viewAllButton.setText(headerConfig.viewAllConfig.text);
            }
            sectionName.setTextColor(Color.parseColor(headerConfig.headerFontColor));
            // A gradient needs both a config and gradientStatus true; otherwise, and as the
            // fallback inside getGradientView, the plain background colour is used.
            if (headerConfig.gradientConfig != null && headerConfig.gradientConfig.gradientStatus) {
                int color = Color.parseColor(headerConfig.headerBGColor);
                getGradientView(headerConfig.gradientConfig, header, color);
            } else {
                header.setBackgroundColor(Color.parseColor(headerConfig.headerBGColor));
            }

            if(headerConfig.getUnderLineConfig().isStatus()){
                underline.setVisibility(VISIBLE);
                underline.setBackgroundColor(Color.parseColor(headerConfig.getUnderLineConfig().getUnderLineColor()));
            }else {
                underline.setVisibility(GONE);
            }




            // The view-all controls open the full category only when the host activity is one of
            // these two types; for any other host, no click listener is set.
            if (activity instanceof MainActivityNewDesign) {
                viewAllButton.setOnClickListener(v -> ((MainActivityNewDesign)activity).onViewAllClick(category,false,0));
                viewAllText.setOnClickListener(v -> ((MainActivityNewDesign)activity).onViewAllClick(category,false,0));
            }
            if (activity instanceof NewsForMeActivity) {
                viewAllButton.setOnClickListener(v -> ((NewsForMeActivity)activity).onViewAllClick(category,false,0));
                viewAllText.setOnClickListener(v -> ((NewsForMeActivity)activity).onViewAllClick(category,false,0));
            }

            viewAllButton.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
            viewAllText.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));

        }
    }


    /**
     * Replaces the children with a freshly inflated row whose RecyclerView scrolls horizontally
     * over posts. Besides the shown slice, the adapter gets the host activity, the read ids and
     * the full story list.
     */
    private void renderPosts() {

        removeViews();

        LayoutInflater mInflater = (LayoutInflater) this.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View mContainerLayout = mInflater.inflate(R.layout.horizontal_scroll_post_layout, this, false);
        RecyclerView recyclerView =  mContainerLayout.findViewById(R.id.horizontalPostRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false));
        adapter = new HorizontalPostAdapter(mContext, posts, cardConfig, category);
        recyclerView.setAdapter(adapter);
        adapter.activity=activity;
        adapter.setStoryIds(allReadIds);
        adapter.setFilteredStories(toBePassStories);

        // Row height starts at the RecyclerView's minimum height. A card config with an image
        // ratio and a card type other than the three banner kinds makes the row wrap its content.
        // Otherwise the configured card height is used when larger, e.g. minimum 0 and height 250
        // give 250.
        int height = recyclerView.getMinimumHeight();
        boolean isWrapAround = false;

        if (Helper.isContainValue(cardConfig.imageRatio)) {
            if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
                if ((int) cardConfig.height > height)
                    height = (int) cardConfig.height;

            } else {
                isWrapAround=true;

            }
        } else {
            if ((int) cardConfig.height > height)
                height = (int) cardConfig.height;
        }

        height=isWrapAround? LayoutParams.WRAP_CONTENT:height;

        recyclerView.getLayoutParams().height=height;

        recyclerView.requestLayout();
        // Header views are bound from the new row before styling; without a sectionConfig the
        // header stays hidden as bindHeaderViews left it.
        bindHeaderViews(mContainerLayout);
        if (sectionConfig != null) {
            HeaderConfig headerConfig = sectionConfig.headerConfig;
            applyHeader(category, headerConfig);
        }
        addView(mContainerLayout);
    }

    /**
     * Shows a 60-pixel grey label centred in a screen-wide box. It reads "No posts found." when a
     * network is available and "No Internet Connection" otherwise, and it is also what a failed
     * download shows.
     */
    public void addNoPostsFoundLabel()
    {
        removeViews();

        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams relativeLayoutParams;
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(metrics.widthPixels, LayoutParams.MATCH_PARENT));
        TextView noInternetLabel = new TextView(mContext);
        noInternetLabel.setBackgroundColor(Color.parseColor("#cccccc"));

        relativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 60);
        noInternetLabel.setGravity(Gravity.CENTER);
        if(Helper.isNetworkAvailable(mContext)){
            noInternetLabel.setText("No posts found.");
        }else{
            noInternetLabel.setText("No Internet Connection");
        }
        relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1); //To center in relative layout
        noInternetLabel.setLayoutParams(relativeLayoutParams);
        relativeLayout.addView(noInternetLabel);
        this.addView(relativeLayout);
    }

    /**
     * Adds an indeterminate spinner in a screen-wide box without removing existing children;
     * loadPosts clears the view just before calling it.
     */
    public void addProgressBar(){

        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams relativeLayoutParams;
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(metrics.widthPixels, LayoutParams.MATCH_PARENT));

        ProgressBar progressBar = new ProgressBar(mContext);
        progressBar.setIndeterminate(true);
        //Layout params for loading bar
        relativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 60);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1); //To center in relative layout
        progressBar.setLayoutParams(relativeLayoutParams);
        relativeLayout.addView(progressBar);

        this.addView(relativeLayout);


    }

    /**
     * Gives the view a three-stop linear gradient: startColor at 0, centerColor at the midpoint
     * and endColor at the end. The factory builds the shader whenever the drawable is resized,
     * using the view's current width and height. A "diagonal" type runs top-left to bottom-right,
     * "vertical" runs top to bottom, and any other or empty type runs left to right.
     */
    public void getGradientView(final GradientConfig gradientConfig, final View view, final int color) {
        List<String> colorList = gradientConfig.colorListGradient;

        // Fewer than two colours falls back to a solid colour. A list of exactly two colours
        // reuses the second colour as the end colour.
        if (colorList == null || colorList.size() <= 1) {
            view.setBackgroundColor(color);
            return;
        }
        final int startColor = Color.parseColor(colorList.get(0));
        final int centerColor = Color.parseColor(colorList.get(1));
        final int endColor = Color.parseColor(colorList.get(Math.min(2, colorList.size() - 1)));

        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                LinearGradient linearGradient = null;
                if (Helper.isContainValue(gradientConfig.typeGradient)) {
                    if (gradientConfig.typeGradient.equalsIgnoreCase("diagonal")) {
                        linearGradient = new LinearGradient(0, 0, view.getWidth(), view.getHeight(),
                                new int[]{startColor, centerColor, endColor},
                                new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
                    } else if (gradientConfig.typeGradient.equalsIgnoreCase("vertical")) {
                        linearGradient = new LinearGradient(0, 0, 0, view.getHeight(),
                                new int[]{startColor, centerColor, endColor},
                                new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
                    } else {
                        linearGradient = new LinearGradient(0, 0, view.getWidth(), 0,
                                new int[]{startColor, centerColor, endColor},
                                new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
                    }
                } else {
                    linearGradient = new LinearGradient(0, 0, view.getWidth(), 0,
                            new int[]{startColor, centerColor, endColor},
                            new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
                }
                return linearGradient;
            }
        };

        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        paintDrawable.setShaderFactory(shaderFactory);
        view.setBackground(paintDrawable);
    }

    /**
     * The slice currently shown, or null before the first showStories call.
     */
    public ArrayList<NewsStory> getPosts() {
        return posts;
    }


    public Queue<NativeAd> getmNativeAds() {
        return nativeAds;
    }

    /**
     * Entry point: every later step reads the inputs from the fields stored here, so it must be
     * called before anything renders. A category bgColor with a value colours the whole section
     * behind the header and row.
     */
    public void loadPosts(SectionConfig sectionConfig, Activity activity,Category category ,HashMap<Integer,ArrayList<NewsStory>> cachedPosts, int sectionPosition, boolean  fromApi, boolean pullToRefresh) {
        this.sectionConfig = sectionConfig;
        this.activity = activity;
        this.category = category;

        this.cachedPosts = cachedPosts;
        this.sectionPosition = sectionPosition;
        this.pullToRefresh= pullToRefresh;
        this.fromApi = fromApi;

        // Earlier children are cleared first, and the progress bar added here stays until the
        // posts or the label replace it.
        removeAllViews();
        addProgressBar();

        // cardConfig is set before either data path because the cached path reaches renderPosts
        // synchronously and needs it.
        cardConfig = this.sectionConfig.otherCardConfig;

        if(Helper.isContainValue(this.category.bgColor)){
            //Set background of the complete view
            setBackgroundColor(Color.parseColor(this.category.bgColor));
        }

        if (fromApi) {
            getDataFromApi();
        } else {
            // On the cached path the map must hold a list for sectionPosition; since fromApi is
            // false, showStories displays that list without slicing.
            showStories(this.cachedPosts.get(this.sectionPosition));
        }

    }

    /**
     * Clears every child; used by both render paths before they add their own view.
     */
    public void removeViews() {
        removeAllViews();
    }

    public void setAllReadIds(ArrayList<String> allReadIds) {
        this.allReadIds = allReadIds;
    }

    public void setToBePassStories(ArrayList<NewsStory> toBePassStories) {
        this.toBePassStories = toBePassStories;
    }

    public void setmNativeAds(Queue<NativeAd> nativeAds) {
        this.nativeAds = nativeAds;
    }

}
