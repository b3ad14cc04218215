/*
 * Renders one innings scorecard as `RecyclerView` rows. The rows are a batting header, one row per
 * counted batsman, Extras and Total. With innings 0, a bowling header and the bowlers follow; with
 * any other innings value, a Remaining Batsman row comes before them. `teamKey` picks which `Team`
 * of `ScoreBoardData` is drawn, and the caller fixes the row count. Each bind recounts the batsmen
 * to work out which kind of row a position is. Because row kinds hide, resize and recolor views
 * and holders are recycled between kinds, each `ViewHolder` records its inflated look and
 * `resetRow` restores it before every bind.
 */
package com.ralvotor.whitelabel.Cricket;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.R;

public class ScoreBoardAdapter extends RecyclerView.Adapter<ScoreBoardAdapter.ViewHolder> {

    private ScoreBoardData data;
    /**
     * Given by the caller rather than derived from the data; `getItemCount` returns it, and
     * `bindRow` draws nothing at or beyond it.
     */
    private int itemCount;
    private Context context;
    /**
     * Counts the batsmen whose strike rate is not NaN. It is recomputed from the data on every
     * bind.
     */
    int batsmanCount = 0;
    /**
     * Zero puts the bowling header at batsmanCount + 3; any other value puts Remaining Batsman
     * there and shifts the bowling header to batsmanCount + 4.
     */
    int innings = 0;
    /**
     * Each bowler row sets one of these cursors from its position. The bowling header and
     * bowlers_AL[0] take their own rows, so bowlerCursor's first bowler row uses index 1, while
     * altBowlerCursor's first use is index 0.
     */
    int bowlerCursor = 0;
    int altBowlerCursor = -1;
    //contains the key of the desired team
    private String teamKey;

    public ScoreBoardAdapter(Context context, ScoreBoardData data, int itemCount, String teamKey, int innings) {
        this.context = context;
        this.data = data;
        this.itemCount = itemCount;
        // `onBindViewHolder` compares `teamKey` ignoring case against four keys. Any other key
        // binds nothing, and a null key throws there, outside `bindRow`'s catch.
        this.teamKey = teamKey;
        this.innings = innings;
    }

    //ViewHolder to hold the textViews for rows in RecyclerView
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameTV, outDescTV, runsTV, ballsTV, foursTV, sixesTV, strikeRateTV;
        public RelativeLayout scoreRL;
        private TextView[] styledTVs;
        private ColorStateList[] defaultColors;
        private float[] defaultSizes;
        private Typeface[] defaultTypefaces;
        private int strikeRateWidth, strikeRateGravity;
        private Drawable defaultBackground;

