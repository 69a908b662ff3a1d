/*
 * Single hook that LoadMoreListener implements to request a list's next page.
 */
package app.diy;

public interface LoadMoreCallback {
    void onLoadMore();
}
