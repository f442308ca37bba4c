/*
 * Tests the distributor login reached from the FDSG home: its forgot-password and register links,
 * a login that stores a distributor session in preferences, and a refused one that stores none.
 * openFromHome registers "alex" on the jobs server before reaching the screen, so the username
 * logIn types always exists and only the password decides the outcome.
 */
package com.dalvodex.fdsg;

import android.widget.RadioButton;

import com.dalvodex.fdsg.ui.activities.DistributorHomeActivity;
import com.dalvodex.fdsg.ui.activities.ForgetPassword;
import com.dalvodex.fdsg.ui.activities.LoginDistributorActivity;
import com.dalvodex.fdsg.ui.activities.RegisterDistributorActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Distributor login, reached from the FDSG home's Distributor shortcut. */
public class DistributorLoginTest extends DistributorTestBase {

    /** Distributor "alex" is registered; an FDSG user takes the home's Distributor shortcut. */
    private LoginDistributorActivity openFromHome() throws Exception {
        register(JOBS, "Alex", "alex", "alex@mail.example", PASSWORD);
        // "Mia" is the FDSG user's first name; that account is separate from the distributor
        // "alex" just registered.
        return loginFromHome("Mia");
    }

    private void logIn(LoginDistributorActivity login, String password) {
        type(login, R.id.et_login_distributor_username, "alex");
        type(login, R.id.et_login_distributor_password, password);
        click(login, R.id.btn_login_distributor_login);
    }

    @Test
    public void shortcutLeadsToLoginWhoseLinksAndLoginWork() throws Exception {
        LoginDistributorActivity login = openFromHome();

        click(login, R.id.tv_login_distributor_forgetPassword);
        ForgetPassword forget = open(ForgetPassword.class);
        // The forgot-password screen opens with the distributor option already checked.
        assertTrue(((RadioButton) forget.findViewById(R.id.rbtn_forgot_distributor)).isChecked());
        // The login screen is still tapped after the forgot screen opened, so its register link is
        // checked on the same instance.
        click(login, R.id.tv_login_distributor_register);
        nextStarted(RegisterDistributorActivity.class);

        logIn(login, PASSWORD);
        open(DistributorHomeActivity.class);
        assertEquals("alex", prefString("DistributorUserName"));
        assertFalse(prefString("DistributorUserToken").isEmpty());
        assertFalse(prefString("DistributorUserID").isEmpty());
        // A distributor login sets isDistributorLogin but leaves the FDSG flag isLogin false.
        assertTrue(pref("isDistributorLogin"));
        assertFalse(pref("isLogin"));
    }

    @Test
    public void wrongPasswordShowsTheServersAnswerAndStoresNoSession() throws Exception {
        LoginDistributorActivity login = openFromHome();
        logIn(login, "wrong-password");

        // The message is the server's answer; the token preference stays an empty string and the
        // login flag false.
        idleUntil(() -> "Invalid username or password.".equals(snackbar(login)));
        assertEquals("", prefString("DistributorUserToken"));
        assertFalse(pref("isDistributorLogin"));
    }
}
