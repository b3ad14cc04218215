/*
 * Epoxy model for the weather row: bind passes the holder's weatherRL layout, the city and the
 * category to the WeatherWork attribute, which fills the row.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.widget.RelativeLayout;

import butterknife.BindView;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.weather.WeatherWork;

@EpoxyModelClass(layout = R.layout.frag_weather)
public abstract class WeatherEpoxyModel extends EpoxyModelWithHolder<WeatherEpoxyModel.Holder> {
    @EpoxyAttribute
    public String headerTitle;
    @EpoxyAttribute
    public String city;
    @EpoxyAttribute
    public Category category;
    @EpoxyAttribute
    public WeatherWork weatherWork;

    @Override
    public void bind(Holder holder) {

        // Any exception from WeatherWork is printed and swallowed, so a weather failure stays
        // inside this row's bind instead of reaching the caller.
        try {

            if (weatherWork != null) {
                weatherWork.WeatherFunctionality(holder.weatherRL, city, category);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class Holder extends BaseEpoxyHolder {
        @BindView(R.id.weatherRL)
        RelativeLayout weatherRL;
    }
}
