/*
 * Serves as a common base for the app's fragments. It holds the inflated root view, one progress
 * dialog and one toast, and offers helpers for a snackbar, a no-internet toast, centred dimmed
 * dialogs and a full-screen progress overlay. Subclasses assign mainView themselves in
 * onCreateView. Showing and hiding the overlay go through the single progressDialog field.
 */
package com.dalvodex.fdsg.ui.fragments;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dalvodex.fdsg.R;

public class BaseFragment extends Fragment {
    /**
     * Root view of the subclass layout; this class never assigns it.
     */
    View mainView;
    Dialog progressDialog;
    Toast toast;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showSnackBar(View view, String msg) {
        // The snackbar is anchored to the hosting activity's content view, so the activity must be
        // attached when this is called.
        Snackbar.make(getActivity().findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG).show();
    }

    public void showInternetToast(Context context)
    {
        // Cancelling the previous toast first stops repeated offline calls from queuing several
        // copies.
        if(toast != null)
            toast.cancel();
        toast = Toast.makeText(context, context.getString(R.string.text_no_internet), Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Returns the dialog without showing it, so callers can fill its views and wire its buttons
     * before calling show.
     */
    public Dialog showDialog(Context context, int alertLayout) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(alertLayout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Dims what lies behind the dialog to half.
        lp.dimAmount=0.5f;
        window.setAttributes(lp);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    public void showProgressLayout(Context context, boolean isCancelable) {
        // Each call replaces the field, so only the most recent overlay can be dismissed by
        // hideProgressLayout; calls should come in show-then-hide pairs.
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.layout_progress);
        Window window = progressDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount=0.5f;
        window.setAttributes(lp);
        // A full-screen window with a transparent background lets only the layout's own content
        // appear over the dimmed screen.
        progressDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setCancelable(isCancelable);

        ProgressBar progressBar = progressDialog.findViewById(R.id.pb_dialog_progressBar);
        int color = Color.parseColor("#fff7ac4f");
        // SRC_ATOP tints the spinner's drawable while keeping its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        progressDialog.show();
    }

    public void hideProgressLayout() {
        // Does nothing if no overlay has been shown yet.
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
