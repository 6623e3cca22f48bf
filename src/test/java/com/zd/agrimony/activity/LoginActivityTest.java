/*
 * Drives the e-mail sign-in form through field validation, a rejected password and a successful
 * sign-in. After each tap it checks the field errors, the signed-in user, the toast and whether
 * the screen has finished.
 */
package com.zd.agrimony.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.zd.agrimony.HostTestBase;
import com.zd.agrimony.R;

import org.junit.Test;

/** Job 2: sign-in with e-mail and password. */
public class LoginActivityTest extends HostTestBase {

    /**
     * Fills both fields and taps sign-in, so every call replaces the previous input. idle() then
     * runs before any result is asserted.
     */
    private static void signInWith(LoginActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.login_email)).setText(email);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        idle();
    }

    @Test
    public void signInWithBadThenGoodDetails() {
        LoginActivity activity = start(LoginActivity.class, null);
        EditText email = activity.findViewById(R.id.login_email);
        EditText password = activity.findViewById(R.id.login_password);
        // An address without "@" is rejected with an error on the e-mail field.
        signInWith(activity, "patient.example.com", "secret123");
        assertEquals("Enter a valid e-mail address", email.getError().toString());
        // Once the address is valid its error is cleared, and an empty password gets its own
        // error.
        signInWith(activity, "patient@example.com", "");
        assertNull(email.getError());
        assertEquals("Enter your password", password.getError().toString());

        // A wrong password leaves nobody signed in and keeps the screen open. The toast shows the
        // authentication error's message word for word.
        signInWith(activity, "patient@example.com", "wrong12");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(activity.isFinishing());
        assertEquals("The password is invalid or the user does not have a password.", toast());

        // Correct details sign in the PATIENT user, close the login screen and open MainActivity.
        signInWith(activity, "patient@example.com", "secret123");
        assertEquals(PATIENT, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
