/*
 * Drives the Heal me form and follows it through the healer list and healer details to the payment
 * intent. The submit helper fills the form, optionally in instant mode, which switches to the
 * instant spinner, and then taps next. The form saves its answers in the default shared
 * preferences. The listed healers depend on the chosen problem matching each healer's Specialist
 * text, and an instant request also filters by level and shows the admin instant fee.
 */
package com.zd.agrimony.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zd.agrimony.R;
import com.zd.agrimony.activity.HealerDetails;
import com.zd.agrimony.activity.HealerList;
import com.zd.agrimony.activity.TransactionActivity;

import org.junit.Test;

public class HealMeTest extends SignedInBase {

    /** Fills the Heal me form with the problem at that position and submits it. */
    private void submit(boolean instant, int problem) throws Exception {
        // Each call reopens the form, so the second test's two submissions each start from a fresh
        // form.
        View form = open("itemHeal").getView();
        // The checkbox is clicked before any selection so that the instant spinner is the active
        // one.
        if (instant) form.findViewById(R.id.instant_checkbox).performClick();
        idle();
        ((Spinner) form.findViewById(instant ? R.id.spinnerInstant : R.id.physicalSpinner)).setSelection(problem);
        idle();
        ((EditText) form.findViewById(R.id.specify)).setText("Pain behind the eyes");
        form.findViewById(R.id.Emoji3).performClick();
        ((EditText) form.findViewById(R.id.full_name)).setText("Priya Shah");
        ((EditText) form.findViewById(R.id.current_location)).setText("12 Park Street");
        form.findViewById(R.id.regiNext2).performClick();
    }

    @Test
    public void formFindsHealersAndLeadsToThePayment() throws Exception {
        submit(false, 2); // Headache
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(main);
        String saved = "";
        // The six values are joined with "|" so that one comparison checks every value and their
        // order; a key that was never saved shows up as "null".
        for (String key : new String[]{"Specialist", "Specify", "Pain", "Days", "Iheal", "PackHeal"}) saved += pref.getString(key, null) + "|";
        assertEquals("Headache|Pain behind the eyes|" + main.getString(R.string.EmojiLabel3) + "|1|1|1|", saved);

        Activity list = next(main, HealerList.class);
        RecyclerView rows = list.findViewById(R.id.lv);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Each row shows the healer as "<number> - <code>".
        assertTrue(texts(row(rows, 0)).contains("101 - H318101055101"));
        String second = texts(row(rows, 1));
        assertTrue(second, second.contains("102 - H318101055102") && second.contains("400"));

        row(rows, 1).performClick();
        Activity details = next(list, HealerDetails.class);
        String shown = texts(details.getWindow().getDecorView());
        // Admin OPD 500 less the 20 % welcome offer.
        assertTrue(shown, shown.contains("Meera") && shown.contains("Rs. 500") && shown.contains("Pay  Rs. 400.0/- Now"));
        details.findViewById(R.id.pay_now).performClick();
        Intent pay = shadowOf(details).getNextStartedActivity();
        assertEquals(TransactionActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("HealerDetails", pay.getStringExtra("TAG"));
        assertEquals("healer2uid", pay.getStringExtra("SenderUid"));
        assertEquals("healer2-push-token", pay.getStringExtra("Token"));
        assertEquals("400.0", pay.getStringExtra("TxnAmount"));
        // Starting the payment also finishes the details screen.
        assertTrue(details.isFinishing());
    }

    @Test
    public void formChecksItsFieldsAndTheInstantLevel() throws Exception {
        View form = open("itemHeal").getView();
        // Submitting the blank form puts an error on the problem field and starts no activity.
        form.findViewById(R.id.regiNext2).performClick();
        assertEquals(main.getString(R.string.lbl_enter_specify_problem), ((EditText) form.findViewById(R.id.specify)).getError());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Healer one now treats fever too, but only at the ordinary level.
        db("Healers/healer1uid/Specialist").setValue("Back pain, Fever, ");
        submit(true, 1); // Fever
        Activity list = next(main, HealerList.class);
        RecyclerView rows = list.findViewById(R.id.lv);
        // Only healer two is listed: adding Fever to healer one's specialities is not enough for
        // an instant request.
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = row(rows, 0);
        assertTrue(texts(row).contains("H318101055102"));
        // The instant fee of Admin/Ifee, not the healer's own.
        assertEquals("100", ((TextView) row.findViewById(R.id.feesHealer)).getText().toString());

        submit(true, 4); // Anxiety: nobody
        list = next(main, HealerList.class);
        // When no healer matches, no adapter is set and a toast is shown instead.
        assertTrue(((RecyclerView) list.findViewById(R.id.lv)).getAdapter() == null);
        assertEquals(list.getString(R.string.opps_no_healers_available_will_responce_you_ones_avalable), toast());
    }
}
