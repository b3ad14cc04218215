package com.ralvotor.whitelabel.PersonalisedFeed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ralvotor.whitelabel.entity.NewsStory;

import java.util.List;

@Dao
public interface PersonalisedDao {
    /**
     * Stories with a key already stored are skipped, so fetching a page again does not overwrite
     * cached rows.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertStories(NewsStory story);

    @Query("SELECT * FROM PersonalisedStories")
    List<NewsStory> fetchAllStories();

    /**
     * The id is matched with its quotes inside the serialized categories, so id "1" does not match
     * "12". The text ordering suits numeric dates only while they have the same length.
     */
    @Query("SELECT * FROM PersonalisedStories WHERE categoryArray LIKE '%\"categoryId\":\"' || :categoryId || '\"%' ORDER BY dateString desc")
    List<NewsStory> fetchStoriesFilterByCategory(String categoryId);

    @Query("SELECT * FROM PersonalisedStories WHERE categoryArray LIKE '%\"categoryId\":\"' || :categoryId || '\"%' AND dateString < :date ORDER BY dateString desc")
    List<NewsStory> fetchStoriesFilterByDateCategory(String categoryId, String date);

    @Query("DELETE FROM PersonalisedStories")
    void deleteAllStories();

    @Query("SELECT Count(*) FROM PersonalisedStories")
    Integer getStoryCount();
}
