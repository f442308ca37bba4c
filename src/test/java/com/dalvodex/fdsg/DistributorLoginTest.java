package com.dalvodex.fdsg;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dalvodex.fdsg.ui.activities.DistributorHomeActivity;
import com.dalvodex.fdsg.ui.activities.ForgetPassword;
import com.dalvodex.fdsg.ui.activities.HomeActivity;
import com.dalvodex.fdsg.ui.activities.LoginDistributorActivity;
import com.dalvodex.fdsg.ui.activities.RegisterDistributorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Distributor login, reached from the FDSG home's Distributor shortcut. */
public class DistributorLoginTest extends DistributorTestBase {

    /** Signed in as an FDSG user, taps the home's Distributor shortcut. */
    private LoginDistributorActivity openFromHome() throws Exception {
        signedIn(DEALS, "Mia", "mia", PASSWORD);
        register(JOBS, "Alex", "alex", "alex@mail.example", PASSWORD);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        click(home, R.id.ll_home_fragment_redirectToDistributor);
        return launched(LoginDistributorActivity.class);
    }

    private void logIn(LoginDistributorActivity login, String password) {
        ((EditText) login.findViewById(R.id.et_login_distributor_username)).setText("alex");
        ((EditText) login.findViewById(R.id.et_login_distributor_password)).setText(password);
        click(login, R.id.btn_login_distributor_login);
    }

    @Test
    public void shortcutLeadsToLoginWhoseLinksAndLoginWork() throws Exception {
        LoginDistributorActivity login = openFromHome();

        click(login, R.id.tv_login_distributor_forgetPassword);
        ForgetPassword forget = launched(ForgetPassword.class);
        assertTrue(((RadioButton) forget.findViewById(R.id.rbtn_forgot_distributor)).isChecked());
        click(login, R.id.tv_login_distributor_register);
        nextStarted(RegisterDistributorActivity.class);

        logIn(login, PASSWORD);
        launched(DistributorHomeActivity.class);
        assertEquals("alex", prefString("DistributorUserName"));
        assertFalse(prefString("DistributorUserToken").isEmpty());
        assertFalse(prefString("DistributorUserID").isEmpty());
        assertTrue(pref("isDistributorLogin"));
        assertFalse(pref("isLogin"));
    }

    @Test
    public void wrongPasswordShowsTheServersAnswerAndStoresNoSession() throws Exception {
        LoginDistributorActivity login = openFromHome();
        logIn(login, "wrong-password");

        idleUntil(() -> "Invalid username or password.".equals(snackbar(login)));
        assertEquals("", prefString("DistributorUserToken"));
        assertFalse(pref("isDistributorLogin"));
    }
}
