// Stand-in for the app-store in-app update library (not served here): answers "no update" unless a test sets one.
package update;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** What a check found: availability, install status and the version on offer. */
public class UpdateInfo {
    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_INSTALLING = 3;
    public static final int STATUS_INSTALLED = 4;
    public static final int STATUS_DOWNLOADED = 11;

    public final String packageName;
    public final int availableVersionCode;
    public final int updateAvailability;
    public final int installStatus;
    private final Context context;

    UpdateInfo(Context context, int availableVersionCode, int updateAvailability, int installStatus) {
        this.context = context;
        this.packageName = context.getPackageName();
        this.availableVersionCode = availableVersionCode;
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
    }

    /** The intent that starts the update flow of the given type, or null when no update is on offer. */
    public PendingIntent getUpdateIntent(UpdateOptions options) {
        if (updateAvailability != UPDATE_AVAILABLE
                || (options.appUpdateType != UpdateOptions.FLEXIBLE && options.appUpdateType != UpdateOptions.IMMEDIATE)) {
            return null;
        }
        // Unlike the library, whose intent opens the store's update flow, this one only views the
        // app's own package.
        Intent intent = new Intent(Intent.ACTION_VIEW).setPackage(packageName).putExtra("type", options.appUpdateType);
        return PendingIntent.getActivity(context, options.appUpdateType, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
