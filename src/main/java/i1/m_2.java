package i1;

import java.util.Collections;


/**
 * Selects behaviour by type: 0 casts the target to o, any other value casts it to Runnable; a
 * mismatched target throws ClassCastException.
 */
public final class m_2 implements Runnable {
    public final int q;
    public final Object r;

    @Override
    public final void run() {
        switch (this.q) {
            case 0:
                ((o) this.r).q.onQuery("BEGIN DEFERRED TRANSACTION", Collections.emptyList());
                return;
            default:
                ((Runnable) this.r).run();
                return;
        }
    }

    public m_2(Object target, int type) {
        this.q = type;
        this.r = target;
    }
}
