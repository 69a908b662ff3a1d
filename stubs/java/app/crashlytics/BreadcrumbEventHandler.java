// Stand-in for Firebase Crashlytics (not served here).
package app.crashlytics;

public interface BreadcrumbEventHandler {
    void handleBreadcrumb(String breadcrumb);
}
