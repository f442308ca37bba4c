/*
 * Lets a user request a password reset by email and sends the request to one of two servers,
 * depending on the user type. Intent extras decide whether the user-type radio group is shown and
 * whether the distributor option is preselected. Tapping the request button checks the network,
 * validates the email, then calls the reset API off the main thread and shows the server's message
 * in a snackbar. Each API subscription is kept in a list and cancelled in onDestroy.
 */
package com.dalvodex.fdsg.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.model.LoginModel;
import com.dalvodex.fdsg.retrofit.Retrofit;
import com.dalvodex.fdsg.utils.Constants;
import com.dalvodex.fdsg.utils.Util;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPassword extends BaseAcivity implements View.OnClickListener {

    //region variables declared
    private final int USER_TYPE_FDSG = 1;
    /**
     * Codes passed from onClick to forgetPassword to choose between the two base URLs.
     */
    private final int USER_TYPE_DISTRIBUTOR = 2;

    /**
     * isDistributor hides the user-type group and preselects distributor, while
     * isLoggingFromDistributor only hides the group.
     */
    private boolean isDistributor = false;
    boolean isLoggingFromDistributor = false;
    /**
     * Public so that callers can put this flag in the launching intent.
     */
    public static final String EXTRA_KEY_IS_DISTRIBUTOR = "isDistributor";

    @BindView(R.id.tv_toolbar_title)
    TextView tv_toolbar_title;
    @BindView(R.id.iv_toolbar_back)
    ImageView iv_toolbar_back;
    @BindView(R.id.et_forgot_email)
    EditText et_email;
    @BindView(R.id.rg_forgot_userType)
    RadioGroup rg_userType;
    @BindView(R.id.rbtn_forgot_fdsg)
    RadioButton rbtn_user_fdsg;
    @BindView(R.id.rbtn_forgot_distributor)
    RadioButton rbtn_user_distributor;
    @BindView(R.id.btn_forgot_requestPassword)
    Button btn_requestPassword;

    /**
     * Created in bindUI and filled by forgetPasswordAPI, so onDestroy relies on bindUI having run.
     */
    private List<Subscription> apiSubscriptions;
    //endregion

    //region lifecycle methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        // Flags are read before bindUI because bindUI uses them to hide or preselect the radio
        // options.
        populateBundle();
        bindUI();
    }

    private void populateBundle() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Missing extras leave both flags false, so the radio group stays visible.
            if (getIntent().getExtras().containsKey(EXTRA_KEY_IS_DISTRIBUTOR)) {
                isDistributor = getIntent().getExtras().getBoolean(EXTRA_KEY_IS_DISTRIBUTOR, false);
            }

            if (getIntent().getExtras().containsKey("isLoggingFromDistributor")) {
                isLoggingFromDistributor = getIntent().getExtras().getBoolean("isLoggingFromDistributor", false);
            }
        }
    }

    private void bindUI() {
        ButterKnife.bind(this);

        apiSubscriptions = new ArrayList<>();

        tv_toolbar_title.setText(getString(R.string.text_password));

        iv_toolbar_back.setOnClickListener(this);
        btn_requestPassword.setOnClickListener(this);

        // A hidden group still keeps its checked state, which onClick reads to choose the server.
        if (isDistributor || isLoggingFromDistributor) {
            rg_userType.setVisibility(View.GONE);
        }

        if (isDistributor) {
            rbtn_user_distributor.setChecked(true);
        }
    }
    //endregion

    //region overridden methods
    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click, before the click is dispatched.
        hideKeyBoard();

        switch (v.getId()) {
            case R.id.iv_toolbar_back:
                onBackPressed();
                break;

            case R.id.btn_forgot_requestPassword:
                // When no button is checked the id is -1, which never equals the FDSG button's id,
                // so the request goes to the distributor server, just as when distributor is
                // checked.
                if (rg_userType.getCheckedRadioButtonId() == rbtn_user_fdsg.getId()) {
                    forgetPassword(USER_TYPE_FDSG);
                } else {
                    forgetPassword(USER_TYPE_DISTRIBUTOR);
                }
                break;
        }
    }

    /**
     * Unsubscribes only the subscriptions that are still active; finished or null ones are
     * skipped.
     */
    @Override
    protected void onDestroy() {
        //To remove all the subscribing observables to prevent memory leaks
        for (Subscription subs : apiSubscriptions) {
            if (subs != null && !subs.isUnsubscribed()) {
                subs.unsubscribe();
            }
        }
        super.onDestroy();
    }
    //endregion

    //region custom methods
    private void forgetPassword(int userType) {
        // The network is checked before validation, so offline users see the no-internet message
        // even with a blank email; both URLs share the same path on different bases.
        if (Util.isNetworkConnected(ForgetPassword.this)) {
            if (validateInputs()) {
                if (userType == USER_TYPE_FDSG) {
                    forgetPasswordAPI(Constants.baseURL + "wp-json/myapi/v1/users/forgot-password");
                } else {
                    forgetPasswordAPI(Constants.baseURL_MYWORKINFO + "wp-json/myapi/v1/users/forgot-password");
                }
            }
        } else {
            showSnackBar(btn_requestPassword, getString(R.string.text_no_internet));
        }
    }

    private boolean validateInputs() {
        // Clears any earlier error so that a corrected entry does not keep a stale message.
        et_email.setError(null);
        //email
        if (TextUtils.isEmpty(et_email.getText().toString().trim())) {
            et_email.setError(getString(R.string.text_validation_email));
            et_email.requestFocus();
            return false;
        }

        if (!Util.isEmailValid(et_email.getText().toString().trim())) {
            et_email.setError(getString(R.string.text_validation_invalid_email));
            et_email.requestFocus();
            return false;
        }

        return true;
    }

    private void forgetPasswordAPI(String apiURL) {
        // The progress layout shown here is hidden again in onCompleted or onError.
        showProgressLayout(ForgetPassword.this, true);

        // The full URL built in forgetPassword is passed with the request, and the call runs on a
        // new thread while callbacks arrive on the main thread, where they can update views.
        Subscription subscription = Retrofit.getInstance(Constants.baseURL)
                .forgetPassword(apiURL, et_email.getText().toString().trim())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginModel>() {
                    @Override
                    public void onCompleted() {
                        hideProgressLayout();
                        Log.d("forgetPassword_response", "onComplete()");
                    }

                    @Override
                    public void onError(Throwable e) {
                        showSnackBar(btn_requestPassword, getString(R.string.text_error_somethingWentWrong));
                        hideProgressLayout();
                        Log.d("forgetPassword_response", "onError()");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(LoginModel responseModel) {
                        Log.d("forgetPassword_response", "onNext()");

                        // A message appears only when the response has one; the progress layout
                        // stays visible until onCompleted.
                        if (responseModel.getMessage() != null) {
                            showSnackBar(btn_requestPassword, responseModel.getMessage());
                        }
                    }
                });
        // Kept so that onDestroy can cancel the request if the screen closes before it finishes.
        apiSubscriptions.add(subscription);
    }
    //endregion
}
