/*
 * Reads and writes theme translation requests in SQLite through Room. An insert binds an entry's
 * five fields to one reusable statement. A read runs a select and maps each cursor row back to a
 * ThemeRequestEntry, and clear deletes every row. Writes run inside a transaction, dates pass
 * through DateConverter in both directions, and each public method asserts it is not called from a
 * suspending transaction.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.theme.ThemeRequestDao;
import converter.DateConverter;
import entity.ThemeRequestEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * ThemeRequestDao over tblThemeRequest, the translation requests, written as Room generates its
 * DAOs.
 */
public final class ThemeRequestDao_Impl implements ThemeRequestDao {
    public final RoomDatabase db;
    /**
     * Built once and reused for every insert, so its query and its bind order must match column
     * for column.
     */
    public final EntityInsertionAdapter<ThemeRequestEntry> insertionAdapter;
    public final SharedSQLiteStatement clearStatement;

    public ThemeRequestDao_Impl(RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new EntityInsertionAdapter<ThemeRequestEntry>(database) {
            @Override
            public String createQuery() {
                // One request a theme: asking again replaces the stored row.
                return "INSERT OR REPLACE INTO `tblThemeRequest` (`themeid`,`date_add`,`request_id`,`request_content`,`request_status_code`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ThemeRequestEntry entity) {
                // Indexes 1 to 5 follow the column list of the INSERT, so reordering one side
                // breaks the other.
                statement.bindLong(1, entity.themeId);
                Long timestamp = DateConverter.toTimestamp(entity.dateAdd);
                // A null date, or one that DateConverter turns into null, is stored as SQL NULL.
                if (timestamp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, timestamp);
                }
                if (entity.requestId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.requestId);
                }
                if (entity.requestContent == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.requestContent);
                }
                // The status code is a primitive int, so it is always bound and is never NULL.
                statement.bindLong(5, entity.requestStatusCode);
            }
        };
        // One compiled DELETE is kept for reuse; clear acquires it and must release it.
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM tblThemeRequest";
            }
        };
    }

    @Override
    public List<ThemeRequestEntry> getPage(int offset) {
        // Pages hold 12 rows, newest first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM tblThemeRequest ORDER BY date_add DESC LIMIT 12 OFFSET ?", 1);
        // The offset counts rows, not pages. For example, an offset of 24 skips two pages and
        // returns rows 25 to 36.
        query.bindLong(1, offset);
        return read(query);
    }

    @Override
    public List<ThemeRequestEntry> getAll() {
        return read(RoomSQLiteQuery.acquire("SELECT * FROM tblThemeRequest ORDER BY date_add DESC", 0));
    }

    /**
     * Both queries use this method. It takes ownership of the query passed in and releases it back
     * to Room's pool, so callers must not reuse it afterwards.
     */
    public List<ThemeRequestEntry> read(RoomSQLiteQuery query) {
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            // Indexes are looked up by name once per query, and a missing column throws rather
            // than reading the wrong one.
            int themeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "themeid");
            int dateAddIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_add");
            int requestIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "request_id");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "request_content");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "request_status_code");
            // An empty table gives an empty list, never null.
            List<ThemeRequestEntry> entities = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ThemeRequestEntry entity = new ThemeRequestEntry();
                entity.themeId = cursor.getInt(themeIdIndex);
                // A NULL date_add reaches DateConverter as null.
                entity.dateAdd = DateConverter.fromTimestamp(cursor.isNull(dateAddIndex) ? null : cursor.getLong(dateAddIndex));
                entity.requestId = cursor.isNull(requestIdIndex) ? null : cursor.getString(requestIdIndex);
                entity.requestContent = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                entity.requestStatusCode = cursor.getInt(statusIndex);
                entities.add(entity);
            }
            return entities;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void clear() {
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.clearStatement.acquire();
        // The delete runs in a transaction. If it throws, setTransactionSuccessful is skipped and
        // endTransaction rolls it back.
        this.db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            // Released in finally, so the shared statement is returned even when the delete fails.
            this.clearStatement.release(statement);
        }
    }

    @Override
    public void insert(ThemeRequestEntry... items) {
        this.db.assertNotSuspendingTransaction();
        // All items go in one transaction, so a failure on any of them rolls back the whole batch.
        // With no items, nothing is written.
        this.db.beginTransaction();
        try {
            this.insertionAdapter.insert(items);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }
}
