package com.zd.agrimony.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.zd.agrimony.Fragments.AccountFragment;
import com.zd.agrimony.Fragments.GalleryFragment;
import com.zd.agrimony.HostTestBase;
import com.zd.agrimony.R;
import com.zd.agrimony.resideMenu.ResideMenuItem;
import com.zd.agrimony.service.MainAppService;
import com.zd.agrimony.util.LocaleHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 4, 5, 6 and 22: the launcher, the side menu, the language, the offline notice and sign-out. */
public class MainActivityTest extends HostTestBase {

    static MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }


    /** The activity the app started last, skipping the permission request. */
    static String started(MainActivity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() == null) ;
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.home_label)).getText().toString();
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The side-menu row with this title. */
    public static ResideMenuItem item(View root, String title) {
        if (root instanceof ResideMenuItem && texts(root).equals(title + "\n")) return (ResideMenuItem) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ResideMenuItem found = item(((ViewGroup) root).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    /** A finger on the activity at the view's centre, moved by dx, then lifted (dx 0: a tap). */
    private static void touch(MainActivity activity, View view, float dx) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
        idle();
    }

    @Test
    public void launch() {
        MainActivity activity = launch(null);
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), started(activity));

        signIn();
        activity = launch(null);
        assertFalse(activity.isFinishing());
        assertTrue(shown(activity) instanceof GalleryFragment);
        assertEquals("Gallery", title(activity));
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(MainAppService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MainAppService.class, service).create().startCommand(0, 1);
        idle();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), read("Users/" + PATIENT + "/Token"));

        // a published version other than 402 sends the user to the store and closes the app
        FirebaseDatabase.getInstance().getReference().child("Admin/AVersionCode").setValue(401);
        idle();
        activity = launch(null);
        assertTrue(activity.isFinishing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zd.agrimony", store.getDataString());

        // a healer's account is signed out and its push token removed
        FirebaseDatabase.getInstance().getReference().child("Admin/AVersionCode").setValue(402);
        FirebaseDatabase.getInstance().getReference().child("Users/healer1uid/Token").setValue("healer1-push-token");
        FirebaseAuth.getInstance().addUser("healer1uid", "healer@example.com", "secret123", "Healer");
        FirebaseAuth.getInstance().signInWithEmailAndPassword("healer@example.com", "secret123");
        idle();
        activity = launch(null);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(read("Users/healer1uid/Token"));
        assertEquals(LoginActivity.class.getName(), started(activity));
    }

    @Test
    public void sideMenu() {
        signIn();
        MainActivity activity = launch(null);
        View decor = activity.getWindow().getDecorView();
        // real taps: the title bar button opens the left panel, a row opens its screen
        touch(activity, activity.findViewById(R.id.title_bar_left_menu), 0);
        assertTrue(MainActivity.resideMenu.isOpened());
        assertTrue(texts(decor).startsWith("Dashboard\nHeal Me\nHealing Package\nAppointments\nMessages\nHistory\nGallery\nAccount\n"));
        touch(activity, item(decor, "Account"), 0);
        assertFalse(MainActivity.resideMenu.isOpened());
        assertTrue(shown(activity) instanceof AccountFragment);
        assertEquals("Account", title(activity));

        activity.findViewById(R.id.title_bar_right_menu).performClick();
        assertTrue(texts(decor).startsWith("Share App\nHelp & Support\nFAQ\nAbout\nLearn Healing\nSign Out\n"));
        activity.onBackPressed();
        assertFalse(MainActivity.resideMenu.isOpened());
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof GalleryFragment);
        assertEquals("Gallery", title(activity));

        // a tap inside the fragment reaches it; a swipe over the pager turns the page, elsewhere it opens the menu
        ViewPager pager = activity.findViewById(R.id.gallery_pager);
        touch(activity, findText(decor, "Instagram"), 0);
        assertEquals(1, pager.getCurrentItem());
        touch(activity, pager, 200);
        assertFalse(MainActivity.resideMenu.isOpened());
        touch(activity, activity.findViewById(R.id.home_label), 200);
        assertTrue(MainActivity.resideMenu.isOpened());
        activity.onBackPressed();

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("Press back again to exit",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.customToastText)).getText().toString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void language() {
        signIn();
        MainActivity activity = launch(null);
        shadowOf(activity).clickMenuItem(R.id.menu_lang_hindi);
        assertEquals("hi", LocaleHelper.getLanguage(activity));
        assertTrue(activity.isFinishing());
        activity = launch(shadowOf(activity).getNextStartedActivity());
        assertEquals("गैलरी", title(activity));
        assertNotNull(item(activity.getWindow().getDecorView(), "खाता"));

        activity.findViewById(R.id.menu_language).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().getItem(1).isChecked());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_lang_german));
        assertEquals("de", LocaleHelper.getLanguage(activity));
        activity = launch(shadowOf(activity).getNextStartedActivity());
        assertEquals("Galerie", title(activity));
    }

    @Test
    public void offlineShowsSnackbar() {
        signIn();
        MainActivity activity = launch(null);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Sorry, you are not connected to the internet\nDismiss\n"));
    }

    @Test
    public void signOut() {
        signIn();
        MainActivity activity = launch(null);
        activity.getSharedPreferences("issue_problem", Context.MODE_PRIVATE).edit().putString("Problem", "Headache").commit();
        item(activity.getWindow().getDecorView(), "Sign Out").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), started(activity));
        assertFalse(activity.getSharedPreferences("issue_problem", Context.MODE_PRIVATE).contains("Problem"));
    }
}
