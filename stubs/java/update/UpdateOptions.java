// Stand-in for the app-store in-app update library (not served here): answers "no update" unless a test sets one.
package update;

public class UpdateOptions {
    public static final int FLEXIBLE = 0;
    public static final int IMMEDIATE = 1;

    public final int appUpdateType;

    private UpdateOptions(int appUpdateType) {
        this.appUpdateType = appUpdateType;
    }

    public static UpdateOptions forType(int appUpdateType) {
        return new UpdateOptions(appUpdateType);
    }
}
