/*
 * Builds the shelf screen as a TabLayout linked to a ViewPager, with one tab per volume type. Tab
 * labels are the type names with "s" appended, and colours come from the configured sub-menu
 * settings. The inflated root view is cached, so inflation, colouring and listener setup happen
 * once per fragment instance. The pager adapter is rebuilt whenever the fragment is marked visible
 * to the user.
 */
package com.ralvotor.whitelabel.EPaper.shelf;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.EPaper.shelf.adapter.ShelfPagerAdapter;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.SubMenuConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;

import java.util.ArrayList;
import java.util.List;

public class ShelfFragment extends Fragment {


    public String type;
    ShelfPagerAdapter pagerAdapter;
    ViewPager viewPager;
    /**
     * Set by newInstance, then replaced by getActivity() on the first onCreateView.
     */
    private Context context;
    private View rootView;
    private TabLayout tabLayout;

    /**
     * Example: a type list ["Magazine", "Newspaper"] gives tabs "Magazines" and "Newspapers" and a
     * count of 2. With no network it only shows a toast; the adapter is still built.
     */
    private void setupViewPager() {

        List<String> tabNames = new ArrayList<>();

        for (int i = 0; i < Volume.getTypeList().size(); i++) {
            tabNames.add(i, Volume.getTypeList().get(i) + "s");
        }

        if (!Helper.isNetworkAvailable(context)) {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
        CharSequence[] tabs = tabNames.toArray(new CharSequence[tabNames.size()]);
        pagerAdapter = new ShelfPagerAdapter(context, getChildFragmentManager(), tabs, tabs.length);
        // setupViewPager can run more than once for the same pager, so old page views are cleared
        // before the new adapter is attached.
        viewPager.removeAllViews();
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot read, so every
     * configured colour must be in a form it accepts, such as "#RRGGBB".
     */
    private void applyTabColors() {
        SubMenuConfig subMenuConfig = AppConfiguration.getInstance(context).design.menuConfig.subMenuConfig;

        tabLayout.setBackgroundColor(Color.parseColor(subMenuConfig.colorForSubMenu));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(subMenuConfig.colorForHorizontalDrawerSelector));
        tabLayout.setTabTextColors(Color.parseColor(subMenuConfig.colorForSubMenuText), Color.parseColor(subMenuConfig.highlightedSubMenuTextColor));
    }

    /**
     * The context is stored directly on the instance rather than passed through fragment
     * arguments.
     */
    public static Fragment newInstance(Context context) {
        ShelfFragment myFragment = new ShelfFragment();
        myFragment.context = context;
        return myFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // rootView survives view recreation, so this block runs only for the first onCreateView of
        // the instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_shelf, container, false);
            context = getActivity();
            tabLayout = (TabLayout) rootView.findViewById(com.indiaglobal.zee.R.id.tabs);
            applyTabColors();
            viewPager = (ViewPager) rootView.findViewById(R.id.pager);

            setupViewPager();

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    pagerAdapter.getItem(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }
            });

        }

        // On first creation while visible, this builds the adapter a second time, straight after
        // the call inside the block above.
        if (getUserVisibleHint()) {
            setupViewPager();
        }

        WLLog.d("LOG_TAG", "ShelfFragment");
        return rootView;
    }


}
