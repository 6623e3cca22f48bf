/*
 * Exercises the main screen. It checks the launch checks (no user, an outdated published version,
 * a healer account), the left and right side menus driven by real touches, and the back-button
 * order. It also covers switching language with a restart, the offline snackbar, the share link
 * and the referral it carries, and sign-out. Each test signs in first where it needs to, starts
 * MainActivity, and reads the visible text and the fragment in frame_container to see what the
 * user sees.
 */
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
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.zd.agrimony.Fragments.AccountFragment;
import com.zd.agrimony.Fragments.GalleryFragment;
import com.zd.agrimony.HostTestBase;
import com.zd.agrimony.R;
import com.zd.agrimony.service.MainAppService;
import com.zd.agrimony.util.LocaleHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;

/** Jobs 1, 4, 5, 6 and 22: the launcher, the side menu, the language, the offline notice and sign-out. */
public class MainActivityTest extends HostTestBase {

    /**
     * Returns the text of the title bar label, which follows the shown screen.
     */
    private static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.home_label)).getText().toString();
    }

    /**
     * Returns the fragment currently placed in frame_container.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The outermost view under root that shows this text and no other, such as a side-menu row. */
    private static View find(View root, String text) {
        // A view is checked before its children, so the first match found is the outermost one
        // whose combined text is exactly this one entry.
        if (texts(root).equals(text + "\n")) return root;
        // Only ViewGroups have children to search. Other views end the recursion and return null
        // when they do not match.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void launch() {
        // With no user signed in, the screen closes at once and sends the user to login.
        MainActivity activity = start(MainActivity.class, null);
        assertTrue(activity.isFinishing());
        assertNotNull(nextIntent(activity, LoginActivity.class));

        signIn();
        activity = start(MainActivity.class, null);
        assertFalse(activity.isFinishing());
        assertTrue(shown(activity) instanceof GalleryFragment);
        assertEquals("Gallery", title(activity));
        // MainActivity starts MainAppService. The test builds the service by hand from the same
        // intent and runs one start command.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(MainAppService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MainAppService.class, service).create().startCommand(0, 1);
        idle();
        // After the service runs, the device's push token is stored under the user's Token key.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), read("Users/" + PATIENT + "/Token"));

        // a published version other than 402 sends the user to the store and closes the app
        db("Admin/AVersionCode").setValue(401);
        idle();
        activity = start(MainActivity.class, null);
        assertTrue(activity.isFinishing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zd.agrimony", store.getDataString());

        // a healer's account is signed out and its push token removed
        db("Admin/AVersionCode").setValue(402);
        // The token is seeded first so that its removal can be seen below.
        db("Users/healer1uid/Token").setValue("healer1-push-token");
        FirebaseAuth.getInstance().addUser("healer1uid", "healer@example.com", "secret123", "Healer");
        FirebaseAuth.getInstance().signInWithEmailAndPassword("healer@example.com", "secret123");
        idle();
        activity = start(MainActivity.class, null);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(read("Users/healer1uid/Token"));
        assertNotNull(nextIntent(activity, LoginActivity.class));
    }

    @Test
    public void sideMenu() {
        signIn();
        MainActivity activity = start(MainActivity.class, null);
        View decor = activity.getWindow().getDecorView();
        // real taps: the title bar button opens the left panel, a row opens its screen
        touch(activity.findViewById(R.id.title_bar_left_menu), 0);
        assertTrue(MainActivity.resideMenu.isOpened());
        // The left panel lists its rows in this order.
        assertTrue(texts(decor).startsWith("Dashboard\nHeal Me\nHealing Package\nAppointments\nMessages\nHistory\nGallery\nAccount\n"));
        // find() picks the row that shows only "Account", and tapping it closes the menu and swaps
        // in AccountFragment.
        touch(find(decor, "Account"), 0);
        assertFalse(MainActivity.resideMenu.isOpened());
        assertTrue(shown(activity) instanceof AccountFragment);
        assertEquals("Account", title(activity));

        activity.findViewById(R.id.title_bar_right_menu).performClick();
        assertTrue(texts(decor).startsWith("Share App\nHelp & Support\nFAQ\nAbout\nLearn Healing\nSign Out\n"));
        // The first back press closes the open right menu. The second one goes back from Account
        // to Gallery.
        activity.onBackPressed();
        assertFalse(MainActivity.resideMenu.isOpened());
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof GalleryFragment);
        assertEquals("Gallery", title(activity));

        // a tap inside the fragment reaches it; a swipe over the pager turns the page, elsewhere it opens the menu
        ViewPager pager = activity.findViewById(R.id.gallery_pager);
        touch(find(decor, "Instagram"), 0);
        // Tapping the Instagram entry inside GalleryFragment moves its pager from page 0 to page
        // 1.
        assertEquals(1, pager.getCurrentItem());
        touch(pager, 200);
        // A swipe that starts on the pager is left to the pager and does not open the menu.
        assertFalse(MainActivity.resideMenu.isOpened());
        touch(activity.findViewById(R.id.home_label), 200);
        assertTrue(MainActivity.resideMenu.isOpened());
        activity.onBackPressed();

        // With the menu closed, the first back press only warns with a toast. The second one
        // closes the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("Press back again to exit", toast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void language() {
        signIn();
        MainActivity activity = start(MainActivity.class, null);
        // Choosing Hindi from the options menu stores "hi" and restarts the screen. The next
        // started activity is that restart.
        shadowOf(activity).clickMenuItem(R.id.menu_lang_hindi);
        assertEquals("hi", LocaleHelper.getLanguage(activity));
        assertTrue(activity.isFinishing());
        activity = start(MainActivity.class, shadowOf(activity).getNextStartedActivity());
        // After the restart the title and the menu rows come out in Hindi.
        assertEquals("गैलरी", title(activity));
        assertNotNull(find(activity.getWindow().getDecorView(), "खाता"));

        activity.findViewById(R.id.menu_language).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // With Hindi chosen, the popup marks the item at index 1 as checked.
        assertTrue(popup.getMenu().getItem(1).isChecked());
        // The listener is called directly with the German item, which stores "de" and restarts
        // again.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_lang_german));
        assertEquals("de", LocaleHelper.getLanguage(activity));
        activity = start(MainActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("Galerie", title(activity));
    }

    @Test
    public void offlineShowsSnackbar() {
        signIn();
        MainActivity activity = start(MainActivity.class, null);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi network becomes the active network before the connectivity
        // broadcast is sent.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Sorry, you are not connected to the internet\nDismiss\n"));
    }

    @Test
    public void shareAppCarriesTheInviteLink() {
        signIn();
        MainActivity activity = start(MainActivity.class, null);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        // Both taps must end the share text with the saved referralLink: the first tap builds and
        // saves it, the second reuses it.
        for (int tap = 0; tap < 2; tap++) { // the link is built, then read back
            find(activity.getWindow().getDecorView(), "Share App").performClick();
            idle();
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            // The chooser wraps the real share intent in EXTRA_INTENT, and that intent carries the
            // text.
            String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.endsWith("\n\n" + prefs.getString("referralLink", null)));
        }
        // A friend who opens the shared link is taken as invited by this patient.
        start(LoginActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(prefs.getString("referralLink", null))));
        assertEquals(PATIENT, prefs.getString("referralId", null));
    }

    @Test
    public void signOut() {
        signIn();
        MainActivity activity = start(MainActivity.class, null);
        // A stored problem is planted so that sign-out can be seen clearing it.
        activity.getSharedPreferences("issue_problem", Context.MODE_PRIVATE).edit().putString("Problem", "Headache").commit();
        find(activity.getWindow().getDecorView(), "Sign Out").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming sign-out signs the user out, closes the screen, opens login and removes the
        // stored problem.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(activity.isFinishing());
        assertNotNull(nextIntent(activity, LoginActivity.class));
        assertFalse(activity.getSharedPreferences("issue_problem", Context.MODE_PRIVATE).contains("Problem"));
    }
}
