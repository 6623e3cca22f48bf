/*
 * Exercises the list of appointment offers read from the patient's requests. Accepting an offer
 * leads to TransactionActivity with computed amounts, and tapping a row opens AppointPayment with
 * the fee breakdown and payment history. Rejecting an offer writes a Response and a Backup copy.
 * Every test must assign the shared list field before calling tap. Two tests change the lifecycle
 * before a database write: one cycles the app and expects the list to follow the change, and the
 * other destroys the details screen and expects its history to stop updating.
 */
package com.zd.agrimony.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TableLayout;

import com.google.firebase.database.DatabaseReference;
import com.zd.agrimony.R;
import com.zd.agrimony.activity.AppointPayment;
import com.zd.agrimony.activity.TransactionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

public class AppointmentFragmentTest extends SignedInBase {

    /**
     * The offers list of the running test; tap reads it, so it must be set first.
     */
    private RecyclerView list;

    /**
     * Clicks a button inside the row at that position, then idles so database work and started
     * activities settle before anything is asserted.
     */
    private void tap(int row, int button) {
        row(list, row).findViewById(button).performClick();
        idle();
    }

    @Test
    public void offeredAppointmentIsPaidHalfOrRejected() throws Exception {
        list = open("itemAppoint").getView().findViewById(R.id.appoint_list);
        assertEquals(1, list.getAdapter().getItemCount());
        String shown = texts(row(list, 0));
        assertTrue(shown, shown.contains("H318101055102") && shown.contains("Meera Surat")
                && shown.contains("05 Jan 2027/11:00 AM | Days: 5"));

        tap(0, R.id.accept);
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(TransactionActivity.class.getName(), pay.getComponent().getClassName());
        // The extras name the calling screen and the healer, and the amounts travel as strings
        // made from doubles, so 900 arrives as "900.0".
        assertEquals("AppointmentFragment", pay.getStringExtra("TAG"));
        assertEquals("healer2uid", pay.getStringExtra("SenderUid"));
        // 5 sessions of 400 less the 10 % discount is 1800, half of it now.
        assertEquals("900.0", pay.getStringExtra("TxnAmount"));
        assertEquals("1800.0", pay.getStringExtra("TotalAmount"));

        tap(0, R.id.TransitionLayout);
        Activity details = next(main, AppointPayment.class);
        shown = texts(details.getWindow().getDecorView());
        // The breakdown is traced step by step: 5 x 400 = 2000, minus 10 % (200) gives 1800, and
        // half of that, 900, is due now.
        assertTrue(shown, shown.contains("Rs. 400/session") && shown.contains("5 x 400\n= Rs. 2000.0")
                && shown.contains("10% discount") && shown.contains("-200.0 Rs.") && shown.contains("Rs. 1800.0")
                && shown.contains("Pay now (50%)\n Rs. 900.0"));
        // The existing payment for this request shows as an order ID, an amount paid of 400 and
        // the status TXN_SUCCESS.
        assertTrue(shown, shown.contains("Order ID\nORD1110162010\nPaid\n Rs. 400.0") && shown.contains("TXN_SUCCESS"));
    }

    @Test
    public void offerAcceptedAfterTheAppReturnsLeavesTheList() throws Exception {
        Fragment appoint = open("itemAppoint");
        list = appoint.getView().findViewById(R.id.appoint_list);
        assertTrue(texts(row(list, 0)).contains("Meera Surat"));
        // The activity is cycled before the write, so the list must still react to changes after
        // resume.
        app.pause().stop().restart().resume();
        db("Request/" + PATIENT + "/healer2uid/Response").setValue("Accept");
        idle();
        // Once the response becomes Accept, the offer is no longer listed and the empty label is
        // shown.
        assertEquals(View.VISIBLE, appoint.getView().findViewById(R.id.no_accept_appointment).getVisibility());
        assertEquals(0, list.getChildCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void packageOfferIsPaidInFullAndRejectTouchesOnlyTheTappedRow() throws Exception {
        // A second offer from healer three with a duration of 15 days; its amounts come from the
        // package fee, so it is paid in full.
        DatabaseReference offer = db("Request/" + PATIENT + "/healer3uid");
        offer.child("Type").setValue("Appoint_Req");
        offer.child("Date").setValue("10-01-2027");
        offer.child("Time").setValue("09:00 AM");
        offer.child("Duration").setValue("15");
        list = open("itemAppoint").getView().findViewById(R.id.appoint_list);
        assertEquals(2, list.getAdapter().getItemCount());

        tap(1, R.id.accept);
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals("healer3uid", pay.getStringExtra("SenderUid"));
        // TxnAmount is "2700.0" but TotalAmount is "2700": the two are formatted differently, so
        // both strings are pinned.
        assertEquals("2700.0", pay.getStringExtra("TxnAmount"));
        assertEquals("2700", pay.getStringExtra("TotalAmount"));
        tap(1, R.id.TransitionLayout);
        String shown = texts(next(main, AppointPayment.class).getWindow().getDecorView());
        assertTrue(shown, shown.contains("Rs. 2700 for 15 days") && shown.contains("Pay now\n Rs. 2700"));

        // Rejecting row 0 (healer two) must leave healer three's Response at "none".
        tap(0, R.id.reject);
        assertEquals("Reject", read("Request/" + PATIENT + "/healer2uid/Response"));
        assertEquals("none", read("Request/" + PATIENT + "/healer3uid/Response"));
        // Backup holds pushed copies under generated keys; exactly one copy must exist, carrying
        // the rejected response and the original Specify text.
        Map<String, Object> backup = (Map<String, Object>) read("Request/" + PATIENT + "/healer2uid/Backup");
        Map<String, Object> copy = (Map<String, Object>) backup.values().iterator().next();
        assertEquals(1, backup.size());
        assertEquals("Reject", copy.get("Response"));
        assertEquals("Knee pain when climbing stairs", copy.get("Specify"));
        // The rejected row leaves the list and only the package offer stays.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void historyLeavesOutEntriesWithoutAmountOrIdAndStopsWithTheScreen() throws Exception {
        // Each pushed payment lacks either the amount or the ID, so the history table must skip
        // both.
        DatabaseReference payments = db("Request/" + PATIENT + "/healer2uid/Payment");
        payments.push().child("OrderId").setValue("ORD1111000000a02");
        payments.push().child("TxnAmount").setValue("500.0");
        list = open("itemAppoint").getView().findViewById(R.id.appoint_list);
        tap(0, R.id.TransitionLayout);
        ActivityController<AppointPayment> details =
                Robolectric.buildActivity(AppointPayment.class, nextIntent(main, AppointPayment.class)).setup();
        idle();
        TableLayout history = details.get().findViewById(R.id.table_pay_history_a);
        // Only the complete payment already in the data gives a row.
        assertEquals(1, history.getChildCount());

        // After the details screen is destroyed, a complete new payment must not be added, which
        // shows its listener has been removed.
        details.pause().stop().destroy();
        payments.push().setValue(Map.of("OrderId", "ORD1218100000a02", "TxnAmount", "900.0"));
        idle();
        assertEquals(1, history.getChildCount());
    }
}
