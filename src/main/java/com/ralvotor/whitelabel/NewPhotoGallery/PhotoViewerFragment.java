/*
 * Shows one image in a zoomable view built entirely in code: a ZoomView holds a RelativeLayout
 * with a centered progress bar, an ImageView and a centered label. onCreateView starts loadImage,
 * which tries Glide first and falls back to Picasso on failure. Touches go through a
 * GestureDetector, and confirmed single taps are passed to the OnTab listener given to
 * newInstance.
 */
package com.ralvotor.whitelabel.NewPhotoGallery;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvotor.whitelabel.FeedActivities.ZoomView;
import com.ralvotor.whitelabel.R;
import com.squareup.picasso.Picasso;

public class PhotoViewerFragment extends Fragment {

    private ZoomView zoomView;
    private ProgressBar progressBar;
    private TextView label;
    private String imageUrl;
    private RelativeLayout root;
    private OnTab listener;


    /**
     * Callback for a confirmed single tap on the image.
     */
    public interface OnTab {
        public void onSingleTab();
    }


    /**
     * Shows the progress bar, then loads the URL as a bitmap, with noimage as placeholder and
     * error drawable, caching the decoded resource on disk. On success the label and progress bar
     * are hidden and the bitmap is set. On failure the progress bar is hidden and Picasso loads
     * the same URL into the same view, without a placeholder.
     */
    private void loadImage(ImageView target) {
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(getActivity())
                .asBitmap()
                .load(imageUrl)
                .placeholder(R.drawable.noimage)
                .error(R.drawable.noimage)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        progressBar.setVisibility(View.GONE);
                        Picasso.get()
                                .load(imageUrl)
                                .into(target);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        label.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        target.setImageBitmap(resource);
                    }
                });
    }

    /**
     * Stores the URL and listener directly in fields rather than in an arguments Bundle.
     */
    public static PhotoViewerFragment newInstance(OnTab tab, String url) {
        PhotoViewerFragment viewerFragment = new PhotoViewerFragment();
        viewerFragment.imageUrl = url;
        viewerFragment.listener = tab;
        return viewerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        zoomView = new ZoomView(getActivity());
        System.out.println("zoomview");
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureListener());
        // onTouch returns the detector's result, so what the view consumes depends on the
        // GestureListener callbacks below.
        zoomView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        root = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams rootParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootParam.setMargins(0, 0, 0, 0);
        root.setLayoutParams(rootParam);

        RelativeLayout progressLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams progressLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBar = new ProgressBar(getActivity());
        progressLayout.setLayoutParams(progressLayoutParam);
        ((RelativeLayout.LayoutParams) progressLayout.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        progressLayout.setLayoutParams(progressLayoutParam);
        progressLayout.addView(progressBar);
        // Added first, so the image view added later is drawn above the spinner.
        root.addView(progressLayout);

        ImageView describingImageView = new ImageView(getActivity());
        // Shares rootParam, so the image fills the root and CENTER_INSIDE scales it down without
        // cropping.
        describingImageView.setLayoutParams(rootParam);
        describingImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        describingImageView.setAdjustViewBounds(true);
        label = new TextView(getActivity());
        RelativeLayout.LayoutParams labelParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        label.setLayoutParams(labelParam);
        label.setTextColor(Color.WHITE);

        // With a null or empty URL, no load starts.
        if (!TextUtils.isEmpty(imageUrl)) {
            loadImage(describingImageView);
        }

        root.addView(describingImageView);
        root.addView(label);
        zoomView.addView(root);

        return zoomView;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down keeps the rest of the gesture coming; without it, single and
            // double taps would not be detected.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // Double taps are consumed and do nothing, and they keep onSingleTapConfirmed from
            // firing for either tap.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            try {
                // Exceptions from the listener, including a null listener, are caught and printed.
                listener.onSingleTab();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Scroll and fling return false, so the touch listener does not report these moves as
            // consumed.
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            return false;
        }
    }
}
