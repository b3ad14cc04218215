/*
 * Shows the image galleries of one NewsStory as a horizontal list, one cover image per gallery.
 * onBindViewHolder passes each gallery's image url to setImage. setImage sizes the cover views
 * from the screen width or the card height and a width-to-height ratio, then either shows a
 * placeholder or starts a Picasso load through setCoverImage. That load goes either to
 * loadImageWithBlur or to a plain or round load. Taps are reported to GalleryClickListener with
 * the row position and a code: 1 for the whole item, 2 for the right-hand button.
 */
package com.ralvotor.whitelabel.FeedActivities.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.Gallery;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.BlurTransform;
import com.ralvotor.whitelabel.other.utilities.GrayscaleTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HorizontalGalleryAdapter extends RecyclerView.Adapter<HorizontalGalleryAdapter.ViewHolder> {

/**
 * Read on every bind by setImage for imageRatio, height, cardTypeForiPhone and the round-shape
 * flag.
 */
private CardConfig cardConfig;
private NewsStory newsStory;
private Context context;
private GalleryClickListener galleryClickListener;
/**
 * Checked again on each bind, so it decides the visibility of rightRL for every row.
 */
private boolean showRightButton;
    /**
     * coverCenterImage and coverImageCircleImageView are null-checked before use, so the layout
     * may omit them. coverImage, rightRL and galleryIconRL are used without a check.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage,coverCenterImage;
        public CircleImageView coverImageCircleImageView;
        public RelativeLayout rightRL, galleryIconRL;
        public ViewHolder(View v) {
            super(v);
            coverImage = v.findViewById(R.id.featuredCellImageView);
            coverCenterImage = v.findViewById(R.id.featuredCellCentreImageView);
            coverImageCircleImageView = v.findViewById(R.id.featuredCellCircleImageView);
            rightRL = v.findViewById(R.id.rightRL);
            galleryIconRL = v.findViewById(R.id.galleryIconRL);

        }
    }

    public HorizontalGalleryAdapter(Context context, CardConfig cardConfig, NewsStory newsStory, boolean showRightButton, GalleryClickListener galleryClickListener) {
        this.context = context;
        this.cardConfig = cardConfig;
        this.newsStory = newsStory;
        this.galleryClickListener = galleryClickListener;
        this.showRightButton = showRightButton;

    }

    /**
     * With a centre view, the background view gets a grayscale, blurred copy and the centre view
     * gets the sharp image on top. Without a centre view, only the sharp image goes into
     * coverImage.
     */
    private void loadImageWithBlur(ImageView coverImage, ImageView coverCenterImage, String url,
                                   int defaultResourceId) {
        // A null or empty url loads nothing, so the view keeps whatever setImage put there before
        // this call.
        if (url != null && !TextUtils.isEmpty(url)) {
            if (coverCenterImage != null) {
                coverCenterImage.setVisibility(View.VISIBLE);
                try {
                    List<Transformation> list = new ArrayList<Transformation>();
                    // The transformations run in list order: the bitmap is made grayscale first
                    // and then blurred with radius 25.
                    list.add(new GrayscaleTransformation(Picasso.get(), R.drawable.placeholder_default_image));
                    list.add(new BlurTransform(context, 25));
                    if (!TextUtils.isEmpty(url)) {
                        // resize(0, 200) scales the bitmap to 200 px high, and the 0 width lets
                        // Picasso keep the aspect ratio.
                        Picasso.get().load(url).transform(list).placeholder(R.drawable.placeholder_default_image).resize(0, 200).into(coverImage);
                    } else {
                        coverImage.setImageResource(R.drawable.bg_shadow_s);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    coverImage.setImageResource(R.drawable.bg_shadow_s);
                }

                Picasso.get().load(url).placeholder(defaultResourceId).resize(0, 200).into(coverCenterImage);
            } else {
                Picasso.get().load(url).placeholder(defaultResourceId).resize(0, 200).into(coverImage);
            }

        }
    }

    /**
     * isBlurEfInCell receives setImage's square-card flag, so only non-banner cards without a
     * configured imageRatio take the blur path. Every other card gets a single unblurred load.
     */
    private void setCoverImage(ImageView coverImage, ImageView coverCenterImage, ScaleType scaleType, boolean isBlurEfInCell, int defaultResourceId, String url, ViewHolder holder, boolean isRoundShape) {
        if (isBlurEfInCell) {
            loadImageWithBlur(coverImage,coverCenterImage,url, defaultResourceId);
            if (scaleType != null && coverCenterImage != null) {

                coverCenterImage.setScaleType(scaleType);
            }
        } else {
            if (coverCenterImage != null)
                coverCenterImage.setVisibility(View.GONE);
            // A round card loads into the circle view and returns early, so scaleType is never
            // applied to it and coverImage stays hidden.
            if (isRoundShape && holder.coverImageCircleImageView != null) {
                holder.coverImageCircleImageView.setVisibility(View.VISIBLE);
                coverImage.setVisibility(View.GONE);
                Picasso.get().load(url).placeholder(defaultResourceId).resize(0, 200).into(holder.coverImageCircleImageView);
                return;
            }
            else {
                coverImage.setVisibility(View.VISIBLE);
            }
            loadImageInto(scaleType, defaultResourceId, url, coverImage);
        }
    }

    /**
     * The scale type is set right after the asynchronous load is queued, so it is already in place
     * when the bitmap arrives.
     */
    private void loadImageInto(ScaleType scaleType, int placeholderId, String url, ImageView imageView) {
        Picasso.get().load(url).placeholder(placeholderId).resize(0, 200).into(imageView);
        if (scaleType != null) {
            imageView.setScaleType(scaleType);
        }
    }

    /**
     * A round shape needs the circle view: it shows the placeholder and hides the given image
     * view. Otherwise the given image view shows the placeholder center-cropped.
     */
    private void setPlaceholderImage(CircleImageView coverImageCircleImageView, ImageView coverImage, int defaultResourceId, boolean isRoundShape) {
        if (isRoundShape && coverImageCircleImageView != null) {
            coverImageCircleImageView.setVisibility(View.VISIBLE);
            coverImageCircleImageView.setImageResource(defaultResourceId);
            if(coverImage != null)
                coverImage.setVisibility(View.GONE);
        } else if(coverImage != null)
        {
            coverImage.setImageResource(defaultResourceId);
            coverImage.setScaleType(ScaleType.CENTER_CROP);
            coverImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // One row per entry in the story's gallery list, and onBindViewHolder reads the entries by
        // the same index.
        return newsStory.getGalleries().size();
    }

    /**
     * Sizing runs before any image is chosen, so a recycled holder is resized for the current card
     * before its new content appears.
     */
    public void setImage(ViewHolder viewHolder, String url, CardConfig cardConfig) {

        ImageView coverImage = viewHolder.coverImage;
        ImageView coverCenterImage = viewHolder.coverCenterImage;
        DisplayMetrics display = Helper.getScreenDisplay(context);
        int screenWidth = display.widthPixels;
        // make image 2/3 of screenwidth
        screenWidth = screenWidth - (screenWidth / 3);
        ScaleType scaleType = ScaleType.FIT_CENTER;
        // The ratio string is "width,height". A configured imageRatio replaces the default "3,2"
        // and switches the scale to CENTER_CROP. A value without a comma or with non-numbers throws
        // here.
        String ratio = "3,2"; // width to height ratio

        if (Helper.isContainValue(cardConfig.imageRatio)) {
            ratio = cardConfig.imageRatio;
            scaleType = ScaleType.CENTER_CROP;
        }
        String[] splitted = ratio.split(",");
        Double heightAspect = (double) Helper.pxFromDp(context, Float.parseFloat(splitted[1]));
        Double widthAspect = (double) Helper.pxFromDp(context, Float.parseFloat(splitted[0]));
        Float cardHeight = new Float(cardConfig.height);

        Double height, width;
        double d = (double) screenWidth;

        // Example: a 1080 px screen becomes 720 after the two-thirds cut. For the default "3,2",
        // the aspects stand 2:3, so height = 720 × 2/3 = 480 px. For a card height of 200, width =
        // 200 × 3/2 = 300.
        height = d * (heightAspect / widthAspect);
        width = cardHeight * (widthAspect / heightAspect);
        int defaultResourceId = R.drawable.placeholder_default_image;
        boolean isCardSquareShape = false;

        // Banner card types fix only the image width from the card height and use the square
        // placeholder. All other types fix the height from the screen width.
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            if (width != 0) {
                coverImage.getLayoutParams().width = width.intValue();
            }
            coverImage.requestLayout();
            defaultResourceId = R.drawable.placeholder_default_image_square;

            isCardSquareShape = false;

        } else {
            // A card counts as square only when no imageRatio is configured. This flag also sends
            // the load through the blur path.
            isCardSquareShape = !Helper.isContainValue(cardConfig.imageRatio);

            if (height != 0) {
                int tempHeight = height.intValue();
                coverImage.getLayoutParams().height = tempHeight;
                if (coverCenterImage != null && isCardSquareShape) {
                    coverCenterImage.getLayoutParams().height = tempHeight;
                }
            } else {
                // A height of 0 falls back to MATCH_PARENT.
                coverImage.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                if (coverCenterImage != null && isCardSquareShape) {
                    coverCenterImage.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }
            coverImage.requestLayout();
        }

        /** Attaching Background Image to Newscard**/
        if (url.equalsIgnoreCase("")) {
            if (Helper.isContainValue(url)) {

                setPlaceholderImage(viewHolder.coverImageCircleImageView, coverImage, defaultResourceId, cardConfig.isShapeRound());
                coverImage.setVisibility(View.VISIBLE);
            } else {
                Picasso.get().cancelRequest(coverImage);
                if (coverCenterImage != null)
                    Picasso.get().cancelRequest(coverCenterImage);
                if (viewHolder.coverImageCircleImageView != null)
                    Picasso.get().cancelRequest(viewHolder.coverImageCircleImageView);
                setPlaceholderImage(viewHolder.coverImageCircleImageView, coverImage, defaultResourceId, cardConfig.isShapeRound());
                // The second call targets the centre view, so with a round shape the circle view
                // receives the placeholder twice and coverCenterImage is hidden.
                setPlaceholderImage(viewHolder.coverImageCircleImageView, coverCenterImage, defaultResourceId, cardConfig.isShapeRound());

            }

        } else {
            // The placeholder is set before the load starts, so a recycled view does not show its
            // previous image while the new one downloads.
            coverImage.setImageResource(defaultResourceId);
            coverImage.setVisibility(View.VISIBLE);
            setCoverImage(coverImage, coverCenterImage, scaleType, isCardSquareShape, defaultResourceId, url, viewHolder, cardConfig.isShapeRound());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // The gallery list entries are cast to Gallery here.
        setImage(holder,((Gallery) newsStory.getGalleries().get(position)).getImage_url(),cardConfig);
        // The gallery icon is hidden on every bind, whatever the earlier state of a recycled
        // holder.
        holder.galleryIconRL.setVisibility(View.GONE);
        // The listener keeps the position it was bound with; the listener is replaced on each
        // bind, so a recycled holder reports its new position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                galleryClickListener.onItemClick(position,1);
            }
        });

        holder.rightRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                galleryClickListener.onItemClick(position,2);
            }
        });

        // Visibility is set in both branches because holders are reused between rows.
        if(showRightButton)
            holder.rightRL.setVisibility(View.VISIBLE);
        else
            holder.rightRL.setVisibility(View.GONE);



    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false; RecyclerView attaches it itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_gallery_item, parent, false);

        return new ViewHolder(v);
    }

    /**
     * cardType is 1 when the whole item is tapped and 2 when rightRL is tapped.
     */
    public interface GalleryClickListener
    {
        void onItemClick(int position, int cardType);
    }

}
