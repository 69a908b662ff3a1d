/*
 * Stores theme history in a Room database. Inserts go through an insert-or-replace adapter inside
 * a transaction. Clearing reuses one shared delete statement, acquired and released on each call.
 * Reads run a paged query that maps each row back to an entry. Dates pass through DateConverter in
 * both directions as nullable timestamps. Every method first asserts that no suspending
 * transaction is active, and both writes also assert that they are off the main thread.
 */
package app.theme;

import android.database.Cursor;

import converter.DateConverter;
import entity.ThemeHistoryEntry;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ThemeHistoryDaoImpl implements ThemeHistoryDao {
    public final RoomDatabase db;
    public final EntityInsertionAdapter<ThemeHistoryEntry> insertionAdapter;
    public final SharedSQLiteStatement clearStatement;

    // Binds a history entry to the insert-or-replace statement
    public class HistoryInsertionAdapter extends EntityInsertionAdapter {
        public HistoryInsertionAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            // INSERT OR REPLACE makes a row that clashes with an existing key overwrite it rather
            // than fail the batch.
            return "INSERT OR REPLACE INTO `tblThemeHistory` (`themeid`,`date_add`) VALUES (?,?)";
        }

        @Override
        public void bind(SupportSQLiteStatement statement, Object obj) {
            ThemeHistoryEntry themeHistoryEntry = (ThemeHistoryEntry) obj;
            statement.bindLong(1, themeHistoryEntry.themeId);
            // A null date converts to a null timestamp and is stored as SQL NULL rather than
            // throwing.
            Long timestamp = DateConverter.toTimestamp(themeHistoryEntry.dateAdd);
            if (timestamp == null) {
                statement.bindNull(2);
            } else {
                statement.bindLong(2, timestamp);
            }
        }
    }

    public class ClearHistoryStatement extends SharedSQLiteStatement {
        public ClearHistoryStatement(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            return "DELETE FROM tblThemeHistory";
        }
    }

    public ThemeHistoryDaoImpl(RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new HistoryInsertionAdapter(database);
        new AtomicBoolean(false);
        this.clearStatement = new ClearHistoryStatement(database);
    }

    @Override
    public void clearHistory() {
        this.db.assertNotSuspendingTransaction();
        // The statement is shared, so it must be released on both the success and the failure path
        // before another call can reuse it.
        SupportSQLiteStatement statement = this.clearStatement.acquire();
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } catch (Throwable e) {
            this.db.endTransaction();
            this.clearStatement.release(statement);
            throw e;
        }
        this.db.endTransaction();
        this.clearStatement.release(statement);
    }

    @Override
    public List<ThemeHistoryEntry> getHistory(int offset) {
        // Pages hold 12 rows, newest first, so an offset of 24 returns the third page, rows 25 to
        // 36.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM tblThemeHistory ORDER BY date_add DESC LIMIT 12 OFFSET ?", 1);
        query.bindLong(1, offset);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            int themeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "themeid");
            int dateAddIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_add");
            ArrayList<ThemeHistoryEntry> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ThemeHistoryEntry themeHistoryEntry = new ThemeHistoryEntry();
                themeHistoryEntry.themeId = cursor.getInt(themeIdIndex);
                Long timestamp = null;
                // A NULL date column gives a null timestamp, which is passed to the converter as
                // is.
                if (!cursor.isNull(dateAddIndex)) {
                    timestamp = Long.valueOf(cursor.getLong(dateAddIndex));
                }
                themeHistoryEntry.dateAdd = DateConverter.fromTimestamp(timestamp);
                arrayList.add(themeHistoryEntry);
            }
            return arrayList;
        } finally {
            // Closing the cursor and releasing the pooled query happen even if mapping a row
            // throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insertHistory(ThemeHistoryEntry... entries) {
        this.db.assertNotSuspendingTransaction();
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            // All entries are written in one transaction, so if any insert throws, none of them
            // are kept.
            this.insertionAdapter.insert(entries);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }
}
