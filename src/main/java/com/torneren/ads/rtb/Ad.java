/*
 * Parses one RTB ad from a JSON string into immutable fields through fromJson, which is the only
 * way to build one, since the constructor is private.
 */
package com.torneren.ads.rtb;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad from the RTB server: its HTML, the advertiser domain, the price and the extension
 * object the server adds.
 */
public class Ad {

    /**
     * The server's "ext" object, kept as sent.
     */
    public static class Ext {
        @NonNull
        private final JSONObject json;

        Ext(@NonNull JSONObject json) {
            this.json = json;
        }

        @NonNull
        public JSONObject getJson() {
            return json;
        }
    }

    @Nullable
    private final String html;
    @Nullable
    private final String adomain;
    private final int price;
    @NonNull
    private final Ext ext;

    private Ad(@Nullable String html, @Nullable String adomain, int price, @NonNull Ext ext) {
        this.html = html;
        this.adomain = adomain;
        this.price = price;
        this.ext = ext;
    }

    /**
     * A missing or JSON-null html or adomain gives null, a price that is missing or not readable
     * as a number gives 0, and a missing or non-object ext becomes an empty object, so getExt
     * never returns null. Malformed JSON throws JSONException to the caller.
     */
    @NonNull
    static Ad fromJson(@NonNull String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        JSONObject ext = o.optJSONObject("ext");
        return new Ad(o.isNull("html") ? null : o.optString("html"),
                o.isNull("adomain") ? null : o.optString("adomain"),
                o.optInt("price", 0),
                new Ext(ext != null ? ext : new JSONObject()));
    }

    @Nullable
    public String getHTML() {
        return html;
    }

    @Nullable
    public String getAdomain() {
        return adomain;
    }

    public int getPrice() {
        return price;
    }

    @NonNull
    public Ext getExt() {
        return ext;
    }
}
