/*
 * Checks the finished-healing screen reached from the History menu's second row: its texts, its
 * history table and the rating flow. A rating given through the dialog is stored under the
 * request's backup entry and folded into the healer's overall rating. The second test starts from
 * a healer without a rating and removes a record's fill while the screen is open.
 */
package com.zd.agrimony.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TableLayout;

import com.zd.agrimony.Fragments.SignedInBase;
import com.zd.agrimony.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BackupActivityTest extends SignedInBase {
    @Test
    public void finishedHealingShowsItsDetailsAndTakesARating() throws Exception {
        RecyclerView list = open("itemHistory").getView().findViewById(R.id.user_cont);
        row(list, 1).performClick(); // the done request
        BackupActivity backup = next(main, BackupActivity.class);
        String shown = texts(backup.getWindow().getDecorView());
        assertTrue(shown, shown.contains("H318101055101") && shown.contains("Headache\nHeadache every evening\nModerate")
                && shown.contains("60%") && shown.contains("07-09-2026"));
        // The history table is expected to hold exactly two rows for this sample record.
        assertEquals(2, ((TableLayout) backup.findViewById(R.id.table_layout_h)).getChildCount());
        // The card with the given rating stays hidden until a rating exists.
        assertEquals(View.GONE, backup.findViewById(R.id.rating_card2).getVisibility());

        backup.findViewById(R.id.give_rating).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.put_rate)).setRating(3);
        ((EditText) dialog.findViewById(R.id.comment)).setText("Much better");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The rating is stored as the text "3.0", under the backup entry's push key.
        assertEquals("3.0", read("Request/" + PATIENT + "/healer1uid/Backup/-P0vjK7-4G_pHEbMCNjB/Rating"));
        assertEquals("Much better", read("Request/" + PATIENT + "/healer1uid/Backup/-P0vjK7-4G_pHEbMCNjB/Comment"));
        // The healer's rating becomes the mean of the stored one (4.5) and this one.
        assertEquals("3.75", read("Healers/healer1uid/Rating"));
        assertEquals(View.VISIBLE, backup.findViewById(R.id.rating_card2).getVisibility());
        // After saving, the card shows the stars just given.
        assertEquals(3f, ((RatingBar) backup.findViewById(R.id.get_star)).getRating(), 0);
    }

    @Test
    public void aHealerNotYetRatedAndARecordLosingItsFillAreShownAndTheFirstRatingStands() throws Exception {
        // With no stored rating there is nothing to average with, so the first rating is stored as
        // it is.
        db("Healers/healer1uid/Rating").removeValue();
        RecyclerView list = open("itemHistory").getView().findViewById(R.id.user_cont);
        row(list, 1).performClick();
        BackupActivity backup = next(main, BackupActivity.class);
        // Removed after the screen opened, so the screen's listener has to react to the change and
        // hide the feel card.
        db("Request/" + PATIENT + "/healer1uid/Backup/-P0vjK7-4G_pHEbMCNjB/Fill").removeValue();
        idle();
        assertEquals(View.GONE, backup.findViewById(R.id.history_feel_card).getVisibility());

        backup.findViewById(R.id.give_rating).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.put_rate)).setRating(3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("3.0", read("Healers/healer1uid/Rating"));
    }
}
