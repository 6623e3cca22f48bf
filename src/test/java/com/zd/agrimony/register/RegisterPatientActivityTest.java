/*
 * Covers registration from the sign-in screen, checking the country, state and city lists,
 * validation, the saved user record and the eight intro slides that lead into the app. It also
 * checks that an opened invite link credits one healing to the new user and records the new user
 * under the inviter. openForm and fillAndSend are shared by both tests, and the second test
 * obtains its link by opening the referral screen as PATIENT.
 */
package com.zd.agrimony.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.zd.agrimony.Fragments.GalleryFragment;
import com.zd.agrimony.Fragments.SignedInBase;
import com.zd.agrimony.R;
import com.zd.agrimony.activity.LoginActivity;
import com.zd.agrimony.activity.MainActivity;
import com.zd.agrimony.activity.PrivacyActivity;
import com.zd.agrimony.activity.StartHealActivity;

import org.junit.Test;

import java.util.Map;

/** Job 3, registration, and job 18, an opened invite link that gives the new user and the inviter one healing. */
public class RegisterPatientActivityTest extends SignedInBase {

    /** From the sign-in screen to the registration form: the dialling code chosen, the lists loaded from the country server. */
    private static RegisterPatientActivity openForm(LoginActivity login) {
        // The register button on the login screen opens the form, which next() fetches as the next
        // started activity.
        login.findViewById(R.id.login_register).performClick();
        final RegisterPatientActivity form = next(login, RegisterPatientActivity.class);
        final Spinner city = form.findViewById(R.id.spinnerCity);
        final SwipeRefreshLayout refresh = form.findViewById(R.id.swipe_refresh_layout);
        Spinner code = form.findViewById(R.id.spinnerCountrieCode);
        // Scans the dialling codes and selects "+91", whichever position it holds.
        for (int i = 0; i < code.getCount(); i++) if ("+91".equals(code.getItemAtPosition(i))) code.setSelection(i);
        // The form is ready only once the city list shows Ahmedabad and the refresh spinner has
        // stopped.
        waitFor(() -> "Ahmedabad".equals(city.getSelectedItem()) && !refresh.isRefreshing());
        return form;
    }

    private static void fillAndSend(RegisterPatientActivity form, String email, String mobile) {
        // ids and values are parallel arrays of equal length, so each field gets the value at the
        // same index.
        int[] ids = {R.id.firstname, R.id.lastname, R.id.regi_email, R.id.lpass, R.id.regi_mobile, R.id.regi_dob, R.id.address, R.id.pincode};
        String[] values = {"Asha", "Patel", email, "asha123", mobile, "1-2-1995", "4 Lake Road", "380015"};
        for (int i = 0; i < ids.length; i++) ((EditText) form.findViewById(ids[i])).setText(values[i]);
        ((CheckBox) form.findViewById(R.id.agreement_checkbox)).setChecked(true);
        form.findViewById(R.id.regi_detail).performClick();
        idle();
    }

    @Test
    public void registerThenSlidesThenApp() {
        LoginActivity login = start(LoginActivity.class, null);
        RegisterPatientActivity form = openForm(login);
        Spinner state = form.findViewById(R.id.spinnerState);
        assertEquals("India", ((Spinner) form.findViewById(R.id.spinnerCountryName)).getSelectedItem());
        assertEquals("Gujarat", state.getSelectedItem());
        assertEquals(3, state.getCount());

        // An empty form fails first on the e-mail field.
        form.findViewById(R.id.regi_detail).performClick();
        assertEquals("Enter a valid e-mail address", ((EditText) form.findViewById(R.id.regi_email)).getError().toString());
        TextView terms = form.findViewById(R.id.terms);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        assertNotNull(nextIntent(form, PrivacyActivity.class));

        // Another country brings its own states, and each state its own cities.
        Spinner country = form.findViewById(R.id.spinnerCountryName), city = form.findViewById(R.id.spinnerCity);
        country.setSelection(0); // Australia
        // Changing the country reloads the states and then the cities, so the test waits until
        // Sydney appears.
        waitFor(() -> "Sydney".equals(city.getSelectedItem()));
        assertEquals("New South Wales", state.getSelectedItem());
        // Choosing the second state, Victoria, loads its cities and selects Melbourne.
        state.setSelection(1);
        waitFor(() -> "Melbourne".equals(city.getSelectedItem()));

        // The dialling code does not count towards the mobile number's ten digits.
        fillAndSend(form, "asha@example.com", "9876500");
        assertEquals("Enter a 10-digit mobile number", ((EditText) form.findViewById(R.id.regi_mobile)).getError().toString());
        fillAndSend(form, "asha@example.com", "9876500000");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<?, ?> user = (Map<?, ?>) read("Users/" + uid);
        assertEquals("asha@example.com", user.get("Email"));
        // The mobile number is saved with the chosen dialling code in front: "+91" + "9876500000".
        // The code stays independent of the country picked afterwards.
        assertEquals("+919876500000", user.get("Mobile"));
        assertEquals("Australia", user.get("Country"));
        assertEquals("Victoria", user.get("State"));
        assertEquals("Melbourne", user.get("City"));
        assertEquals(0L, ((Number) user.get("Healing")).longValue());
        // The password is not saved in the user record.
        assertFalse(user.containsKey("Password"));

        main = next(form, MainActivity.class);
        // After registration, MainActivity closes itself and shows the intro slides.
        assertTrue(main.isFinishing());
        StartHealActivity slides = next(main, StartHealActivity.class);
        ViewPager pager = slides.findViewById(R.id.start_heal_pager);
        assertEquals(8, pager.getAdapter().getCount());
        // On each page, a short drag that springs back followed by a tap must not close the
        // slides. A swipe left of 0.8 of the width then moves exactly one page.
        for (int page = 1; page < 8; page++) {
            pager.beginFakeDrag(); // a short drag that springs back to the same page
            pager.fakeDragBy(-8);
            pager.endFakeDrag();
            touch(pager, 0);
            assertFalse(slides.isFinishing());
            touch(pager, -0.8f * pager.getWidth());
            assertEquals(page, pager.getCurrentItem());
        }
        // Reaching the last page, index 7, closes the slides and returns to MainActivity with the
        // gallery.
        assertTrue(slides.isFinishing());
        main = next(slides, MainActivity.class);
        assertTrue(shown() instanceof GalleryFragment);
    }

    @Test
    public void invitedUserAndInviterGetOneHealing() throws Exception {
        // Opening the referral screen as PATIENT saves the invite link in the preferences.
        open("itemReferral");
        String link = PreferenceManager.getDefaultSharedPreferences(main).getString("referralLink", null);
        // The user is signed out so that the link is opened on the sign-in screen by a new
        // visitor.
        FirebaseAuth.getInstance().signOut();

        LoginActivity login = start(LoginActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        assertEquals(PATIENT, PreferenceManager.getDefaultSharedPreferences(login).getString("referralId", null));
        fillAndSend(openForm(login), "ravi@example.com", "9876500000");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The inviter's referralId map records the new uid with the value "1".
        assertEquals("1", read("Users/" + PATIENT + "/referralId/" + uid));
        // The new user starts with one healing instead of the usual 0.
        assertEquals(1L, ((Number) read("Users/" + uid + "/Healing")).longValue());
        // The stored referralId is cleared once used, so it cannot be credited twice.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(login).contains("referralId"));
    }
}
