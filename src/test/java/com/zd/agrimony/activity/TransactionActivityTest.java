/*
 * Checks payments from the healer details screen and from the appointment offers list. Each
 * payment runs through TransactionActivity and is checked through the database it leaves behind.
 * PaidGateway takes the gateway's place for the one test that names it in @Config and answers
 * "paid" at once. A static checksum setting lets that test make the server reject the answer.
 * Snapshots of the whole database taken before a payment show what it wrote, or that it wrote
 * nothing.
 */
package com.zd.agrimony.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.zd.agrimony.Fragments.SignedInBase;
import com.zd.agrimony.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Extends SignedInBase, whose main activity, open() and row() reach the appointment offers list.
 */
public class TransactionActivityTest extends SignedInBase {

    /** A gateway that takes the payment, in the tests only: it answers paid for the order it was given. */
    @Implements(PaytmPGService.class)
    public static class PaidGateway {
        /**
         * Static, so every gateway instance the app creates sees it. The test sets it before a
         * payment and resets it to null right after, and while it is null the order's own checksum
         * is echoed back.
         */
        static String forgedChecksum;
        private PaytmOrder order;

        @Implementation
        protected void initialize(PaytmOrder order, Object certificate) {
            // Keeps the order so that the answer can echo its id, amount and checksum.
            this.order = order;
        }

