/*
 * One test moves through FAQ, help and About in turn. Only the first screen comes from open; the
 * others come from click on the same main activity. The help screen's email link must start an
 * ACTION_SENDTO addressed to exactly one support address.
 */
package com.zd.agrimony.Fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.zd.agrimony.R;

import org.junit.Test;

/** FAQ (HelpSupportFragment), Help & support (FaqFragment) and About, as the right-hand menu opens them. */
public class HelpScreensTest extends SignedInBase {
    @Test
    public void faqHelpAndAboutShowTheirTexts() throws Exception {
        Fragment faq = open("itemHelpSupport");
        assertTrue(faq instanceof HelpSupportFragment);
        String shown = texts(faq.getView());
        // FAQ entries appear as "Q.", question, "A." lines; startsWith pins the introduction
        // question as the first entry.
        assertTrue(shown, shown.startsWith("Q.\n" + main.getString(R.string.lbl_introduction_to_spiritual_healing) + "\nA.\n")
                && shown.contains("Q.\n" + main.getString(R.string.lbl_what_is_refund_policy) + "\nA.\n"));

        Fragment help = click("itemFaq");
        assertTrue(help instanceof FaqFragment);
        // Switching screens also updates the title label of the main activity.
        assertEquals(main.getString(R.string.menuitem_help_support), ((TextView) main.findViewById(R.id.home_label)).getText());
        assertTrue(texts(help.getView()).contains(main.getString(R.string.lbl_support_text)));
        help.getView().findViewById(R.id.support_email).performClick();
        Intent email = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertArrayEquals(new String[]{"support@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        Fragment about = click("itemAbout");
        assertTrue(about instanceof AboutFragment);
        shown = texts(about.getView());
        // The About text must include the version string "Version 4.0.2".
        assertTrue(shown, shown.contains(main.getString(R.string.lbl_about_app)) && shown.contains("Version 4.0.2"));
    }
}
