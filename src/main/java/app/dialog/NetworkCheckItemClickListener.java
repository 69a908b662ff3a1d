/*
 * Handles a tap in MoreRequestDialog's list. It reads the tapped string, checks for an active
 * network, and then shows either a no-internet toast or a yes/no confirmation dialog. Choosing yes
 * passes the string to ConfirmRequestClickListener, which starts the dialog's SendRequestTask.
 * Choosing no cancels through the shared CancelClickListener.
 */
package app.dialog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.x2u.miband4display.R;

public final class NetworkCheckItemClickListener implements AdapterView.OnItemClickListener {
    public final MoreRequestDialog dialog;
    public final ArrayAdapter adapter;

    public NetworkCheckItemClickListener(MoreRequestDialog moreRequestDialog, ArrayAdapter arrayAdapter) {
        this.dialog = moreRequestDialog;
        this.adapter = arrayAdapter;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        String item = (String) this.adapter.getItem(i);
        // A null item does nothing, so no network check and no dialog happen.
        if (item != null) {
            Context context = this.dialog.context;
            NetworkInfo activeNetworkInfo;
            // The && order matters: a null context or no active network yields false before
            // anything further is dereferenced. isConnectedOrConnecting also treats a network that
            // is still connecting as connected.
            boolean connected = context != null
                    && (activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo()) != null
                    && activeNetworkInfo.isConnectedOrConnecting();
            if (!connected) {
                Toast.makeText(this.dialog.context, R.string.toast_notice_no_internet_access, Toast.LENGTH_SHORT).show();
            } else {
                // Builds the confirmation dialog with the activity's default alert dialog theme
                FragmentActivity activity = this.dialog.activity;
                // Built on the dialog's activity field, which must be non-null when a connection
                // is found.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.dg_title_request_more);
                builder.setMessage(R.string.dg_msg_request_more);
                // While cancelable, a touch outside the dialog also cancels it.
                builder.setCancelable(true);
                // The tapped string passes unchanged as the request sent when yes is pressed.
                ConfirmRequestClickListener confirmListener = new ConfirmRequestClickListener(this.dialog, item);
                builder.setPositiveButton(R.string.msg_alert_yes, confirmListener);
                CancelClickListener cancelListener = CancelClickListener.INSTANCE;
                builder.setNegativeButton(R.string.msg_alert_no, cancelListener);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }
    }
}
