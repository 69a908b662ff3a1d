package i1;

import app.display.AdFragment;

public final class p_2 implements Runnable {
    public final int q;
    public final Object r;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.q) {
            case 0:
                // Type 0 replays a stored query; any other type expects an AdFragment.
                q_2 sqliteQuery = (q_2) this.r;
                sqliteQuery.q.onQuery(sqliteQuery.r, sqliteQuery.s);
                return;
            default:
                AdFragment fragment = (AdFragment) this.r;
                // Notifies the adapter about the last index, which is the entry just appended to
                // themes; an empty list passes -1.
                fragment.adapter.notifyItemInserted(fragment.themes.size() - 1);
                return;
        }
    }

    public p_2(Object target, int type) {
        this.q = type;
        this.r = target;
    }
}
