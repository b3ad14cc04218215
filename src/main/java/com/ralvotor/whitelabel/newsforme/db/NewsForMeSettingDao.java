/*
 * Room DAO for NewsForMeSettingTabel: insert or replace one section setting, delete one, read all
 * rows, or clear the table. NewsForMeSettingDao_Impl carries out each query.
 */
package com.ralvotor.whitelabel.newsforme.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface NewsForMeSettingDao {

    /**
     * REPLACE makes a conflicting row be overwritten instead of making the insert fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSectionFromSetting(NewsForMeSettingModel section);

    @Delete
    void deleteAstory(NewsForMeSettingModel section);

    @Query("SELECT * FROM NewsForMeSettingTabel")
    List<NewsForMeSettingModel> fetchAllStories();

    @Query("DELETE FROM NewsForMeSettingTabel")
    void deleteAllStories();
}
