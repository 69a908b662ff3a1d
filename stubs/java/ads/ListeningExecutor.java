// Stand-in for internals of the Google Mobile Ads SDK (not served here): small working pieces the merged app/tasks code drives.
package ads;

import java.util.concurrent.Executor;

public interface ListeningExecutor extends Executor {
}
