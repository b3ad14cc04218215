/*
 * Builds the My Feed carousel: each pager page is a card view inflated and filled from one story,
 * and the page count is capped at maxCount. buildPage styles the card from the CardConfig and
 * records a one-time analytics event for the position. bindImage then sizes the image from the
 * screen width and the configured ratio, and loads it with Picasso, either directly or through
 * loadImage's blurred-background path. A tap opens a gallery for photos, or the detail page
 * otherwise, passing the list set by setToBePassStories when it is non-empty. setAllReadIds and
 * setToBePassStories take effect only for pages built or tapped after the call.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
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

/**
 * Carousal (View pager) for My Feed
 */

public class CarouselMyFeedStoryPageAdapter extends PagerAdapter {
	final ArrayList<NewsStory> stories;
	/**
	 * When non-empty, this list is passed to the detail page on click instead of stories.
	 */
	private ArrayList<NewsStory> passStories;
	/**
	 * Passed to Helper.readWork for every page built after it is set.
	 */
	private ArrayList<String> allReadIds = new ArrayList<>();
	/**
	 * Positions that have already sent a section event; it lives as long as the adapter, so each
	 * position is tracked once.
	 */
	HashMap<Integer, Boolean> trackedSections = new HashMap<>();
	CardConfig cardConfig;

	private Context context;
	LinearLayout container;

	Activity activity;
	/**
	 * Captured once from stories.size(); adding to the list later does not change the page count.
	 */
	private int count;
	private boolean videosOnly;
	private final int maxCount;
	private Category category;

	public CarouselMyFeedStoryPageAdapter(Context context,
										  final ArrayList<NewsStory> stories, LinearLayout container, final CardConfig cardConfig, int secNum, Category category, int maxCount) {
		this.context = context;
		this.stories = stories;
		this.cardConfig = cardConfig;
		this.container = container;
		this.activity = (Activity) context;
		this.category = category;
		this.maxCount = maxCount;
		// A null stories list throws here.
		count = stories.size();

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Views are not reused; returning to a position rebuilds the page through buildPage.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// The smaller of the story count and maxCount; for example, 12 stories with maxCount 5
		// give 5 pages, and 3 stories give 3.
		return count>= maxCount? maxCount: count;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// buildPage inflates without attaching, so the page is added to the pager's container
		// here.
		View view = buildPage(position);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view itself serves as the key object returned by instantiateItem.
		return view == object;
	}

	public void setAllReadIds(ArrayList<String> mReadIds) {
		// Replaces the reference rather than copying, so pages built later see the caller's list.
		this.allReadIds = mReadIds;
	}
	public void setToBePassStories(ArrayList<NewsStory> newsStories) {
		this.passStories = newsStories;
	}

