/*
 * Backs a RecyclerView list of notification hub items, where each item becomes an ad banner row, a
 * badged news or web-link row, or a plain message row. getItemViewType picks the kind,
 * onCreateViewHolder inflates the matching layout, and the ViewHolder constructor looks up only
 * that layout's views. onBindViewHolder fills those views and copies the item's ids and text into
 * the holder, which its onClick then routes to a story page, live TV, a web view or a dialog. Type
 * 4 rows read their size from bannerAdConfig, so setBannerAdConfig has to be called before such
 * rows are bound.
 */
package com.ralvotor.whitelabel.FeedActivities.Adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.customviews.PercentageCropImageView;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.NotificationHubDao;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.utilities.AdPlaceholder;
import com.ralvotor.whitelabel.other.utilities.ShareNotification;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NotificationHubAdapter extends RecyclerView.Adapter<NotificationHubAdapter.ViewHolder> {

	private String tag = NotificationHubAdapter.class.getSimpleName();
	/**
	 * The caller's list is stored as passed, and every position lookup and getItemCount read it
	 * directly.
	 */
	private ArrayList<NotificationHubDao> items;
	private Activity activity;
	/**
	 * Used only as the layout argument handed to ShareNotification when a row is shared.
	 */
	private LinearLayout parentLayout;
	public BannerAdConfig bannerAdConfig;

	public NotificationHubAdapter(ArrayList<NotificationHubDao> data, Activity activity, LinearLayout parentLayout) {
		items = data;
		this.activity = activity;
		this.parentLayout = parentLayout;
	}

	/**
	 * Puts the loaded banner ad view of the item at the given position into the container.
	 */
	private void addAdView(int position, LinearLayout container) {
		// Any exception here is only printed, and the row keeps whatever views the container holds
		// at that point.
		try {
			NotificationHubDao itemsDAO = items.get(position);
			if (itemsDAO != null && itemsDAO.getAdView() != null) {
				// Clearing the container removes the placeholder that onBindViewHolder added just
				// before this call.
				if (container.getChildCount() > 0)
					container.removeAllViews();
				final View adView = itemsDAO.getAdView();
				// An item's ad view can still be attached to another recycled holder's container,
				// and Android refuses to add a view that already has a parent.
				if (adView.getParent() != null) {
					((ViewGroup) adView.getParent()).removeView(adView);
				}
				WLLog.d("MyBannerAd-notifications", "adLoaded for " + position);
				container.addView(adView);
			} else {
				// With no loaded ad view the container is left as it is, so the placeholder stays
				// visible.
				WLLog.d("MyBannerAd-notifications", "in on bind error - position- " + position);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public BannerAdConfig getBannerAdConfig() {
		return bannerAdConfig;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The checks run in order: an empty type gives 1, then "breaking_news" or any web link
		// gives 3, then "banner_ad_type" gives 4, and anything else gives 1. So a "banner_ad_type"
		// item that also has a web link is bound as a type 3 news row.
		if (items != null && items.size() > 0) {
			String messageType = items.get(position).getMessageType();
			if (messageType == null || TextUtils.isEmpty(messageType)) {
				return 1;
			}
			if(messageType.equalsIgnoreCase("breaking_news") || Helper.isContainValue(items.get(position).getWebLinkUrl())){
				return 3;
			}
			if (messageType.equalsIgnoreCase("banner_ad_type")) {
				return 4;
			}
		}
		return 1;
	}

	public void setBannerAdConfig(BannerAdConfig bannerAdConfig) {
		this.bannerAdConfig = bannerAdConfig;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, int position) {

		final NotificationHubAdapter.ViewHolder holder = viewHolder;

		final NotificationHubDao item = items.get(position);
		WLLog.d(tag, "item: "+item.getTitle());

		// Only the views for this type were looked up in the holder, so each branch may touch just
		// its own fields.
		int n = getItemViewType(position);
		if (n == 4){
			// Width and height are numeric strings, for example "320" and "50" give a 320x50 size
			// for the placeholder; a non-numeric value makes parseInt throw.
			AdSize adSize = new AdSize(Integer.parseInt(bannerAdConfig.getWidth()),
					Integer.parseInt(bannerAdConfig.getHeight()));
			holder.adContainer.removeAllViews();
			holder.adContainer.addView(AdPlaceholder.INSTANCE.getAdPlaceholderImage(adSize, activity));
			addAdView(position, holder.adContainer);
		}else{
			// Holders are recycled, so the background is set on every bind for the current theme.
			if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(activity)) {
				holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.colorSurface));
			} else {
				holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			String imageUrl = null;
			String notificationName = item.getMessageType();
			holder.webLinkUrl = item.getWebLinkUrl();
			try {
				// The label always ends up as the configured breaking news name, or "Breaking
				// News" if reading the configuration throws.
				notificationName = AppConfiguration.getInstance(activity).platFormConfig.breakingNewsConfig.name;
			} catch (Exception e) {
				e.printStackTrace();
				notificationName = "Breaking News";
			}

			// Items with no usable post id (missing, empty or "0") that carry a web link are
			// labelled "Web Link" instead.
			if((!Helper.isContainValue(item.getPostId()) || item.getPostId().equalsIgnoreCase("0"))
					 && Helper.isContainValue(holder.webLinkUrl)){
				notificationName="Web Link";
			}

			// The full image wins over the medium one, and with neither imageUrl stays null and
			// the image view is hidden.
			if(item.getFullImage()!=null && !TextUtils.isEmpty(item.getFullImage())){
				imageUrl = item.getFullImage();
			}else if(item.getMediumImage()!=null && !TextUtils.isEmpty(item.getMediumImage())){
				imageUrl = item.getMediumImage();
			}
			holder.postId = item.getPostId();
			holder.message = item.getMessage();
			holder.timeText.setText(item.getSentOn());
			holder.titleText.setText(item.getMessage());
			holder.messageType = item.getMessageType();

			// A null post id or post id "0" means no story, and such items get no link icon.
			if(holder.postId != null && !holder.postId.equalsIgnoreCase("0")){
				// Four spaces are appended and the span covers offsets length+2 to length+4, so
				// for "Hi" (length 2) the icon replaces the two characters at offsets 4 and 5.
				SpannableStringBuilder builder=new SpannableStringBuilder(item.getMessage() + "    ");
				ImageSpan imageSpan = new ImageSpan(activity, R.drawable.open_link);
				builder.setSpan(imageSpan, item.getMessage().length() + 2, item.getMessage().length() + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				holder.titleText.setText(builder, TextView.BufferType.SPANNABLE);
			}

			if (imageUrl != null && !TextUtils.isEmpty(imageUrl) ) {
				holder.featuredImage.setVisibility(View.VISIBLE);
				Picasso.get().load(imageUrl)
						.placeholder(R.drawable.placeholder_default_image_square)
						.into(holder.featuredImage);
			} else {
				holder.featuredImage.setVisibility(View.GONE);
			}

			// Only type 3 rows show the label badge, and it is hidden on other rows because
			// recycled holders may still show it.
			if (n == 3){
				holder.expiredText.setVisibility(View.VISIBLE);
				holder.expiredText.setText(notificationName);
			}else {
				holder.expiredText.setVisibility(View.GONE);
			}

			Drawable overflowIcon = holder.toolbar.getOverflowIcon();
			if (overflowIcon != null) {
				// mutate gives this icon its own state, so the tint does not spread to other
				// drawables that share the same resource.
				Drawable drawable = DrawableCompat.wrap(overflowIcon);
				if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(activity)) {
					DrawableCompat.setTint(drawable.mutate(), Color.parseColor("#FFFFFF"));
				} else {
					DrawableCompat.setTint(drawable.mutate(), Color.parseColor("#000000"));
				}
				holder.toolbar.setOverflowIcon(drawable);
			}

			// The anonymous listener can only capture a final local, so the chosen image URL is
			// copied here.
			final String finalImageUrl = imageUrl;
			// The listener is replaced on every bind so it always shares the item currently shown
			// in this row.
			holder.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item2) {
					int id = item2.getItemId();
					if (id == R.id.share) {
						// Unless card sharing is disabled, sharing goes through ShareNotification;
						// otherwise a plain-text send intent is built here.
						if (!AppConfiguration.getInstance().platFormConfig.disableCardShare) {
							new ShareNotification(activity,
									finalImageUrl,
									item.getMessage(),
									item.getExcerpt(),
									item.getShareUrl(),
									item.getMessageType(),
									parentLayout);
						} else {
							String title = "", message = "";
							// The title is left out only when featuresConfig exists and asks for
							// the story title to be hidden.
							if(AppConfiguration.getInstance(activity).platFormConfig.featuresConfig == null || !AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.hideStoryTitleFromShareText){
								title = item.getMessage() + "\n";
							}
							// The shared text is the optional title line, then the share URL, the
							// application link constant and the app URL, each on its own line.
							message = title + item.getShareUrl() + "\n" + Helper.getApplicationLinkConstant(activity) + "\n" + AppConfiguration.getInstance(activity).appUrl;
							Intent shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.putExtra(Intent.EXTRA_TEXT, message);
							shareIntent.putExtra(Intent.EXTRA_SUBJECT, item.getMessage());
							shareIntent.setType("text/plain");
							activity.startActivity(Intent.createChooser(shareIntent, "Share image via..."));
						}
					}
					// Returning true marks every menu click as handled, including ids other than
					// share.
					return true;
				}
			});
		}
	}

	@NonNull
	@Override
	public NotificationHubAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Type 4 uses the banner layout and all other types use the hub item layout, matching the
		// views the ViewHolder looks up.
		int contentType = R.layout.item_notification_hub_list;
		if (viewType == 4)
			contentType = R.layout.listing_banner_layout;
		View view = LayoutInflater.from(parent.getContext()).inflate(contentType, parent, false);

		return new NotificationHubAdapter.ViewHolder(view, activity, viewType);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		public Toolbar toolbar;
		/**
		 * These are set in onBindViewHolder and read in onClick; type 4 rows never set them.
		 */
		String postId, message, webLinkUrl, messageType;
		TextView timeText, titleText, expiredText;
		private LinearLayout adContainer;
		private Activity activity;

		private PercentageCropImageView featuredImage;


		/**
		 * n is the view type. The share menu is inflated once here, not on every bind, so the
		 * toolbar does not collect duplicate items.
		 */
		public ViewHolder(View itemView, Activity activity, int n) {
			super(itemView);
			// The whole row is the click target, handled by onClick below.
			itemView.setOnClickListener(this);
			this.activity = activity;
			if(n == 4){
				adContainer = (LinearLayout) itemView.findViewById(R.id.linearLayout);
			}else{
				this.featuredImage = itemView.findViewById(R.id.featuredCellImageView);
				timeText = (TextView) itemView.findViewById(R.id.tv_hub_time);
				titleText = (TextView) itemView.findViewById(R.id.tv_hub_title);
				expiredText = (TextView) itemView.findViewById(R.id.expiredTV);
				toolbar = (Toolbar) itemView.findViewById(R.id.toolbar_menu);
				if (toolbar != null) {
					toolbar.inflateMenu(R.menu.share_menu);
				}
			}
		}

		private void openWebView(Context context, String url) {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
		}

		@Override
		public void onClick(View v) {
			// Routing goes in priority order: a real post id opens the story page, a
			// "livetv_promotion" type opens live TV, a web link opens the web view, and otherwise
			// the message is shown in a dialog. A null message does nothing.
			if (Helper.isContainValue(postId) && !postId.equalsIgnoreCase("0")) {
				Helper.openDetailPageForStoryId(activity, postId, true, "", "notification_hub");
			} else {
				if (Helper.isContainValue(messageType) && messageType.equalsIgnoreCase("livetv_promotion")){
					Helper.openLiveTv(activity);
				}else if (Helper.isContainValue(webLinkUrl)){
					openWebView(activity, webLinkUrl);
				}else {
					if(message!=null){
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle(""+activity.getResources().getString(R.string.app_name));
						builder.setMessage(message);
						builder.setPositiveButton("Ok", null);
						builder.show();
					}
				}
			}
		}
	}
}
