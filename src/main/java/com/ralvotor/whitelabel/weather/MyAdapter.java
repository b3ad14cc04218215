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
    public ArrayList<DataDao> contactList;

    Context context;

    public MyAdapter(ArrayList<DataDao> contactList, Context context) {
        this.contactList = contactList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.position = position;

        // The icon code is inserted into an openweathermap image url as a .png.
        String uri = "http://openweathermap.org/img/w/" + contactList.get(position).getIcon() + ".png";

        // The font is loaded from assets on every bind.
        Typeface weatherFont = Typeface.createFromAsset(context.getAssets(), "fonts/weatherfont.ttf");

        // Seconds converted to milliseconds; the boxed date throws when null.
        Date dateObj = new Date(contactList.get(position).getDate() * 1000);
        DateFormat simple = new SimpleDateFormat("EEEE");
        String day = simple.format(dateObj);


        String strMax = Integer.toString(contactList.get(position).getTempMax());
        String strMin = Integer.toString(contactList.get(position).getTempMin());

        Picasso.get().load(uri).resize(80, 80).into(holder.mImageView);

        // The first row is always labelled "Tomorrow" instead of its weekday, so the list is taken
        // to start on the next day.
        if(position == 0)
        {
            holder.mTextView.setText("Tomorrow");
            holder.mTextView.setTypeface(weatherFont);
        }
        else {
            holder.mTextView.setText(day);
            holder.mTextView.setTypeface(weatherFont);
        }
        holder.mTextView1.setText(strMax+"\u00B0"+"C");
        holder.mTextView1.setTypeface(weatherFont);
        holder.mTextView2.setText(strMin+"\u00B0"+"C");
        holder.mTextView2.setTypeface(weatherFont);

        holder.mTextview3.setText(contactList.get(position).getDescription());
        holder.mTextview3.setTypeface(weatherFont);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.forecast_item_vertical, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Provide a reference to the views for each data item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView mImageView;
        public TextView mTextView1;
        public TextView mTextView2;
        public TextView mTextview3;
        public int position;


        public ViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.date1);
            mImageView = (ImageView) v.findViewById(R.id.icon);
            mTextView1 = (TextView) v.findViewById(R.id.tempmax);
            mTextView2 = (TextView) v.findViewById(R.id.tempmin);
            mTextview3 = (TextView) v.findViewById(R.id.desc);
        }
    }
}
