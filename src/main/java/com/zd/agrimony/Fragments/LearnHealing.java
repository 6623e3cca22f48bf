/*
 * Shows a "learn healing" email link once the signed-in user's profile has loaded from Firebase
 * Realtime Database. Tapping the link opens an email app with a message filled in from that
 * profile. onViewCreated hides the link, points a reference at Users/<uid>, builds the listener
 * and wires the click handler. onStart attaches that listener and onStop detaches it; this relies
 * on onViewCreated having run first, which the fragment lifecycle ensures. The listener copies the
 * profile values into instance fields and only then reveals the link, so the click handler always
 * reads fields that the listener has already filled.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zd.agrimony.R;

public class LearnHealing extends Fragment {
    private static final String TAG = "LearnHealing";
    /**
     * Assigned by LearnHealing_ViewBinding when onCreateView calls ButterKnife.bind, which is why
     * the field is package-private rather than private.
     */
    @BindView(R.id.agri_email) TextView agri_mail;
    private DatabaseReference userdatabse;
    private ValueEventListener userEventListener;
    private FirebaseUser currentuser;
    /**
     * Profile values copied from the latest snapshot; all stay null until the first onDataChange
     * arrives.
     */
    private String fName, lName, address, cName, cState, cCity, pinCode, code, mobile_s, email_s, dob_s;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // Inflated with a null parent, so the root of the layout gets no layout params from the
        // container.
        View view = inflater.inflate(R.layout.fragment_learn_healing, null);

        // Must run before onViewCreated, because the binding is what assigns agri_mail.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept hidden until onDataChange fills the profile fields, so a tap cannot build a message
        // from null values.
        agri_mail.setVisibility(View.GONE);
        currentuser = FirebaseAuth.getInstance().getCurrentUser();
        String uid = currentuser.getUid();
        // The path is keyed by the signed-in user's uid, so only that user's own node is read.
        userdatabse = FirebaseDatabase.getInstance().getReference().child("Users").child(uid);
        // Added in onStart, the listener fires once with the current data and again on every change
        // under Users/uid, until it is removed in onStop.
        userEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Log.d(TAG, "onDataChange");
                // Each child is read by its key and turned into text with toString, so non-string
                // values stored under these keys appear in the email as their string form.
                email_s = dataSnapshot.child("Email").getValue().toString();
                mobile_s = dataSnapshot.child("Mobile").getValue().toString();
                fName = dataSnapshot.child("FirstName").getValue().toString();
                code = dataSnapshot.child("NameCode").getValue().toString();
                lName = dataSnapshot.child("LastName").getValue().toString();
                address = dataSnapshot.child("Address").getValue().toString();
                dob_s = dataSnapshot.child("DOB").getValue().toString();
                cName = dataSnapshot.child("Country").getValue().toString();
                cState = dataSnapshot.child("State").getValue().toString();
                cCity = dataSnapshot.child("City").getValue().toString();
                pinCode = dataSnapshot.child("Pincode").getValue().toString();
                // Shown only after every field is set, so the click handler sees a complete
                // profile.
                agri_mail.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On a failed read the link stays hidden and the user only sees a short notice.
                Toast.makeText(getActivity(), R.string.lbl_something_went_wrong_please_try_again_later, Toast.LENGTH_SHORT).show();
            }
        };

        agri_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SENDTO together with the mailto: data set below limits the choice of apps
                // to email clients.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"healing@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Learn Spiritual Healing");
                // The body has one line per value; the last line is city, state and country
                // separated by spaces, followed by "-" and the pin code.
                intent.putExtra(
                        Intent.EXTRA_TEXT,
                        "Name : " + fName + " " + lName + "\n"
                        + "Namecode : " + code + "\n"
                        + "Mobile : " + mobile_s + "\n"
                        + "BirthDate : " + dob_s + "\n"
                        + "Address : " + cCity + " "
                        + cState + " " + cName + "-" + pinCode
                );
                intent.setData(Uri.parse("mailto:"));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
        // Attaching the listener again on each start reloads the profile when the fragment comes
        // back into view.
        userdatabse.addValueEventListener(userEventListener);
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
        // Pairs with addValueEventListener in onStart; without it, updates keep arriving after the
        // view is gone.
        userdatabse.removeEventListener(userEventListener);
    }
}
