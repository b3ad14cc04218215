/*
 * Shows one pager page per recent cricket match. `instantiateItem` asks `createItemView` to
 * inflate and fill a fresh page, adds it to the pager and returns the view itself as the page key,
 * and `destroyItem` removes that same view. Filling a page sets the format, series and team
 * labels, turns the raw status into a Live, Upcoming or Completed label, starts `loadFlag` for
 * both team flags and formats the scores by inning. Any exception while filling is printed and the
 * partly filled page is still shown.
 */
package com.ralvotor.whitelabel.Cricket;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvotor.whitelabel.R;

import java.util.ArrayList;

public class RecentMatchesAdapter extends PagerAdapter {

    /**
     * Used for the inflater service, for the Glide request and for the resources that wrap each
     * loaded flag bitmap.
     */
    Context context;
    /**
     * Serves only as the parent for layout params when pages are inflated; `instantiateItem` adds
     * pages to the `ViewGroup` it is given, whose parameter shadows this field.
     */
    RelativeLayout container;
    /**
     * Stored as given; `getCount` reads its size and `createItemView` reads one element per page.
     */
    private ArrayList<CricketData>matches;

    public RecentMatchesAdapter(Context context, ArrayList<CricketData>matches, RelativeLayout container){
        this.context = context;
        this.matches = matches;
       this.container = container;
    }

    /**
     * Groups the views found in one page; it is set as the page's tag, and nothing in this adapter
     * reads it back.
     */
    class RecentMatchHolder{
        private TextView statusTV,formatTV,seriesTV,team1NickTV,team2NickTV,displayStatusTV,team1ScoreTV,team2ScoreTV;
        private ImageView team1IV,team2IV;


    }

