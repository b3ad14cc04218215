/*
 * Fills a RecyclerView with daily forecast rows from a list of DataDao. The first row reads
 * "Tomorrow" and the rest show the weekday name of the item's date. Each row loads an
 * OpenWeatherMap icon built from the icon code, shows maximum and minimum temperatures with "°C",
 * and sets every text in a font loaded from the app's assets.
 */
package com.ralvotor.whitelabel.weather;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.R;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    /**
     * Must be non-null, because getItemCount calls size on it directly.
     */
    public ArrayList<DataDao> forecastList;

    Context context;

    public MyAdapter(ArrayList<DataDao> forecastList, Context context) {
        this.forecastList = forecastList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return forecastList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.position = position;

        String uri = "http://openweathermap.org/img/w/" + forecastList.get(position).getIcon() + ".png";

        // The font is loaded from assets again on every bind.
        Typeface weatherFont = Typeface.createFromAsset(context.getAssets(), "fonts/weatherfont.ttf");

        // The date is in seconds and becomes milliseconds here, so 1,000 s becomes 1,000,000 ms;
        // "EEEE" then gives the full weekday name in the default locale.
        Date dateObj = new Date(forecastList.get(position).getDate() * 1000);
        DateFormat simple = new SimpleDateFormat("EEEE");
        String day = simple.format(dateObj);


        String strMax = Integer.toString(forecastList.get(position).getTempMax());
        String strMin = Integer.toString(forecastList.get(position).getTempMin());

        Picasso.get().load(uri).resize(80, 80).into(holder.mImageView);

        // Row 0 always reads "Tomorrow", whatever its date, so the list is expected to start with
        // the next day.
        if(position == 0)
        {
            holder.mTextView.setText("Tomorrow");
            holder.mTextView.setTypeface(weatherFont);
        }
        else {
            holder.mTextView.setText(day);
            holder.mTextView.setTypeface(weatherFont);
        }
        // The escape is the degree sign, so a maximum of 21 shows as "21°C".
        holder.mTempMaxView.setText(strMax+"\u00B0"+"C");
        holder.mTempMaxView.setTypeface(weatherFont);
        holder.mTempMinView.setText(strMin+"\u00B0"+"C");
        holder.mTempMinView.setTypeface(weatherFont);

        holder.mDescriptionView.setText(forecastList.get(position).getDescription());
        holder.mDescriptionView.setTypeface(weatherFont);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.forecast_item_vertical, parent, false);
        return new ViewHolder(v);
    }

    // Provide a reference to the views for each data item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView mImageView;
        public TextView mTempMaxView;
        public TextView mTempMinView;
        public TextView mDescriptionView;
        public int position;


        public ViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.date1);
            mImageView = (ImageView) v.findViewById(R.id.icon);
            mTempMaxView = (TextView) v.findViewById(R.id.tempmax);
            mTempMinView = (TextView) v.findViewById(R.id.tempmin);
            mDescriptionView = (TextView) v.findViewById(R.id.desc);
        }
    }
}
