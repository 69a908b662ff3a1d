// Stand-in for the app-store in-app update library (not served here): answers "no update" unless a test sets one.
package installstate;

/** Receives a com.google.android.play.core.install.InstallState whenever the install status changes. */
public interface UpdateStateCallback {
    void onUpdateState(Object obj);
}
