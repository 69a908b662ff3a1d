/*
 * Every call is forwarded to delegate after the bound value is copied into bindArgs or the
 * execution is reported, so the delegate's behaviour and results are unchanged.
 */
package i1;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * The statement of Room's query interceptor: binds are kept in bindArgs, and each execution
 * reports sql and bindArgs to the query callback through ReportStatementOrNotifyInsertRunnable on
 * the callback executor.
 */
public final class QueryInterceptorStatement implements SupportSQLiteStatement {
    public RoomDatabase.QueryCallback queryCallback;
    public String sql;
    public List<Object> bindArgs;
    public SupportSQLiteStatement delegate;
    public Executor executor;

    /** Stores a bound value at its 1-based index, growing the list with nulls as needed. */
    public static void set(List<Object> args, int index, Object value) {
        // For example, an empty list with index 3 becomes [null, null, value]. The index must be
        // at least 1, because index 0 would set position -1 and throw.
        while (args.size() < index) {
            args.add(null);
        }
        args.set(index - 1, value);
    }

    @Override
    public void execute() {
        // The report goes to the callback executor before the delegate runs, so it is queued even
        // if execution then throws.
        executor.execute(new ReportStatementOrNotifyInsertRunnable(this, 0));
        delegate.execute();
    }

    @Override
    public int executeUpdateDelete() {
        executor.execute(new ReportStatementOrNotifyInsertRunnable(this, 0));
        // Each execute variant follows the same pattern: report first, then return the delegate's
        // result unchanged.
        return delegate.executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        executor.execute(new ReportStatementOrNotifyInsertRunnable(this, 0));
        return delegate.executeInsert();
    }

    @Override
    public long simpleQueryForLong() {
        executor.execute(new ReportStatementOrNotifyInsertRunnable(this, 0));
        return delegate.simpleQueryForLong();
    }

    @Override
    public String simpleQueryForString() {
        executor.execute(new ReportStatementOrNotifyInsertRunnable(this, 0));
        return delegate.simpleQueryForString();
    }

    /**
     * Each bind records the value and then forwards it, so bindArgs mirrors what was bound on the
     * delegate.
     */
    @Override public void bindNull(int index) { set(bindArgs, index, null); delegate.bindNull(index); }
    @Override public void bindLong(int index, long value) { set(bindArgs, index, value); delegate.bindLong(index, value); }
    @Override public void bindDouble(int index, double value) { set(bindArgs, index, value); delegate.bindDouble(index, value); }
    @Override public void bindString(int index, String value) { set(bindArgs, index, value); delegate.bindString(index, value); }
    @Override public void bindBlob(int index, byte[] value) { set(bindArgs, index, value); delegate.bindBlob(index, value); }
    /**
     * Clearing also empties the recorded list, so the next report shows no stale values.
     */
    @Override public void clearBindings() { bindArgs.clear(); delegate.clearBindings(); }
    /**
     * Closing only closes the delegate; bindArgs keeps its values.
     */
    @Override public void close() throws java.io.IOException { delegate.close(); }
}
