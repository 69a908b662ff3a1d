// Stand-in for the app-store in-app update library (not served here): answers "no update" unless a test sets one.
package com.google.android.play.core.install;

public class InstallState {
    private final int installStatus;
    private final String packageName;

    public InstallState(int installStatus, String packageName) {
        this.installStatus = installStatus;
        this.packageName = packageName;
    }

    /** One of update.UpdateInfo's STATUS_* values (11 is downloaded). */
    public int installStatus() {
        return installStatus;
    }

    public String packageName() {
        return packageName;
    }
}
