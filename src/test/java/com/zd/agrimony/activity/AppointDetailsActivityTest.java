/*
 * Drives the appointment details screen through the signed-in launcher and checks what it shows
 * and writes. Each test opens the screen from the Dashboard's first row, so the screen always
 * reads the sample request under REQUEST. Several tests first rewrite that request's date, time,
 * payments or response in the database, then reopen the screen so it reads the new values. Reports
 * are picked through a mocked file chooser, and the test checks both the database entry and the
 * bytes behind the stored link. Payments go to TransactionActivity, whose result is checked only
 * through what the details screen shows afterwards.
 */
package com.zd.agrimony.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.zd.agrimony.Fragments.SignedInBase;
import com.zd.agrimony.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppointDetailsActivityTest extends SignedInBase {
    /**
     * The trailing slash lets callers append a child key directly, as in REQUEST + "Fill".
     */
    private static final String REQUEST = "Request/" + PATIENT + "/healer1uid/";
    private Intent opened;

    /** Opens the accepted appointment from the Dashboard, as the patient does. */
    private Activity open() throws Exception {
        // Calls the inherited open(item), which signs in, starts a fresh MainActivity and clicks
        // the Dashboard menu item; so every call here starts a new MainActivity.
        RecyclerView list = open("itemHome").getView().findViewById(R.id.user_cont);
        row(list, 0).performClick();
        // next fails the test if the row click did not start AppointDetailsActivity.
        return next(main, AppointDetailsActivity.class);
    }

    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The sample appointment, moved to start that many days from now (negative: in the past). */
    private static void startIn(double days) {
        DatabaseReference request = db(REQUEST);
        // The product is computed as a double before the cast so fractions survive: 2.05 days
        // gives 177,120,000 ms, two days and 72 minutes.
        Date start = new Date(System.currentTimeMillis() + (long) (days * 24 * 3600 * 1000));
        request.child("Date").setValue(new SimpleDateFormat("dd-MM-yyyy").format(start));
        // hh:mm a is a twelve-hour clock with AM or PM, in the host's default time zone and
        // locale.
        request.child("Time").setValue(new SimpleDateFormat("hh:mm a").format(start));
    }

    /** Picks the file in the screen's attach dialog, as the patient does. */
    private static void attach(Activity details, File report) {
        // With the permission already granted, the attach click should go straight to the picker,
        // so the next started activity is the content request.
        shadowOf(details.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        details.findViewById(R.id.bt_attach).performClick();
        Intent pick = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Delivers the picked file's URI as the chooser's result, the way the system returns it to
        // onActivityResult.
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));
        idle();
    }

    /** The first report entry of the request. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> uploaded(String request) {
        // Report holds push-keyed entries; the first entry's map keeps the file name under "0" and
        // the download link under "1".
        return (Map<String, Object>) ((Map<String, Object>) read(request + "Report")).values().iterator().next();
    }

    /** What the first report's download link of the request serves. */
    private static String stored(String request) throws Exception {
        // The link's path is read as a local file, so the test compares the bytes that were
        // actually uploaded.
        return new String(Files.readAllBytes(new File(Uri.parse((String) uploaded(request).get("1")).getPath()).toPath()));
    }

    @Test
    public void pastAppointmentShowsProgressLogPaymentsSavesFeelingUploadsReportOpensChat() throws Exception {
        Activity details = open();
        String shown = texts(details.getWindow().getDecorView());
        assertEquals(View.GONE, shown(details, R.id.appoint_timer));
        assertEquals(View.VISIBLE, shown(details, R.id.healing_card));
        assertTrue(shown, shown.contains("Healing in progress") && shown.contains("Healing done"));
        // texts joins the shown TextViews one per line, so this checks that the date, start, end,
        // length and next date appear next to each other and in this order.
        assertTrue(shown, shown.contains("01-12-2026\n10:30 AM\n11:00 AM\n30 min\n02-12-2026"));
        assertTrue(shown, shown.contains("Order ID\nORD1120091245\nPaid\n Rs. 400.0")
                && shown.contains("ORD1128184002\nPaid\n Rs. 1575.0"));
        assertEquals(View.GONE, shown(details, R.id.pay_card));
        assertEquals(View.GONE, shown(details, R.id.last_feel));

        ((Spinner) details.findViewById(R.id.spinnerFilling)).setSelection(5);
        // Idling lets the selection listener run before the save click.
        idle();
        details.findViewById(R.id.fill_btn).performClick();
        idle();
        assertEquals("60%", read(REQUEST + "Fill"));
        // The fill is also kept on the device under the healer id; the reopened screen reads it
        // back at the end of this test.
        assertEquals("60%", PreferenceManager.getDefaultSharedPreferences(details).getString("healer1uid", null));
        assertEquals("You are feeling 60% better", toast());

        File report = File.createTempFile("scan", ".pdf");
        report.deleteOnExit();
        Files.write(report.toPath(), "report".getBytes());
        attach(details, report);
        assertTrue(texts(details.findViewById(R.id.lv_file)).contains(report.getName()));
        assertEquals(report.getName().replace(".", "_"), uploaded(REQUEST).get("0"));
        assertEquals("report", stored(REQUEST));
        assertEquals(details.getString(R.string.lbl_attachment_uploaded_successfully), toast());

        ArrayList<View> chat = new ArrayList<>();
        details.getWindow().getDecorView().findViewsWithText(chat, details.getString(R.string.ui_chat_with_healer), View.FIND_VIEWS_WITH_TEXT);
        chat.get(0).performClick();
        Intent talk = shadowOf(details).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), talk.getComponent().getClassName());
        assertEquals("healer1uid", talk.getStringExtra("HealerId"));

        details = open();
        assertEquals("Last time I was feeling 60% better", text(details, R.id.last_feel));
    }

    @Test
    public void countdownBeforeTheStartAndPayCardForTheRestUntilItIsPaid() throws Exception {
        startIn(2.05);
        Activity details = open();
        // One second of idling lets the countdown tick at least once before its texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, shown(details, R.id.appoint_timer));
        assertEquals(View.GONE, shown(details, R.id.healing_card));
        // Two days and 72 minutes ahead shows 2 in the day field; the extra hour keeps the count
        // at 2 even after the test's own delay.
        assertEquals("2\nDays", text(details, R.id.days));
        // The remaining hours stay below ten, so the hour part has a single digit.
        assertTrue(text(details, R.id.time), text(details, R.id.time).matches("\\d:\\d\\d:\\d\\d"));

        // Two of the seven days are left: the rest is due.
        startIn(-5);
        details = open();
        assertEquals(View.VISIBLE, shown(details, R.id.pay_card));
        assertEquals(View.GONE, shown(details, R.id.appoint_card));
        // The value may read 1 or 2, since the day count can round either way depending on the
        // time of day the test runs.
        assertTrue(text(details, R.id.toggle_time), text(details, R.id.toggle_time).matches("Days left: [12] of 7"));
        details.findViewById(R.id.pay_amount_btn).performClick();
        Intent pay = shadowOf(details).getNextStartedActivity();
        assertEquals(TransactionActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("AppointDetailsActivity", pay.getStringExtra("TAG"));
        assertEquals("healer1uid", pay.getStringExtra("SenderUid"));
        assertEquals("1575.0", pay.getStringExtra("TxnAmount"));

        // Unpaid, the rest stays due with the same amount; once it is paid, the pay card goes.
        Activity transaction = start(TransactionActivity.class, pay);
        // TransactionActivity works on other threads, so the test polls until it finishes on its
        // own without a payment.
        waitFor(transaction::isFinishing);
        details = open();
        assertEquals(View.VISIBLE, shown(details, R.id.pay_card));
        details.findViewById(R.id.pay_amount_btn).performClick();
        assertEquals("1575.0", shadowOf(details).getNextStartedActivity().getStringExtra("TxnAmount"));

        Map<String, Object> rest = new HashMap<>();
        rest.put("OrderId", "ORDER1797500000000a03");
        rest.put("TxnAmount", "1575.0");
        rest.put("TxnDate", "2026-12-18 10:00:00.0");
        rest.put("TxnStatus", "TXN_SUCCESS");
        // Adds a second successful payment for the remaining amount; only after this does the
        // reopened screen hide the pay card.
        db(REQUEST + "Payment").push().setValue(rest);
        details = open();
        assertEquals(View.GONE, shown(details, R.id.pay_card));
        assertEquals(View.VISIBLE, shown(details, R.id.appoint_card));
    }

    @Test
    public void sameNamedReportsOfTwoRequestsKeepTheirOwnContent() throws Exception {
        // Accepting the second healer's request gives the Dashboard a second row for the loop
        // below.
        db("Request/" + PATIENT + "/healer2uid/Response").setValue("Accept");
        RecyclerView list = open("itemHome").getView().findViewById(R.id.user_cont);
        for (int i = 0; i < 2; i++) {
            row(list, i).performClick();
            Intent intent = nextIntent(main, AppointDetailsActivity.class);
            // Each report gets its own new temp directory, so both files are named scan.pdf but
            // hold different content, namely their healer ids.
            File report = new File(Files.createTempDirectory("picked").toFile(), "scan.pdf");
            Files.write(report.toPath(), intent.getStringExtra("HealerId").getBytes());
            attach(start(AppointDetailsActivity.class, intent), report);
        }
        // If the two same-named uploads overwrote each other, one request's link would serve the
        // other healer's id.
        assertEquals("healer1uid", stored(REQUEST));
        assertEquals("healer2uid", stored("Request/" + PATIENT + "/healer2uid/"));
    }

    @Test
    @Config(qualifiers = "ja")
    public void startIsReadOnAPhoneInAnotherLanguage() throws Exception {
        // Under the Japanese qualifier, the stored appointment date and time must still be read as
        // past, so the healing card shows.
        assertEquals(View.VISIBLE, shown(open(), R.id.healing_card));
    }

    @Test
    public void payButtonOpensNothingWithoutAPaidAmount() throws Exception {
        startIn(-5);
        // With no payment entries left, there is no paid amount to work out the rest from.
        db(REQUEST + "Payment").removeValue();
        Activity details = open();
        assertEquals(View.VISIBLE, shown(details, R.id.pay_card));
        details.findViewById(R.id.pay_amount_btn).performClick();
        assertNull(shadowOf(details).getNextStartedActivity());
        assertFalse(details.isFinishing());
        // An entry without amount or order id is left out of the history.
        db(REQUEST + "Payment").push().child("TxnStatus").setValue("PENDING");
        // Idling lets the payment listener see the new entry before the table is counted.
        idle();
        assertEquals(0, ((TableLayout) details.findViewById(R.id.table_pay_history)).getChildCount());
    }

    @Test
    public void countdownStopsWhenTheScreenCloses() throws Exception {
        startIn(2.05);
        row((RecyclerView) open("itemHome").getView().findViewById(R.id.user_cont), 0).performClick();
        ActivityController<AppointDetailsActivity> details =
                Robolectric.buildActivity(AppointDetailsActivity.class, nextIntent(main, AppointDetailsActivity.class)).setup();
        idle();
        // After destroy, the day field is cleared by the test; any tick still running would write
        // a value into it again within the two seconds below.
        details.pause().stop().destroy();
        TextView days = details.get().findViewById(R.id.days);
        days.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", days.getText().toString());
    }
}
