/*
 * Checks that the learn healing screen's email button starts an ACTION_SENDTO to "mailto:" whose
 * body is built from the patient's profile.
 */
package com.zd.agrimony.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zd.agrimony.R;

import org.junit.Test;

public class LearnHealingTest extends SignedInBase {
    @Test
    public void learnHealingStartsTheEmailWithTheProfileFilledIn() throws Exception {
        Fragment learn = open("itemLearn");
        assertTrue(learn instanceof LearnHealing);
        learn.getView().findViewById(R.id.agri_email).performClick();
        Intent email = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        // The address line joins city, state and country, then the pin after a dash, and leaves
        // out the street shown on the account screen.
        assertEquals("Name : Priya Shah\nNamecode : A251120091045\nMobile : +919876543210\nBirthDate : 12-5-1990\n"
                + "Address : Ahmedabad Gujarat India-380001", email.getStringExtra(Intent.EXTRA_TEXT));
    }
}
