/*
 * Inflates fragment_faq and wires its support_email view to start a mail to the lbl_support_mail
 * address, with the help-and-support menu label as the subject.
 */
package com.zd.agrimony.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zd.agrimony.R;

/**
 * The menu's "Help & support": tells how to reach support and starts an e-mail to it.
 */
public class FaqFragment extends Fragment {
    private static final String TAG = "FaqFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_faq, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.support_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                // EXTRA_EMAIL takes an array of addresses, so the single address is wrapped in a
                // String array.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.lbl_support_mail)});
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.menuitem_help_support));
                // The empty mailto: data with ACTION_SENDTO limits the chooser to email apps.
                intent.setData(Uri.parse("mailto:"));
                // Started without a chooser call, so the system picks or asks for the mail app
                // that handles the mailto: intent.
                startActivity(intent);
            }
        });
    }
}
