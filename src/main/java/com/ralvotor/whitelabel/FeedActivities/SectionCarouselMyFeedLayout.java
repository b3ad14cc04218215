/*
 * Renders a personalised "my feed" section as a horizontally paging story carousel with a
 * configurable header, or shows a message card when there is nothing to display. Callers enter
 * through loadPosts, which stores the section settings and then either fetches stories through
 * GetDataWorkForUserFeed (behind a progress bar) or reuses the list cached in storiesByPage for
 * the page index. showStories passes a non-empty list to setPager and an empty one to
 * addNoPostsFoundLabel. setPager inflates the carousel, wraps the story adapter in an
 * InfinitePagerAdapter, keeps the slider dots in step with the selected page, then binds and
 * styles the header. Every state change first clears all child views, so only one of the loader,
 * message card or carousel is attached at a time.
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
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.PersonalisedFeed.GetDataWorkForUserFeed;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HeaderConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PersonalisationConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.newsforme.NewsForMeActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.InfinitePagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SectionCarouselMyFeedLayout extends LinearLayout {
    public Context mContext;
    CarouselMyFeedStoryPageAdapter pageAdapter;
    ViewPager storyPager;
    /**
     * Stories currently shown; replaced on every showStories call, and read by the page listener
     * and autoRotatePageThread to size the dots and wrap around.
     */
    ArrayList<NewsStory> displayStories = new ArrayList<>();
    LinearLayout sliderIcons;
    Button savedButton;
    ImageView verticalIcon;
    RelativeLayout headerLayout;
    TextView sectionName, subHeaderText;
    CardConfig cardConfig;
    private boolean showLoadFresh;
    private LinearLayout loadFreshLayout;
    private SectionConfig sectionConfig;
    /**
     * Cache of story lists keyed by page index, supplied by the caller and filled in by
     * showStories so a later loadPosts can skip the network.
     */
    private HashMap<Integer, ArrayList<NewsStory>> storiesByPage;
    private int pageIndex;
    private Category category;
    private ToolbarConfig toolbarConfig;
    CardView noPostsCard;
    RelativeLayout noInternetLayout;
    TextView errorText;
    TextView noDataText;
    /**
     * Held here until setPager builds a fresh adapter, which receives it through
     * setToBePassStories.
     */
    private ArrayList<NewsStory> passedStories;
    /**
     * Kept so an adapter created later in setPager gets the same read-story IDs that setAllReadIds
     * delivered earlier.
     */
    private ArrayList<String> readStoryIds = new ArrayList<>();
    private boolean isNewsForMe;
    private Handler handler = new Handler();

    /**
     * This constructor leaves toolbarConfig null, so setButtonBackground falls back to a black
     * button with white text and does not recolour the message card.
     */
    public SectionCarouselMyFeedLayout(Context context) {
        super(context);
        this.mContext = context;
    }

    public SectionCarouselMyFeedLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
        // Reads the toolbar colours once at construction; setButtonBackground uses them each time
        // the message card is built.
        AppConfiguration appConfiguration = AppConfiguration.getInstance(context);
        toolbarConfig = appConfiguration.design.toolbarConfig;


    }

    /**
     * Looks up the header views in the freshly inflated carousel and hides the header and offline
     * panel; setupHeader later shows the header only if its config is enabled, so this must run
     * before setupHeader.
     */
    private void bindViews(View view) {
        sectionName = (TextView) view.findViewById(R.id.sectionName);
        noDataText = (TextView) view.findViewById(R.id.noData_tv);
        headerLayout = (RelativeLayout) view.findViewById(R.id.sectionHeader);
        headerLayout.setVisibility(GONE);
        noInternetLayout = (RelativeLayout) view.findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(GONE);

        verticalIcon = (ImageView) view.findViewById(R.id.verticalIcon);

    }


    /**
     * Records the list for the adapter, then builds the carousel for a non-empty list or the
     * message card for an empty one.
     */
    private void showStories(ArrayList<NewsStory> newStories) {
        setToBePassStories(newStories);
        displayStories = newStories;
        if (displayStories.size() > 0) {

            // Caches the list under the current page index so a later loadPosts call with isNull
            // and isCacheEmpty both false can show it without fetching.
            if (storiesByPage != null)
                storiesByPage.put(pageIndex, displayStories);

            setPager();
        } else {
            addNoPostsFoundLabel();
        }
    }

    /**
     * Styles the header from headerConfig, or hides it and clears the title when the config is
     * missing or disabled. Relies on subHeaderText having been set by setPager and on mContext
     * being the host activity named by isNewsForMe.
     */
    private void setupHeader(View view, final Category category, HeaderConfig headerConfig) {

        if (headerConfig != null && headerConfig.status) {
            noInternetLayout.setVisibility(GONE);

            noDataText.setVisibility(GONE);

            headerLayout.setVisibility(VISIBLE);

            AppConfiguration configuration = AppConfiguration.getInstance(mContext);
            FeaturesConfig featuresConfig = configuration.platFormConfig.featuresConfig;
            // Title fallback order: the category's name, then the personalisation title from the
            // feature config, otherwise "My Stories".
            String name = "";
            if (category != null && Helper.isContainValue(category.Name)) {
                name = category.Name;
            } else {
                if (featuresConfig != null) {
                    PersonalisationConfig personalisationConfig = featuresConfig.personalisationConfig;
                    if (personalisationConfig != null) {
                        name = personalisationConfig.getTitle();
                    } else {
                        name = "My Stories";
                    }
                } else {
                    name = "My Stories";
                }
            }

            sectionName.setText(name);


            sectionName.setTextSize(headerConfig.headerFontSizeMobile);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
            // The vertical accent is shown only when enabled and given a non-empty colour string;
            // the background drawable is mutated first so recolouring does not touch other views
            // sharing that drawable.
            if (headerConfig.verticalIcon.isStatus() && headerConfig.verticalIcon.getIcon() != null && !headerConfig.verticalIcon.getIcon().isEmpty()) {
                verticalIcon.setVisibility(VISIBLE);
                GradientDrawable gradientDrawable = (GradientDrawable) verticalIcon.getBackground().mutate();
                gradientDrawable.setColor(Color.parseColor(headerConfig.verticalIcon.getIcon()));
                verticalIcon.setBackground(gradientDrawable);
            }
            // Height is the larger of the layout's minimum and the configured height; for example
            // a minimum of 40 and a configured 56 gives 56, while a configured 30 keeps 40.
            int minimumHeight = headerLayout.getMinimumHeight();
            int headerHeight = (int) headerConfig.headerHeightMobile;
            if (headerHeight > minimumHeight) {
                minimumHeight = headerHeight;
            }
            layoutParams.height = minimumHeight;
            // set margin of label
            float[] margins = headerConfig.margin;
            // setMargins takes left, top, right, bottom, so the margin array needs at least four
            // entries in that order.
            layoutParams.setMargins((int) margins[0], (int) margins[1], (int) margins[2], (int) margins[3]);

            boolean viewAllStatus = headerConfig.viewAllConfig.status;
            {

                sectionName.setTextColor(Color.parseColor(headerConfig.headerFontColor));
                GradientConfig gradientConfig = headerConfig.gradientConfig;
                // With gradients enabled, getGradientView still falls back to the plain header
                // colour when fewer than three colours are configured.
                if (gradientConfig != null && gradientConfig.gradientStatus) {

                    int defaultColor = Color.parseColor(headerConfig.headerBGColor);
                    getGradientView(headerConfig.gradientConfig, headerLayout, defaultColor);
                } else {
                    headerLayout.setBackgroundColor(Color.parseColor(headerConfig.headerBGColor));
                }
                // "View all" taps go to whichever activity hosts this layout; the cast throws if
                // mContext is not that activity type.
                if (isNewsForMe) {
                    subHeaderText.setOnClickListener(v -> {

                        ((NewsForMeActivity) mContext).onViewAllClick(category, true, 0);
                    });
                } else {
                    subHeaderText.setOnClickListener(v -> {

                        ((MainActivityNewDesign) mContext).onViewAllClick(category, true,0);
                    });
                }

                subHeaderText.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));

            }

        } else {
            headerLayout.setVisibility(View.GONE);
            sectionName.setText("");
        }


    }

    /**
     * The progress bar stays until one of the two callbacks clears the views. Only the first
     * DataModel in the response is used; a null entry or a failure both end in the message card.
     */
    private void getDataFromApi() {
        addProgressBar();
        GetDataWorkForUserFeed getDataWork = new GetDataWorkForUserFeed(mContext, new GetDataWorkForUserFeed.GetDataInterface() {

            @Override
            public void getData(ArrayList<DataModel> responseData) {
                removeViews();

                DataModel model = responseData.get(0);
                if (model != null) {
                    ArrayList<NewsStory> newStories = model.getNewStories();
                    showStories(newStories);
                } else addNoPostsFoundLabel();
            }

            @Override
            public void error() {
                removeViews();
                addNoPostsFoundLabel();
            }
        });
    }


    /**
     * The plain adapter is set first and then replaced, so the pager always ends up driven by the
     * InfinitePagerAdapter wrapper around pageAdapter.
     */
    private void setupPagerAdapter() {
        storyPager.setAdapter(pageAdapter);

        InfinitePagerAdapter infinitePagerAdapter = new InfinitePagerAdapter(pageAdapter);
        storyPager.setAdapter(infinitePagerAdapter);

    }

    /**
     * Adds one 15 by 15 pixel dot per story, capped at postCount, with the first dot selected. For
     * example, 12 stories with postCount 5 give 5 dots.
     */
    private void addSliderDots(int count, int postCount) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
        params.setMargins(0, 0, 5, 0);

        int sliderSize = Math.min(count, postCount);

        for (int i = 0; i < sliderSize; i++) {
            ImageView dot = new ImageView(mContext);

            if (i == 0)
                dot.setImageResource(R.drawable.dot_selected);
            else
                dot.setImageResource(R.drawable.dot_unselected);

            dot.setLayoutParams(params);
            sliderIcons.addView(dot);
        }

    }

    /**
     * Replaces any content with the message card. noPostsCard must be assigned before
     * setButtonBackground, because that method colours the card when toolbarConfig is set. When
     * offline, the saved-articles button is hidden and the text explains the missing connection.
     */
    public void addNoPostsFoundLabel() {
        removeViews();
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.no_my_feed_article, this, false);
        noPostsCard = (CardView) view.findViewById(R.id.no_internet_goto_saved_article);
        errorText = (TextView) view.findViewById(R.id.errorTV);
        savedButton = (Button) view.findViewById(R.id.savedButton);
        setButtonBackground(savedButton);
       if(Helper.isNetworkAvailable(mContext)){
           errorText.setText("Select some categories you are interested in to help personalize your news experience. ");
       }
       else {
           errorText.setText("No internet connection. Please enable internet to read your personalized news.");
           savedButton.setVisibility(GONE);
       }


        this.addView(view);
    }

    /**
     * Adds a wrapper as wide as the screen with an indeterminate spinner centred in it;
     * getDataFromApi's callbacks remove it through removeViews.
     */
    public void addProgressBar() {
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        DisplayMetrics displaymetrics = mContext.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(displaymetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParams);
        ProgressBar progressBar = new ProgressBar(mContext);
        progressBar.setIndeterminate(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 60);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progressBar.setLayoutParams(params);
        relativeLayout.addView(progressBar);
        this.addView(relativeLayout);
    }

    /**
     * Paints v with a three-stop linear gradient (stops at 0, 0.5 and 1) when at least three
     * colours are listed, using only the first three; otherwise it fills v with defaultColor.
     */
    public void getGradientView(final GradientConfig gradient, final View v, int defaultColor) {
        List<String> colorList = gradient.colorListGradient;
        if (colorList != null && colorList.size() > 2) {
            final int color1 = Color.parseColor(colorList.get(0));
            final int color2 = Color.parseColor(colorList.get(1));
            final int color3 = Color.parseColor(colorList.get(2));
            ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    LinearGradient lg = null;
                    // The end point comes from the view's current size rather than the width and
                    // height passed to resize.
                    int x1 = v.getWidth();
                    int y1 = v.getHeight();
                    int x3 = x1;
                    int y3 = y1;
                    int x2 = 0;
                    int y2 = 0;

                    // Gradient direction: "diagonal" runs from (0,0) to (width,height), "vertical"
                    // to (0,height), and any other or empty type to (width,0). For example, a 300
                    // by 100 header that is vertical ends at (0,100).
                    if (Helper.isContainValue(gradient.typeGradient)) {
                        if (gradient.typeGradient.equalsIgnoreCase("diagonal")) {

                        } else if (gradient.typeGradient.equalsIgnoreCase("vertical")) {
                            x3 = 0;
                            y3 = y1;
                        } else //horizontal
                        {
                            y3 = 0;
                        }
                    } else //horizontal
                    {
                        y3 = 0;
                    }
                    lg = new LinearGradient(0, 0, x3, y3, new int[]{color1, color2, color3}, new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
                    return lg;
                }
            };

            PaintDrawable p = new PaintDrawable();

            p.setShape(new RectShape());
            p.setShaderFactory(sf);

            v.setBackground(p);

        } else {
            v.setBackgroundColor(defaultColor);
        }

    }

    /**
     * Advances the pager one page and wraps to the first page once the current item equals the
     * last index of displayStories.
     */
    public class autoRotatePageThread implements Runnable {
        @Override
        public void run() {
            if (storyPager.getCurrentItem() == displayStories.size() - 1) {
                storyPager.setCurrentItem(0);
            } else {
                storyPager.setCurrentItem(storyPager.getCurrentItem() + 1);
            }

        }
    }

    /**
     * Entry point for showing the section. sectionConfig and category must be non-null because
     * both are dereferenced. The caller's category object has its categoryId overwritten with "0".
     * A fetch happens when isNull or isCacheEmpty is true; otherwise the list cached at pageIndex
     * is shown directly.
     */
    public void loadPosts(SectionConfig sectionConfig, boolean showLoader, Category category, HashMap<Integer, ArrayList<NewsStory>> storiesByPage, int pageIndex, boolean isNull, boolean isNewsForMe, boolean isCacheEmpty) {
        removeViews();
        this.sectionConfig = sectionConfig;
        this.showLoadFresh = showLoader;
        this.category = category;
        this.storiesByPage = storiesByPage;
        this.pageIndex = pageIndex;
        this.isNewsForMe = isNewsForMe;
        category.categoryId = "0";

        this.cardConfig = sectionConfig.otherCardConfig;
        if (isNull || isCacheEmpty) {
            getDataFromApi();
        } else {
            showStories(storiesByPage.get(pageIndex));
        }
    }


    public void removeViews() {
        removeAllViews();
    }

    /**
     * Stores the IDs for adapters built later and forwards them to the current adapter if one
     * already exists.
     */
    public void setAllReadIds(ArrayList<String> IDsOfAllReadStories) {
        readStoryIds = IDsOfAllReadStories;
        if (pageAdapter != null)
            pageAdapter.setAllReadIds(IDsOfAllReadStories);
    }


    /**
     * Starts with a black button and white text, then takes the toolbar colour and label colour
     * when they are present. A white toolbar colour is swapped for black with white text, so
     * "#FFFFFF" yields a black pill with white text. The result is a rounded pill (radius 100)
     * with a 4 pixel transparent stroke.
     */
    public void setButtonBackground(Button view) {

        String color = "#000000";

        String btnTextColor = "#ffffff";

        if (toolbarConfig != null) {
            String background = "#000000";
            if (Helper.isContainValue(toolbarConfig.toolbarColor))
                color = toolbarConfig.toolbarColor;
            if (Helper.isContainValue(toolbarConfig.categoryLabelFontColor))
                btnTextColor = toolbarConfig.categoryLabelFontColor;
            if (Helper.isContainValue(color)) {
                if (color.equalsIgnoreCase("#ffffff")) {
                    color = background;
                    btnTextColor = "#ffffff";
                }
            }
            AppConfiguration appConfiguration = AppConfiguration.getInstance(mContext);
            String bgColor = appConfiguration.design.storyDetailTheme.backgroundColor;
            int parseColor = Color.parseColor(bgColor);

            // Runs only when toolbarConfig is set, and needs noPostsCard to be already assigned.
            noPostsCard.setCardBackgroundColor(parseColor);

        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        view.setTextColor(Color.parseColor(btnTextColor));
        gradientDrawable.setColor(Color.parseColor(color)); // Changes this drawable to use a single color instead of a gradient
        gradientDrawable.setCornerRadius(100);
        gradientDrawable.setStroke(4, Color.TRANSPARENT);
        view.setBackground(gradientDrawable);

    }

    /**
     * Rebuilds the whole carousel: inflates the layout, creates the adapter and slider dots, wires
     * page tracking, handles the "load fresh" banner, then binds the header and attaches the view
     * last.
     */
    public void setPager() {
        removeViews();

        int sectionSize = 5;
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.theme4_my_story_crousal_layout, this, false);
        subHeaderText = (TextView) view.findViewById(R.id.sectionSubHeader);
        subHeaderText.setText("Stories curated as per your reading behaviour. Tap to edit");
        AppConfiguration appConfiguration = AppConfiguration.getInstance();

        Helper.getStatusBarColor(mContext, appConfiguration.design);

        loadFreshLayout = (LinearLayout) view.findViewById(R.id.ll_load_fresh);
        loadFreshLayout.setVisibility(GONE);

        storyPager = (ViewPager) view.findViewById(R.id.topStoryPager);
        if (Helper.isContainValue(category.bgColor)) {
            storyPager.setBackgroundColor(Color.parseColor(category.bgColor));
        }

        // Stories per carousel: the category's postCount when non-zero, else sectionSize. For
        // example, postCount 0 gives 5 and postCount 8 gives 8. This value also caps the dot
        // count.
        int postCount = 5;
        if (category != null) {
            int noOfPost = category.postCount;
            if (noOfPost != 0) {
                postCount = noOfPost;
            } else {
                postCount = sectionSize;
            }
        } else {
            postCount = sectionSize;

        }

        // The adapter receives the same displayStories list object, plus the read IDs and passed
        // stories collected before this call.
        pageAdapter = new CarouselMyFeedStoryPageAdapter(mContext, displayStories, this, cardConfig, Helper.getResIdForCardType(cardConfig.cardTypeForiPhone), category, postCount);
        pageAdapter.activity = (Activity) mContext;
        pageAdapter.setAllReadIds(readStoryIds);
        pageAdapter.setToBePassStories(passedStories);
        setupPagerAdapter();

        int minimumHeight = storyPager.getMinimumHeight();
        if ((!Helper.isContainValue(cardConfig.imageRatio) || cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) && Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            float imageRatio = cardConfig.height;
        }
        {
            // This braced block is not tied to the condition above, so the pager height is always
            // set to WRAP_CONTENT before the layout request.
            storyPager.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        storyPager.requestLayout();

        //Initializing the sliderIcons LinearLayout
        sliderIcons = (LinearLayout) view.findViewById(R.id.ll_slider_icons);

        addSliderDots(displayStories.size(), postCount);
        final int dotLimit = postCount;
        storyPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int sliderSize = Math.min(displayStories.size(), dotLimit);
                // The infinite adapter reports ever-growing positions, so the modulo maps them
                // back onto the dots. For example, with 5 dots, position 7 selects dot 2.
                position = position % sliderSize;
                for (int i = 0; i < sliderSize; i++) {
                    // A missing dot child throws and stops the loop instead of failing the page
                    // change.
                    try {
                        ImageView dot = (ImageView) sliderIcons.getChildAt(i);
                        if (i == position) {
                            dot.setImageResource(R.drawable.dot_selected);
                        } else {
                            dot.setImageResource(R.drawable.dot_unselected);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        storyPager.setCurrentItem(0);
        try {
            // When a fresh load was requested, the "load fresh" banner is shown and the adapter is
            // set again.
            if (showLoadFresh) {
                loadFreshLayout.setVisibility(VISIBLE);
                setupPagerAdapter();
            } else {
                loadFreshLayout.setVisibility(GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The banner is hidden after 3000 ms whether or not it was shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadFreshLayout.setVisibility(GONE);
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Header binding runs only now, after subHeaderText has been set above, because
        // setupHeader attaches its click listener and colour to that view.
        bindViews(view);
        if (sectionConfig != null) {
            HeaderConfig headerConfig = sectionConfig.headerConfig;
            setupHeader(view, category, headerConfig);
        }
        this.addView(view);
    }

    /**
     * Stores the list for the next adapter that setPager builds; an adapter that already exists is
     * not updated by this call.
     */
    public void setToBePassStories(ArrayList<NewsStory> passedStories) {
        this.passedStories = passedStories;
    }
}
