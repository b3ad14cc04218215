/*
 * Turns a cricket scoreboard JSON response into plain Java objects. The ScoreBoardData constructor
 * reads the "data" object for match-level values and the innings order, then builds four Team
 * objects. Each Team fills its batting and bowling lists with Batsman and Bowlers entries through
 * setJSONArray. Missing keys fall back to org.json's opt defaults rather than failing. Exceptions
 * are printed and swallowed, so a failed parse can leave an object partly filled.
 */
package com.ralvotor.whitelabel.Cricket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one scoreboard snapshot; all fields are public and also reachable through getters and
 * setters, so callers may read either way.
 */
public class ScoreBoardData {
    /**
     * Innings labels in the order given by "inningsorder"; stays empty when that key is absent or
     * not an array.
     */
    public ArrayList<String> inningOrderAL = new ArrayList<>();
    public int currentInning;
    public String format;
    /**
     * Stay null when the input or its "data" object is missing; once "data" exists, all four are
     * built even if their own key is absent, giving zero totals and empty lists.
     */
    public Team team1_1,team2_1,team1_2,team2_2;
    public String firstBattingTeam;
    public String displayStatus;

    /**
     * Fills the fields from the "data" object in order; a null argument or a missing "data" leaves
     * every scalar at its Java default and every team null.
     */
    public ScoreBoardData(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                JSONObject root = jsonObject.optJSONObject("data");
                if (root != null) {
                    // optString yields an empty string for an absent key, so these string fields
                    // are non-null whenever "data" was present.
                    setFirstBattingTeam(root.optString("firstBattingteam"));
                    // optInt yields 0 when "currentinning" is absent, which cannot be told apart
                    // from an explicit 0.
                    setCurrentInning(root.optInt("currentinning"));
                    setFormat(root.optString("format"));
                    setDisplayStatus(root.optString("display_status"));
                    // Innings order is read before the teams, so a failure while building a Team
                    // still leaves the order list filled.
                    setInningArrayList(root.optJSONArray("inningsorder"));
                    team1_1 = new Team(root.optJSONObject("team1_1"));
                    team2_1 = new Team(root.optJSONObject("team2_1"));
                    team1_2 = new Team(root.optJSONObject("team1_2"));
                    team2_2 = new Team(root.optJSONObject("team2_2"));
                }
            }
        } catch (Exception e) {
            // Any exception ends parsing here, and fields assigned before it keep their values.
            e.printStackTrace();
        }
    }

    public int getCurrentInning() {
        return currentInning;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public String getFirstBattingTeam() {
        return firstBattingTeam;
    }

    public String getFormat() {
        return format;
    }

    public void setCurrentInning(int currentInning) {
        this.currentInning = currentInning;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public void setFirstBattingTeam(String firstBattingTeam) {
        this.firstBattingTeam = firstBattingTeam;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * Appends to the existing list and never clears it, so a second call with the same two-entry
     * array leaves four entries; a null array changes nothing.
     */
    public void setInningArrayList(JSONArray jsonArray) {
        if(jsonArray != null) {
            try {
                for(int i=0;i<jsonArray.length();i++) {
                    // An exception here stops the loop but keeps the labels already added, and the
                    // outer constructor continues normally because it is caught locally.
                    inningOrderAL.add(jsonArray.getString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Non-static inner class, so an instance needs an enclosing ScoreBoardData, as the constructor
     * above provides.
     */
    public class Team {

        /**
         * Innings totals copied as given; extras is not computed from bye, legbye, wide and nb.
         */
        public int runs,wickets, extras,bye,legbye,wide,nb;
        /**
         * Kept as strings, so an overs value such as "12.3" is passed through unchanged rather
         * than converted.
         */
        public String overs,runrate;
        public ArrayList<Batsman> batsmanAL = new ArrayList<>();
        public ArrayList<Bowlers> bowlersAL = new ArrayList<>();

        /**
         * With a null argument the ints stay 0, overs and runrate stay null, and both player lists
         * stay empty.
         */
        public Team(JSONObject jsonObject) {
            try {
                if (jsonObject != null) {
                    setRuns(jsonObject.optInt("runs"));
                    setWickets(jsonObject.optInt("wickets"));
                    setOvers(jsonObject.optString("overs"));
                    setExtras(jsonObject.optInt("extras"));
                    setBye(jsonObject.optInt("bye"));
                    setLegbye(jsonObject.optInt("legbye"));
                    setNb(jsonObject.optInt("nb"));
                    setWide(jsonObject.optInt("wide"));
                    setRunrate(jsonObject.optString("runrate"));
                    // The second argument picks the target list inside setJSONArray.
                    setJSONArray(jsonObject.optJSONArray("batsman"),"batsman");
                    setJSONArray(jsonObject.optJSONArray("bowlers"),"bowlers");


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public ArrayList<Batsman> getBatsmanAL() {
            return batsmanAL;
        }

        public ArrayList<Bowlers> getBowlersAL() {
            return bowlersAL;
        }

        public int getBye() {
            return bye;
        }

        public int getExtras() {
            return extras;
        }

        public int getLegbye() {
            return legbye;
        }

        public int getNb() {
            return nb;
        }

        public String getOvers() {
            return overs;
        }

        public String getRunrate() {
            return runrate;
        }

        public int getRuns() {
            return runs;
        }

        public int getWickets() {
            return wickets;
        }

        public int getWide() {
            return wide;
        }

        /**
         * Replaces the list object itself, so later setJSONArray calls append to whatever list was
         * set here.
         */
        public void setBatsmanAL(ArrayList<Batsman> batsmanAL) {
            this.batsmanAL = batsmanAL;
        }

        public void setBowlersAL(ArrayList<Bowlers> bowlersAL) {
            this.bowlersAL = bowlersAL;
        }

        public void setBye(int bye) {
            this.bye = bye;
        }

        public void setExtras(int extras) {
            this.extras = extras;
        }

        /**
         * Appends one player per element; "from" is compared ignoring case, so "Batsman" also
         * fills batsmanAL, while any other text fills bowlersAL.
         */
        public void setJSONArray(JSONArray jsonArray,String from) {
            if(jsonArray != null) {
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // optJSONObject returns null for non-object elements, so such entries are
                        // skipped and do not shift later players.
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            if(from.equalsIgnoreCase("batsman")) {
                                batsmanAL.add(new Batsman(jsonObject));
                                setBatsmanAL(batsmanAL);
                            }
                            else  {
                                bowlersAL.add(new Bowlers(jsonObject));
                                setBowlersAL(bowlersAL);
                            }
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void setLegbye(int legbye) {
            this.legbye = legbye;
        }

        public void setNb(int nb) {
            this.nb = nb;
        }

        public void setOvers(String overs) {
            this.overs = overs;
        }

        public void setRunrate(String runrate) {
            this.runrate = runrate;
        }

        public void setRuns(int runs) {
            this.runs = runs;
        }

        public void setWickets(int wickets) {
            this.wickets = wickets;
        }

        public void setWide(int wide) {
            this.wide = wide;
        }
    }

    /**
     * One bowling figure line, built from a single element of a team's "bowlers" array.
     */
    public class Bowlers {
        public String name,overs;
        public int  maiden,runs,wickets;
        /**
         * Economy comes straight from the input; it is not derived from runs and overs here.
         */
        public double economy;

        /**
         * Without a null check on individual keys, each missing key takes its opt default: empty
         * string, 0, or NaN for economy.
         */
        public Bowlers(JSONObject jsonObject) {
            if(jsonObject != null) {
                setName(jsonObject.optString("name"));
                setOvers(jsonObject.optString("overs"));
                setMaiden(jsonObject.optInt("maiden"));
                setRuns(jsonObject.optInt("runs"));
                setWickets(jsonObject.optInt("wickets"));
                // optDouble returns NaN when "economy" is absent, so a display must handle NaN
                // rather than assume 0.0.
                setEconomy(jsonObject.optDouble("economy"));
            }
        }

        public double getEconomy() {
            return economy;
        }

        public int getMaiden() {
            return maiden;
        }

        public String getName() {
            return name;
        }

        public String getOvers() {
            return overs;
        }

        public int getRuns() {
            return runs;
        }

        public int getWickets() {
            return wickets;
        }

        public void setEconomy(double economy) {
            this.economy = economy;
        }

        public void setMaiden(int maiden) {
            this.maiden = maiden;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOvers(String overs) {
            this.overs = overs;
        }

        public void setRuns(int runs) {
            this.runs = runs;
        }

        public void setWickets(int wickets) {
            this.wickets = wickets;
        }

    }

    /**
     * One batting line, built from a single element of a team's "batsman" array.
     */
    public class Batsman {
        public String name,out_desc;
        public int sixes,runs,balls,fours;
        public boolean dismissed;
        /**
         * Taken from the input as is; not recomputed from runs and balls, so 45 runs off 30 balls
         * keeps whatever rate the source sent.
         */
        public double strikerate;

        public Batsman(JSONObject jsonObject) {
            if(jsonObject != null) {
                setName(jsonObject.optString("name"));
                setSixes(jsonObject.optInt("sixes"));
                setRuns(jsonObject.optInt("runs"));
                setBalls(jsonObject.optInt("balls"));
                setFours(jsonObject.optInt("fours"));
                // A missing "strikerate" becomes NaN, while a missing "dismissed" becomes false,
                // so an absent flag reads as not out.
                setStrikerate(jsonObject.optDouble("strikerate"));
                setDismissed(jsonObject.optBoolean("dismissed"));
                // An absent "out_desc" becomes an empty string, never null, after this constructor
                // runs with a non-null object.
                setOut_desc(jsonObject.optString("out_desc"));
            }
        }

        public int getBalls() {
            return balls;
        }

        public int getFours() {
            return fours;
        }

        public String getName() {
            return name;
        }

        public String getOut_desc() {
            return out_desc;
        }

        public int getRuns() {
            return runs;
        }

        public int getSixes() {
            return sixes;
        }

        public double getStrikerate() {
            return strikerate;
        }

        public boolean isDismissed() {
            return dismissed;
        }

        public void setBalls(int balls) {
            this.balls = balls;
        }

        public void setDismissed(boolean dismissed) {
            this.dismissed = dismissed;
        }

        public void setFours(int fours) {
            this.fours = fours;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOut_desc(String out_desc) {
            this.out_desc = out_desc;
        }

        public void setRuns(int runs) {
            this.runs = runs;
        }

        public void setSixes(int sixes) {
            this.sixes = sixes;
        }

        public void setStrikerate(double strikerate) {
            this.strikerate = strikerate;
        }
    }
}
