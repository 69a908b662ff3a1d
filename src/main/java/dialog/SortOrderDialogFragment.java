/*
 * Dialog for picking the sort order of the theme list. The current order arrives in the arguments
 * and checks the matching radio button. The change listeners and the submit listener all get this
 * fragment, so they can read and update orderData.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;

import org.x2u.miband4display.R;

import app.dialog.SortNewestListener;
import app.dialog.SortByDownloadListener;
import app.dialog.SortBySizeAscListener;
import app.dialog.SortByViewListener;
import app.diy.SettingsOrSortClickListener;

/**
 * Sort order of the new themes: the radio buttons set orderData ("" for newest first), the button
 * applies it. ORDER_DATA holds the order in use.
 */
public class SortOrderDialogFragment extends DialogFragment {
    public static final int REQUEST_CODE = 2;
    public String orderData = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_sort_order, container, false);
        // Without arguments the order stays "", newest first.
        if (getArguments() != null) {
            orderData = getArguments().getString("ORDER_DATA", "");
        }
        RadioButton newest = rootView.findViewById(R.id.rb_sort_newest);
        RadioButton download = rootView.findViewById(R.id.rb_sort_download);
        RadioButton byView = rootView.findViewById(R.id.rb_sort_view);
        RadioButton sizeAsc = rootView.findViewById(R.id.rb_sort_size_asc);
        // Exactly one button is checked for each of the four known values; any other value leaves
        // all four unchecked.
        newest.setChecked(orderData.equals(""));
        download.setChecked(orderData.equals("BY_DOWNLOAD"));
        byView.setChecked(orderData.equals("BY_VIEW"));
        sizeAsc.setChecked(orderData.equals("BY_SIZE_ASC"));
        // Listeners are attached only after the initial checks, so restoring the saved order does
        // not fire them.
        newest.setOnCheckedChangeListener(new SortNewestListener(this));
        download.setOnCheckedChangeListener(new SortByDownloadListener(this));
        byView.setOnCheckedChangeListener(new SortByViewListener(this));
        sizeAsc.setOnCheckedChangeListener(new SortBySizeAscListener(this));
        // The value passed here equals REQUEST_CODE.
        rootView.findViewById(R.id.btn_sort_submit).setOnClickListener(new SettingsOrSortClickListener(this, 2));
        return rootView;
    }
}
