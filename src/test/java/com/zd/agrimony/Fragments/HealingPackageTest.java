/*
 * Walks the healing package form in one test whose steps depend on each other. A blank submit sets
 * an error and starts nothing. Choosing Depression shows its package fee, and a full submit saves
 * the choice in preferences and lists the single package healer, whose details page is then
 * checked.
 */
package com.zd.agrimony.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import org.junit.Test;

public class HealingPackageTest extends SignedInBase {
    @Test
    public void packageFormLeadsToThePackageHealer() throws Exception {
        View form = open("itemPackage").getView();
        // The blank form is rejected with an error on the problem field, and no activity starts.
        form.findViewById(R.id.regiNext2p).performClick();
        assertEquals(main.getString(R.string.lbl_enter_specific_problem), ((EditText) form.findViewById(R.id.specify_p)).getError());
        assertNull(shadowOf(main).getNextStartedActivity());

        ((Spinner) form.findViewById(R.id.packageSpinner)).setSelection(2); // Depression
        idle();
        // The fee text follows the spinner choice only after idle has run.
        assertTrue(((TextView) form.findViewById(R.id.packFee)).getText().toString().contains("2700"));
        ((EditText) form.findViewById(R.id.specify_p)).setText("Low for months");
        form.findViewById(R.id.Emoji1p).performClick();
        ((EditText) form.findViewById(R.id.full_namep)).setText("Priya Shah");
        ((EditText) form.findViewById(R.id.current_locationp)).setText("12 Park Street");
        form.findViewById(R.id.regiNext2p).performClick();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(main);
        assertEquals("Depression", pref.getString("Specialist", null));
        // PackHeal is saved as the string "2" here, where the ordinary form in HealMeTest saves
        // "1".
        assertEquals("2", pref.getString("PackHeal", null));

        Activity list = next(main, HealerList.class);
        RecyclerView rows = list.findViewById(R.id.lv);
        assertEquals(1, rows.getAdapter().getItemCount());
        String shown = texts(row(rows, 0));
        assertTrue(shown, shown.contains("232 - H318101055232") && shown.contains("2700"));
        row(rows, 0).performClick();
        Activity details = next(list, HealerDetails.class);
        shown = texts(details.getWindow().getDecorView());
        // The details page lists the healer's full specialities and shows the same "Pay  Rs.
        // 400.0/- Now" label as the Heal me path, not the 2700 package fee.
        assertTrue(shown, shown.contains("Arjun") && shown.contains("Chronic pain, Depression, Diabetes, Addiction")
                && shown.contains("Pay  Rs. 400.0/- Now"));
    }
}
