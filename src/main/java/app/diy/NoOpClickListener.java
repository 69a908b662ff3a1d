/*
 * A single stateless instance that ignores clicks, for views that need a listener without an
 * action.
 */
package app.diy;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    public static final NoOpClickListener instance = new NoOpClickListener();
    @Override
    public final void onClick(View view) {/*Do nothing*/}

}