	/**
	 * Inflates and fills one card for the story at position; the position must be below
	 * stories.size().
	 */
	private View buildPage(final int position) {
		ImageView playImage, centreImage;
		Toolbar menuBar;

		final NewsStory story = stories.get(position);


		// Runs before inflation, so the event is sent even if building the page fails later.
		trackSectionEvent(position);


		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int layoutId = R.layout.title_on_image_my_feed;
		// Inflated against the container field with attachToRoot false; instantiateItem does the
		// attaching.
		View f = inflater.inflate(layoutId, container, false);

		TextView category_name;

		TitleTextView headlineLabel = (TitleTextView) f
				.findViewById(R.id.featuredCellTitle);

		category_name = (TitleTextView)f.findViewById(R.id.categoryLabelTV);


		PercentageCropImageView featuredimageView = (PercentageCropImageView) f
				.findViewById(R.id.featuredCellImageView);
		centreImage = (ImageView)f.findViewById(R.id.featuredCellCentreImageView);
		TextView pinPost = f.findViewById(R.id.pinPostTV);
		TextView description = f.findViewById(R.id.description);
		CardView cardLayout = (CardView) f.findViewById(R.id.cardLayout);

		// Tags the card with its position, for example "card3" for position 3.
		cardLayout.setTag("card"+position);

		final LinearLayout separator = (LinearLayout) f.findViewById(R.id.separator);
		separator.setVisibility(View.GONE);
		RelativeLayout sepRl = (RelativeLayout) f.findViewById(R.id.separator_rl);

		TextView categoryButton = (TextView)f.findViewById(R.id.categoryButton);

		playImage = (ImageView) f.findViewById(R.id.playImage);

		BylineTextView dateView = (BylineTextView)f.findViewById(R.id.featuredCellDate);
		menuBar = f.findViewById(R.id.toolbar_menu);

		PulsatorLayout pulsator = (PulsatorLayout) f.findViewById(R.id.livePulsatorTop);
		CardView liveCardLayout = (CardView) f.findViewById(R.id.liveCardLayout);

		// The live badge shows only when the layout has a pulsator and the story is live;
		// otherwise the live card is hidden if present.
		if(pulsator != null && story.isLiveStory()){
			pulsator.start();
			pulsator.start();

			liveCardLayout.setVisibility(View.VISIBLE);
		} else {
			if(liveCardLayout != null){
				liveCardLayout.setVisibility(View.GONE);
			}
		}

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardLayout.getLayoutParams();
		// setMargins reads the array as left, top, right, bottom, so it needs four entries.
		float[] margin = cardConfig.margin;
		params.setMargins((int) margin[0], (int) margin[1],(int) margin[2],(int) margin[3]);

        // Recomputed for every page; true only when the category type is "videos", ignoring case.
        if(category!=null && Helper.isContainValue(category.type) && ((Category) category).type.equalsIgnoreCase("videos")){
            videosOnly=true;
        }else {
            videosOnly=false;
        }
		Helper.setPlayImage(stories.get(position), playImage, videosOnly, this.context, cardConfig.isGalleryIconEnable, cardConfig.isVideoIconEnable);
		Helper.setPinPostUI(stories.get(position),pinPost);

		SeparatorConfig separatorConfig = cardConfig.separatorConfig;
		// With the separator on, its color comes from the config and its height is forced to 1 px;
		// Color.parseColor throws on a color string it cannot parse.
		if (separatorConfig != null && separatorConfig.status) {
			sepRl.setVisibility(View.VISIBLE);
			separator.setBackgroundColor(Color.parseColor(cardConfig.separatorConfig.separatorColor));
			RelativeLayout.LayoutParams sepParam =(RelativeLayout.LayoutParams)separator.getLayoutParams();
			sepParam.height =1;
		} else {
			sepRl.setVisibility(View.GONE);
		}
		// Card height starts as WRAP_CONTENT; bindImage may change it and then resets it.
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		cardLayout.setLayoutParams(params);

		// The placeholder is set before bindImage picks a URL, so the page never shows a stale
		// image.
		featuredimageView.setImageResource(R.drawable.placeholder_default_image);

		cardLayout.setCardBackgroundColor(Color.parseColor(cardConfig.cardBgColor));

        if (cardConfig.isExcerptEnable) {
            description.setVisibility(View.VISIBLE);
            // A null or empty excerpt falls back to the HTML-stripped body text.
            if(story.excerpt == null || story.excerpt.equalsIgnoreCase("")){
                description.setText(Html.fromHtml(story.body).toString());
            }else{
                description.setText(Html.fromHtml(story.excerpt).toString());
            }
            description.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
            description.setTextSize(cardConfig.excerptFontSizeiPhone);
        } else {
            description.setVisibility(View.GONE);
        }

		if (cardConfig.isDateLabelEnable) {
			dateView.setVisibility(View.VISIBLE);
		} else {
			dateView.setVisibility(View.GONE);
		}

		float cornerRadius = cardConfig.cornerRadius;
		// A radius of 0 leaves the layout's own corner radius unchanged.
		if (cornerRadius != 0) {
			cardLayout.setRadius(cornerRadius);
		}

		f.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ArrayList<NewsStory> storiesPass;
				// Falls back to the adapter's own stories when no pass list was set or it is
				// empty.
				if (passStories != null && passStories.size() > 0) {
					storiesPass = passStories;
				} else {
					storiesPass = stories;
				}

				// Video stories and all other non-photo types call the same detail method with the
				// same arguments; only photos take a different path.
				if (story.postType.equalsIgnoreCase("videos")) {

                    Helper.openDetailPageWithResult(activity, storiesPass, position, 2, category, 1,  "My Feed");

				} else if (story.postType.equalsIgnoreCase("photos")) {
					Intent intent = new Intent(context, PhotoGalleryActivity.class);
					intent.putExtra("post",story);
					// In multi-gallery mode, the gallery gets only news, videos, photos and astro
					// posts, through DataHolder, and "pos" is the story's index in that filtered
					// list; for example, in [news, other, photos], tapping the photos story sends
					// 1, not 2.
					if(AppConfiguration.getInstance().platFormConfig.featuresConfig != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.isMultiGallery) {
						ArrayList<NewsStory> filteredStories = new ArrayList<>();
						for(int i = 0 ;i < stories.size();i++){
							NewsStory newStories = stories.get(i);
							if (newStories.postType.equalsIgnoreCase("news")
									||newStories.postType.equalsIgnoreCase("videos")
									||newStories.postType.equalsIgnoreCase("photos")
									||newStories.postType.equalsIgnoreCase("astro")) {
								filteredStories.add(newStories);
							}
						}
						int postPosition = story != null ? filteredStories.indexOf(story) : 0;
						DataHolder.setData(filteredStories);

						intent.putExtra("pos",postPosition);
					} else {
						// A single gallery always opens at its first item.
						intent.putExtra("pos", 0);
					}
					intent.putExtra("title",story.title);
					context.startActivity(intent);

				} else {

                    Helper.openDetailPageWithResult(activity, storiesPass, position, 2, category, 1, "My Feed");
				}

			}
		});

		bindImage(featuredimageView, story, cardLayout, this.cardConfig, centreImage);

		headlineLabel.setText(story.title);

		headlineLabel.setTextColor(Color.parseColor(cardConfig.titleFontColor));

		headlineLabel.setTextSize(cardConfig.titleFontSizeiPhone);

		if (category_name!= null) {
			// The display name wins over the raw category name when it has a value.
			String categoryName = Helper.isContainValue(story.categoryNameDisplay)? story.categoryNameDisplay : story.categoryName;
			if (Helper.isContainValue(categoryName) && cardConfig.isCategoryLabel) {
				category_name.setText(categoryName);
				category_name.setVisibility(View.VISIBLE);
				categoryButton.setTextColor(Color.RED);
				// The category label uses the excerpt font size, not a size of its own.
				category_name.setTextSize(cardConfig.excerptFontSizeiPhone);
			} else {
				category_name.setVisibility(View.GONE);
			}
		}

		dateView.setText(Helper.getByLineAndDate(story, cardConfig, context));
		dateView.setTextSize(cardConfig.bylineFontSizeiPhone);
        // Applies the read state using the ids set through setAllReadIds.
        Helper.readWork(featuredimageView, centreImage, headlineLabel, dateView, story,context,allReadIds);

		// Errors from the menu bar setup are caught and printed, so the page is still returned.
		try
		{
			Helper.menuBarWork(menuBar, story, cardConfig, activity, true, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return f;
	}

	/**
	 * Picks the image URL and placeholder from the card type, sizes the image views from the
	 * screen width and aspect ratio, and starts the Picasso load.
	 */
	private void bindImage( final PercentageCropImageView featuredimageView, final NewsStory story, CardView cardLayout, CardConfig config, ImageView centreImage)
	{
		String url = story.thumbImage;
		int placeHolderImg = 1;
		final DisplayMetrics dm = Helper.getScreenDisplay(context);
		final int screenHeight = dm.heightPixels;
		final int screenWidth = dm.widthPixels;
		// Screen width minus 50 dp and the left and right margins; for example, on a 1080 px
		// screen where 50 dp is 150 px, with 24 px margins, this gives 882.
		int childImageWidth =(int) (screenWidth - (Helper.pxFromDp(context, 50) + config.margin[0] + config.margin[2]));

		double childImageHeight = 0;
		String ratio;
		ImageView.ScaleType scaleType = null;
		if (Helper.isContainValue(cardConfig.imageRatio)) {
			ratio = cardConfig.imageRatio;
		} else {
			// Without a configured ratio, the default is 4:3, and the centre image later gets
			// FIT_CENTER.
			ratio = "4,3";
			scaleType = ImageView.ScaleType.FIT_CENTER;
		}

		// The ratio string must hold two numbers separated by a comma, or the parse throws.
		String[] ratioArray = ratio.split(",");
		float ratioWidth = Float.parseFloat(ratioArray[0]);
		float ratioHeight = Float.parseFloat(ratioArray[1]);

		// Height is width times ratioHeight over ratioWidth, with both parts passed through
		// pxFromDp; for 882 px at 4,3, with both scaled alike, this gives 661.5, truncated to 661
		// when applied.
		childImageHeight = childImageWidth * (((double) Helper.pxFromDp(context, ratioHeight) / Helper.pxFromDp(context, ratioWidth)));

		float topicImageFraction = cardConfig.height;

		// Banner types keep the thumbnail and a square placeholder and skip resizing; every other
		// type switches to the full image.
		if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner")|| cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
			placeHolderImg = R.drawable.placeholder_default_image_square;
		} else {
			placeHolderImg = R.drawable.placeholder_default_image;
			url = story.fullImage;
			// A zero height, as from a ratio height of 0, makes both image views fill their parent
			// instead.
			if(childImageHeight != 0){
				featuredimageView.getLayoutParams().height = (int) childImageHeight;
				featuredimageView.requestLayout();
				if(centreImage != null){
					centreImage.getLayoutParams().height = (int) childImageHeight;
					centreImage.requestLayout();
				}
				if(config.cardTypeForiPhone.equalsIgnoreCase("titleOnImage")||
						config.cardTypeForiPhone.equalsIgnoreCase("titleOnImageGrad")){
					cardLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				} else {
					// Other card types take the config height in pixels, but the step after this
					// branch sets WRAP_CONTENT again.
					cardLayout.getLayoutParams().height = (int) config.height;
				}
				cardLayout.requestLayout();
			} else {
				featuredimageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
				featuredimageView.requestLayout();
				if(centreImage != null){
					centreImage.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
					centreImage.requestLayout();
				}
			}
		}

		// Every card ends with WRAP_CONTENT height, whatever the branch above set.
		cardLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		cardLayout.requestLayout();

		// With no image URL, a YouTube thumbnail is tried; with neither, the placeholder stays.
		if (url.equalsIgnoreCase("")) {
			String youTubeUrl = story.youTubeUrl;

			if (!story.youTubeUrl.equalsIgnoreCase("")) {
				// Takes the video id from the "v=" parameter, or from the last path segment of a
				// short link, without any trailing parameters, to form a thumbnail URL.
				youTubeUrl = "http://img.youtube.com/vi/" + getVideoId(youTubeUrl) + "/default.jpg";
				// A configured ratio loads straight into the featured view; without one,
				// loadImage's two-layer path is used.
				if(Helper.isContainValue(cardConfig.imageRatio)) {
					Picasso.get().load(youTubeUrl).placeholder(placeHolderImg).into(featuredimageView);
				} else {
					loadImage(featuredimageView,centreImage,youTubeUrl, placeHolderImg);
				}

			} else {

				featuredimageView.setImageResource(placeHolderImg);

			}

		} else {
			// The placeholder stays visible until Picasso delivers the image.
			featuredimageView.setImageResource(placeHolderImg);
			if(Helper.isContainValue(cardConfig.imageRatio)) {
				Picasso.get().load(url).placeholder(placeHolderImg).into(featuredimageView);
			} else {
				loadImage(featuredimageView,centreImage,url, placeHolderImg);

			}

		}

		// scaleType is non-null only in the default-ratio case set above.
		if (scaleType != null) {
			centreImage.setScaleType(scaleType);
		}
		featuredimageView.setVisibility(View.VISIBLE);
	}


	/**
	 * With a centre view, the featured view shows a grayscale, noised and blurred copy of the
	 * image as a backdrop, and the centre view shows the plain image; without one, the plain image
	 * goes into the featured view. A null or empty URL loads nothing.
	 */
	private void loadImage(final ImageView featuredimageView, final ImageView centreImageView, final String imageURL, int placeHolderID){


		if(imageURL!=null && !TextUtils.isEmpty(imageURL)) {
			if(centreImageView != null) {
				try {
					centreImageView.setVisibility(View.VISIBLE);
					List<Transformation> transformations = new ArrayList<>();
					transformations.add(new GrayscaleTransformation(Picasso.get(), R.drawable.noise));
					transformations.add(new BlurTransform(context, 25));

					if ((imageURL != null) && !TextUtils.isEmpty(imageURL)) {
						Picasso.get().load(imageURL).transform(transformations).placeholder(R.drawable.placeholder_default_image).into(featuredimageView);
					} else
						featuredimageView.setImageResource(R.drawable.bg_shadow_s);
				} catch (Exception e) {
					e.printStackTrace();
					// If building the transformations or starting the load throws, the backdrop
					// falls back to a shadow drawable; the centre load below still runs.
					featuredimageView.setImageResource(R.drawable.bg_shadow_s);
				}

				Picasso.get().load(imageURL).placeholder(placeHolderID).into(centreImageView);
			} else {
				Picasso.get().load(imageURL).placeholder(placeHolderID).into(featuredimageView);
			}
		}
	}

	/**
	 * For a query like "watch?v=abc123&t=10", the text after "?v=" is "abc123&t=10", and cutting
	 * at '&' leaves abc123; for a path ending "/xyz789?si=q", the last segment is cut at '?' to
	 * give xyz789.
	 */
	private static String getVideoId(String url) {
		int start = url.indexOf("?v=");
		if (start < 0) {
			start = url.indexOf("&v=");
		}
		// With no '/' at all, lastIndexOf gives -1, so the whole string is used.
		String id = start >= 0 ? url.substring(start + 3) : url.substring(url.lastIndexOf('/') + 1);
		int end = id.length();
		// end becomes the earliest of '&', '?' or '#', so whichever comes first ends the id.
		for (char c : new char[]{'&', '?', '#'}) {
			int i = id.indexOf(c);
			if (i >= 0 && i < end) {
				end = i;
			}
		}
		return id.substring(0, end);
	}

	private void trackSectionEvent(int pos) {
		try {
			// A missing or false entry means not yet tracked.
			if(trackedSections.get(pos) == null || !trackedSections.get(pos)) {
				// The position is marked before the event is sent, so if sending throws, as with a
				// null category, that position is never tried again.
				trackedSections.put(pos,true);

				String catName = category.Name;
				// The category's design type names the section when its Name is empty.
				String sectionName = Helper.isContainValue(catName) ? catName: ((Category) category).designType;
				AnalyticsHelper.getInstance(context).trackSectionRenderEvent("sub_section_track",sectionName,pos,"");
				WLLog.d("events_sub","org position- "+pos + " sectionNumber- "+pos + " nameSection- "+category.Name);

			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
}
