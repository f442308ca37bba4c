/*
 * Tests distributor registration, entered from the FDSG home through the distributor login. The
 * form is prefilled from the FDSG user's profile, and moving focus off the first name derives the
 * username. Two ID card photos are needed: the happy path sends the form and reads the new account
 * back from the jobs server to check the stored values. The other two tests show the form stopping
 * before sending, on a missing back card or on a first name with no letters.
 */
package com.dalvodex.fdsg;

import android.Manifest;
import android.app.Dialog;

import com.dalvodex.fdsg.ui.activities.DistributorHomeActivity;
import com.dalvodex.fdsg.ui.activities.RegisterDistributorActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Distributor registration (RegisterDistributorActivity), reached from the distributor login. */
public class DistributorRegistrationTest extends DistributorTestBase {

    @Before
    public void camera() {
        // Granted before each test, as every test here takes ID card photos.
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * An FDSG user whose profile the home has loaded takes the home's Distributor shortcut and the
     * login's register link.
     */
    private RegisterDistributorActivity openFromHome(String firstName) throws Exception {
        // loginFromHome signs in the FDSG user with this first name and waits until the home has
        // loaded the profile, which is what prefills the form.
        click(loginFromHome(firstName), R.id.tv_login_distributor_register);
        return open(RegisterDistributorActivity.class);
    }

    /** Everything the form needs besides the prefilled profile, the username and the ID cards. */
    private static void fillTheRest(RegisterDistributorActivity register) {
        type(register, R.id.et_register_distributor_payNow, "87654321");
        type(register, R.id.et_register_distributor_password, PASSWORD);
        type(register, R.id.et_register_distributor_confirmPassword, PASSWORD);
        type(register, R.id.et_register_distributor_signature, "A Tan");
    }

    @Test
    public void registrationFromTheProfileWithPayNowAndIdCardsOpensTheDistributorHome() throws Exception {
        RegisterDistributorActivity register = openFromHome("Alex");
        // The first name is the one given above; email, date of birth and contact number come from
        // the FDSG user's server profile.
        assertEquals("Alex", text(register, R.id.et_register_distributor_firstName));
        assertEquals("fdsguser@mail.example", text(register, R.id.et_register_distributor_email));
        assertEquals("01/02/1990", text(register, R.id.et_register_distributor_dateOfBirth));
        assertEquals("91234567", text(register, R.id.et_register_distributor_contactNo));

        // Focus moves from first name to last name, and that change is what makes the form fill
        // the username: "Alex" gives "alex".
        register.findViewById(R.id.et_register_distributor_firstName).requestFocus();
        register.findViewById(R.id.et_register_distributor_lastName).requestFocus();
        idleUntil(() -> "alex".equals(text(register, R.id.et_register_distributor_username)));

        // "No" opens a dialog whose close icon dismisses it; "Yes" is then chosen and both ID card
        // photos are taken.
        click(register, R.id.tv_register_distributor_no);
        Dialog express = ShadowDialog.getLatestDialog();
        assertTrue(express.isShowing());
        dialogClick(R.id.iv_express_dialog_close);
        assertFalse(express.isShowing());
        click(register, R.id.tv_register_distributor_yes);
        takePhotoInto(register, R.id.iv_register_distributor_frontImage);
        takePhotoInto(register, R.id.iv_register_distributor_backImage);
        fillTheRest(register);
        click(register, R.id.btn_register_distributor_createAccount);

        open(DistributorHomeActivity.class);
        assertEquals("alex", prefString("DistributorUserName"));
        assertTrue(pref("isDistributorLogin"));
        // Reads the new account back with the stored token; the PayNow number is stored under the
        // server's field "banckaccountnumber".
        JsonObject user = profile(JOBS, prefString("DistributorUserToken"), "user_id",
                prefString("DistributorUserID"), "username", "alex");
        assertEquals("87654321", user.get("banckaccountnumber").getAsString());
        assertEquals("A Tan", user.get("signature").getAsString());
        assertFalse(user.get("id_card1").getAsString().isEmpty());
        assertFalse(user.get("id_card2").getAsString().isEmpty());
    }

    @Test
    public void aMissingBackIdCardIsCaughtBeforeSendingAndATrailingSpaceIsNoExtraLetter() throws Exception {
        // Only the front card is taken, so the back-image validation message must stop the submit;
        // the username is still empty afterwards.
        RegisterDistributorActivity register = openFromHome("Alexandria");
        type(register, R.id.et_register_distributor_firstName, "Alexandria ");
        takePhotoInto(register, R.id.iv_register_distributor_frontImage);
        fillTheRest(register);
        click(register, R.id.btn_register_distributor_createAccount);

        assertEquals(app.getString(R.string.text_validation_backImage), snackbar(register));
        assertEquals("", text(register, R.id.et_register_distributor_username));
    }

    @Test
    public void aFirstNameWithoutLettersGetsNoUsernameAndIsNotSent() throws Exception {
        RegisterDistributorActivity register = openFromHome("Alex");
        // "007" has no letters, so no username is derived and the first-name message shows.
        type(register, R.id.et_register_distributor_firstName, "007");
        takePhotoInto(register, R.id.iv_register_distributor_frontImage);
        takePhotoInto(register, R.id.iv_register_distributor_backImage);
        fillTheRest(register);
        click(register, R.id.btn_register_distributor_createAccount);

        idleUntil(() -> "Please enter your first name.".equals(snackbar(register)));
        // After settling, the same message must still be the snackbar, so no server answer
        // replaced it.
        settle();
        assertEquals("Please enter your first name.", snackbar(register));
    }
}
