/*
 * Room-style DAO for tblThemeFavorite rows (id, themeid, date_add). Reads go through read, which
 * maps each cursor row to a FavoriteRecord and converts date_add with DateConverter. Writes run
 * inside a database transaction: inserts use an insertion adapter, and deletes use two shared
 * statements that delete acquires, binds and releases. Every method first asserts that it is not
 * inside a suspending transaction.
 */
package app.theme;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import converter.DateConverter;
import entity.FavoriteRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * ThemeFavoriteDao over tblThemeFavorite, written as Room generates its DAOs.
 */
public final class ThemeFavoriteDao_Impl implements ThemeFavoriteDao {
    public final RoomDatabase db;
    /**
     * Compiles the INSERT once and binds each record into it.
     */
    public final EntityInsertionAdapter<FavoriteRecord> insertionAdapter;
    /**
     * Shared statements are reused across calls, so each acquire must pair with a release, which
     * delete does in its finally block.
     */
    public final SharedSQLiteStatement deleteAllStatement;
    public final SharedSQLiteStatement deleteByThemeIdStatement;

    public ThemeFavoriteDao_Impl(RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new EntityInsertionAdapter<FavoriteRecord>(database) {
            @Override
            public String createQuery() {
                // id 0 becomes NULL, so SQLite assigns the next id.
                return "INSERT OR ABORT INTO `tblThemeFavorite` (`id`,`themeid`,`date_add`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FavoriteRecord record) {
                // A nonzero id is kept as given, and OR ABORT makes a duplicate id throw, failing
                // the insert.
                statement.bindLong(1, record.id);
                statement.bindLong(2, record.themeId);
                Long timestamp = DateConverter.toTimestamp(record.createdAt);
                // A null createdAt is stored as SQL NULL rather than a number.
                if (timestamp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, timestamp);
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM tblThemeFavorite";
            }
        };
        this.deleteByThemeIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM tblThemeFavorite WHERE themeid = ?";
            }
        };
    }

    @Override
    public List<FavoriteRecord> getPage(int offset) {
        // Pages hold 12 rows, newest first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM tblThemeFavorite ORDER BY date_add DESC LIMIT 12 OFFSET ?", 1);
        // offset counts rows, not pages; with 12 rows a page, the third page starts at offset 24.
        query.bindLong(1, offset);
        return read(query);
    }

    @Override
    public List<FavoriteRecord> getAll() {
        return read(RoomSQLiteQuery.acquire("SELECT * FROM tblThemeFavorite ORDER BY date_add DESC", 0));
    }

    public List<FavoriteRecord> read(RoomSQLiteQuery query) {
        // Throws when called inside a suspending transaction, where a blocking query is not
        // allowed.
        this.db.assertNotSuspendingTransaction();
        // The cursor is not copied, so it stays open on the database until the finally block
        // closes it.
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int themeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "themeid");
            int dateAddIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_add");
            // getCount sizes the list; an empty result gives an empty list, never null.
            List<FavoriteRecord> records = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                FavoriteRecord record = new FavoriteRecord();
                record.id = cursor.getInt(idIndex);
                record.themeId = cursor.getInt(themeIdIndex);
                // A NULL date_add becomes a null createdAt instead of the 0 that getLong would
                // read.
                record.createdAt = DateConverter.fromTimestamp(cursor.isNull(dateAddIndex) ? null : cursor.getLong(dateAddIndex));
                records.add(record);
            }
            return records;
        } finally {
            cursor.close();
            // Releasing returns the query to Room's pool, so query must not be used after this.
            query.release();
        }
    }

    @Override
    public void insert(FavoriteRecord... records) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // All records go in one transaction. If any insert throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back the whole batch.
            this.insertionAdapter.insert(records);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public int count(int id) {
        // Number of favourite rows of the theme, 0 when it is not a favourite.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM tblThemeFavorite WHERE themeid = ?", 1);
        query.bindLong(1, id);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            // COUNT(*) yields one row; the moveToFirst check still guards it, giving 0 otherwise.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void deleteAll() {
        // null skips binding, since the delete-all query has no parameter.
        delete(this.deleteAllStatement, null);
    }

    @Override
    public void deleteByThemeId(int themeId) {
        delete(this.deleteByThemeIdStatement, themeId);
    }

    public void delete(SharedSQLiteStatement shared, Integer themeId) {
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = shared.acquire();
        if (themeId != null) {
            statement.bindLong(1, themeId);
        }
        this.db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            // The statement is released even when the delete throws, so the shared statement can
            // be acquired again.
            shared.release(statement);
        }
    }
}
