/*
 * Base activity that CarParkJobActivity extends for shared UI helpers: snackbars, centered dimmed
 * dialogs, an exit confirmation, keyboard hiding, one reusable progress dialog, sign-out,
 * Facebook-only link sharing and an update check. The progress dialog lives in a field that is
 * created on the first show and reused afterwards, so showProgressLayout and hideProgressLayout
 * act on the same instance. logout clears stored preferences, signs out of Google and asks
 * Facebook to revoke permissions, then restarts at LoginActivity in a fresh task.
 */
package com.dalvodex.fdsg.ui.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.manager.InAppUpdateManager;
import com.dalvodex.fdsg.socialmedia.callbacks.GetUserCallback;
import com.dalvodex.fdsg.socialmedia.requests.UserRequest;
import com.dalvodex.fdsg.utils.Util;

import java.util.List;

@SuppressLint("Registered")
public class BaseAcivity extends AppCompatActivity {
    /**
     * Null until the first showProgressLayout call, which is why hideProgressLayout checks it.
     */
    Dialog progressDialog;

    public void showSnackBar(View parentView, String message) {
        Snackbar.make(parentView, message, Snackbar.LENGTH_LONG).show();
    }


    /**
     * Builds a titleless dialog from the given layout, centered, with the screen behind it dimmed
     * by half, and sized to its content. It is returned unshown, so callers such as showExitAlert
     * call show() themselves.
     */
    public Dialog showDialog(Context context, int layout) {

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(layout);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.5f;

        dialog.getWindow().setAttributes(lp);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        return dialog;
    }

    /**
     * Asks before finishing the screen; the home screens show it on Back at their root.
     */
    protected void showExitAlert() {
        // Starts from showDialog's sizing, then swaps in its own background drawable and fills the
        // shared alert layout's title and message.
        final Dialog alertDialog = showDialog(this, R.layout.custom_alert_dialog);

        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_rectangle_blue_all_cornered);
        ((TextView) alertDialog.findViewById(R.id.tv_alert_title))
                .setText(getString(R.string.text_exit));
        ((TextView) alertDialog.findViewById(R.id.tv_alert_text))
                .setText(getString(R.string.text_areYouSure));

        alertDialog.findViewById(R.id.btn_alert_yes)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        finish();
                    }
                });

        alertDialog.findViewById(R.id.btn_alert_no)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

        alertDialog.show();
    }

    /**
     * Returns true only when a view in this window has focus and the input method manager reports
     * that it hid the keyboard. With no focused view it returns false without asking.
     */
    public boolean hideKeyBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (getWindow() != null && getWindow().getCurrentFocus() != null) {
            return inputMethodManager.hideSoftInputFromWindow(
                    getWindow().getCurrentFocus().getWindowToken(), 0);
        } else {
            return false;
        }

    }

    /**
     * The dialog is built only on the first call, so the context and isCancelable given to later
     * calls are ignored. It is shown only when not already showing, so repeated calls never stack
     * a second dialog.
     */
    public void showProgressLayout(Context mContext, boolean isCancelable) {
        if (progressDialog == null) {

            progressDialog = new Dialog(mContext);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.layout_progress);

            WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();

            lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0.5f;

            progressDialog.getWindow().setAttributes(lp);

            // Fills the screen with a transparent window background, leaving the layout's content
            // over the half dim.
            progressDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);

            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            progressDialog.setCancelable(isCancelable);

            ((ProgressBar) progressDialog.findViewById(R.id.pb_dialog_progressBar))
                    .getIndeterminateDrawable().setColorFilter(
                    Color.parseColor("#FFF7AC4F"), PorterDuff.Mode.SRC_ATOP);

        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }


    /**
     * Dismisses but keeps the instance, so the next showProgressLayout shows the same dialog
     * again.
     */
    public void hideProgressLayout() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    public void logout(Context context) {
        // Wipes every stored preference, then writes introCompleted back as true so that flag
        // alone survives the sign-out.
        Util.clearPreference(context);
        Util.setBooleanPreference(context, "introCompleted", true);

        // Both sign-outs below are started without waiting for their results before the login
        // screen opens.
        final GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(context,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build());


        // sign out google
        mGoogleSignInClient.signOut();

        // revoke facebook access
        UserRequest
                .makeLogoutRequest(new GetUserCallback().getLogoutCallback());

       // NEW_TASK with CLEAR_TASK discards the current back stack, so Back from the login screen
       // cannot return to signed-in screens.
       Intent in = new Intent(context, LoginActivity.class);
       in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
       startActivity(in);

    }

    /**
     * Shares url as plain text through a Facebook app only. Among activities that accept the
     * share, the first whose package or class name contains the Facebook app package is pinned
     * with setPackage; if there is none, a not-installed toast is shown. Any exception ends the
     * method with no message.
     */
    public void doShareLink(String id, String url) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, "FDSG");
            share.putExtra(Intent.EXTRA_TEXT, "\nCheck my job\n\n" + url + "\n\n");

            boolean facebookAppFound = false;
            List<ResolveInfo> matches = getPackageManager().queryIntentActivities(share, 0);
            if (!matches.isEmpty()) {
                for (ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.toLowerCase().contains("com.facebook.katana")
                            || info.activityInfo.name.toLowerCase().contains("com.facebook.katana")) {
                        share.setPackage(info.activityInfo.packageName);
                        facebookAppFound = true;
                        break;
                    }
                }
            }
            if (facebookAppFound)
                startActivity(Intent.createChooser(share, "Share us via"));
            else
                Toast.makeText(this, getString(R.string.text_error_fbNotInstalled), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    /**
     * Runs the in-app update check only on API 21 and above; older devices skip it.
     */
    public void startAppUpdateCheck() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new InAppUpdateManager(this).start(); // Make sure to call start method
        }
    }
}
