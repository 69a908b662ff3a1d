package app.listener;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.display.AdFragment;
import app.display.DisplayCategoryFragment;
import app.display.DisplayRandomFragment;
import app.display.DisplayRequestFragment;
import app.display.DisplayUpdatedFragment;
import app.display.LoadingFooterRunnable;
import app.diy.LoadMoreCallback;
import i1.ReportStatementOrNotifyInsertRunnable;

/**
 * Asks the list fragment for its next page when its list scrolls near the end: a null entry is
 * added as the loading footer, then the fragment's page task runs. Nothing is asked once paging
 * ended (page 0) or the last page came back short of twelve.
 */
public final class LoadMoreListener implements LoadMoreCallback {
    /**
     * This must be one of the five fragment types tested in onLoadMore; any other object makes the
     * call do nothing.
     */
    public final Object fragment;
    /**
     * Used only for DisplayRequestFragment. The one-argument constructor leaves it null, so
     * footer() would throw when it posts.
     */
    public final RecyclerView recyclerView;

    public LoadMoreListener(Object fragment) {
        this(fragment, null);
    }

    public LoadMoreListener(Object fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onLoadMore() {
        if (fragment instanceof DisplayRandomFragment) {
            DisplayRandomFragment f = (DisplayRandomFragment) fragment;
            if (f.page != 0 && footer(f.themes, f.themeRecycler)) {
                f.new RandomThemeLoadTask(f.page).execute();
            }
        } else if (fragment instanceof DisplayUpdatedFragment) {
            DisplayUpdatedFragment f = (DisplayUpdatedFragment) fragment;
            if (f.page != 0 && footer(f.themes, f.themeRecycler)) {
                f.new UpdatedThemeLoadTask(f.page, "", "").execute();
            }
        } else if (fragment instanceof DisplayCategoryFragment) {
            DisplayCategoryFragment f = (DisplayCategoryFragment) fragment;
            if (f.currentPage != 0 && footer(f.themes, f.themeList)) {
                // selectedCategoryId must parse as an int, or NumberFormatException escapes.
                f.new NetworkWaitTask(f.currentPage, Integer.parseInt(f.selectedCategoryId)).execute();
            }
        } else if (fragment instanceof AdFragment) {
            AdFragment f = (AdFragment) fragment;
            // Same whole-page rule as footer(), but this fragment adds its own null entry and
            // posts its own insert notification.
            if (f.page != 0 && f.themes.size() % 12 == 0) {
                f.themes.add(null);
                f.recyclerView.post(new ReportStatementOrNotifyInsertRunnable(f, 1));
                f.new LoadTask(f.page).execute();
            }
        } else if (fragment instanceof DisplayRequestFragment) {
            DisplayRequestFragment f = (DisplayRequestFragment) fragment;
            // No page-0 check here; this branch loads whenever the list holds whole pages.
            if (footer(f.themeItems, recyclerView)) {
                f.new PageLoadTask(f.pageNumber).execute(new String[0]);
            }
        }
    }

    // Adds the loading footer when the list holds whole pages only.
    public static boolean footer(List list, RecyclerView recyclerView) {
        // 24 items add a footer and ask for more. 30 items mean the last page was short, so paging
        // stops. An empty list counts as whole.
        if (list.size() % 12 != 0) {
            return false;
        }
        // The null stays until the page task handles it; a second call meanwhile sees 25 and adds
        // nothing.
        list.add(null);
        // The adapter is notified through the view's queue, not inside the scroll callback.
        recyclerView.post(new LoadingFooterRunnable(recyclerView, list));
        return true;
    }
}
