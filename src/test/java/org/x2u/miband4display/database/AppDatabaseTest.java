/*
 * Tests the Room database AppDatabase and its three DAOs for theme history, favourites and
 * requests, plus reopening the file, lifecycle callbacks and a query-interceptor wrapper. setUp
 * takes the shared instance from getInstance; tearDown closes it and clears the static instance
 * field by reflection, so each test gets a newly opened instance. The history and favorite helpers
 * build entries for the inserts. The last tests build their own Room instances over the same file
 * or a separate one, and close them within the test.
 */
package org.x2u.miband4display.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.theme.ThemeFavoriteDao;
import app.theme.ThemeRequestDao;
import app.theme.ThemeHistoryDao;
import entity.FavoriteRecord;
import entity.ThemeRequestEntry;
import entity.ThemeHistoryEntry;
import i1.QueryInterceptorDatabase;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private Context context;
    private AppDatabase db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        db = AppDatabase.getInstance(context);
    }

    @After
    public void tearDown() throws Exception {
        // getInstance keeps one instance for the process; drop it so the next test opens its own.
        db.close();
        // instance must match the name of AppDatabase's static field exactly; otherwise
        // getDeclaredField throws and every teardown fails.
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * A null time gives a null dateAdd, which lets a test check that a missing date survives the
     * round trip.
     */
    private static ThemeHistoryEntry history(int themeId, Long time) {
        ThemeHistoryEntry entry = new ThemeHistoryEntry();
        entry.themeId = themeId;
        entry.dateAdd = time == null ? null : new Date(time);
        return entry;
    }

    /**
     * The id field is never set, so it keeps 0; createdAt is the current time.
     */
    private static FavoriteRecord favorite(int themeId) {
        FavoriteRecord record = new FavoriteRecord();
        record.themeId = themeId;
        record.createdAt = new Date();
        return record;
    }

    @Test
    public void historyPagesTwelveNewestFirstReplacesAndClears() {
        ThemeHistoryDao dao = db.themeHistoryDao();
        // Thirteen rows with times from 1,000 to 13,000 ms, so theme id order matches time order.
        for (int id = 1; id <= 13; id++) {
            dao.insertHistory(history(id, 1000L * id));
        }
        // getHistory takes an offset: offset 0 gives the newest twelve, ids 13 down to 2, and
        // offset 12 gives the one row left, id 1.
        List<ThemeHistoryEntry> first = dao.getHistory(0);
        assertEquals(12, first.size());
        assertEquals(13, first.get(0).themeId);
        assertEquals(2, first.get(11).themeId);
        assertEquals(new Date(13000L), first.get(0).dateAdd);
        List<ThemeHistoryEntry> second = dao.getHistory(12);
        assertEquals(1, second.size());
        assertEquals(1, second.get(0).themeId);

        // Seeing theme 1 again replaces its row and moves it to the front.
        dao.insertHistory(history(1, 99000L));
        assertEquals(1, dao.getHistory(0).get(0).themeId);
        // The row count stays 13, so the second page still holds one row, now id 2.
        assertEquals(1, dao.getHistory(12).size());

        dao.clearHistory();
        assertTrue(dao.getHistory(0).isEmpty());
    }

    @Test
    public void historyEntryWithoutDateReadsBackNull() {
        db.themeHistoryDao().insertHistory(history(5, null));
        assertNull(db.themeHistoryDao().getHistory(0).get(0).dateAdd);
    }

    @Test
    public void favouriteAddedCountedAndRemoved() {
        ThemeFavoriteDao dao = db.themeDao();
        dao.insert(favorite(7));
        dao.insert(favorite(8));
        // count counts rows for one theme id; an id never inserted gives 0.
        assertEquals(1, dao.count(7));
        assertEquals(0, dao.count(9));
        // id 0 lets SQLite number each row, so both favourites are kept.
        List<FavoriteRecord> all = dao.getAll();
        assertEquals(2, all.size());
        assertTrue(all.get(0).id != all.get(1).id);

        dao.deleteByThemeId(7);
        assertEquals(0, dao.count(7));
        assertEquals(1, dao.count(8));
        dao.deleteAll();
        assertTrue(dao.getPage(0).isEmpty());
    }

    @Test
    public void requestStoredWithStatusReplacedAndCleared() {
        ThemeRequestDao dao = db.themeRequestDao();
        ThemeRequestEntry request = new ThemeRequestEntry();
        request.themeId = 42;
        request.dateAdd = new Date(5000L);
        request.requestContent = "de";
        request.requestStatusCode = 1;
        dao.insert(request);
        ThemeRequestEntry stored = dao.getPage(0).get(0);
        assertEquals(42, stored.themeId);
        assertEquals("de", stored.requestContent);
        assertNull(stored.requestId);
        assertEquals(1, stored.requestStatusCode);

        request.requestStatusCode = 2;
        // Inserting the same object again with status 2 leaves a single row carrying the new
        // status, so the insert replaces the earlier row.
        dao.insert(request);
        List<ThemeRequestEntry> all = dao.getAll();
        assertEquals(1, all.size());
        assertEquals(2, all.get(0).requestStatusCode);

        dao.clear();
        assertTrue(dao.getAll().isEmpty());
    }

    @Test
    public void databaseFileReopensAgainstItsOwnSchema() {
        // getInstance returns the same object while it is open.
        assertSame(db, AppDatabase.getInstance(context));
        db.themeDao().insert(favorite(3));
        db.themeHistoryDao().insertHistory(history(3, 1L));

        // A second open of the same file checks the stored identity and reads the rows back.
        AppDatabase reopened = Room.databaseBuilder(context, AppDatabase.class, AppDatabase.DATABASE_NAME)
                .allowMainThreadQueries().build();
        try {
            assertEquals(1, reopened.themeDao().count(3));
            assertEquals(3, reopened.themeHistoryDao().getHistory(0).get(0).themeId);
            // clearAllTables on the second instance empties the shared file, as the count of 0
            // after it shows.
            reopened.clearAllTables();
            assertEquals(0, reopened.themeDao().count(3));
        } finally {
            // Closed in finally so the second connection is released even when an assertion fails.
            reopened.close();
        }
    }

    @Test
    public void callbacksHearTheFirstCreateAndADestructiveReset() {
        List<String> heard = new ArrayList<>();
        RoomDatabase.Callback callback = new RoomDatabase.Callback() {
            @Override
            public void onCreate(SupportSQLiteDatabase database) {
                heard.add("create");
            }

            @Override
            public void onDestructiveMigration(SupportSQLiteDatabase database) {
                heard.add("reset");
            }
        };
        // A separate file keeps these instances apart from the shared AppDatabase file.
        String name = "callbacks.db";
        AppDatabase created = Room.databaseBuilder(context, AppDatabase.class, name).addCallback(callback).build();
        // Room opens lazily; asking for a writable database creates the file and fires onCreate.
        created.getOpenHelper().getWritableDatabase();
        created.close();
        assertEquals(Arrays.asList("create"), heard);

        // A file at version 1 has no migration to 2, so its tables are dropped and made again.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name), null);
        // The user version is set on the raw SQLite file, so the next Room open sees an older
        // schema than its own.
        old.setVersion(1);
        old.close();
        AppDatabase reset = Room.databaseBuilder(context, AppDatabase.class, name).addCallback(callback)
                .fallbackToDestructiveMigration().build();
        reset.getOpenHelper().getWritableDatabase();
        reset.close();
        assertEquals(Arrays.asList("create", "reset"), heard);
    }

    @Test
    public void interceptorReportsTransactionAndReplaysBoundStatement() {
        List<String> seen = new ArrayList<>();
        // Each statement is reported to the lambda as its SQL plus its argument list, and
        // Runnable::run delivers the report on the calling thread, so seen is filled before the
        // assertions.
        QueryInterceptorDatabase database = new QueryInterceptorDatabase(db.getOpenHelper().getWritableDatabase(),
                (sql, args) -> seen.add(sql + " " + args), Runnable::run);
        String insert = "INSERT INTO tblThemeHistory (themeid, date_add) VALUES (?, ?)";
        database.beginTransactionNonExclusive();
        SupportSQLiteStatement statement = database.compileStatement(insert);
        // Binding index 1 to 6 and index 2 to null appears in the report as the argument list [6,
        // null].
        statement.bindLong(1, 6);
        statement.bindNull(2);
        statement.executeInsert();
        database.setTransactionSuccessful();
        database.endTransaction();

        // Transaction calls are reported with an empty argument list, and the insert is reported
        // once, at execution.
        assertEquals(Arrays.asList("BEGIN DEFERRED TRANSACTION []", insert + " [6, null]",
                "TRANSACTION SUCCESSFUL []", "END TRANSACTION []"), seen);
        // The insert made through the wrapper reaches the real database and reads back through the
        // DAO.
        assertEquals(6, db.themeHistoryDao().getHistory(0).get(0).themeId);
    }
}
