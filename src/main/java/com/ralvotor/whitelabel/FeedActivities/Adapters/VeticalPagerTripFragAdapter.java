/*
 * Serves a fixed set of two or three trip pages, sized by two configuration flags read at
 * construction. Page 0 is always the swipe page. With showAllCat on, page 1 is the right-swipe
 * page; the tab page sits last only when story details are also enabled. With showAllCat off, page
 * 1 is the tab page.
 */
package com.ralvotor.whitelabel.FeedActivities.Adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralvotor.whitelabel.FeedActivities.BriefTripRightSwipeFrag;
import com.ralvotor.whitelabel.FeedActivities.BriefTripSwipeFrag;
import com.ralvotor.whitelabel.FeedActivities.BriefTripTabFrag;
import com.ralvotor.whitelabel.entity.AppConfiguration;

public class VeticalPagerTripFragAdapter extends FragmentStatePagerAdapter {

    private boolean showAllCat = false;
    private boolean storyDetailsEnabled = true;


    public VeticalPagerTripFragAdapter(FragmentActivity activity, FragmentManager fm) {
        super(fm);

        // Both flags are read only once here, so a later configuration change does not alter the
        // page count of an existing adapter.
        this.showAllCat = AppConfiguration.getInstance(activity).design.menuConfig.showAllCat;
        this.storyDetailsEnabled = AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.isStoryDetails;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        super.destroyItem(container, position, object);
    }



    @Override
    public int getCount() {

        if (this.showAllCat && this.storyDetailsEnabled){
            return 3;
        }
        else {
            return 2;
        }

    }

    @Override
    public Fragment getItem(int position) {

        if (position == 0){
           return BriefTripSwipeFrag.newInstance();

        }
        else if (this.showAllCat && position == 1){

            // The argument is the inverse of storyDetailsEnabled. For example, with details off,
            // the count is 2 and this page gets true.
            return this.storyDetailsEnabled ? BriefTripRightSwipeFrag.newInstance(false) : BriefTripRightSwipeFrag.newInstance(true);

            }

        else {
        return BriefTripTabFrag.newInstance();}


    }


}
