/*
 * Binds a list of Clips to list rows. Each row shows a formatted creation date with the page
 * number under it, and a thumbnail loaded by Picasso. getView reuses the row the list passes in
 * and reads its HolderTest from the view tag; it builds and tags a new holder only when no row is
 * given.
 */
package com.ralvotor.whitelabel.EPaper.desgin.sectionswipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.viewerlib.clips.Clips;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ClipsAdapter  extends ArrayAdapter<Clips> {

    private ArrayList<Clips> clips;
    int layoutResId;
    private Context context;


    /**
     * Holds the row's two child views after they are found once, and is stored as the row's tag so
     * a reused row needs no lookups.
     */
    public class HolderTest {
        private TextView dateView;
        public ImageView storyImage;
    }

    public ClipsAdapter(Context context, int layoutResourceId, ArrayList<Clips> object) {
        super(context, layoutResourceId, object);
        this.layoutResId = layoutResourceId;
        this.clips = object;
        this.context = context;

    }

    @Override
    public int getCount() {
        // Counts from the list given to the constructor, so changes to that list show up as soon
        // as the adapter is redrawn.
        return clips.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedView = inflater.inflate(layoutResId, null);

        // A recycled view already carries its holder
        if (convertView == null) {
            HolderTest holderTest = new HolderTest();
            holderTest.dateView = (TextView) inflatedView.findViewById(R.id.date);
            holderTest.storyImage = (ImageView) inflatedView.findViewById(R.id.iv_latest_vol_image);
            inflatedView.setTag(holderTest);
            convertView = inflatedView;
        }
        HolderTest hol = (HolderTest) convertView.getTag();
        String date = clips.get(position).getCreated();
        // Example: for page number 3 the text is the date from Helper.getVolumeDate, then a
        // newline, then "Page : 3".
        String page = Helper.getVolumeDate(date) + "\nPage : "+ clips.get(position).getPageNum();
        hol.dateView.setText(page);

        String img_url = clips.get(position).getThumbUrl();
        hol.storyImage.requestLayout();
        // The same drawable is shown while loading and when loading fails; calling into() on a
        // reused ImageView replaces the earlier request for that view.
        Picasso.get().load(img_url).error(R.drawable.place_holder_epaper_listing).placeholder(R.drawable.place_holder_epaper_listing).into(hol.storyImage);

        return convertView;
    }
}
