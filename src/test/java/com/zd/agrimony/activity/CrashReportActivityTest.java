package com.zd.agrimony.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.zd.agrimony.HostTestBase;
import com.zd.agrimony.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Job 21: an uncaught crash opens CrashReportActivity with the report; Send stores it. */
public class CrashReportActivityTest extends HostTestBase {

    @Test
    public void crashReportIsSentAndStored() throws Exception {
        signIn();
        start(MainActivity.class, null);
        String cause = "boom " + System.nanoTime();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException(cause));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashReportActivity.class.getName(), intent.getComponent().getClassName());
        String report = intent.getStringExtra("CrashReport");
        assertTrue(report, report.contains("IllegalStateException: " + cause));

        CrashReportActivity crash = start(CrashReportActivity.class, intent);
        crash.findViewById(R.id.btnsubmit).performClick();
        idle();
        assertEquals(crash.getString(R.string.lbl_report_has_been_sent), toast());
        assertTrue(crash.isFinishing());
        Task<Uri> stored = FirebaseStorage.getInstance().getReference().child("App/Crash Report/" + PATIENT + ".txt").getDownloadUrl();
        idle();
        assertEquals(report, new String(Files.readAllBytes(new File(stored.getResult().getPath()).toPath())));
    }
}
