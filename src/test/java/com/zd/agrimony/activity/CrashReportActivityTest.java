/*
 * Checks the crash-report flow end to end. The first test raises a crash through the default
 * uncaught-exception handler, reads the report the handler passes to CrashReportActivity, and
 * sends it. It then compares the file in Firebase Storage byte for byte with that report. The
 * second test makes the storage write fail for a fresh user and checks how the screen recovers.
 */
package com.zd.agrimony.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;
import com.zd.agrimony.HostTestBase;
import com.zd.agrimony.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Job 21: an uncaught crash opens CrashReportActivity with the report; Send stores it. */
public class CrashReportActivityTest extends HostTestBase {

    @Test
    public void crashReportIsSentAndStored() throws Exception {
        signIn();
        start(MainActivity.class, null);
        String cause = "boom " + System.nanoTime();
        // Calling the default handler directly starts the crash path without throwing on the test
        // thread. The nanoTime suffix makes the cause unique, so the report can only match this
        // run.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException(cause));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashReportActivity.class.getName(), intent.getComponent().getClassName());
        // The report travels as the "CrashReport" string extra, the same extra the second test
        // supplies by hand.
        String report = intent.getStringExtra("CrashReport");
        assertTrue(report, report.contains("IllegalStateException: " + cause));

        // Starting the activity from the captured intent gives it exactly the report the handler
        // produced.
        CrashReportActivity crash = start(CrashReportActivity.class, intent);
        crash.findViewById(R.id.btnsubmit).performClick();
        idle();
        assertEquals(crash.getString(R.string.lbl_report_has_been_sent), toast());
        assertTrue(crash.isFinishing());
        // Reports are stored under App/Crash Report/ and named after the signed-in user's uid with
        // a .txt extension.
        Task<Uri> stored = FirebaseStorage.getInstance().getReference().child("App/Crash Report/" + PATIENT + ".txt").getDownloadUrl();
        idle();
        // The download URL resolves to a local file path, so reading that file must return the
        // report unchanged.
        assertEquals(report, new String(Files.readAllBytes(new File(stored.getResult().getPath()).toPath())));
    }

    @Test
    public void aFailedUploadClosesTheDialogAndSaysSo() throws Exception {
        // A user of its own, whose report file can't be written: a folder stands in its place.
        String uid = "patient" + System.nanoTime();
        // A separate user gets a report path that no other test writes to.
        FirebaseAuth.getInstance().addUser(uid, uid + "@example.com", "secret123", "Patient");
        FirebaseAuth.getInstance().signInWithEmailAndPassword(uid + "@example.com", "secret123");
        idle();
        // Creating a directory at the exact path of the report file makes the upload fail.
        File place = new File(System.getProperty("java.io.tmpdir"), "firebase-storage-standin/App/Crash Report/" + uid + ".txt");
        // mkdirs returns false if the directory already exists, so a leftover from an earlier run
        // fails the test here rather than later.
        assertTrue(place.mkdirs());
        try {
            CrashReportActivity crash = start(CrashReportActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), CrashReportActivity.class).putExtra("CrashReport", "boom"));
            crash.findViewById(R.id.btnsubmit).performClick();
            idle();
            // The progress dialog must be dismissed on failure as well as on success.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(crash.getString(R.string.lbl_something_went_wrong_please_try_again), toast());
            // On failure the activity stays open, so Send can be tapped again.
            assertFalse(crash.isFinishing());
        } finally {
            // The delete only removes the empty leaf directory, which is enough for the report
            // path to be writable again.
            place.delete();
        }
    }
}
