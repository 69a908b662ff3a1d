// Stand-in for internals of Google Analytics for Firebase measurement (not served here): small working pieces the merged app/tasks code drives.
package measurement;

/** What an app sends with a request: its package and its consent string. */
public final class AppMetadata {
    public final String packageName;
    public final String consentSettings;

    public AppMetadata(String packageName, String consentSettings) {
        this.packageName = packageName;
        this.consentSettings = consentSettings;
    }
}
