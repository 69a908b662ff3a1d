// Stand-in for Firebase Crashlytics (not served here).
package app.crashlytics;

/** A source of breadcrumbs (analytics events) that hands them to a handler once registered. */
public interface BreadcrumbListener {
    void registerBreadcrumbHandler(BreadcrumbEventHandler handler);
}
