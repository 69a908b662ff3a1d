/*
 * Shows a title-less about dialog on a transparent window. The app name has the installed version
 * appended, and the contact line and three credit lines are rendered from HTML string resources. A
 * tap on the contact line copies the address through EmailCopyListener, and a tap on the
 * background goes to SettingsOrSortClickListener with kind 1.
 */
package app.dialog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.x2u.miband4display.R;

import app.diy.SettingsOrSortClickListener;

@SuppressWarnings("deprecation")
public class SettingsDialogFragment extends androidx.fragment.app.DialogFragment {

    /**
     * Set only in onAttach for a FragmentActivity context and cleared in onDetach; onCreateView,
     * EmailCopyListener and the version lookup all use it without a null check.
     */
    public Context context;

    public static final int DEFAULT_FLAG = 0;
    /**
     * Equals DEFAULT_FLAG, so the request code is 0.
     */
    public static final int REQUEST_CODE = DEFAULT_FLAG;


    /**
     * Builds the about dialog; it must run after onAttach has stored a FragmentActivity context, or
     * the first context call throws NullPointerException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View rootView = inflater.inflate(R.layout.fragment_dialog_about, container, false);

        TextView appName = rootView.findViewById(R.id.tv_about_app_name);
        TextView email = rootView.findViewById(R.id.tv_about_contact);
        TextView credit1 = rootView.findViewById(R.id.tv_about_credit_1);
        TextView credit2 = rootView.findViewById(R.id.tv_about_credit_2);
        TextView credit3 = rootView.findViewById(R.id.tv_about_credit_3);

        try {
            // Reads versionName for this app's own package; example: a version "1.2" turns the
            // layout's name text "Name" into "Name 1.2".
            appName.append(" " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the name is shown without a version and the rest of the
            // dialog still builds.
            e.printStackTrace();
        }

        // Html.fromHtml with flags needs API 24; the same version split is repeated for each of
        // the four HTML lines.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            email.setText(Html.fromHtml(context.getResources().getString(R.string.about_content_2), Html.FROM_HTML_MODE_COMPACT));
        } else {
            //noinspection deprecation
            email.setText(Html.fromHtml(context.getResources().getString(R.string.about_content_2)));
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            credit1.setText(Html.fromHtml(context.getResources().getString(R.string.about_content_3), Html.FROM_HTML_MODE_COMPACT));
        } else {
            //noinspection deprecation
            credit1.setText(Html.fromHtml(context.getResources().getString(R.string.about_content_3)));
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            credit2.setText(Html.fromHtml(context.getResources().getString(R.string.about_content_4), Html.FROM_HTML_MODE_COMPACT));
        } else {
            //noinspection deprecation
            credit2.setText(Html.fromHtml(context.getResources().getString(R.string.about_content_4)));
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            credit3.setText(Html.fromHtml(context.getResources().getString(R.string.about_content_5), Html.FROM_HTML_MODE_COMPACT));
        } else {
            //noinspection deprecation
            credit3.setText(Html.fromHtml(context.getResources().getString(R.string.about_content_5)));
        }

        // The listener keeps the view and reads its text at tap time, copying what follows the
        // last colon of the rendered contact line.
        email.setOnClickListener(new EmailCopyListener(this, email));

        rootView.findViewById(R.id.rl_bkg_trans).setOnClickListener(new SettingsOrSortClickListener(this, 1));

        return rootView;
    }

    /** Closes the dialog, as SettingsOrSortClickListener asks. */
    public void dismissInternal(boolean allowStateLoss, boolean fromOnDismiss) {
        // dismissAllowingStateLoss does not throw when the host state has already been saved,
        // unlike dismiss; fromOnDismiss does not change which call is made.
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // For any other context type the field stays null, and onCreateView would then throw on
        // its first context call.
        if (context instanceof androidx.fragment.app.FragmentActivity) {
            this.context = context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the field is null again, so EmailCopyListener must not be used past this
        // point.
        context = null;
    }
}
