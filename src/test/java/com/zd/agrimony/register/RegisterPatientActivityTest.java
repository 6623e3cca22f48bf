package com.zd.agrimony.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.zd.agrimony.Fragments.AppointmentFragment;
import com.zd.agrimony.Fragments.GalleryFragment;
import com.zd.agrimony.HostTestBase;
import com.zd.agrimony.R;
import com.zd.agrimony.activity.LoginActivity;
import com.zd.agrimony.activity.MainActivity;
import com.zd.agrimony.activity.MainActivityTest;
import com.zd.agrimony.activity.PrivacyActivity;
import com.zd.agrimony.activity.StartHealActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Map;

/** Job 3, registration, and job 18, an opened invite link that gives the new user and the inviter one healing. */
public class RegisterPatientActivityTest extends HostTestBase {



    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** From the sign-in screen to the registration form: the dialling code chosen, the lists loaded from the country server. */
    private static RegisterPatientActivity openForm(LoginActivity login) {
        login.findViewById(R.id.login_register).performClick();
        final RegisterPatientActivity form = next(login, RegisterPatientActivity.class);
        final Spinner city = form.findViewById(R.id.spinnerCity);
        final SwipeRefreshLayout refresh = form.findViewById(R.id.swipe_refresh_layout);
        Spinner code = form.findViewById(R.id.spinnerCountrieCode);
        for (int i = 0; i < code.getCount(); i++) if ("+91".equals(code.getItemAtPosition(i))) code.setSelection(i);
        waitFor(() -> "Ahmedabad".equals(city.getSelectedItem()) && !refresh.isRefreshing());
        return form;
    }

    private static void fillAndSend(RegisterPatientActivity form, String email) {
        int[] ids = {R.id.firstname, R.id.lastname, R.id.regi_email, R.id.lpass, R.id.regi_mobile, R.id.regi_dob, R.id.address, R.id.pincode};
        String[] values = {"Asha", "Patel", email, "asha123", "9876500000", "1-2-1995", "4 Lake Road", "380015"};
        for (int i = 0; i < ids.length; i++) ((EditText) form.findViewById(ids[i])).setText(values[i]);
        ((CheckBox) form.findViewById(R.id.agreement_checkbox)).setChecked(true);
        form.findViewById(R.id.regi_detail).performClick();
        idle();
    }

    /** A finger swipe from right to left over the view, then the scroll left to settle. */
    private static void swipeLeft(View view) {
        Activity activity = (Activity) view.getContext();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 10; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, at[0] + view.getWidth() * (0.9f - 0.08f * i), y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, at[0] + view.getWidth() * 0.1f, y, 0));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.computeScroll(); // what drawing a frame does; the host draws none
        }
    }

    @Test
    public void registerThenSlidesThenApp() {
        LoginActivity login = start(LoginActivity.class, null);
        RegisterPatientActivity form = openForm(login);
        Spinner state = form.findViewById(R.id.spinnerState);
        assertEquals("India", ((Spinner) form.findViewById(R.id.spinnerCountryName)).getSelectedItem());
        assertEquals("Gujarat", state.getSelectedItem());
        assertEquals(3, state.getCount());

        form.findViewById(R.id.regi_detail).performClick();
        assertEquals("Enter a valid e-mail address", ((EditText) form.findViewById(R.id.regi_email)).getError().toString());
        TextView terms = form.findViewById(R.id.terms);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        assertTrue(nextIntent(form, PrivacyActivity.class) != null);

        fillAndSend(form, "asha@example.com");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<?, ?> user = (Map<?, ?>) read("Users/" + uid);
        assertEquals("asha@example.com", user.get("Email"));
        assertEquals("+919876500000", user.get("Mobile"));
        assertEquals("Gujarat", user.get("State"));
        assertEquals("Ahmedabad", user.get("City"));
        assertEquals(0L, ((Number) user.get("Healing")).longValue());
        assertNotEquals("asha123", user.get("Password"));

        MainActivity main = next(form, MainActivity.class);
        assertTrue(main.isFinishing());
        StartHealActivity slides = next(main, StartHealActivity.class);
        ViewPager pager = slides.findViewById(R.id.start_heal_pager);
        assertEquals(8, pager.getAdapter().getCount());
        for (int page = 1; page < 8; page++) {
            assertFalse(slides.isFinishing());
            swipeLeft(pager);
            assertEquals(page, pager.getCurrentItem());
        }
        assertTrue(slides.isFinishing());
        main = next(slides, MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof GalleryFragment);
    }

    @Test
    public void invitedUserAndInviterGetOneHealing() {
        signIn();
        MainActivity inviter = start(MainActivity.class, null);
        MainActivityTest.item(inviter.getWindow().getDecorView(), "Share App").performClick();
        idle();
        String link = PreferenceManager.getDefaultSharedPreferences(inviter).getString("referralLink", null);
        FirebaseAuth.getInstance().signOut();

        LoginActivity login = start(LoginActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        assertEquals(PATIENT, PreferenceManager.getDefaultSharedPreferences(login).getString("referralId", null));
        fillAndSend(openForm(login), "ravi@example.com");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("1", read("Users/" + PATIENT + "/referralId/" + uid));
        assertEquals(1L, ((Number) read("Users/" + uid + "/Healing")).longValue());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(login).contains("referralId"));

        MainActivity main = start(MainActivity.class, null);
        MainActivity.itemAppoint.performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof AppointmentFragment);
    }
}
