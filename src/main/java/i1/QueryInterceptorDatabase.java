/*
 * Wraps a SupportSQLiteDatabase so that statements run through it are also passed to a Room query
 * callback. Each intercepting method first queues a callback task on the executor and then calls
 * the same method on the delegate. The report is therefore queued even when the delegate call
 * throws, and the callback runs on whatever thread the executor chooses. Transaction control,
 * queries and execSQL are reported. Compiled statements are handed to a QueryInterceptorStatement
 * that shares this wrapper's callback and executor. The remaining methods forward to the delegate
 * unchanged.
 */
package i1;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.util.Pair;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

/**
 * Room's query interceptor: each statement run on the delegate is also reported to the query
 * callback on the callback executor.
 */
public final class QueryInterceptorDatabase implements SupportSQLiteDatabase {
    /**
     * Public and non-final; set by the constructor and assigned into every statement built by
     * compileStatement.
     */
    public RoomDatabase.QueryCallback queryCallback;
    public SupportSQLiteDatabase delegate;
    public Executor executor;

    public QueryInterceptorDatabase(SupportSQLiteDatabase delegate, RoomDatabase.QueryCallback callback, Executor executor) {
        this.delegate = delegate;
        this.queryCallback = callback;
        this.executor = executor;
    }

    /**
     * Does not wait for the callback: execute only hands the task to the executor. args is passed
     * as given, so a list backed by a caller's array (as from Arrays.asList) can change before the
     * callback reads it.
     */
    public void report(String sql, List<Object> args) {
        executor.execute(() -> queryCallback.onQuery(sql, args));
    }

    @Override
    public SupportSQLiteStatement compileStatement(String sql) {
        // The statement wraps the delegate's compiled statement and starts with an empty bind list
        // of its own. It shares this wrapper's callback and executor and stores the original SQL
        // text.
        QueryInterceptorStatement statement = new QueryInterceptorStatement();
        statement.delegate = delegate.compileStatement(sql);
        statement.queryCallback = queryCallback;
        statement.sql = sql;
        statement.bindArgs = new ArrayList<>();
        statement.executor = executor;
        return statement;
    }

    @Override
    public void beginTransaction() {
        // Both exclusive begin methods report the same fixed text, with no arguments, before the
        // delegate starts the transaction.
        report("BEGIN EXCLUSIVE TRANSACTION", Collections.emptyList());
        delegate.beginTransaction();
    }

    @Override
    public void beginTransactionNonExclusive() {
        // The non-exclusive begins and endTransaction queue a prebuilt runnable instead of calling
        // report; the delegate call follows at once without waiting for it.
        executor.execute(new BeginTransactionOrRunRunnable(this, 0));
        delegate.beginTransactionNonExclusive();
    }

    @Override
    public void beginTransactionWithListener(SQLiteTransactionListener listener) {
        report("BEGIN EXCLUSIVE TRANSACTION", Collections.emptyList());
        delegate.beginTransactionWithListener(listener);
    }

