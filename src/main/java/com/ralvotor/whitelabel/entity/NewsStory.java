/*
 * Turns one story object from the post endpoints into flat fields, filling in fallbacks so titles,
 * images and categories have values even when keys are absent, and parses "related" recursively
 * into nested stories. The same object moves between screens as a Parcel. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, with a count before each list and a
 * 0/1 flag before each optional value. Room stores only the fields not marked @Ignore, so a story
 * loaded from PersonalisedStories has its ignored fields at their defaults. Ad slots reuse the
 * class, and their transient ad fields are carried by neither Room nor the parcel.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.android.gms.ads.nativead.NativeAd;
import com.ralvotor.whitelabel.FeedActivities.FeedWLDBHelper;
import com.ralvotor.whitelabel.PersonalisedFeed.CategoryTypeConverter;
import com.ralvotor.whitelabel.PersonalisedFeed.EntityTypeConverter;
import com.ralvotor.whitelabel.polls.PollModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One story of a feed, as the post endpoints send it, or an ad slot placed between stories
 * (postType "nativeAds", "bannerAds", "topAds", ...). The JSON text a story was read from is kept
 * in newsObj, so bookmarks and caches can rebuild it. Stored by Room in PersonalisedStories for
 * the personalised feed; the fields that table has no column for are ignored there.
 *
 * Wire keys of a story: id, guid, t (title), ft (full title), body, excerpt,
 * image{t,m,f,c} (thumb, medium, full, caption), dt (epoch seconds), cached_on,
 * category[]{id,n,t,c,p} (id, name, type, colour, primary flag), post_type, share_url, by, tags,
 * yt_url, video_type, is_video, is_gallery, is_pin, is_live, is_webpage, slug, source_id,
 * audio_link, word_count, read_time, poll_id, poll_expire_time, gallery[]{image_url,caption},
 * entities[]{name,original_name,type,salience}, authors[] (PostAuthorModel), related[] (stories),
 * likes, dislikes, comments, reviews, avg_rating and, for reviews, movie{name,genre,director,
 * actor,producer,rating,best_rating}.
 */
@Entity(tableName = "PersonalisedStories")
@TypeConverters({EntityTypeConverter.class, CategoryTypeConverter.class})
public class NewsStory implements Parcelable {

    // Local row key that Room assigns on insert. It is unrelated to postId, which holds the
    // server's "id", and it stays 0 on stories built from JSON or from the empty constructors.
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String postId;
    public String title;
    public String fullTitle;
    public String fullImageCaption;
    public String postType;
    public String fullImage;
    public String thumbImage;
    public String mediumImage;
    public String byLine;
    public String shareUrl;
    public String dateString;
    public String cachedOn;
    public String categoryName;
    public String categoryNamePrimary;
    public String categoryId;
    public String categoryIdPrimary;
    public String excerpt;
    public String youTubeUrl;
    public String guid;
    public String tags;
    public String categoryNameDisplay;
    public String pollId;
    public String pollExpireTime;
    public String categoryType;
    public String body;
    public boolean isVideo;
    public boolean isGallery;
    public boolean isRead;
    public boolean isPinPost;
    public boolean isWebPage;
    public String slug;
    public String newsSourceId;
    public String newsObj;
    // Stored through the listed type converters. Both lists start empty, and writeToParcel still
    // treats null as an empty list, since public fields can be reassigned.
    public List<EntitiesModel> entitiesArrayList = new ArrayList<>();
    public List<StoryCategoryModel> categoryArray = new ArrayList<>();
    public boolean isLiveStory;
    // These counts come from "likes", "dislikes", "comments", "reviews" and "avg_rating", and each
    // is 0 when its key is absent.
    private int likes;
    private int dislikes;
    private int comments;
    private int reviews;
    public int reviewsAvgRating;