    /**
     * Inflates a new page on every call, so a page never keeps text from another match.
     */
    private View createItemView(int pos){
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        RecentMatchesAdapter.RecentMatchHolder matchHolder = new RecentMatchesAdapter.RecentMatchHolder();

         // The view is not attached here (false) because `instantiateItem` adds it to the pager's
         // container.
         View itemView = inflater.inflate(R.layout.recent_matches, container, false);

        matchHolder.statusTV = (TextView) itemView.findViewById(R.id.statusTV);
        matchHolder.formatTV = (TextView) itemView.findViewById(R.id.formatTV);
        matchHolder.seriesTV = (TextView) itemView.findViewById(R.id.seriesTV);
        matchHolder.team1NickTV = (TextView) itemView.findViewById(R.id.team1NickNameTV);
        matchHolder.team2NickTV = (TextView) itemView.findViewById(R.id.team2NickNameTV);
        matchHolder.displayStatusTV = (TextView) itemView.findViewById(R.id.displayStatusTV);
        matchHolder.team1ScoreTV = (TextView) itemView.findViewById(R.id.team1Score);
        matchHolder.team2ScoreTV = (TextView) itemView.findViewById(R.id.team2Score);
        matchHolder.team1IV = (ImageView) itemView.findViewById(R.id.team1IV);
        matchHolder.team2IV = (ImageView) itemView.findViewById(R.id.team2IV);

        itemView.setTag(matchHolder);

        // A failure at any step, such as a null field or a score list shorter than pos, skips the
        // remaining steps but still returns the view.
        try{
            CricketData matchDetails = matches.get(pos);

            // Example: format "t20" and match number 3 give "T20 - 3".
            matchHolder.formatTV.setText(matchDetails.getFormat().toUpperCase()+" - "+matchDetails.getMatchNo());
            matchHolder.seriesTV.setText(matchDetails.getSeries());
            matchHolder.team1NickTV.setText(matchDetails.getTeam1_nick());
            matchHolder.team2NickTV.setText(matchDetails.getTeam2_nick());

            if(matchDetails.getDisplayStatus()!=null){
                matchHolder.displayStatusTV.setText(matchDetails.getDisplayStatus());
            }else{
                matchHolder.displayStatusTV.setText("");
            }

            // Case is ignored, and any status other than the two named ones, unknown values
            // included, shows "Completed".
            if(matchDetails.getStatus().equalsIgnoreCase("started")){
                matchHolder.statusTV.setText("Live");
            }else if(matchDetails.getStatus().equalsIgnoreCase("notstarted")){
                matchHolder.statusTV.setText("Upcoming");
            }else{
                matchHolder.statusTV.setText("Completed");
            }

            // The flag address is built from the team nickname in lower case, so both teams need a
            // non-null nickname.
            loadFlag("https://cdn.example/flags/"+matchDetails.getTeam1_nick().toLowerCase()+".png", matchHolder.team1IV);
            loadFlag("https://cdn.example/flags/"+matchDetails.getTeam2_nick().toLowerCase()+".png", matchHolder.team2IV);


            // Scores are read at index pos of each team's score list, the same index as the match
            // in the pager; zero runs leaves the score blank. Example: 145 runs, 3 wickets, 18.2
            // overs give "145-3 (18.2)".
            if(matchDetails.getInning().equals("1")){

                if (matchDetails.getTeam1_1ScoreAL().get(pos).getRuns() != 0) {
                    matchHolder.team1ScoreTV.setText(matchDetails.getTeam1_1ScoreAL().get(pos).getRuns() + "-" +
                            matchDetails.getTeam1_1ScoreAL().get(pos).getWickets() + " (" +matchDetails.getTeam1_1ScoreAL().get(pos).getOvers() + ")");
                } else {
                    matchHolder.team1ScoreTV.setText("");
                }

                if (matchDetails.getTeam2_1ScoreAL().get(pos).getRuns() != 0) {

                    matchHolder.team2ScoreTV.setText(matchDetails.getTeam2_1ScoreAL().get(pos).getRuns() + "-" +
                            matchDetails.getTeam2_1ScoreAL().get(pos).getWickets() + " (" + matchDetails.getTeam2_1ScoreAL().get(pos).getOvers() + ")");
                } else {
                    matchHolder.team2ScoreTV.setText("");
                }

            }else if(matchDetails.getInning().equals("2")){

                // Example: 250 in the first innings and 180 in the second give "250 & 180"; a zero
                // second innings gives "250"; when neither case holds, team 1 keeps the text of
                // the freshly inflated layout.
                if (matchDetails.getTeam1_1ScoreAL().get(pos).getRuns() != 0
                        && matchDetails.getTeam1_2ScoreAL().get(pos).getRuns() != 0) {
                    matchHolder.team1ScoreTV.setText(matchDetails.getTeam1_1ScoreAL().get(pos).getRuns() + " & " + matchDetails.getTeam1_2ScoreAL().get(pos).getRuns());
                } else {
                    if (matchDetails.getTeam1_2ScoreAL().get(pos).getRuns() == 0
                            && matchDetails.getTeam1_1ScoreAL().get(pos).getRuns() != 0) {
                        matchHolder.team1ScoreTV.setText("" + matchDetails.getTeam1_1ScoreAL().get(pos).getRuns());
                    }
                }

                if (matchDetails.getTeam2_2ScoreAL().get(pos).getRuns() != 0
                        && matchDetails.getTeam2_1ScoreAL().get(pos).getRuns() != 0) {

                    matchHolder.team2ScoreTV.setText(matchDetails.getTeam2_1ScoreAL().get(pos).getRuns() + " & " + matchDetails.getTeam2_2ScoreAL().get(pos).getRuns());

                } else {
                    if (matchDetails.getTeam2_2ScoreAL().get(pos).getRuns() == 0
                            && matchDetails.getTeam2_1ScoreAL().get(pos).getRuns() != 0) {
                        matchHolder.team2ScoreTV.setText("" + matchDetails.getTeam2_1ScoreAL().get(pos).getRuns());
                    } else {
                        matchHolder.team2ScoreTV.setText("");
                    }
                }


            }else{
                // Any inning value other than "1" or "2" clears both scores.
                matchHolder.team1ScoreTV.setText("");
                matchHolder.team2ScoreTV.setText("");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return itemView;
    }

    /**
     * Loads the image as a bitmap, shows the same placeholder while loading and on error, and
     * caches it on disk; a null or empty URL starts no request.
     */
    private void loadFlag(String url, final ImageView imview) {
        try {

            if (url != null && !TextUtils.isEmpty(url)) {

                Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .placeholder(R.drawable.placeholder_default_image)
                        .error(R.drawable.placeholder_default_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Wrapping the bitmap with the context's resources gives the
                                // drawable the screen density.
                                imview.setImageDrawable(new BitmapDrawable(context.getResources(), resource));
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return matches.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // `instantiateItem` returns the page view itself, so identity decides which page a view
        // belongs to.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View itemView = createItemView(position);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view that `instantiateItem` returned for this position.
        container.removeView((View) object);
    }
}
