/*
 * Builds the list of chat partners by joining two parts of one root snapshot: the user's own
 * Request entries and the Healers node of each accepted one. onViewCreated sets the uid, the root
 * reference and the layout manager. onStart attaches a listener to the whole root and onStop
 * removes it, with rootdatabase and valueEventListener shared between them. Each snapshot rebuilds
 * the list from scratch and hands it to a new adapter.
 */
package com.zd.agrimony.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zd.agrimony.R;
import com.zd.agrimony.adapter.ChatListAdapter;
import com.zd.agrimony.model.HealerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the healers the user can chat with: those whose request Request/<uid>/<healerId> is an
 * accepted appointment, the same test by which ChatActivity shows its input bar. A tap on a row
 * opens ChatActivity through the adapter.
 */
public class ChatFragment extends Fragment {
    private static final String TAG = "ChatFragment";
    private RecyclerView mRecyclerView;
    private ProgressBar progressBar;
    private TextView _noChatLabel;
    private DatabaseReference rootdatabase;
    private ValueEventListener valueEventListener;
    /**
     * The signed-in user's uid; its Request child holds one entry per healer, keyed by the
     * healer's id.
     */
    private String UserId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_chat, null);
        mRecyclerView = view.findViewById(R.id.chat_list);
        progressBar = view.findViewById(R.id.progressBar);
        _noChatLabel = view.findViewById(R.id.no_chat);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UserId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        rootdatabase = FirebaseDatabase.getInstance().getReference();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
        // The root is read because each row joins the request with the healer's own node.
        valueEventListener = rootdatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Log.d(TAG, "onDataChange");
                List<HealerModel> list = new ArrayList<>();
                // When Request/<uid> is absent there are no children, so the list stays empty and
                // the no-chat label shows.
                for (DataSnapshot request : dataSnapshot.child("Request").child(UserId).getChildren()) {
                    String type = request.child("Type").getValue(String.class);
                    String response = request.child("Response").getValue(String.class);
                    // The constants are compared first, so a missing Type or Response (null) just
                    // skips the entry. For example, Type "Appoint_Req" with Response "Pending" is
                    // not listed.
                    if ("Appoint_Req".equals(type) && "Accept".equals(response)) {
                        String healerId = request.getKey();
                        // The healer comes from the same snapshot, so no second query is needed;
                        // if Healers/<id> is absent, its fields read as null.
                        DataSnapshot healer = dataSnapshot.child("Healers").child(healerId);
                        String avatar = healer.child("Avatar").getValue(String.class);
                        HealerModel healerModel = new HealerModel();
                        healerModel.setUid(healerId);
                        healerModel.setName(healer.child("NameCode").getValue(String.class));
                        healerModel.setCity(healer.child("City").getValue(String.class));
                        // A missing Avatar becomes "none", the same marker AccountFragment treats
                        // as no picture.
                        healerModel.setAvatar(avatar == null ? "none" : avatar);
                        healerModel.setProblem(request.child("Specialist").getValue(String.class));
                        list.add(healerModel);
                    }
                }
                // Hidden on the first snapshot and left hidden after that.
                progressBar.setVisibility(View.GONE);
                // Each change replaces the adapter with one over the fresh list, so the rows match
                // the latest data.
                mRecyclerView.setAdapter(new ChatListAdapter(getActivity(), list));
                _noChatLabel.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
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
        // Removes the listener added in onStart, so changes under the root no longer rebuild the
        // list while the fragment is stopped.
        rootdatabase.removeEventListener(valueEventListener);
    }
}
