/*
 * Builds a carousel of subscribed e-paper volumes in an InfiniteViewPager, with a page indicator.
 * bind must be called first: it stores the volumes and then builds the pager, adapter, listeners
 * and visibility rules from them. Each page shows a thumbnail and a title, and tapping a page
 * opens that volume through Helper.loadTitle. The indicator is shown only for 1 to 10 volumes, and
 * with no volumes both the pager and the indicator are hidden.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.CustPagerTransformer;
import com.ralvotor.whitelabel.other.utilities.InfiniteViewPager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

class SubscribedEpaperCarouselWork {
    private FragmentActivity activity;
    private InfiniteViewPager viewPager;
    private PageIndicatorView pageIndicator;
    private RelativeLayout indicatorLayout;
    private ArrayList<Volume> volumes;

    public SubscribedEpaperCarouselWork(FragmentActivity activity){
        this.activity = activity;

    }
    /**
     * Needs volumes set by bind, because the adapter, the indicator count and the visibility
     * checks all read it.
     */
    private void initCarousel(View view) {

        indicatorLayout =view.findViewById(R.id.pageIndicatorLayout);
        viewPager =view.findViewById(R.id.subscribedEpaperVP);

            viewPager.setPageTransformer(false, new CustPagerTransformer(activity));

        viewPager.setPageMargin(40);
        DisplayMetrics displayMetrics = Helper.getScreenDisplay(activity);

        // The pager is 55% of the screen height; on a screen 1920 pixels tall it becomes 1056
        // pixels after the cast to int.
        final double displayHeight =displayMetrics.heightPixels*0.55;

        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        layoutParams.height = ((int) (displayHeight));

        viewPager.requestFocus();
        pageIndicator =(PageIndicatorView) view.findViewById(R.id.pageIndicatorView);

            final CarouselEpaperPageAdapter carouselEpaperPageAdapter = new CarouselEpaperPageAdapter(activity,volumes);
            viewPager.setAdapter(carouselEpaperPageAdapter);

            pageIndicator.setVisibility(View.VISIBLE);
            // The indicator starts on the first dot and has one dot per volume.
            pageIndicator.setCount(volumes.size());
            pageIndicator.setSelection(0);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public int currentPosition;

                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    // do nothing
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    //do nothing
                }

                @Override
                public void onPageSelected(int position) {
                    // The selected page is mapped back into the volume range, so with 5 volumes,
                    // page 7 selects dot 2.
                    currentPosition = position % volumes.size();
                    pageIndicator.setSelection(currentPosition);
                }
            });
            viewPager.setOnItemClickListener(new InfiniteViewPager.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Helper.loadTitle(volumes.get(position), activity);
                }
            });
            // One to ten volumes show both the pager and the indicator; more than ten keep the
            // pager but hide the indicator; an empty list hides both.
            if(volumes.size()>0&&volumes.size()<11) {
                indicatorLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
            }else if(volumes.size()>10){
                indicatorLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
            }else{
                indicatorLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
            }


    }
    /**
     * Builds one page per volume.
     */
    public class CarouselEpaperPageAdapter  extends PagerAdapter {
        private FragmentActivity activity;
        private ArrayList<Volume> volumes;

        public CarouselEpaperPageAdapter(FragmentActivity mainActivity, ArrayList<Volume> volumes) {
            this.activity = mainActivity;
            this.volumes = volumes;
        }

        @Override
        public int getCount() {
            return volumes.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so the two match by
            // identity.
            return view == o;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createPageView(position, container);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, so pages that leave the pager's range
            // are not kept in the container.
            container.removeView((View) object);
        }

        private View createPageView(int position, ViewGroup container) {
            LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.epaper_carousel_items, container, false);

            ImageView imageView =  view.findViewById(R.id.titleIV);
            TextView title =  view.findViewById(com.indiaglobal.zee.R.id.titleTV);
            CardView cardView = view.findViewById(R.id.cardLayout);
            Helper.EnableRippleOnview(activity,cardView);

            // The thumbnail is loaded only when Helper.isContainValue accepts the URL. Otherwise
            // the image view keeps whatever the layout gives it.
            if (Helper.isContainValue(volumes.get(position).getThumbnailUrl()))
            {
                Picasso.get().load(volumes.get(position).getThumbnailUrl()).placeholder(R.drawable.place_holder_epaper_listing).into(imageView);
            }

                // String.replace removes every occurrence of the configured prefix and suffix
                // strings, not only those at the start or end. For example, a prefix of "X " turns
                // "X Daily" into "Daily".
                title.setText(volumes.get(position).getTitleName().replace(AppConfiguration.getInstance(activity).platFormConfig.prefixStringToRemove, "").replace(AppConfiguration.getInstance(activity).platFormConfig.sufixStringToRemove, ""));

            return view;
        }
    }


    /**
     * The only entry point: it stores the list and then builds the carousel inside the given view.
     */
    public void bind(View view, ArrayList<Volume> volumes){
        this.volumes = volumes;
        initCarousel(view);

    }
}
