/*
 * Defines a list model that fills the horoscope layout by handing its container view and section
 * settings to a HoroscopeWork helper during bind.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import butterknife.BindView;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.Horoscope.HoroscopeWork;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;

@EpoxyModelClass(layout = R.layout.frag_horoscope)
public abstract class HoroscopeEpoxyModel extends EpoxyModelWithHolder<HoroscopeEpoxyModel.Holder> {


    @EpoxyAttribute
    public String city;
    @EpoxyAttribute
    public String headerTitle;
    @EpoxyAttribute
    public HoroscopeWork horoscopeWork;
    @EpoxyAttribute
    public SectionConfig sectionConfig;

    @Override
    public void bind(HoroscopeEpoxyModel.Holder holder) {
         try{
             // Nothing is drawn when no helper was set; any exception from the helper is printed
             // and swallowed so binding the list goes on.
             if(horoscopeWork!=null)
                 horoscopeWork.HoroscopeFunctionality(holder.horoscopeLL,sectionConfig);
         }catch (Exception e){
             e.printStackTrace();
         }

    }



    static class Holder extends BaseEpoxyHolder {
        /**
         * Filled by HoroscopeEpoxyModel$Holder_ViewBinding from the view with this id.
         */
        @BindView(R.id.horoscopeLL) View horoscopeLL;
    }
}
