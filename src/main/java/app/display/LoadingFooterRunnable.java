package app.display;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows the loading footer, the null entry just appended to a list, on the list's adapter.
 */
public final class LoadingFooterRunnable implements Runnable {
    public final RecyclerView recyclerView;
    public final List list;

    /**
     * The fragment's recycler view and themes list are captured once, when this object is built.
     */
    public LoadingFooterRunnable(DisplayNewFragment fragment) {
        this(fragment.recyclerView, fragment.themes);
    }

    public LoadingFooterRunnable(RecyclerView recyclerView, List list) {
        this.recyclerView = recyclerView;
        this.list = list;
    }

    @Override
    public void run() {
        // Only the last position is notified, so the null footer must already be appended and the
        // list must not be empty.
        recyclerView.getAdapter().notifyItemInserted(list.size() - 1);
    }
}
