package grid;

import androidx.recyclerview.widget.RecyclerView;

import org.x2u.miband4display.DIYActivity;

import app.support.ThemeGridAdapter;

/** What a base-theme grid cell needs when tapped: the DIY screen and the list its layers go into. */
public class ThemeGridHost implements ThemeGridAdapter.ThemeGridListener {
    /**
     * Declares no listener methods itself, so each ThemeGridListener call runs the interface's own
     * code.
     */
    public final DIYActivity activity;
    public final RecyclerView recyclerView;

    public ThemeGridHost(DIYActivity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }
}
