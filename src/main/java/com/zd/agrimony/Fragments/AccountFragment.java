/*
 * Keeps the profile views in step with one user's database node while the fragment is started.
 * onCreateView finds the views, and onViewCreated builds the Users/<uid> reference and the click
 * handlers. onStart then attaches a live listener to that reference, and onStop detaches it again.
 * The fields userdatabase and userListener are the state these steps share, so onViewCreated must
 * have run before onStart. Every change to the node rewrites all fields from the latest snapshot.
 */
package com.zd.agrimony.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.zd.agrimony.R;
import com.zd.agrimony.activity.ImageviewActivity;

/**
 * Shows the signed-in user's profile from Users/<uid>. Tapping the avatar opens ImageviewActivity,
 * where the picture can be changed; the button opens the referral screen.
 */
public class AccountFragment extends Fragment {
    private static final String TAG = "AccountFragment";
    private ImageView _avatar;
    private TextView _name, _code, _details;
    /**
     * Reference to Users/<uid> of the signed-in user, set in onViewCreated and used by onStart and
     * onStop.
     */
    private DatabaseReference userdatabase;
    /**
     * The listener from the last onStart, kept so onStop can remove that same object.
     */
    private ValueEventListener userListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_account, null);
        _avatar = view.findViewById(R.id.account_avatar);
        _name = view.findViewById(R.id.account_name);
        _code = view.findViewById(R.id.account_code);
        _details = view.findViewById(R.id.account_details);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The current user's uid selects the Users child this screen shows.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        userdatabase = FirebaseDatabase.getInstance().getReference().child("Users").child(uid);
        _avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ImageviewActivity.class));
            }
        });
        view.findViewById(R.id.account_referral).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Referral");
                // The title lives in the hosting activity's layout, so it is changed there before
                // this fragment is replaced.
                TextView title = getActivity().findViewById(R.id.home_label);
                title.setText(R.string.lbl_share_app);
                // ReferralFragment replaces whatever is in frame_container under the tag
                // "fragment"; no back-stack entry is added.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.frame_container, new ReferralFragment(), "fragment")
                        .commit();
            }
        });
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
        // Attached on every start, so a picture changed in ImageviewActivity shows on return.
        userListener = userdatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Log.d(TAG, "onDataChange");
                // Missing parts come back as "" from value(), so a user with only FirstName "A" is
                // shown as "A ".
                _name.setText(value(dataSnapshot, "FirstName") + " " + value(dataSnapshot, "LastName"));
                _code.setText(value(dataSnapshot, "NameCode"));
                // The nine values fill the placeholders of lbl_account_details in the order given
                // here, so that order has to match the string's.
                _details.setText(getString(R.string.lbl_account_details,
                        value(dataSnapshot, "Email"), value(dataSnapshot, "Mobile"), value(dataSnapshot, "DOB"),
                        value(dataSnapshot, "Address"), value(dataSnapshot, "City"), value(dataSnapshot, "State"),
                        value(dataSnapshot, "Country"), value(dataSnapshot, "Pincode"), value(dataSnapshot, "Healing")));
                String avatar = value(dataSnapshot, "Avatar");
                // "none" marks a user without a picture.
                if (!avatar.equals("none") && !avatar.isEmpty()) {
                    // A URL is loaded by Picasso and scaled to 200 by 200 pixels without a fade.
                    // The default avatar shows while it loads, and ic_failed shows if the load
                    // fails.
                    Picasso.get().load(avatar).resize(200, 200).noFade()
                            .placeholder(R.drawable.ic_default_avatar)
                            .error(R.drawable.ic_failed)
                            .into(_avatar);
                } else {
                    // A missing Avatar key also reaches here, since value() turns it into "".
                    _avatar.setImageResource(R.drawable.ic_default_avatar);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
        // Removing the listener stops snapshots from writing into the views while the fragment is
        // stopped; the next onStart adds a fresh one.
        userdatabase.removeEventListener(userListener);
    }

    /**
     * The child's value (text or number) as text, "" when it is missing.
     */
    private static String value(DataSnapshot dataSnapshot, String key) {
        // getValue yields a String, a number or another object, depending on what is stored.
        // toString turns each into text, so a numeric Mobile or Pincode still displays.
        Object value = dataSnapshot.child(key).getValue();
        return value == null ? "" : value.toString();
    }
}
