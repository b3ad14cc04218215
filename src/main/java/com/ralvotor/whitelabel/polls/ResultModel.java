/*
 * Holds poll results: a question, its image, a total vote count and a list of options with
 * per-option counts and percentages, all kept as strings. It is filled either from a JSON object
 * or by copying a list of OptionsModel entries. Each option becomes an inner OptionsResult, which
 * needs an enclosing ResultModel and so is built inside these constructors.
 */
package com.ralvotor.whitelabel.polls;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultModel {

    private String question;
    private String quesImage;
    private String totalVotes;
    /**
     * Package-private with no getter, so classes in this package read options directly.
     */
    ArrayList<OptionsResult> options = new ArrayList<>();

    /**
     * Reads "ques", "ques_img", "total_votes" and the "options" array; a null object leaves every
     * field null and options empty.
     */
    ResultModel(JSONObject json) {
        if (json != null) {
            try {

                setQuestion(json.optString("ques"));
                setQuesImage(json.optString("ques_img"));
                setTotalVotes(json.optString("total_votes"));

                JSONArray options = json.optJSONArray("options");
                if (options != null && options.length() > 0) {
                    for (int i = 0; i < options.length(); i++) {
                        // optJSONObject returns null for an entry that is not an object; an
                        // OptionsResult is still added, with all fields null.
                        this.options.add(new OptionsResult(options.optJSONObject(i)));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public String getQuesImage() {
        return quesImage;
    }

    public String getQuestion() {
        return question;
    }

    public String getTotalVotes() {
        return totalVotes;
    }

    public void setQuesImage(String quesImage) {
        this.quesImage = quesImage;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setTotalVotes(String totalVotes) {
        this.totalVotes = totalVotes;
    }

    public ResultModel(){

    }

    /**
     * Copies only the options; question, image and total votes stay null. A null or empty list
     * gives no options.
     */
    ResultModel(ArrayList<OptionsModel> options){
        if (options != null && options.size() > 0) {
            for (int i = 0; i < options.size(); i++) {
                this.options.add(new OptionsResult(options.get(i)));
            }
        }
    }

    public class OptionsResult {
        String optionId;
        String value;
        String image;
        String voteCount;
        String votePercentage;

        /**
         * Reads "id", "val", "img", "vote_count" and "vote_percentage"; a null object leaves every
         * field null.
         */
        OptionsResult(JSONObject json) {

            if (json != null) {
                try {

                    setOptionId(json.optString("id"));
                    setValue(json.optString("val"));
                    setImage(json.optString("img"));
                    setVoteCount(json.optString("vote_count"));
                    setVotePercentage(json.optString("vote_percentage"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        /**
         * Reads the OptionsModel fields directly, so they must stay visible within the package.
         */
        OptionsResult(OptionsModel options){
            if(options!=null){
                try {

                    setOptionId(options.optionId);
                    setValue(options.value);
                    setImage(options.image);
                    setVoteCount(options.voteCount);
                    setVotePercentage(options.votePercentage);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }


        public String getImage() {
            return image;
        }

        public String getOptionId() {
            return optionId;
        }

        public String getValue() {
            return value;
        }

        public String getVoteCount() {
            return voteCount;
        }

        public String getVotePercentage() {
            return votePercentage;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setOptionId(String optionId) {
            this.optionId = optionId;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setVoteCount(String voteCount) {
            this.voteCount = voteCount;
        }

        public void setVotePercentage(String votePercentage) {
            this.votePercentage = votePercentage;
        }
    }
}