        @Implementation
        protected void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAll,
                                               PaytmPaymentTransactionCallback callback) {
            Bundle answer = new Bundle();
            answer.putString("STATUS", "TXN_SUCCESS");
            // The answer repeats ORDER_ID and TXN_AMOUNT from the order, so only the checksum can
            // make it fail.
            answer.putString("ORDERID", order.getRequestParamMap().get("ORDER_ID"));
            answer.putString("TXNAMOUNT", order.getRequestParamMap().get("TXN_AMOUNT"));
            answer.putString("CHECKSUMHASH", forgedChecksum != null ? forgedChecksum : order.getRequestParamMap().get("CHECKSUMHASH"));
            answer.putString("TXNDATE", "2026-12-18 10:00:00.0");
            // The callback is called synchronously, inside the app's own call to start the
            // payment.
            callback.onTransactionResponse(answer);
        }
    }

    /** HealerDetails of a healer, opened as the healer list opens it. */
    private static Intent healerDetails(String healer) {
        // The push token is taken from the uid, so "healer3uid" gives "healer3-push-token", the
        // token checked in the notification below.
        return new Intent(RuntimeEnvironment.getApplication(), HealerDetails.class)
                .putExtra("name", "Ravi").putExtra("UID", healer).putExtra("avatar", "none")
                .putExtra("Token", healer.replace("uid", "-push-token"));
    }

    /** Pays the consultation fee of a healer on HealerDetails. */
    private Activity payFromHealerDetails(String healer) {
        Activity details = start(HealerDetails.class, healerDetails(healer));
        details.findViewById(R.id.pay_now).performClick();
        // Gets the TransactionActivity that Pay now started and waits until it has closed.
        return finished(next(details, TransactionActivity.class));
    }

    private static Activity finished(Activity transaction) {
        // The transaction is only complete once the activity is finishing, so the asserts after
        // this call see its result.
        waitFor(transaction::isFinishing);
        return transaction;
    }

    /** The one payment to the healer that {@code before} does not hold; it is taken out of {@code tree}. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> newPayment(Map<String, Object> before, Map<String, Object> tree, String healer) {
        // Walks both maps down Request, PATIENT, the healer and Payment in step. A level missing
        // from either map yields null and a NullPointerException at the next get.
        Map<String, Object> payments = tree, old = before;
        for (String key : new String[]{"Request", PATIENT, healer, "Payment"}) {
            payments = (Map<String, Object>) payments.get(key);
            old = (Map<String, Object>) old.get(key);
        }
        // The payment keys in tree minus those in before must leave exactly one key, the new
        // payment.
        Set<String> keys = new HashSet<>(payments.keySet());
        keys.removeAll(old.keySet());
        assertEquals(1, keys.size());
        // The payment is removed from tree, so the rest of the tree can still be compared by the
        // caller.
        return (Map<String, Object>) payments.remove(keys.iterator().next());
    }

    @Test
    public void anUnpaidConsultationWritesNothingAndAppointmentsStillListTheOffers() throws Exception {
        signIn();
        // Without a request to this healer, Pay now pays the consultation fee.
        db("Request/" + PATIENT + "/healer3uid").removeValue();
        // A snapshot of the whole database: an equal read afterwards proves the failed payment
        // wrote nothing.
        Object before = read("");
        Activity transaction = payFromHealerDetails("healer3uid");
        assertEquals(transaction.getString(R.string.lbl_payment_failed), toast());
        assertEquals(before, read(""));
        RecyclerView offers = open("itemAppoint").getView().findViewById(R.id.appoint_list);
        // The appointments list still shows its one offer after the failed payment.
        assertEquals(1, offers.getAdapter().getItemCount());
    }

    @Test
    public void payBeforeTheFeeHasArrivedKeepsTheScreenAndALaterTapPaysTheFee() {
        signIn();
        // The activity is built without idle(), so the fee has not loaded yet, and the first tap
        // starts no payment and keeps the screen open.
        Activity details = Robolectric.buildActivity(HealerDetails.class, healerDetails("healer3uid")).create().start().resume().get();
        details.findViewById(R.id.pay_now).performClick();
        assertNull(nextIntent(details, TransactionActivity.class));
        assertFalse(details.isFinishing());
        idle();
        details.findViewById(R.id.pay_now).performClick();
        // Once idle() has loaded it, the fee of 400.0 is passed as the TxnAmount extra.
        assertEquals("400.0", nextIntent(details, TransactionActivity.class).getStringExtra("TxnAmount"));
    }

    @Test
    @Config(instrumentedPackages = "com.paytm.pgsdk", shadows = PaidGateway.class)
    @SuppressWarnings("unchecked")
    public void aPaidAnswerDoesWhatTheCallerStartedOnceTheServerConfirmsItsChecksum() throws Exception {
        // The consultation fee of healer three, with no request yet: the request saved by the form goes to the healer.
        signIn();
        db("Request/" + PATIENT + "/healer3uid").removeValue();
        // These preferences supply the request that is saved after a paid consultation fee.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("Specialist", "Diabetes")
                .putString("Specify", "Sugar stays high").putString("Pain", "Moderate").putString("Days", "3")
                .putString("Mode", "Weeks").putString("PatientName", "Priya Shah").putString("PatientAddress", "12 Park Street")
                .putString("Iheal", "1").putString("PackHeal", "2").commit();
        Activity transaction = payFromHealerDetails("healer3uid");
        Map<String, Object> request = (Map<String, Object>) read("Request/" + PATIENT + "/healer3uid");
        // The payment is taken out first so that the remaining fields can be compared as one
        // string.
        Map<String, Object> payments = (Map<String, Object>) request.remove("Payment");
        assertEquals(1, payments.size());
        assertEquals("TXN_SUCCESS", ((Map<String, Object>) payments.values().iterator().next()).get("TxnStatus"));
        // A TreeMap sorts the keys so the string is stable. The fields not taken from preferences
        // (Date, Fill, Response and Time) hold "none", and Type is "Healer_Req".
        assertEquals("{Date=none, Days=3, Fill=none, Iheal=1, Mode=Weeks, PackHeal=2, Pain=Moderate, PatientAddress=12 Park Street,"
                + " PatientName=Priya Shah, Response=none, Specialist=Diabetes, Specify=Sugar stays high, Time=none, Type=Healer_Req}",
                new TreeMap<>(request).toString());
        // The healer receives a new-request notification carrying the push token that was passed
        // to HealerDetails.
        Map<String, Object> note = (Map<String, Object>) read("notifications/" + PATIENT + "/healer3uid");
        assertEquals("healer3-push-token", note.get("Token"));
        assertEquals("A251120091045", note.get("NameCode"));
        assertEquals(transaction.getString(R.string.lbl_new_healing_request), note.get("ANS"));

        // Accepting healer two's offer: a paid answer with a checksum the server rejects counts as failed.
        RecyclerView offers = open("itemAppoint").getView().findViewById(R.id.appoint_list);
        Map<String, Object> before = (Map<String, Object>) read("");
        PaidGateway.forgedChecksum = "forged";
        // With the forged checksum the gateway still answers TXN_SUCCESS, yet the payment is
        // reported as failed and the database stays exactly as before.
        row(offers, 0).findViewById(R.id.accept).performClick();
        transaction = finished(next(main, TransactionActivity.class));
        PaidGateway.forgedChecksum = null;
        assertEquals(transaction.getString(R.string.lbl_payment_failed), toast());
        assertEquals(before, read(""));

        // Confirmed, the appointment is accepted with its total.
        before = (Map<String, Object>) read("");
        // The same offer is accepted again, this time with the order's own checksum.
        row(offers, 0).findViewById(R.id.accept).performClick();
        transaction = finished(next(main, TransactionActivity.class));
        assertEquals(transaction.getString(R.string.lbl_payment_successful), toast());
        assertEquals("Accept", read("Request/" + PATIENT + "/healer2uid/Response"));
        // The request is marked Accept with a TotalAmount of 1800.0, while the payment itself
        // below is 900.0.
        assertEquals("1800.0", read("Request/" + PATIENT + "/healer2uid/TotalAmount"));
        Map<String, Object> payment = newPayment(before, (Map<String, Object>) read(""), "healer2uid");
        assertEquals("900.0", payment.get("TxnAmount"));
        assertEquals("TXN_SUCCESS", payment.get("TxnStatus"));
        // The order id must end with the suffix "a02".
        assertTrue(payment.toString(), ((String) payment.get("OrderId")).endsWith("a02"));
    }
}
