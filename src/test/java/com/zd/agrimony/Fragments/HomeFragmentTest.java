/*
 * Tests the dashboard list of accepted appointments. Only healer one's request counts as accepted,
 * and tapping its row starts AppointDetailsActivity with the healer's id, specialities and rating.
 * Other tests remove fields, finish the appointment before opening, or change it after the app
 * cycles. They check the empty label, the hidden progress bar, that a live change is followed, and
 * that the messages screen is empty too.
 */
package com.zd.agrimony.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zd.agrimony.R;
import com.zd.agrimony.activity.AppointDetailsActivity;

import org.junit.Test;

public class HomeFragmentTest extends SignedInBase {
    @Test
    public void dashboardListsTheAcceptedAppointmentAndOpensItsDetails() throws Exception {
        Fragment home = open("itemHome");
        assertTrue(home instanceof HomeFragment);
        RecyclerView list = home.getView().findViewById(R.id.user_cont);
        // Only healer one's request is an accepted appointment (healer two's is offered, healer three's pending).
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        String shown = texts(row);
        assertTrue(shown, shown.contains("H318101055101") && shown.contains("Ravi Ahmedabad")
                && shown.contains("01 Dec") && shown.contains("10:30 AM"));
        // With rows present, the empty label is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, home.getView().findViewById(R.id.no_appointment).getVisibility());

        row.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(AppointDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("healer1uid", details.getStringExtra("HealerId"));
        assertEquals("Back pain, Headache, Stress", details.getStringExtra("Specialist"));
        // The rating arrives as a float extra and is compared with zero tolerance.
        assertEquals(4.5f, details.getFloatExtra("Rating", 0), 0);
    }

    @Test
    public void dashboardListsAHealerWithoutRatingOrSpecialitiesAndSkipsAnUnansweredRequest() throws Exception {
        // Removing the rating and specialities must not drop healer one's row; removing healer
        // two's Response leaves its offer unanswered, so the appointments screen shows its empty
        // label.
        db("Healers/healer1uid/Rating").removeValue();
        db("Healers/healer1uid/Specialist").removeValue();
        db("Request/" + PATIENT + "/healer2uid/Response").removeValue();
        RecyclerView list = open("itemHome").getView().findViewById(R.id.user_cont);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, click("itemAppoint").getView().findViewById(R.id.no_accept_appointment).getVisibility());
    }

    @Test
    public void dashboardFollowsAnAppointmentThatEndsAfterTheAppReturns() throws Exception {
        Fragment home = open("itemHome");
        RecyclerView list = home.getView().findViewById(R.id.user_cont);
        assertEquals(1, list.getChildCount());
        // The app is cycled before the write, so the dashboard must still follow changes after
        // resume.
        app.pause().stop().restart().resume();
        db("Request/" + PATIENT + "/healer1uid/Response").setValue("Finish");
        idle();
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.no_appointment).getVisibility());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void withoutAnAcceptedAppointmentDashboardAndMessagesSaySo() throws Exception {
        // Finishing the appointment before opening means there is never an accepted one: the empty
        // label shows, the progress bar is gone and the chat list has no rows.
        db("Request/" + PATIENT + "/healer1uid/Response").setValue("Finish");
        Fragment home = open("itemHome");
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.no_appointment).getVisibility());
        assertEquals(View.GONE, home.getView().findViewById(R.id.progressBar).getVisibility());
        Fragment chats = click("itemMessage");
        assertEquals(0, ((RecyclerView) chats.getView().findViewById(R.id.chat_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, chats.getView().findViewById(R.id.no_chat).getVisibility());
    }
}