        /**
         * Records the look of the six styled views and of the row background as inflated, for
         * `resetRow` to restore.
         */
        public ViewHolder(View v) {
            super(v);

            nameTV = (TextView) v.findViewById(R.id.nameTV);
            outDescTV = (TextView) v.findViewById(R.id.outDescTV);
            runsTV = (TextView) v.findViewById(R.id.runsTV);
            ballsTV = (TextView) v.findViewById(R.id.ballsTV);
            foursTV = (TextView) v.findViewById(R.id.foursTV);
            sixesTV = (TextView) v.findViewById(R.id.sixesTV);
            strikeRateTV = (TextView) v.findViewById(R.id.strikeRateTV);
            scoreRL = (RelativeLayout) v.findViewById(R.id.scoreRL);
            // `outDescTV` is left out, so its visibility comes only from the row branches that set
            // it.
            styledTVs = new TextView[]{nameTV, runsTV, ballsTV, foursTV, sixesTV, strikeRateTV};
            defaultColors = new ColorStateList[styledTVs.length];
            defaultSizes = new float[styledTVs.length];
            defaultTypefaces = new Typeface[styledTVs.length];
            for (int i = 0; i < styledTVs.length; i++) {
                defaultColors[i] = styledTVs[i].getTextColors();
                // `getTextSize` returns pixels, which is why `resetRow` restores with
                // `COMPLEX_UNIT_PX`; the header rows' setTextSize(14) is in sp.
                defaultSizes[i] = styledTVs[i].getTextSize();
                defaultTypefaces[i] = styledTVs[i].getTypeface();
            }
            // Saved because the Extras and Total rows write a pixel width straight into these
            // layout params.
            strikeRateWidth = strikeRateTV.getLayoutParams().width;
            strikeRateGravity = strikeRateTV.getGravity();
            Drawable background = scoreRL.getBackground();
            // A separate drawable from the constant state keeps the saved default from being
            // recolored when later `setBackgroundColor` calls change the view's current drawable.
            defaultBackground = background == null || background.getConstantState() == null
                    ? background : background.getConstantState().newDrawable();
        }
    }

    @Override
    public int getItemCount() {
        // Rows beyond the data are still counted and simply stay in their reset state.
        return itemCount;
    }

    //binds the row at the given position using the innings selected by teamKey
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Each key maps to one innings of one team; all of them share `bindRow`.
        if (teamKey.equalsIgnoreCase("team1_1")) {
            bindRow(data.team1_1, holder, position);
        } else if (teamKey.equalsIgnoreCase("team2_1")) {
            bindRow(data.team2_1, holder, position);
        } else if (teamKey.equalsIgnoreCase("team1_2")) {
            bindRow(data.team1_2, holder, position);
        } else if (teamKey.equalsIgnoreCase("team2_2")) {
            bindRow(data.team2_2, holder, position);
        }
    }

    /**
     * Binds a row by position. The counters are set from the data and the position on each bind.
     * The catch hides any index errors.
     */
    private void bindRow(ScoreBoardData.Team team, ViewHolder holder, int position) {

        try {

            // Resetting first means every row kind starts from the inflated look, whatever kind
            // this holder showed before.
            resetRow(holder);

            // Batsmen whose strike rate is NaN are not counted. The batsman rows show the first
            // batsmanCount entries of `batsmanAL` in list order.
            batsmanCount = 0;
            for (int i = 0; i < team.batsmanAL.size(); i++) {
                if (!Double.isNaN(team.batsmanAL.get(i).getStrikerate())) {
                    batsmanCount++;
                }
            }

            // Row map for batsmanCount 5: row 0 is the header, rows 1 to 5 the batsmen, 6 Extras
            // and 7 Total. With innings 0, row 8 is the bowling header, row 9 is `bowlersAL[0]`
            // and row 10 onward is `bowlersAL[position - 9]`. Otherwise row 8 is Remaining
            // Batsman, row 9 the bowling header and row 10 onward `bowlersAL[position - 10]`.
            if (position < itemCount) {

                if (position == 0) {

                    //for first row simply showing names like Batsman
                    holder.scoreRL.setBackgroundColor(Color.parseColor("#B1C6FC"));

                    holder.runsTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                    holder.ballsTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                    holder.foursTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                    holder.sixesTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                    holder.strikeRateTV.setTextColor(ContextCompat.getColor(context, R.color.black));

                    holder.nameTV.setTextSize(14);
                    holder.runsTV.setTextSize(14);
                    holder.ballsTV.setTextSize(14);
                    holder.foursTV.setTextSize(14);
                    holder.sixesTV.setTextSize(14);
                    holder.strikeRateTV.setTextSize(14);

                    // The font is loaded from assets again for each view on each header bind.
                    holder.runsTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                    holder.ballsTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                    holder.foursTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                    holder.sixesTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                    holder.strikeRateTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));

                    holder.outDescTV.setVisibility(View.GONE);
                    holder.nameTV.setText("Batsman");
                    holder.runsTV.setText("R");
                    holder.ballsTV.setText("B");
                    holder.foursTV.setText("4s");
                    holder.sixesTV.setText("6s");
                    holder.strikeRateTV.setText("SR");

                } else if (position > 0 && position <= batsmanCount) {
                    // Rows 1 to batsmanCount map to list indexes 0 to batsmanCount - 1.
                    int index = (position - 1);

                    holder.outDescTV.setVisibility(View.VISIBLE);
                    holder.nameTV.setText(team.batsmanAL.get(index).getName());
                    holder.runsTV.setText("" + team.batsmanAL.get(index).getRuns());
                    holder.ballsTV.setText("" + team.batsmanAL.get(index).getBalls());
                    holder.foursTV.setText("" + team.batsmanAL.get(index).getFours());
                    holder.sixesTV.setText("" + team.batsmanAL.get(index).getSixes());
                    if (Double.isNaN(team.batsmanAL.get(index).getStrikerate())) {
                        holder.strikeRateTV.setText("0.0");
                    } else {
                        holder.strikeRateTV.setText("" + team.batsmanAL.get(index).getStrikerate());
                    }
                    // An empty description shows "not out"; a null one throws and is caught,
                    // leaving the rest of the row unset.
                    if (team.batsmanAL.get(index).getOut_desc().equalsIgnoreCase("")) {
                        holder.outDescTV.setText("not out");
                    } else {
                        holder.outDescTV.setText(team.batsmanAL.get(index).getOut_desc());
                    }
                    // Even indexes get white and odd ones the darker shade, starting with white
                    // for the first batsman.
                    if (index % 2 == 0) {
                        holder.scoreRL.setBackgroundColor(context.getResources().getColor(R.color.white));
                    } else {
                        holder.scoreRL.setBackgroundColor(context.getResources().getColor(R.color.littleDarkWhite));
                    }

                } else if (position == batsmanCount + 1) {

                    holder.outDescTV.setVisibility(View.GONE);
                    holder.runsTV.setVisibility(View.GONE);
                    holder.ballsTV.setVisibility(View.GONE);
                    holder.foursTV.setVisibility(View.GONE);
                    holder.sixesTV.setVisibility(View.GONE);
                    holder.nameTV.setText("Extras");
                    // The width is in pixels and is put back by `resetRow`. Example: extras 12,
                    // bye 1, leg bye 4, wide 5, no ball 2 give "12, b 1, lb 4, w 5, nb 2".
                    holder.strikeRateTV.getLayoutParams().width = 500;
                    holder.strikeRateTV.setGravity(Gravity.RIGHT);
                    holder.strikeRateTV.setText(team.getExtras() + ", b " + team.getBye() + ", lb " + team.getLegbye() +
                            ", w " + team.getWide() + ", nb " + team.getNb());
                } else if (position == batsmanCount + 2) {

                    holder.outDescTV.setVisibility(View.GONE);
                    holder.runsTV.setVisibility(View.GONE);
                    holder.ballsTV.setVisibility(View.GONE);
                    holder.foursTV.setVisibility(View.GONE);
                    holder.sixesTV.setVisibility(View.GONE);
                    holder.nameTV.setText("Total");
                    holder.strikeRateTV.getLayoutParams().width = 400;
                    holder.strikeRateTV.setGravity(Gravity.RIGHT);
                    // Example: 245 runs, 6 wickets, 50.0 overs give "245-6 (50.0)".
                    holder.strikeRateTV.setText(team.getRuns() + "-" + team.getWickets() + " (" + team.getOvers() + ")");

                } else if (position == batsmanCount + 3) {

                    // With no bowlers this row gets no texts and keeps only what `resetRow`
                    // restored.
                    if (innings == 0) {

                        if (team.bowlersAL.size() > 0) {

                            holder.scoreRL.setBackgroundColor(Color.parseColor("#B1C6FC"));

                            holder.runsTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.ballsTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.foursTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.sixesTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.strikeRateTV.setTextColor(ContextCompat.getColor(context, R.color.black));

                            holder.nameTV.setTextSize(14);
                            holder.runsTV.setTextSize(14);
                            holder.ballsTV.setTextSize(14);
                            holder.foursTV.setTextSize(14);
                            holder.sixesTV.setTextSize(14);
                            holder.strikeRateTV.setTextSize(14);

                            holder.runsTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                            holder.ballsTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                            holder.foursTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                            holder.sixesTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                            holder.strikeRateTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));

                            holder.outDescTV.setVisibility(View.GONE);
                            holder.nameTV.setText("Bowler");
                            holder.runsTV.setText("O");
                            holder.ballsTV.setText("M");
                            holder.foursTV.setText("R");
                            holder.sixesTV.setText("W");
                            holder.strikeRateTV.setText("ER");

                        }
                    } else {
                        // Every numeric column, strike rate included, is hidden, and `outDescTV`
                        // carries the names instead.
                        holder.outDescTV.setVisibility(View.VISIBLE);
                        holder.runsTV.setVisibility(View.GONE);
                        holder.ballsTV.setVisibility(View.GONE);
                        holder.foursTV.setVisibility(View.GONE);
                        holder.sixesTV.setVisibility(View.GONE);
                        holder.strikeRateTV.setVisibility(View.GONE);
                        holder.nameTV.setText("Remaining Batsman");

                        String names = "";

                        // Lists batsmen with a NaN strike rate and no balls faced. Example: in an
                        // 11-entry list where only indexes 9 and 10 qualify, index 9 adds a
                        // trailing ", " and index 10 adds none. If only 8 and 9 qualify, the
                        // trailing ", " left by 9 is trimmed after the loop.
                        for (int i = 0; i < team.batsmanAL.size(); i++) {

                            // Recomputed every iteration, so the pre-decrement below never carries
                            // over to the next i.
                            int listSize = team.batsmanAL.size();

                            if (Double.isNaN(team.batsmanAL.get(i).getStrikerate()) && team.batsmanAL.get(i).getBalls() == 0) {

                                // The pre-decrement gives size-1, so only the final list element
                                // omits the comma. A trailing ", " left when the last batsman
                                // has already batted is removed after the loop.
                                if (i == --listSize) {

                                    names = names + team.batsmanAL.get(i).getName();
                                } else {
                                    names = names + team.batsmanAL.get(i).getName() + ", ";
                                }
                            }
                        }

                        if (names.endsWith(", ")) names = names.substring(0, names.length() - 2);
                        holder.outDescTV.setText(names);
                    }

                } else if (position == batsmanCount + 4) {

                    // With innings 0, this row shows the first bowler, which is why the bowler
                    // rows below start at index 1.
                    if (innings == 0) {
                        if (team.bowlersAL.size() > 0) {

                            holder.outDescTV.setVisibility(View.GONE);
                            holder.nameTV.setText(team.bowlersAL.get(0).getName());
                            holder.runsTV.setText(team.bowlersAL.get(0).getOvers());
                            holder.ballsTV.setText("" + team.bowlersAL.get(0).getMaiden());
                            holder.foursTV.setText("" + team.bowlersAL.get(0).getRuns());
                            holder.sixesTV.setText("" + team.bowlersAL.get(0).getWickets());
                            holder.strikeRateTV.setText("" + team.bowlersAL.get(0).getEconomy());

                        }
                    } else {

                        // For any other innings, the Remaining Batsman row above pushes the
                        // bowling header down to this position.
                        if (team.bowlersAL.size() > 0) {

                            holder.scoreRL.setBackgroundColor(Color.parseColor("#B1C6FC"));

                            holder.runsTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.ballsTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.foursTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.sixesTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.strikeRateTV.setTextColor(ContextCompat.getColor(context, R.color.black));

                            holder.nameTV.setTextSize(14);
                            holder.runsTV.setTextSize(14);
                            holder.ballsTV.setTextSize(14);
                            holder.foursTV.setTextSize(14);
                            holder.sixesTV.setTextSize(14);
                            holder.strikeRateTV.setTextSize(14);

                            holder.runsTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                            holder.ballsTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                            holder.foursTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                            holder.sixesTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                            holder.strikeRateTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));

                            holder.outDescTV.setVisibility(View.GONE);
                            holder.nameTV.setText("Bowler");
                            holder.runsTV.setText("O");
                            holder.ballsTV.setText("M");
                            holder.foursTV.setText("R");
                            holder.sixesTV.setText("W");
                            holder.strikeRateTV.setText("ER");
                        }
                    }

                } else if (position > batsmanCount + 4 && position < itemCount) {

                    if (innings == 0) {
                        if (team.bowlersAL.size() > 0) {
                            // Index 0 was shown on the row above, so the first row here uses 1.
                            // Example: at batsmanCount 5, position 10 shows bowlersAL[1].
                            bowlerCursor = position - (batsmanCount + 4);

                            holder.outDescTV.setVisibility(View.GONE);
                            holder.nameTV.setText(team.bowlersAL.get(bowlerCursor).getName());
                            holder.runsTV.setText(team.bowlersAL.get(bowlerCursor).getOvers());
                            holder.ballsTV.setText("" + team.bowlersAL.get(bowlerCursor).getMaiden());
                            holder.foursTV.setText("" + team.bowlersAL.get(bowlerCursor).getRuns());
                            holder.sixesTV.setText("" + team.bowlersAL.get(bowlerCursor).getWickets());
                            holder.strikeRateTV.setText("" + team.bowlersAL.get(bowlerCursor).getEconomy());
                            // Row shade follows the bowler index parity, so `bowlersAL[1]` gets
                            // the darker shade and `bowlersAL[2]` white.
                            if (bowlerCursor % 2 == 0) {
                                holder.scoreRL.setBackgroundColor(context.getResources().getColor(R.color.white));
                            } else {
                                holder.scoreRL.setBackgroundColor(context.getResources().getColor(R.color.littleDarkWhite));
                            }
                        }
                    } else {
                        // Example: at batsmanCount 5, position 10 gives index 0. There is no size
                        // check here, so an index past the list throws and is caught in `bindRow`.
                        altBowlerCursor = position - (batsmanCount + 5);

                        holder.outDescTV.setVisibility(View.GONE);
                        holder.nameTV.setText(team.bowlersAL.get(altBowlerCursor).getName());
                        holder.runsTV.setText(team.bowlersAL.get(altBowlerCursor).getOvers());
                        holder.ballsTV.setText("" + team.bowlersAL.get(altBowlerCursor).getMaiden());
                        holder.foursTV.setText("" + team.bowlersAL.get(altBowlerCursor).getRuns());
                        holder.sixesTV.setText("" + team.bowlersAL.get(altBowlerCursor).getWickets());
                        holder.strikeRateTV.setText("" + team.bowlersAL.get(altBowlerCursor).getEconomy());
                        if (altBowlerCursor % 2 == 0) {
                            holder.scoreRL.setBackgroundColor(context.getResources().getColor(R.color.white));
                        } else {
                            holder.scoreRL.setBackgroundColor(context.getResources().getColor(R.color.littleDarkWhite));
                        }
                    }

                    // After the last row, all counters return to their start values; each bind
                    // sets them again from the data and the position.
                    if (position == itemCount - 1) {

                        bowlerCursor = 0;
                        altBowlerCursor = -1;
                        batsmanCount = 0;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores visibility, color, pixel size and typeface for the six styled views, the
     * strike-rate width and gravity, and a fresh copy of the saved background. Texts and
     * `outDescTV` are not touched here.
     */
    private void resetRow(ViewHolder holder) {
        for (int i = 0; i < holder.styledTVs.length; i++) {
            holder.styledTVs[i].setVisibility(View.VISIBLE);
            holder.styledTVs[i].setTextColor(holder.defaultColors[i]);
            holder.styledTVs[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultSizes[i]);
            holder.styledTVs[i].setTypeface(holder.defaultTypefaces[i]);
        }
        holder.strikeRateTV.getLayoutParams().width = holder.strikeRateWidth;
        holder.strikeRateTV.setGravity(holder.strikeRateGravity);
        Drawable background = holder.defaultBackground;
        holder.scoreRL.setBackground(background == null || background.getConstantState() == null
                ? background : background.getConstantState().newDrawable());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A new holder records the inflated look of its views; recycled holders have hidden or
        // restyled views restored to it at the start of each bind.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.scoreboard_layout, parent, false);

        // Each new holder captures its defaults at this point, before any bind has restyled it.
        return new ViewHolder(v);
    }
}
