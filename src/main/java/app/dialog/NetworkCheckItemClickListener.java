package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.x2u.miband4display.R;

/**
 * On a list tap, checks connectivity and then asks the user to confirm sending a request for the
 * tapped item.
 */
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
        if (item != null) {
            Context context = this.dialog.context;
            NetworkInfo activeNetworkInfo;
            // A null context, no active network, or a network that is neither connected nor
            // connecting all count as offline.
            boolean connected = context != null
                    && (activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo()) != null
                    && activeNetworkInfo.isConnectedOrConnecting();
            if (!connected) {
                Toast.makeText(this.dialog.context, R.string.toast_notice_no_internet_access, Toast.LENGTH_SHORT).show();
            } else {
                // Builds the confirmation dialog the same way AlertDialog.Builder.create() does
                FragmentActivity activity = this.dialog.activity;
                // Theme 0 resolves to the activity's default alert dialog theme; it is resolved
                // again for the wrapper, the same way the builder does.
                int theme = AlertDialog.resolveDialogTheme(activity, 0);
                Context themedContext = new ContextThemeWrapper(activity, AlertDialog.resolveDialogTheme(activity, theme));
                AlertController.AlertParams params = new AlertController.AlertParams(themedContext);
                params.d = themedContext.getText(R.string.dg_title_request_more);
                params.f = themedContext.getText(R.string.dg_msg_request_more);
                // k is the cancelable flag; while true, a touch outside the dialog also cancels
                // it.
                params.k = true;
                ConfirmRequestClickListener confirmListener = new ConfirmRequestClickListener(this.dialog, item);
                params.g = themedContext.getText(R.string.msg_alert_yes);
                params.h = confirmListener;
                CancelClickListener cancelListener = CancelClickListener.INSTANCE;
                params.i = themedContext.getText(R.string.msg_alert_no);
                params.j = cancelListener;
                AlertDialog alertDialog = new AlertDialog(themedContext, theme);
                // The parameters must be applied to the dialog's controller before show, or the
                // title, message and buttons are missing.
                params.apply(alertDialog.s);
                alertDialog.setCancelable(params.k);
                if (params.k) {
                    alertDialog.setCanceledOnTouchOutside(true);
                }
                alertDialog.setOnCancelListener(null);
                alertDialog.setOnDismissListener(null);
                DialogInterface.OnKeyListener keyListener = params.l;
                if (keyListener != null) {
                    alertDialog.setOnKeyListener(keyListener);
                }
                alertDialog.show();
            }
        }
    }
}