    @Override
    public void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener listener) {
        executor.execute(new BeginTransactionOrRunRunnable(this, 0));
        delegate.beginTransactionWithListenerNonExclusive(listener);
    }

    @Override
    public void endTransaction() {
        executor.execute(new EndTransactionOrSubmitRunnable(this, 0));
        delegate.endTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        report("TRANSACTION SUCCESSFUL", Collections.emptyList());
        delegate.setTransactionSuccessful();
    }

    @Override
    public Cursor query(String sql) {
        // With no arguments the report gets an empty immutable list.
        report(sql, Collections.emptyList());
        return delegate.query(sql);
    }

    @Override
    public Cursor query(String sql, Object[] args) {
        // Arrays.asList wraps the caller's array rather than copying it. A null args array throws
        // NullPointerException here, before the delegate is reached.
        report(sql, Arrays.asList(args));
        return delegate.query(sql, args);
    }

    @Override
    public Cursor query(SupportSQLiteQuery query) {
        // The query object does not expose its arguments directly, so boundArgs replays its
        // bindings to collect them.
        report(query.getSql(), boundArgs(query));
        return delegate.query(query);
    }

    @Override
    public Cursor query(SupportSQLiteQuery query, CancellationSignal signal) {
        report(query.getSql(), boundArgs(query));
        return delegate.query(query, signal);
    }

    /** The arguments a query binds, by their 1-based index. */
    public static List<Object> boundArgs(SupportSQLiteQuery query) {
        // bindTo calls back into the anonymous program, so args is filled before this method
        // returns. Each typed bind goes to QueryInterceptorStatement.set with the query's index;
        // for example, bindLong(1, 5) then bindString(2, "a") makes two calls, with indexes 1 and
        // 2.
        List<Object> args = new ArrayList<>();
        query.bindTo(new SupportSQLiteProgram() {
            public void bindNull(int index) { QueryInterceptorStatement.set(args, index, null); }
            public void bindLong(int index, long value) { QueryInterceptorStatement.set(args, index, value); }
            public void bindDouble(int index, double value) { QueryInterceptorStatement.set(args, index, value); }
            public void bindString(int index, String value) { QueryInterceptorStatement.set(args, index, value); }
            public void bindBlob(int index, byte[] value) { QueryInterceptorStatement.set(args, index, value); }
            // A clearBindings during bindTo discards everything recorded so far; close has nothing
            // to release.
            public void clearBindings() { args.clear(); }
            public void close() { }
        });
        return args;
    }

    @Override
    public void execSQL(String sql) throws SQLException {
        report(sql, Collections.emptyList());
        delegate.execSQL(sql);
    }

    @Override
    public void execSQL(String sql, Object[] args) throws SQLException {
        report(sql, Arrays.asList(args));
        delegate.execSQL(sql, args);
    }

    @Override public boolean inTransaction() { return delegate.inTransaction(); }
    @Override public boolean isDbLockedByCurrentThread() { return delegate.isDbLockedByCurrentThread(); }
    @Override public boolean yieldIfContendedSafely() { return delegate.yieldIfContendedSafely(); }
    @Override public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) { return delegate.yieldIfContendedSafely(sleepAfterYieldDelay); }
    @Override public int getVersion() { return delegate.getVersion(); }
    @Override public void setVersion(int version) { delegate.setVersion(version); }
    @Override public long getMaximumSize() { return delegate.getMaximumSize(); }
    @Override public long setMaximumSize(long numBytes) { return delegate.setMaximumSize(numBytes); }
    @Override public long getPageSize() { return delegate.getPageSize(); }
    @Override public void setPageSize(long numBytes) { delegate.setPageSize(numBytes); }
    /**
     * insert, delete and update go straight to the delegate and queue no callback.
     */
    @Override public long insert(String table, int conflictAlgorithm, ContentValues values) throws SQLException { return delegate.insert(table, conflictAlgorithm, values); }
    @Override public int delete(String table, String whereClause, Object[] whereArgs) { return delegate.delete(table, whereClause, whereArgs); }
    @Override public int update(String table, int conflictAlgorithm, ContentValues values, String whereClause, Object[] whereArgs) { return delegate.update(table, conflictAlgorithm, values, whereClause, whereArgs); }
    @Override public boolean isReadOnly() { return delegate.isReadOnly(); }
    @Override public boolean isOpen() { return delegate.isOpen(); }
    @Override public boolean needUpgrade(int newVersion) { return delegate.needUpgrade(newVersion); }
    @Override public String getPath() { return delegate.getPath(); }
    @Override public void setLocale(Locale locale) { delegate.setLocale(locale); }
    @Override public void setMaxSqlCacheSize(int cacheSize) { delegate.setMaxSqlCacheSize(cacheSize); }
    @Override public void setForeignKeyConstraintsEnabled(boolean enable) { delegate.setForeignKeyConstraintsEnabled(enable); }
    @Override public boolean enableWriteAheadLogging() { return delegate.enableWriteAheadLogging(); }
    @Override public void disableWriteAheadLogging() { delegate.disableWriteAheadLogging(); }
    @Override public boolean isWriteAheadLoggingEnabled() { return delegate.isWriteAheadLoggingEnabled(); }
    @Override public List<Pair<String, String>> getAttachedDbs() { return delegate.getAttachedDbs(); }
    @Override public boolean isDatabaseIntegrityOk() { return delegate.isDatabaseIntegrityOk(); }
    @Override public void close() throws java.io.IOException { delegate.close(); }
}
