/*
 * Shows a title-less dialog with a transparent window that advertises another app, rendering its
 * HTML string resource into a text view. Taps on the entry go to OtherAppStoreClickListener, the
 * share button to ShareOrHomeClickHandler, the copy button to ShareLinkListener and the background
 * view to SearchOrDismissClickListener, each given this fragment. context is stored in onAttach
 * and cleared in onDetach; onCreateView and ShareLinkListener both read it.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import org.x2u.miband4display.R;

import app.listeners.OtherAppStoreClickListener;
import app.listeners.SearchOrDismissClickListener;
import app.listeners.ShareOrHomeClickHandler;

@SuppressWarnings("deprecation")
public class OtherAppsDialogFragment extends androidx.fragment.app.DialogFragment {

    public Context context;

    public static final int DEFAULT_FLAG = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a transparent window background, only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // context must already hold a FragmentActivity from onAttach, or the getResources call
        // below throws.
        View rootView = inflater.inflate(R.layout.fragment_dialog_other_apps, container, false);

        String other_app_str = context.getResources().getString(R.string.other_app_miband5);
        TextView miband5View = rootView.findViewById(R.id.tv_miband5display);
        // Html.fromHtml with a flags argument exists only from API 24; older devices use the
        // one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            miband5View.setText(Html.fromHtml(other_app_str, Html.FROM_HTML_MODE_COMPACT));
        } else {
            //noinspection deprecation
            miband5View.setText(Html.fromHtml(other_app_str));
        }
        // Kind 1 picks the behaviour these shared listener classes use for this dialog.
        miband5View.setOnClickListener(new OtherAppStoreClickListener(this, 1));

        rootView.findViewById(R.id.btn_share).setOnClickListener(new ShareOrHomeClickHandler(this, 1));

        Button copyLinkButton = rootView.findViewById(R.id.btn_copy_link);
        copyLinkButton.setOnClickListener(new ShareLinkListener(this));

        // The background view takes taps outside the content, handing them to the shared listener
        // with kind 1.
        rootView.findViewById(R.id.rl_bkg_trans).setOnClickListener(new SearchOrDismissClickListener(this, 1));

        return rootView;
    }

    /**
     * Keeps the context only when it is a FragmentActivity; onDetach sets it back to null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any other context type leaves context null, so the getResources call in onCreateView
        // would throw.
        if (context instanceof androidx.fragment.app.FragmentActivity) {
            this.context = context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the field drops the reference to the activity once the fragment is detached.
        context = null;
    }
}
