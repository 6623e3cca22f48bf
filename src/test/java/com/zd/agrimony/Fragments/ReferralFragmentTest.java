/*
 * Covers the referral link. Once built, it is stored under "referralLink" in the default
 * preferences and read back afterwards instead of being rebuilt. The share button offers it
 * through a chooser as "visit <link>", and opening it in LoginActivity records this patient as
 * "referralId". The share helper drains intents that were already started, so the chooser it reads
 * is the one its tap produced.
 */
package com.zd.agrimony.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.zd.agrimony.R;
import com.zd.agrimony.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ReferralFragmentTest extends SignedInBase {
    @Test
    public void referralScreenBuildsTheInviteLinkOnceAndSharesIt() throws Exception {
        Fragment referral = referralFromAccount(open("itemProfile"));
        String shown = texts(referral.getView());
        assertTrue(shown, shown.contains(main.getString(R.string.lbl_you_get_one_healing_when_your_friend_install_and_sign_up))
                && shown.contains(main.getString(R.string.lbl_your_refered_friend_gets_one_healing_on_registration)));
        String link = prefs().getString("referralLink", null);
        // A built link starts with the links.example host.
        assertTrue(link, link.startsWith("https://links.example/"));
        assertEquals("visit " + link, share(referral));

        // A friend who opens the link is taken as invited by this patient.
        start(LoginActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        assertEquals(PATIENT, prefs().getString("referralId", null));
    }

    @Test
    public void shareAppBuildsTheLinkOnceAndTheReferralScreenReadsIt() throws Exception {
        // The share-app entry starts a chooser with the store link right away and also builds and
        // stores the referral link.
        open("itemReferral");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("https://play.google.com/store/apps/details?id="));
        assertTrue(prefs().getString("referralLink", "").startsWith("https://links.example/"));

        // Once stored, the link is read back, not built again: neither tap nor screen replaces it.
        prefs().edit().putString("referralLink", "https://links.example/kept").commit();
        click("itemReferral");
        assertEquals("https://links.example/kept", prefs().getString("referralLink", null));
        Fragment referral = referralFromAccount(click("itemProfile"));
        assertEquals("visit https://links.example/kept", share(referral));
    }

    @Test
    public void shareTappedBeforeTheLinkIsBuiltAsksToTryLater() throws Exception {
        // Only the fragment transactions run and idle is not called, so share is tapped before any
        // link is stored; it then shows a toast and starts nothing.
        open("itemProfile").getView().findViewById(R.id.account_referral).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        shown().getView().findViewById(R.id.referralBtn).performClick();
        assertEquals(main.getString(R.string.lbl_something_went_wrong_please_try_again_later), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Taps the account screen's referral button, idles, and returns the referral screen now shown.
     */
    private Fragment referralFromAccount(Fragment account) {
        account.getView().findViewById(R.id.account_referral).performClick();
        idle();
        assertTrue(shown() instanceof ReferralFragment);
        return shown();
    }

    private String share(Fragment referral) {
        while (shadowOf(main).getNextStartedActivity() != null) ;
        referral.getView().findViewById(R.id.referralBtn).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * The same default preferences the app reads and writes the referral values in.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(main);
    }
}
