/*
 * Turns a feed response string into a list of JsonModel objects, one per entry of its "data"
 * array. From each entry it takes the id, the image's "m" URL, the "t" title, the "dt" time and
 * the first category's "n" name. Any exception ends parsing and returns the models collected so
 * far; a response with no "data" array gives an empty list.
 */
package com.ralvotor.whitelabel.widget.JsonParser;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseJsonWidget {
    /**
     * Grows across calls on the same instance. The one caller shown makes a new parser for each
     * response, so the list starts empty there.
     */
    ArrayList<JsonModel> models = new ArrayList<>();
    private JSONArray dataArray;

    public ArrayList<JsonModel> GetResponse(String response) {
        try {
            JSONObject myResponse = new JSONObject("" + response);
            dataArray = myResponse.optJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                String postId = dataArray.optJSONObject(i).optString("id");
                String postThumb = dataArray.optJSONObject(i).optJSONObject("image").optString("m");
                String postTitle = dataArray.optJSONObject(i).optString("t");
                // An entry with no category array, or whose first category has no "n", throws
                // here. The catch then stops the loop, so every later entry is dropped as well.
                String newsCategory =  Objects.requireNonNull(dataArray.optJSONObject(i).optJSONArray("category")).optJSONObject(0).getString("n");
                long time = dataArray.optJSONObject(i).optLong("dt");
                JsonModel model = new JsonModel();
                model.setPostid(postId);
                model.setPost_thumbimage(postThumb);
                model.setPost_title(postTitle);
                model.setPostTime(time);
                model.setNewsCategory(newsCategory);
                models.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return models;
    }
}
