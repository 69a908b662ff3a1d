// Stand-in for the app-store in-app update library (not served here): answers "no update" unless a test sets one.
package updateresult;

/** Receives an update.UpdateInfo after a check. */
public interface UpdateResultCallback {
    void onUpdateResult(Object obj);
}
