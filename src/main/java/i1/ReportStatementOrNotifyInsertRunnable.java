/*
 * Runs one of two deferred actions chosen by kind: logging a statement through its query callback,
 * or telling an AdFragment's adapter about a new item.
 */
package i1;

import app.display.AdFragment;

public final class ReportStatementOrNotifyInsertRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                QueryInterceptorStatement statement = (QueryInterceptorStatement) this.target;
                statement.queryCallback.onQuery(statement.sql, statement.bindArgs);
                return;
            default:
                AdFragment fragment = (AdFragment) this.target;
                // Assumes the new theme was just appended, so the inserted position is the last
                // index of themes.
                fragment.adapter.notifyItemInserted(fragment.themes.size() - 1);
                return;
        }
    }

    public ReportStatementOrNotifyInsertRunnable(Object target, int type) {
        this.kind = type;
        this.target = target;
    }
}
