package com.zd.agrimony.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import com.zd.agrimony.R;
import com.zd.agrimony.activity.ImageviewActivity;

import org.junit.Test;

public class AccountFragmentTest extends SignedInBase {
    @Test
    public void accountShowsTheProfileAndTheAvatarOpensThePicture() throws Exception {
        Fragment account = open("itemProfile");
        assertTrue(account instanceof AccountFragment);
        String shown = texts(account.getView());
        assertTrue(shown, shown.contains("Priya Shah\nA251120091045\n") && shown.contains("patient@example.com")
                && shown.contains("+919876543210") && shown.contains("12-5-1990")
                && shown.contains("12 Park Street, Ahmedabad, Gujarat, India - 380001"));

        account.getView().findViewById(R.id.account_avatar).performClick();
        assertEquals(ImageviewActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
