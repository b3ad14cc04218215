/*
 * Fills a RecyclerView with up to eight hourly forecast rows from HourBaseWeatherDataModel items.
 * Each row shows the temperature text, the time as an hour with AM/PM, "Now" on the first row, a
 * description capitalised as a sentence and an icon loaded by Picasso. When weatherType equals
 * "WeatherDescription", ignoring case, the text is drawn white. The view holder hides the
 * minimum-temperature view, because these rows show one temperature.
 */
package com.ralvotor.whitelabel.weather;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.weather.model.HourBaseWeatherDataModel;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HourBaseWeatherAdapter extends RecyclerView.Adapter<HourBaseWeatherAdapter.ViewHolder> {

    private List<HourBaseWeatherDataModel> items;
    private Context context;
    private String weatherType;

    public HourBaseWeatherAdapter(List<HourBaseWeatherDataModel> items, Context context, String
            weatherType) {
        this.items = items;
        this.context = context;
        this.weatherType = weatherType;
    }

    private void bindClickListener(View v, final int position) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onBindViewHolder(final HourBaseWeatherAdapter.ViewHolder holder, final int position) {

        final HourBaseWeatherDataModel hourBaseWeatherDataModel;
        // With a null or empty list the model is null and the row is left unbound, although
        // getItemCount reports 0 in both cases.
        if (items != null && items.size() > 0) {
            hourBaseWeatherDataModel = items.get(position);
        } else {
            hourBaseWeatherDataModel = null;
        }

        if (hourBaseWeatherDataModel != null) {
            String max = hourBaseWeatherDataModel.getTemp();
            String timeString = hourBaseWeatherDataModel.getTime();
            // The stored time "dd-MM-yyyy HH:mm:ss" is re-formatted as "hh aa", so 14:30:00
            // becomes "02 PM"; on a ParseException the raw string is shown instead. Both formats
            // use the default locale.
            SimpleDateFormat newFormat = new SimpleDateFormat("hh aa");
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            holder.tempMaxTV.setText(max);
            try {
                Date date = sdf.parse(timeString);
                timeString = newFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (timeString != null && !TextUtils.isEmpty(timeString)) {
                // Row 0 says "Now" instead of its hour, but only when the time text is non-empty;
                // otherwise the time view keeps its old text.
                if (position == 0) {
                    holder.timeTV.setText("Now");
                } else {
                    holder.timeTV.setText(timeString);
                }
            }
            String iconName = hourBaseWeatherDataModel.icon;
            String desc = hourBaseWeatherDataModel.description;

            // Capitalises the first letter and lowercases the rest, e.g. "LIGHT rain" becomes
            // "Light rain"; empty and one-letter descriptions are shown blank.
            if (Helper.isContainValue(desc) && desc.length() > 1) {
                StringBuffer description = new StringBuffer();
                description.append(desc.substring(0, 1).toUpperCase());
                description.append(desc.substring(1, desc.length()).toLowerCase());
                desc = description.toString();
                holder.descTV.setText(desc);

            } else {
                holder.descTV.setText("");
            }

            try {

                // Only the exact type "WeatherDescription", in any case, switches the three text
                // views to white; other types keep the layout's colours.
                if (weatherType != null && !TextUtils.isEmpty(weatherType) && weatherType.equalsIgnoreCase
                        ("WeatherDescription")) {
                    holder.timeTV.setTextColor(Color.parseColor("#ffffff"));
                    holder.tempMaxTV.setTextColor(Color.parseColor("#ffffff"));
                    holder.descTV.setTextColor(Color.parseColor("#ffffff"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The icon field is loaded as a Picasso path, resized to 80 by 80 with an animated
            // placeholder; an empty icon skips loading.
            if (iconName != null && !TextUtils.isEmpty(iconName)) {
                Picasso.get().load(iconName).resize(80, 80).placeholder(R.drawable
                        .progress_animation).into(holder.iconIV);
            }

            bindClickListener(holder.itemView, position);
        }
    }

    @Override
    public HourBaseWeatherAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter's own context, not the parent's, goes to the holder.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.forecast_item,
                parent, false);
        return new ViewHolder(v, context);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tempMaxTV;
        private TextView descTV;
        public ImageView iconIV;
        /**
         * The holder looks up its views once in the constructor, so binding only sets text,
         * colours and images.
         */
        public TextView timeTV;

        public ViewHolder(View v, Context context) {
            super(v);
            timeTV = (TextView) v.findViewById(R.id.date1);
            iconIV = (ImageView) v.findViewById(R.id.icon);
            tempMaxTV = (TextView) v.findViewById(R.id.tempmax);
            v.findViewById(R.id.tempmin).setVisibility(View.GONE);
            descTV = (TextView) v.findViewById(R.id.desc);
        }
    }

    @Override
    public int getItemCount() {
        // Reports at most 8 rows, fewer when the list holds fewer items.
        return items == null ? 0 : Math.min(8, items.size());
    }
}
