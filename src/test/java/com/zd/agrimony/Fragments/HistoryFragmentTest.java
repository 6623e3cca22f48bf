/*
 * Checks the history list built from the Backup entries under each healer's request, in reverse
 * database order. What a row tap does depends on its status: pending and rejected rows open a
 * dialog with a reason, a declined row opens BackupActivity with its key, and a row with no status
 * does nothing. The backup helper writes only the fields a row reads. The second test checks that
 * an entry written after the app cycles is still listed.
 */
package com.zd.agrimony.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.zd.agrimony.R;
import com.zd.agrimony.activity.BackupActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

public class HistoryFragmentTest extends SignedInBase {
    @Test
    public void historyListsPastRequestsAndActsOnTheirStatus() throws Exception {
        // An unanswered request to the package healer (no LastDate) and an appointment the patient declined.
        backup("healer3uid", "-P9pending", "Healer_Req", "none", "Depression");
        backup("healer2uid", "-P8declined", "Appoint_Req", "Reject", "Joint pain");
        Fragment history = open("itemHistory");
        assertTrue(history instanceof HistoryFragment);
        RecyclerView list = history.getView().findViewById(R.id.user_cont);
        // The two entries written here plus the two already in the data give four rows.
        assertEquals(4, list.getAdapter().getItemCount());
        // Shown in the reverse of the database order.
        assertTrue(texts(row(list, 0)), texts(row(list, 0)).contains("H318101055232\nArjun Vadodara\nDepression\nPending"));
        assertTrue(texts(row(list, 1)), texts(row(list, 1)).contains("Joint pain\nDeclined"));
        // Rows that come with a last date show it after their status.
        assertTrue(texts(row(list, 2)), texts(row(list, 2)).contains("Stress\nRejected\n15-10-2026"));
        assertTrue(texts(row(list, 3)), texts(row(list, 3)).contains("Headache\nDone\n07-09-2026"));

        row(list, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.reason)).getText().toString()
                .startsWith(main.getString(R.string.lbl_the_healer_has_not_seen_your_message_so_its_pending)));
        // The pending entry has no LastDate, so the date line is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.lastDate).getVisibility());
        dialog.dismiss();

        row(list, 2).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.lbl_the_healers_has_not_accept_your_healing_),
                ((TextView) dialog.findViewById(R.id.reason)).getText().toString());
        // The date line is the "on" label followed directly by the date.
        assertEquals(main.getString(R.string.lbl_on) + "15-10-2026", ((TextView) dialog.findViewById(R.id.lastDate)).getText().toString());
        dialog.dismiss();
        // Neither dialog row starts an activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        // A declined request opens its details as a done one does (BackupActivityTest).
        row(list, 1).performClick();
        // The declined row passes its Backup key to the details screen as "Backupkey".
        assertEquals("-P8declined", nextIntent(main, BackupActivity.class).getStringExtra("Backupkey"));
    }

    @Test
    public void entryArrivingAfterTheAppReturnsIsListedAndWithoutStatusIgnoresTaps() throws Exception {
        RecyclerView list = open("itemHistory").getView().findViewById(R.id.user_cont);
        // The existing data alone gives two rows.
        assertEquals(2, list.getAdapter().getItemCount());
        app.pause().stop().restart().resume();
        // An appointment offer left unanswered is kept as history with no status.
        Map<String, Object> offer = new HashMap<>();
        offer.put("Type", "Appoint_Req");
        offer.put("Response", "none");
        offer.put("Specialist", "Fever");
        // The entry is written after the cycle, with the Response "none" and no LastDate.
        db("Request/" + PATIENT + "/healer2uid/Backup/-P9offer").setValue(offer);
        idle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 0)), texts(row(list, 0)).contains("Fever"));
        row(list, 0).performClick();
        // getLatestDialog is null only because no dialog has opened yet in this test, which shows
        // the tap opened none.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Writes Type, Response and Specialist as separate children under the given key, without a
     * LastDate.
     */
    private static void backup(String healer, String key, String type, String response, String problem) {
        DatabaseReference backup = db("Request/" + PATIENT + "/" + healer + "/Backup/" + key);
        backup.child("Type").setValue(type);
        backup.child("Response").setValue(response);
        backup.child("Specialist").setValue(problem);
    }
}
