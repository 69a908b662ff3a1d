package org.x2u.miband4display.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.theme.ThemeFavoriteDao;
import app.theme.ThemeRequestDao;
import app.theme.ThemeHistoryDao;

/**
 * The app's Room database: favourites (themeDao), viewed history (themeHistoryDao) and translation
 * requests (themeRequestDao). AppDatabase_Impl holds the schema; one instance serves the app.
 */
public abstract class AppDatabase extends RoomDatabase {
    /**
     * This file name is where the data lives; changing it opens a new, empty database.
     */
    public static final String DATABASE_NAME = "miband4display.db";

    private static AppDatabase instance;

    public abstract ThemeFavoriteDao themeDao();

    public abstract ThemeHistoryDao themeHistoryDao();

    public abstract ThemeRequestDao themeRequestDao();

    /**
     * Synchronized so that concurrent first callers still share one instance. The application
     * context keeps the instance from holding on to an activity.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            // Screens read and write from their click handlers, so main thread queries are allowed.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    @Override
    public void clearAllTables() {
        // Unlike the DAO queries, this must run off the main thread: Room's assertion throws
        // there.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // All five tables are emptied in one transaction, so a failure part way leaves every table
        // unchanged.
        beginTransaction();
        try {
            db.execSQL("DELETE FROM `tblThemeFavorite`");
            db.execSQL("DELETE FROM `tblThemeHistory`");
            db.execSQL("DELETE FROM `tblThemeRequest`");
            db.execSQL("DELETE FROM `tblThemeUserMaking`");
            db.execSQL("DELETE FROM `tblThemeMadeByUser`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