    // Every @Ignore field below exists only in memory and in parcels, so after a Room read it is
    // null, 0 or an empty list.
    @Ignore
    public String categoryColor;
    @Ignore
    public String audioLink;
    @Ignore
    public String videoType;
    @Ignore
    public int wordCount;
    @Ignore
    public String readTime;
    @Ignore
    public ArrayList<Gallery> galleries = new ArrayList<>();
    @Ignore
    public ArrayList<PostAuthorModel> postAuthorList = new ArrayList<>();
    @Ignore
    public ArrayList<NewsStory> reletedNewsList = new ArrayList<>();
    @Ignore
    public String movieName;
    @Ignore
    public String genre;
    @Ignore
    public String director;
    @Ignore
    public String actor;
    @Ignore
    public String producer;
    @Ignore
    public String ratingValue;
    @Ignore
    public String bestRating;
    // Null until setPollList is called. Unlike the other lists it is not created up front, and the
    // parcel writes a flag saying whether it is present.
    @Ignore
    private ArrayList<PollModel> pollList;

    /**
     * Ad slots hold the loaded ad view; 1 once it loaded, 0 when it failed or is still loading.
     * Neither is part of the stored or serialised story.
     */
    @Ignore
    private transient View adView;
    @Ignore
    private transient int isAdLoaded;
    @Ignore
    private transient NativeAd unifiedNativeAd;

    // The one constructor Room may use, since every other constructor carries @Ignore; Room then
    // fills the column fields itself.
    public NewsStory() {
    }

    /**
     * An empty story used as an ad or placeholder slot; the caller sets its postType.
     */
    @Ignore
    public NewsStory(Context context) {
    }

