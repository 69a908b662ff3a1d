// Stand-in for internals of Google Analytics for Firebase measurement (not served here): small working pieces the merged app/tasks code drives.
package measurement;

import android.util.Log;

public final class MeasurementLogger {
    public final Level verbose = new Level(Log.VERBOSE);

    public static final class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void log(String message, Object first, Object second) {
            if (Log.isLoggable("FA", priority)) {
                Log.println(priority, "FA", message + ": " + first + ", " + second);
            }
        }
    }
}
