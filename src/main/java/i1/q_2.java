package i1;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Bundles a d_2 with statement text r and arguments s so p_2 can run them later.
 * The statement of Room's query interceptor: binds are kept in s, and each execution reports r
 * and s to the callback q through p_2 on the callback executor.
 */
public final class q_2 implements SupportSQLiteStatement {
    public RoomDatabase.QueryCallback q;
    public String r;
    public List<Object> s;
    public SupportSQLiteStatement delegate;
    public Executor executor;

    /** Stores a bound value at its 1-based index, growing the list with nulls as needed. */
    public static void set(List<Object> args, int index, Object value) {
        while (args.size() < index) {
            args.add(null);
        }
        args.set(index - 1, value);
    }

    @Override
    public void execute() {
        executor.execute(new p_2(this, 0));
        delegate.execute();
    }

    @Override
    public int executeUpdateDelete() {
        executor.execute(new p_2(this, 0));
        return delegate.executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        executor.execute(new p_2(this, 0));
        return delegate.executeInsert();
    }

    @Override
    public long simpleQueryForLong() {
        executor.execute(new p_2(this, 0));
        return delegate.simpleQueryForLong();
    }

    @Override
    public String simpleQueryForString() {
        executor.execute(new p_2(this, 0));
        return delegate.simpleQueryForString();
    }

    @Override public void bindNull(int index) { set(s, index, null); delegate.bindNull(index); }
    @Override public void bindLong(int index, long value) { set(s, index, value); delegate.bindLong(index, value); }
    @Override public void bindDouble(int index, double value) { set(s, index, value); delegate.bindDouble(index, value); }
    @Override public void bindString(int index, String value) { set(s, index, value); delegate.bindString(index, value); }
    @Override public void bindBlob(int index, byte[] value) { set(s, index, value); delegate.bindBlob(index, value); }
    @Override public void clearBindings() { s.clear(); delegate.clearBindings(); }
    @Override public void close() throws java.io.IOException { delegate.close(); }
}