    @Ignore
    public NewsStory(JSONObject item) {
        // Set first so the whole source text is kept, including keys this constructor does not
        // read.
        newsObj = item.toString();
        postId = item.optString("id");
        guid = item.optString("guid");
        title = item.optString("t");
        // When "ft" is absent, fullTitle falls back to the title already read, e.g. {"t":"Rains"}
        // gives fullTitle "Rains".
        fullTitle = item.optString("ft", title);
        body = item.optString("body");
        excerpt = item.optString("excerpt");

        JSONObject image = item.optJSONObject("image");
        if (image != null) {
            thumbImage = image.optString("t");
            // Each size falls back to the next smaller one. {"t":"a.jpg"} gives "a.jpg" for thumb,
            // medium and full, while {"t":"a.jpg","f":"c.jpg"} gives medium "a.jpg" and full
            // "c.jpg".
            mediumImage = image.optString("m", thumbImage);
            fullImage = image.optString("f", mediumImage);
            fullImageCaption = image.optString("c");
        } else {
            // Without an image object all four fields are empty strings, not null.
            thumbImage = "";
            mediumImage = "";
            fullImage = "";
            fullImageCaption = "";
        }

        // Kept as the raw "dt" text, with no conversion.
        dateString = item.optString("dt");
        // The cache time is compared with the user's activities, which are in epoch seconds.
        cachedOn = item.optString("cached_on", String.valueOf(System.currentTimeMillis() / 1000));

        JSONArray categories = item.optJSONArray("category");
        if (categories != null) {
            ArrayList<String> names = new ArrayList<>();
            for (int i = 0; i < categories.length(); i++) {
                // Non-object entries are skipped, but the index still advances. So when entry 0 is
                // not an object, nothing below fills categoryId, categoryName, categoryType or
                // categoryColor.
                JSONObject cat = categories.optJSONObject(i);
                if (cat == null) {
                    continue;
                }
                String catId = cat.optString("id");
                String catName = cat.optString("n");
                categoryArray.add(new StoryCategoryModel(catId, catName));
                names.add(catName);
                // The first entry sets the story's own category; its type defaults to "news" and
                // its colour to null.
                if (i == 0) {
                    categoryId = catId;
                    categoryName = catName;
                    categoryType = cat.optString("t", "news");
                    categoryColor = cat.optString("c", null);
                }
                // The first entry whose "p" is 1 becomes primary. Later ones are ignored because
                // categoryIdPrimary is no longer null.
                if (categoryIdPrimary == null && cat.optInt("p") == 1) {
                    categoryIdPrimary = catId;
                    categoryNamePrimary = catName;
                }
            }
            // Joins the names of all object entries in order, e.g. "Sport" and "Cricket" give
            // "Sport, Cricket"; an empty array gives "".
            categoryNameDisplay = android.text.TextUtils.join(", ", names);
        }
        // When no entry is marked primary, the primary fields copy the first category, so
        // [{"id":"4","n":"Sport"}] gives categoryIdPrimary "4". With no category array both stay
        // null.
        if (categoryIdPrimary == null) {
            categoryIdPrimary = categoryId;
            categoryNamePrimary = categoryName;
        }

        // A story without "post_type" is treated as a plain "news" post.
        postType = item.optString("post_type", "news");
        shareUrl = item.optString("share_url");
        byLine = item.optString("by");
        tags = item.optString("tags");
        youTubeUrl = item.optString("yt_url");
        videoType = item.optString("video_type");
        // Each flag is false when its key is absent.
        isVideo = item.optBoolean("is_video");
        isGallery = item.optBoolean("is_gallery");
        isPinPost = item.optBoolean("is_pin");
        isLiveStory = item.optBoolean("is_live");
        isWebPage = item.optBoolean("is_webpage");
        slug = item.optString("slug");
        newsSourceId = item.optString("source_id");
        audioLink = item.optString("audio_link");
        // 0 when "word_count" is absent.
        wordCount = item.optInt("word_count");
        readTime = item.optString("read_time");
        pollId = item.optString("poll_id");
        pollExpireTime = item.optString("poll_expire_time");

        JSONArray gallery = item.optJSONArray("gallery");
        if (gallery != null) {
            for (int i = 0; i < gallery.length(); i++) {
                JSONObject g = gallery.optJSONObject(i);
                if (g != null) {
                    // Non-object entries are skipped, so galleries can be shorter than the JSON
                    // array.
                    galleries.add(new Gallery(g.optString("image_url"), g.optString("caption")));
                }
            }
        }

        JSONArray entities = item.optJSONArray("entities");
        if (entities != null) {
            for (int i = 0; i < entities.length(); i++) {
                JSONObject e = entities.optJSONObject(i);
                if (e != null) {
                    // salience falls back to 0, so parsed entities always have a non-null value;
                    // only the parcel path can produce null.
                    entitiesArrayList.add(new EntitiesModel(e.optString("type"), e.optString("name"),
                            e.optDouble("salience", 0), e.optString("original_name")));
                }
            }
        }

        JSONArray authors = item.optJSONArray("authors");
        if (authors != null) {
            for (int i = 0; i < authors.length(); i++) {
                // Each entry is passed on as it is, null for a non-object entry, so the list has
                // one element per array entry.
                postAuthorList.add(new PostAuthorModel(authors.optJSONObject(i)));
            }
        }

        JSONArray related = item.optJSONArray("related");
        if (related != null) {
            for (int i = 0; i < related.length(); i++) {
                JSONObject r = related.optJSONObject(i);
                if (r != null) {
                    // Parsed with this same constructor, so each related story gets the same
                    // fallbacks, its own newsObj and any deeper "related" levels.
                    reletedNewsList.add(new NewsStory(r));
                }
            }
        }

        likes = item.optInt("likes");
        dislikes = item.optInt("dislikes");
        comments = item.optInt("comments");
        reviews = item.optInt("reviews");
        // optInt drops the fraction, so an "avg_rating" of 4.6 is stored as 4.
        reviewsAvgRating = item.optInt("avg_rating");

        JSONObject movie = item.optJSONObject("movie");
        // Without a "movie" object all seven review fields stay null.
        if (movie != null) {
            movieName = movie.optString("name");
            genre = movie.optString("genre");
            director = movie.optString("director");
            actor = movie.optString("actor");
            producer = movie.optString("producer");
            ratingValue = movie.optString("rating");
            bestRating = movie.optString("best_rating");
        }
    }

