package i1;

import java.util.Collections;


/**
 * Selects behaviour by type: 0 casts the target to QueryInterceptorDatabase, any other value
 * casts it to Runnable; a mismatched target throws ClassCastException.
 */
public final class BeginTransactionOrRunRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        // Type 0 calls the callback directly, so it runs on whatever thread runs this runnable;
        // the interceptor posts it to its callback executor.
        switch (this.kind) {
            case 0:
                ((QueryInterceptorDatabase) this.target).queryCallback.onQuery("BEGIN DEFERRED TRANSACTION", Collections.emptyList());
                return;
            default:
                ((Runnable) this.target).run();
                return;
        }
    }

    /**
     * Target comes first, then type; a target that does not match the type fails only when run,
     * not here.
     */
    public BeginTransactionOrRunRunnable(Object target, int type) {
        this.kind = type;
        this.target = target;
    }
}
