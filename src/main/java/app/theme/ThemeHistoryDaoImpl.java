package app.theme;

import android.database.Cursor;

import converter.DateConverter;
import entity.ThemeHistoryEntry;
import app.history.a0_2;
import app.history.g_2;
import app.history.w_2;
import app.history.y;
import l1.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ThemeHistoryDaoImpl implements ThemeHistoryDao {
    public final w_2 db;
    public final g_2<ThemeHistoryEntry> insertionAdapter;
    public final a0_2 clearStatement;

    // Binds a history entry to the insert-or-replace statement
    public class HistoryInsertionAdapter extends g_2 {
        public HistoryInsertionAdapter(w_2 database) {
            super(database);
        }

        @Override
        public String c() {
            // Replace semantics mean a repeated themeid row is overwritten instead of raising a
            // conflict.
            return "INSERT OR REPLACE INTO `tblThemeHistory` (`themeid`,`date_add`) VALUES (?,?)";
        }

        @Override
        public void e(f_2 statement, Object obj) {
            ThemeHistoryEntry themeHistoryEntry = (ThemeHistoryEntry) obj;
            statement.x(1, themeHistoryEntry.themeId);
            // A null date is stored as SQL NULL rather than failing the bind.
            Long timestamp = DateConverter.toTimestamp(themeHistoryEntry.dateAdd);
            if (timestamp == null) {
                statement.n(2);
            } else {
                statement.x(2, timestamp.longValue());
            }
        }
    }

    public class ClearHistoryStatement extends a0_2 {
        public ClearHistoryStatement(w_2 database) {
            super(database);
        }

        @Override
        public String c() {
            return "DELETE FROM tblThemeHistory";
        }
    }

    public ThemeHistoryDaoImpl(w_2 database) {
        this.db = database;
        this.insertionAdapter = new HistoryInsertionAdapter(database);
        new AtomicBoolean(false);
        this.clearStatement = new ClearHistoryStatement(database);
    }

    @Override
    public void clearHistory() {
        // Runs the guard check before any statement is acquired, so a rejected call holds nothing.
        this.db.b();
        f_2 statement = this.clearStatement.a();
        w_2 database = this.db;
        database.a();
        database.i();
        try {
            statement.k();
            this.db.n();
        } catch (Throwable e) {
            this.db.j();
            this.clearStatement.d(statement);
            throw e;
        }
        this.db.j();
        a0_2 sharedStatement = this.clearStatement;
        // Only the shared cached statement has its in-use flag cleared; a separately created one
        // is left as is.
        if (statement == sharedStatement.c) {
            sharedStatement.a.set(false);
        }
    }

    @Override
    public List<ThemeHistoryEntry> getHistory(int offset) {
        // Pages hold 12 rows, newest first; offset 24 gives the third page.
        y query = y.t("SELECT * FROM tblThemeHistory ORDER BY date_add DESC LIMIT 12 OFFSET ?", 1);
        query.x(1, offset);
        this.db.b();
        Cursor cursor = k1.c_2.b(this.db, query, false, null);
        try {
            int themeIdIndex = k1.b_2.a(cursor, "themeid");
            int dateAddIndex = k1.b_2.a(cursor, "date_add");
            // Capacity is sized from the cursor count so the list does not grow while filling.
            ArrayList<ThemeHistoryEntry> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ThemeHistoryEntry themeHistoryEntry = new ThemeHistoryEntry();
                themeHistoryEntry.themeId = cursor.getInt(themeIdIndex);
                Long timestamp = null;
                // A NULL date_add yields a null timestamp, which is passed to the converter as is.
                if (!cursor.isNull(dateAddIndex)) {
                    timestamp = Long.valueOf(cursor.getLong(dateAddIndex));
                }
                themeHistoryEntry.dateAdd = DateConverter.fromTimestamp(timestamp);
                arrayList.add(themeHistoryEntry);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.u();
        }
    }

    @Override
    public void insertHistory(ThemeHistoryEntry... entries) {
        this.db.b();
        w_2 database = this.db;
        database.a();
        database.i();
        try {
            // All entries go in one transaction, so a failure part way commits none of them.
            this.insertionAdapter.g(entries);
            this.db.n();
        } finally {
            this.db.j();
        }
    }
}