    // Must read exactly the sequence writeToParcel writes. A field added to one method has to be
    // added to the other at the same position, or every later read is shifted.
    @Ignore
    protected NewsStory(Parcel in) {
        id = in.readInt();
        postId = in.readString();
        title = in.readString();
        fullTitle = in.readString();
        fullImageCaption = in.readString();
        postType = in.readString();
        fullImage = in.readString();
        thumbImage = in.readString();
        mediumImage = in.readString();
        byLine = in.readString();
        shareUrl = in.readString();
        dateString = in.readString();
        cachedOn = in.readString();
        categoryName = in.readString();
        categoryNamePrimary = in.readString();
        categoryId = in.readString();
        categoryIdPrimary = in.readString();
        excerpt = in.readString();
        youTubeUrl = in.readString();
        guid = in.readString();
        tags = in.readString();
        categoryNameDisplay = in.readString();
        pollId = in.readString();
        pollExpireTime = in.readString();
        categoryType = in.readString();
        body = in.readString();
        isVideo = in.readInt() == 1;
        isGallery = in.readInt() == 1;
        isRead = in.readInt() == 1;
        isPinPost = in.readInt() == 1;
        isWebPage = in.readInt() == 1;
        isLiveStory = in.readInt() == 1;
        slug = in.readString();
        newsSourceId = in.readString();
        newsObj = in.readString();
        // Entities arrive as a count, then for each entry: type, name, a presence flag, the
        // salience when the flag is 1, and the original name.
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            String type = in.readString();
            String name = in.readString();
            Double salience = in.readInt() == 1 ? in.readDouble() : null;
            // Java evaluates arguments left to right, so this read takes the original name after
            // the optional salience, matching the write order.
            entitiesArrayList.add(new EntitiesModel(type, name, salience, in.readString()));
        }
        n = in.readInt();
        for (int i = 0; i < n; i++) {
            // The two reads run left to right, giving id and then name, as they were written.
            categoryArray.add(new StoryCategoryModel(in.readString(), in.readString()));
        }
        likes = in.readInt();
        dislikes = in.readInt();
        comments = in.readInt();
        reviews = in.readInt();
        reviewsAvgRating = in.readInt();
        categoryColor = in.readString();
        audioLink = in.readString();
        videoType = in.readString();
        wordCount = in.readInt();
        readTime = in.readString();
        n = in.readInt();
        for (int i = 0; i < n; i++) {
            // Reads image URL then caption, in the order they were written.
            galleries.add(new Gallery(in.readString(), in.readString()));
        }
        in.readTypedList(postAuthorList, PostAuthorModel.CREATOR);
        // Related stories are rebuilt recursively with this class's own CREATOR.
        in.readTypedList(reletedNewsList, CREATOR);
        movieName = in.readString();
        genre = in.readString();
        director = in.readString();
        actor = in.readString();
        producer = in.readString();
        ratingValue = in.readString();
        bestRating = in.readString();
        // With flag 0, pollList stays null instead of becoming an empty list.
        if (in.readInt() == 1) {
            pollList = in.createTypedArrayList(PollModel.CREATOR);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ad view, load state and native ad are not written, so a story rebuilt from a parcel
        // has no loaded ad.
        dest.writeInt(id);
        dest.writeString(postId);
        dest.writeString(title);
        dest.writeString(fullTitle);
        dest.writeString(fullImageCaption);
        dest.writeString(postType);
        dest.writeString(fullImage);
        dest.writeString(thumbImage);
        dest.writeString(mediumImage);
        dest.writeString(byLine);
        dest.writeString(shareUrl);
        dest.writeString(dateString);
        dest.writeString(cachedOn);
        dest.writeString(categoryName);
        dest.writeString(categoryNamePrimary);
        dest.writeString(categoryId);
        dest.writeString(categoryIdPrimary);
        dest.writeString(excerpt);
        dest.writeString(youTubeUrl);
        dest.writeString(guid);
        dest.writeString(tags);
        dest.writeString(categoryNameDisplay);
        dest.writeString(pollId);
        dest.writeString(pollExpireTime);
        dest.writeString(categoryType);
        dest.writeString(body);
        dest.writeInt(isVideo ? 1 : 0);
        dest.writeInt(isGallery ? 1 : 0);
        dest.writeInt(isRead ? 1 : 0);
        dest.writeInt(isPinPost ? 1 : 0);
        dest.writeInt(isWebPage ? 1 : 0);
        dest.writeInt(isLiveStory ? 1 : 0);
        dest.writeString(slug);
        dest.writeString(newsSourceId);
        dest.writeString(newsObj);
        // A null list is written with count 0, so the reader rebuilds it as an empty list.
        List<EntitiesModel> entities = entitiesArrayList != null ? entitiesArrayList : new ArrayList<EntitiesModel>();
        dest.writeInt(entities.size());
        for (EntitiesModel e : entities) {
            dest.writeString(e.getType());
            dest.writeString(e.getName());
            // The flag lets a null salience come back as null instead of a number.
            dest.writeInt(e.getSalience() != null ? 1 : 0);
            if (e.getSalience() != null) {
                dest.writeDouble(e.getSalience());
            }
            dest.writeString(e.getOriginal_name());
        }
        List<StoryCategoryModel> cats = categoryArray != null ? categoryArray : new ArrayList<StoryCategoryModel>();
        dest.writeInt(cats.size());
        for (StoryCategoryModel c : cats) {
            dest.writeString(c.getCategoryId());
            dest.writeString(c.getCategoryName());
        }
        dest.writeInt(likes);
        dest.writeInt(dislikes);
        dest.writeInt(comments);
        dest.writeInt(reviews);
        dest.writeInt(reviewsAvgRating);
        dest.writeString(categoryColor);
        dest.writeString(audioLink);
        dest.writeString(videoType);
        dest.writeInt(wordCount);
        dest.writeString(readTime);
        ArrayList<Gallery> gals = galleries != null ? galleries : new ArrayList<Gallery>();
        dest.writeInt(gals.size());
        for (Gallery g : gals) {
            dest.writeString(g.getImage_url());
            dest.writeString(g.getCaption());
        }
        dest.writeTypedList(postAuthorList);
        dest.writeTypedList(reletedNewsList);
        dest.writeString(movieName);
        dest.writeString(genre);
        dest.writeString(director);
        dest.writeString(actor);
        dest.writeString(producer);
        dest.writeString(ratingValue);
        dest.writeString(bestRating);
        // The same presence flag the reader checks before it creates pollList.
        dest.writeInt(pollList != null ? 1 : 0);
        if (pollList != null) {
            dest.writeTypedList(pollList);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewsStory> CREATOR = new Creator<NewsStory>() {
        @Override
        public NewsStory createFromParcel(Parcel in) {
            return new NewsStory(in);
        }

        @Override
        public NewsStory[] newArray(int size) {
            return new NewsStory[size];
        }
    };

    /**
     * Marks the story read and records it in the read-stories table.
     */
    public void setRead(Context context) {
        isRead = true;
        // Setting the flag changes only this instance; the helper call records the story in its
        // read-stories table.
        FeedWLDBHelper.getFeedWLDBHelperInstance(context).addToReadStories(this);
    }

    public boolean isLiveStory() {
        return isLiveStory;
    }

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public int getIsAdLoaded() {
        return isAdLoaded;
    }

    // Despite its name, this is the setter for the value getIsAdLoaded returns.
    public void isAdLoaded(int isAdLoaded) {
        this.isAdLoaded = isAdLoaded;
    }

    public NativeAd getUnifiedNativeAd() {
        return unifiedNativeAd;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getFullImage() {
        return fullImage;
    }

    public void setFullImage(String fullImage) {
        this.fullImage = fullImage;
    }

    public String getMediumImage() {
        return mediumImage;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getBody() {
        return body;
    }

    public String getYouTubeUrl() {
        return youTubeUrl;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getPollId() {
        return pollId;
    }

    public String getPollExpireTime() {
        return pollExpireTime;
    }

    // Empty rather than null for stories built from JSON or Room, since the field starts as an
    // empty list.
    public ArrayList<Gallery> getGalleries() {
        return galleries;
    }

    public List<EntitiesModel> getEntitiesArrayList() {
        return entitiesArrayList;
    }

    public ArrayList<PostAuthorModel> getPostAuthorList() {
        return postAuthorList;
    }

    // May be null, because only setPollList or a parcel that carried polls fills it.
    public ArrayList<PollModel> getPollList() {
        return pollList;
    }

    public void setPollList(ArrayList<PollModel> pollList) {
        this.pollList = pollList;
    }

    public int getLikes() {
        return likes;
    }

    // These setters change only this instance; newsObj keeps the server's counts, so a story
    // rebuilt from it shows the original numbers.
    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getDislikes() {
        return dislikes;
    }

    public void setDislikes(int dislikes) {
        this.dislikes = dislikes;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getReviews() {
        return reviews;
    }

    public void setReviews(int reviews) {
        this.reviews = reviews;
    }
}
