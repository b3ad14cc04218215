package com.ralvotor.whitelabel.PersonalisedFeed;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.newsforme.db.NewsForMeSettingDao;
import com.ralvotor.whitelabel.newsforme.db.NewsForMeSettingModel;
import com.ralvotor.whitelabel.other.log.WLLog;

/**
 * The app's local database of the personalised feed: the stories fetched for the user's
 * preferred categories ("PersonalisedStories", read by "My Feed" page by page) and the News For
 * Me sections the user switched off ("NewsForMeSettingTabel"). Every caller uses it off the main
 * thread. Room generates its implementation (AppDatabase_Impl) from this class.
 */
@Database(entities = {NewsStory.class, NewsForMeSettingModel.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static volatile AppDatabase instance;

    public abstract PersonalisedDao personalisedDao();

    public abstract NewsForMeSettingDao newsForMeSettingDao();

    /**
     * One instance per process, built on the application context. The file name follows the
     * app_name string, as the playlist database's does.
     */
    public static AppDatabase getDatabase(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    WLLog.d("AppDatabase", "getDatabase");
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class,
                            context.getString(R.string.app_name) + "-personalised-db").build();
                }
            }
        }
        return instance;
    }
}
