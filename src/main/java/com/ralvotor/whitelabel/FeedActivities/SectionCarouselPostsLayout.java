/*
 * Shows one feed section as a swipeable carousel of story cards, with an optional styled header,
 * one dot per story and a short-lived "load fresh" banner. loadPosts is the entry point: it stores
 * the section settings, shows a spinner, then either downloads stories through DataManager or
 * reads a list from a cache map shared with the caller. A successful load goes to loadStories,
 * which cuts the category's window out of the list and then calls either setPager or
 * addNoPostsFoundLabel. setPager clears the layout, inflates the carousel, wraps a
 * CarouselStoryPageAdapter in an InfinitePagerAdapter, builds the dots, then binds and styles the
 * header. Read ids and the full story list are kept in fields so they can be handed to an adapter
 * that may not exist yet.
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
import android.os.Handler;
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

import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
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
import com.ralvotor.whitelabel.other.utilities.InfinitePagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SectionCarouselPostsLayout extends LinearLayout {
    ViewPager viewPager;
    Button viewAllButton;
    Activity activity;
    TextView sectionNameText;
    TextView noDataText;
    ImageView verticalIcon;
    RelativeLayout headerLayout;
    RelativeLayout noInternetLayout;
    LinearLayout sliderIconsLayout;
    PageIndicatorView pageIndicator;
    /**
     * The slice of stories the carousel shows. It is set by loadStories, given to the adapter and
     * used for the dot count and for mapping page positions to dots.
     */
    ArrayList<NewsStory> currentStories = new ArrayList<>();
    CarouselStoryPageAdapter pageAdapter;
    CardConfig cardConfig;
    public Context mContext;
    private View underLineView;
    private boolean showFreshLoader;
    private LinearLayout loadFreshLayout;
    private Category category;
    /**
     * Map owned by the caller and keyed by cacheKey. After a non-empty load it holds the full,
     * unsliced response, so a later loadPosts with loadFromApi false can slice it again.
     */
    private HashMap<Integer, ArrayList<NewsStory>> storiesCache;
    private int cacheKey;
    private boolean useCache;
    /**
     * The whole response list, not the slice. It is stored before slicing and handed to the
     * adapter in setPager.
     */
    private ArrayList<NewsStory> storiesToPass;
    private SectionConfig sectionConfig;
    public TextView storyReadTime;
    TextView viewAllText;
    private ArrayList<String> allReadIds=new ArrayList<>();


    public SectionCarouselPostsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }

    Handler handler = new Handler();

    public SectionCarouselPostsLayout(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Looks up the header views in the freshly inflated carousel layout. It hides the header and
     * the no-internet block so that they stay hidden unless loadHeader turns them on.
     */
    private void bindViews(View view){

        sectionNameText = view.findViewById(R.id.sectionName);
        viewAllButton = view.findViewById(R.id.viewAllButton);
        viewAllText = view.findViewById(R.id.viewAll_tv);
        noDataText=view.findViewById(R.id.noData_tv);
        headerLayout = view.findViewById(R.id.sectionHeader);
        headerLayout.setVisibility(View.GONE);
        noInternetLayout = view.findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.GONE);
        underLineView = view.findViewById(R.id.underLineVW);
        storyReadTime = view.findViewById(R.id.storyReadTime);
        verticalIcon=view.findViewById(R.id.verticalIcon);
    }

    private void getDataFromApi() {
        // Requests page 1 with 20 items for the category. The useCache flag from loadPosts is
        // passed through to DataManager.
        DataManager.getInstance(mContext).downloadData(category, DataManager.getInstance(mContext).getUrl(category.categoryId, 1, 20), new DataManager.StoryResponseListener() {
            @Override
            public void onResponse(ArrayList<DataModel> response, int key, boolean isCached) {

                // Only the stories of the first DataModel in the response are used.
                ArrayList<NewsStory> newStories = response.get(0).getNewStories();
                loadStories(newStories);

            }
        }, new DataManager.ErrorListener() {
            @Override
            public void onError() {
                {
                    // On error the spinner added by loadPosts is replaced by the no-posts label.
                    addNoPostsFoundLabel();
                }
            }
        }, true, 0, new DataManager.RefreshListener() {
            @Override
            public void onRefresh(boolean isLastPage) {

            }
        }, useCache, 1, false);
    }

    /**
     * Cuts the window [baseIndex, baseIndex + postCount) out of the list, with the end clamped to
     * the list size. With baseIndex 2, postCount 5 and 10 stories the slice is items 2 to 6. With
     * 4 stories the end clamps to 4 and the slice is items 2 and 3.
     */
    private void loadStories(ArrayList<NewsStory> newStories) {
        setToBePassStories(newStories);

        ArrayList<NewsStory> stories;


        int baseIndex = category.baseIndex;
        int lastIndex = baseIndex + category.postCount;

        WLLog.i("category_detail", "baseIndex- " + baseIndex + "lastIndex- " + lastIndex);

        // If baseIndex is past the clamped end, subList throws. For example, baseIndex 6 with 4
        // stories gives subList(6, 4), which throws IllegalArgumentException, and the catch block
        // takes over.
        if (lastIndex > newStories.size()) lastIndex = newStories.size();
        try {
            // The slice is copied into its own ArrayList, so currentStories does not stay a view
            // over the backing list.
            stories = new ArrayList<>(newStories.subList(baseIndex, lastIndex));
        } catch (Exception e) {
            // Fallback after a failed slice: take the first postCount stories, or the whole list
            // when it is no longer than postCount. With 4 stories and postCount 5 all 4 are shown.
            if (newStories.size() > category.postCount)
                stories = new ArrayList<>(newStories.subList(0, category.postCount));
            else
                stories = newStories;

            e.printStackTrace();
        }
        currentStories = stories;
        // An empty slice shows the no-posts label instead of building a pager.
        if (currentStories.size() > 0) {
            // The cache holds the full response under cacheKey, so it can be sliced again. A later
            // loadPosts with loadFromApi false reads this entry back.
            if (storiesCache != null)
                storiesCache.put(cacheKey, newStories);
            setPager();
        } else {
            addNoPostsFoundLabel();
        }

    }

    /**
     * Styles the inflated header from headerConfig. When the config is null or disabled, the
     * header is hidden and its texts are cleared. Every colour string goes through
     * Color.parseColor, which throws IllegalArgumentException for a string it cannot parse, so the
     * config colours must be in a form it accepts.
     */
    private void loadHeader(View view,Category category, HeaderConfig headerConfig) {
        WLLog.d("LOG_TAG", "SectionCarouselPostsLayout loadHeader()");

        if (headerConfig != null && headerConfig.status) {

            noInternetLayout.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);

            headerLayout.setVisibility(View.VISIBLE);

            sectionNameText.setText(category.Name);
            sectionNameText.setTextSize(headerConfig.headerFontSizeMobile);

            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();

            // The accent bar is shown only when it is enabled and its colour string is non-empty.
            // It stays as bindViews left it otherwise.
            if(headerConfig.verticalIcon.isStatus()&&headerConfig.verticalIcon.getIcon()!=null&&!headerConfig.verticalIcon.getIcon().isEmpty()){
                verticalIcon.setVisibility(View.VISIBLE);
                // mutate() gives this view its own drawable state, so recolouring does not change
                // other views that share the same background resource.
                GradientDrawable drawable = (GradientDrawable)verticalIcon.getBackground().mutate();
                drawable.setColor(Color.parseColor(headerConfig.verticalIcon.getIcon()));
                verticalIcon.setBackground(drawable);
            }

            int minHeightInDP = headerLayout.getMinimumHeight();
            // Uses the larger of the configured height and the view's minimum height. With a
            // configured height of 40 and a minimum of 56, the header becomes 56.
            layoutparams.height = ((int) headerConfig.headerHeightMobile > minHeightInDP) ? (int) (headerConfig.headerHeightMobile) : minHeightInDP;
            // The margin array is read as left, top, right, bottom and must have at least four
            // entries.
            layoutparams.setMargins((int) headerConfig.margin[0], (int) headerConfig.margin[1], (int) headerConfig.margin[2], (int) headerConfig.margin[3]);

            // When "view all" is enabled, the text view carries the label. The button is set to
            // GONE in both branches and in the disabled-header path, so this method never shows
            // the button.
            if (headerConfig.viewAllConfig.status) {

                viewAllText.setVisibility(View.VISIBLE);
                viewAllText.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                viewAllButton.setVisibility(View.GONE);
                viewAllText.setText(headerConfig.viewAllConfig.text);

            } else {
                viewAllText.setVisibility(View.GONE);
                viewAllButton.setVisibility(View.GONE);
                viewAllButton.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                viewAllButton.setText(headerConfig.viewAllConfig.text);
            }

            sectionNameText.setTextColor(Color.parseColor(headerConfig.headerFontColor));

            if (headerConfig.gradientConfig != null && headerConfig.gradientConfig.gradientStatus) {
                int startGradColor=Color.parseColor(headerConfig.headerBGColor);
                getGradientView(headerConfig.gradientConfig,headerLayout,startGradColor);
            } else {
                headerLayout.setBackgroundColor(Color.parseColor(headerConfig.headerBGColor));
            }

            if (headerConfig.getUnderLineConfig().isStatus()) {
                underLineView.setVisibility(View.VISIBLE);
                underLineView.setBackgroundColor(Color.parseColor(headerConfig.getUnderLineConfig().getUnderLineColor()));

            } else {
                underLineView.setVisibility(View.GONE);
            }

            // Click handling is attached only for these two activity types. Each calls
            // onViewAllClick with this section's category.
            if(this.activity instanceof MainActivityNewDesign){
                viewAllButton.setOnClickListener(v -> ((MainActivityNewDesign) SectionCarouselPostsLayout.this.activity).onViewAllClick(category,false,0));
                viewAllText.setOnClickListener(v -> ((MainActivityNewDesign) SectionCarouselPostsLayout.this.activity).onViewAllClick(category,false,0));
            }

            if(this.activity instanceof NewsForMeActivity){
                viewAllButton.setOnClickListener(v -> ((NewsForMeActivity) SectionCarouselPostsLayout.this.activity).onViewAllClick(category,false,0));
                viewAllText.setOnClickListener(v -> ((NewsForMeActivity) SectionCarouselPostsLayout.this.activity).onViewAllClick(category,false,0));
            }

            viewAllButton.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
            viewAllText.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));

        } else {
            headerLayout.setVisibility(View.GONE);

            sectionNameText.setText("");
            viewAllButton.setText("");
            viewAllButton.setVisibility(View.GONE);
        }


    }

    /**
     * Moves the pager forward one page and goes back to page 0 when the current item equals the
     * last story index. With 3 stories, item 2 goes back to 0.
     */
    public class autoRotatePageThread implements Runnable {
        @Override
        public void run() {
            if (viewPager.getCurrentItem() == (currentStories.size() - 1)) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        }
    }

    /**
     * The pager ends up holding the InfinitePagerAdapter, which wraps the same pageAdapter.
     */
    private void bindInfiniteAdapter() {
        viewPager.setAdapter(pageAdapter);

        InfinitePagerAdapter infinitePagerAdapter = new InfinitePagerAdapter(
                pageAdapter);
        viewPager.setAdapter(infinitePagerAdapter);
    }


    /**
     * Appends one 22×22 pixel dot per story to sliderIconsLayout, with the first dot selected.
     * Because it only appends, it relies on setPager inflating a fresh layout before each call.
     */
    private void setNavigation(int size) {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(22, 22);
        layoutParams.setMargins(0, 16, 8, 16);
        for (int i = 0; i < size; i++) {
            ImageView dot = new ImageView(mContext);
            if (i == 0) {
                dot.setImageResource(R.drawable.dot_selected);
            } else {
                dot.setImageResource(R.drawable.dot_unselected);
            }
            dot.setLayoutParams(layoutParams);
            sliderIconsLayout.addView(dot);
        }
    }

    //Add No Posts Found Label
    public void addNoPostsFoundLabel() {

        // Clears the spinner or an earlier pager so that only the label remains.
        removeViews();
        RelativeLayout mainLayout = new RelativeLayout(mContext);

        DisplayMetrics displaymetrics = mContext.getResources().getDisplayMetrics();
        // The container is as wide as the screen in pixels.
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(displaymetrics.widthPixels, LayoutParams.MATCH_PARENT));

        TextView noPostsFound = new TextView(mContext);
        noPostsFound.setBackgroundColor(Color.parseColor("#cccccc"));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 60);
        noPostsFound.setGravity(Gravity.CENTER);
        // The text reflects the network state at the moment the label is built.
        if (Helper.isNetworkAvailable(mContext))
            noPostsFound.setText("No posts found.");
        else
            noPostsFound.setText("No Internet Connection");

        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        noPostsFound.setLayoutParams(lp);
        mainLayout.addView(noPostsFound);
        addView(mainLayout);
    }

    //Add Progressbar
    public void addProgressBar() {
        // Added without clearing existing children. setPager or addNoPostsFoundLabel removes it
        // later through removeViews.
        RelativeLayout mainLayout = new RelativeLayout(mContext);
        DisplayMetrics displaymetrics = mContext.getResources().getDisplayMetrics();
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(displaymetrics.widthPixels, LayoutParams.MATCH_PARENT));

        ProgressBar pb = new ProgressBar(mContext);
        pb.setIndeterminate(true);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 60);
        // -1 is the value of RelativeLayout.TRUE.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        pb.setLayoutParams(lp);
        mainLayout.addView(pb);
        addView(mainLayout);
    }

    /**
     * Paints a three-stop gradient (positions 0, 0.5, 1) behind the view when at least three
     * colours are configured. Only the first three are used. With fewer colours, or none, the view
     * gets the plain startGradColor.
     */
    public void getGradientView(GradientConfig gradConf, View view, int startGradColor) {

        List<String> colorList = gradConf.colorListGradient;
        // three colors are read below
        if (colorList != null && colorList.size() > 2) {

            final int color0 = Color.parseColor(colorList.get(0));
            final int color1 = Color.parseColor(colorList.get(1));
            final int color2 = Color.parseColor(colorList.get(2));

            ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    // "diagonal" runs from the top-left to the bottom-right and "vertical" from
                    // top to bottom. Both are matched ignoring case. Any other or empty type falls
                    // through to a left-to-right gradient.
                    if (Helper.isContainValue(gradConf.typeGradient)) {

                        if (gradConf.typeGradient.equalsIgnoreCase("diagonal")) {
                            // The gradient bounds come from the view's current size, not from the
                            // width and height given to resize.
                            return new LinearGradient(0, 0, view.getWidth(), view.getHeight(),
                                    new int[]{ color0, color1,color2 }, new float[]{ 0, 0.5f, 1 },
                                    Shader.TileMode.REPEAT);
                        }

                        if (gradConf.typeGradient.equalsIgnoreCase("vertical")) {
                            return new LinearGradient(0, 0, 0, view.getHeight(),
                                    new int[]{ color0, color1,color2 }, new float[]{ 0, 0.5f, 1 },
                                    Shader.TileMode.REPEAT);
                        }
                    }

                    return new LinearGradient(0, 0, view.getWidth(), 0,
                            new int[]{ color0, color1,color2 }, new float[]{ 0, 0.5f, 1 },
                            Shader.TileMode.REPEAT);


                }
            };

            // A PaintDrawable with a RectShape asks the shader factory for a shader each time it
            // is sized, so the gradient follows the view's size.
            PaintDrawable paint = new PaintDrawable();
            paint.setShape(new RectShape());
            paint.setShaderFactory(shaderFactory);
            view.setBackground(paint);
        }
        else{
            view.setBackgroundColor(startGradColor);
        }

    }

    /**
     * The fields are set before anything loads because loadStories, setPager and loadHeader read
     * them. sectionConfig must be non-null, since otherCardConfig is read from it here. When
     * loadFromApi is false, the list stored under cacheKey is sliced without a network call.
     */
    public void loadPosts(ArrayList<NewsStory> newStories, SectionConfig sectionConfig, Activity activity, boolean showFreshLoader, Category category, HashMap<Integer, ArrayList<NewsStory>> storiesCache, int cacheKey, boolean loadFromApi, boolean useCache) {

        WLLog.d("LOG_TAG", "Section Carousel Posts Layout loadPosts()");
        this.sectionConfig = sectionConfig;
        this.activity = activity;
        this.showFreshLoader = showFreshLoader;
        this.category = category;
        this.storiesCache = storiesCache;
        this.cacheKey = cacheKey;
        this.useCache = useCache;

        addProgressBar();
        // This card config drives both the adapter's card layout and the pager height in setPager.
        cardConfig = sectionConfig.otherCardConfig;

        if (loadFromApi) {
            getDataFromApi();
        } else {
            loadStories(this.storiesCache.get(cacheKey));
        }


    }

    public void removeViews() {

        removeAllViews();

    }

    /**
     * Keeps the ids so a pager built later receives them. If an adapter already exists, they are
     * forwarded to it right away.
     */
    public void setAllReadIds(ArrayList<String> readIds){
        this.allReadIds = readIds;
        if(pageAdapter != null){
            pageAdapter.setAllReadIds(readIds);
        }
    }

    /**
     * Rebuilds the whole section from currentStories, replacing the spinner or an earlier pager.
     * It needs category, cardConfig and currentStories set first, which loadPosts and loadStories
     * do.
     */
    public void setPager() {

        removeViews();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);

        View returnView = inflater.inflate(R.layout.theme4_top_story_crousal_layout, this, false);
        loadFreshLayout = returnView.findViewById(R.id.ll_load_fresh);

        Helper.getStatusBarColor(mContext, AppConfiguration.getInstance().design);

        loadFreshLayout.setVisibility(GONE);


        viewPager = (ViewPager) returnView.findViewById(R.id.topStoryPager);

        // The category background colour is applied only when it has a value.
        if(Helper.isContainValue(category.bgColor)){
            viewPager.setBackgroundColor(Color.parseColor(category.bgColor));
        }

        // The adapter is given this layout and the current slice. It then receives the activity,
        // the read ids and the full response list before it is bound.
        pageAdapter = new CarouselStoryPageAdapter(mContext, currentStories, this, cardConfig, Helper.getResIdForCardType(cardConfig.cardTypeForiPhone),category);
        pageAdapter.activity=this.activity;
        pageAdapter.setAllReadIds(allReadIds);
        pageAdapter.setToBePassStories(storiesToPass);
        bindInfiniteAdapter();

        int minHeight = viewPager.getMinimumHeight();
        int height=minHeight;
        // A fixed height is used when the card is not auto-height and either has no image ratio or
        // is one of the three banner types, compared ignoring case. For example, a card height of
        // 250 with a minimum of 0 gives 250. All other cards use WRAP_CONTENT.
        if (!cardConfig.isAutoHeightForCard() && (!Helper.isContainValue(cardConfig.imageRatio)||cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner")||cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner")||cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner"))) {
            height=Math.max((int) cardConfig.height, minHeight);
        } else {
            height=LayoutParams.WRAP_CONTENT;
        }
        viewPager.getLayoutParams().height = height;
        viewPager.requestLayout();
        sliderIconsLayout = (LinearLayout) returnView.findViewById(R.id.ll_slider_icons);
        pageIndicator=(PageIndicatorView)returnView.findViewById(R.id.pageIndicatorView);
        // The dot count equals the slice size, which is also the modulus used in onPageSelected.
        setNavigation(currentStories.size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {

                // Infinite-adapter positions are mapped back to a story index. With 3 stories,
                // position 7 selects dot 1.
                int pos = position % currentStories.size();
                try {
                    for (int i = 0; i < currentStories.size(); i++) {
                        ImageView icon = (ImageView) sliderIconsLayout.getChildAt(i);
                        if (i == pos) {
                            icon.setImageResource(R.drawable.dot_selected);
                        } else {
                            icon.setImageResource(R.drawable.dot_unselected);
                        }
                    }
                } catch (Exception exp) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        viewPager.setCurrentItem(0);


        try {
            // When the fresh loader is requested, the banner is shown and the adapter is bound
            // again.
            if (showFreshLoader) {

                loadFreshLayout.setVisibility(View.VISIBLE);
                bindInfiniteAdapter();
            } else {
                loadFreshLayout.setVisibility(GONE);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        try {
            // Whatever showFreshLoader was, the banner is hidden three seconds later on the looper
            // of the thread that called setPager.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadFreshLayout.setVisibility(GONE);
                }
            }, 3L * 1000);

        } catch (Exception exp) {
            exp.printStackTrace();
        }

        // Header views come from the newly inflated layout. They must be bound before loadHeader,
        // which reads them.
        bindViews(returnView);

        //Header Configuration

        if (sectionConfig != null) {
            // The header is styled only when a section config exists. Otherwise it stays hidden,
            // as bindViews left it.
            HeaderConfig headerConfig = sectionConfig.headerConfig;
            loadHeader(returnView,category, headerConfig);
        }


        // The finished carousel is added last, after the adapter, dots and header are configured.
        addView(returnView);
    }

    /**
     * Called by loadStories before slicing, so setPager can give the adapter the full response.
     */
    public void setToBePassStories(ArrayList<NewsStory> storiesToBePass) {
        this.storiesToPass = storiesToBePass;
    }
}
