package app.display;

import app.diy.LoadMoreCallback;

/**
 * Called when the list scrolls near its end; asks for the next page only when paging is still
 * active.
 */
public final class ThemeLoadMoreListener implements LoadMoreCallback {
    public final DisplayNewFragment fragment;

    public ThemeLoadMoreListener(DisplayNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore() {
        // The list is scrolling, so fetching/loading some data
        // from the source here and add them to the adapter.
        DisplayNewFragment displayFragment = fragment;
        int page = displayFragment.page;
        // page 0 means paging ended, and a size not divisible by 12 means the last page came back
        // short (a full page seems to be 12), so there is nothing more to fetch.
        if ((page != 0)
              && (displayFragment.themes.size() % 12 == 0)) {
            // The null entry stands for the loading footer and is removed when the response
            // arrives.
            displayFragment.themes.add(null);
            displayFragment.recyclerView.post(new LoadingFooterRunnable(displayFragment));

            displayFragment.new LoadTask(
                    displayFragment.page, displayFragment.query, displayFragment.filter).execute();
        }
    }
}
