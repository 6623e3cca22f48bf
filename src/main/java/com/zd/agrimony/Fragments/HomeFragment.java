/*
 * Lists the signed-in user's accepted appointments with healers. A value listener is built once
 * the view exists; onStart attaches it to the database root and onStop removes it, so each
 * database change rebuilds the list while the fragment is started. Each rebuild walks
 * Request/<user id> and keeps accepted Appoint_Req entries. It adds the healer's name, city, first
 * name, avatar, specialist and rating from Healers/<healer id> plus the request's time, date and
 * duration, then shows the rows through a HomeListAdapter.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.zd.agrimony.adapter.HomeListAdapter;
import com.zd.agrimony.model.HealerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomeFragment extends Fragment {

    private static final String TAG = "HomeFragment";

    private FirebaseUser currentUser;
    private DatabaseReference Reqdatabase,rootDatabase;
    private ValueEventListener valueEventListener;
    /**
     * Scratch values reused while walking the requests; each kept row copies them into its own
     * HealerModel.
     */
    private String HealerName;
    private String UserId;
    private String HealerAddress, HealerAvatar;
    private String UserProblem;
    private String aTime,aDate,aDuration;
    /**
     * Replaced by a new list on each rebuild, so an earlier adapter keeps its old rows.
     */
    private List<HealerModel> list;

    @BindView(R.id.user_cont)
    RecyclerView mRecyclerView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.no_appointment)
    LinearLayout _noAppointLable;

    /**
     * Empty public constructor, which the framework uses when it recreates the fragment.
     */
    public HomeFragment(){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        // Inflated with no parent; ButterKnife then fills user_cont, progressBar and
        // no_appointment from it and fails if any of them is missing.
        View view = inflater.inflate(R.layout.fragment_home,null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // Needs a signed-in user: with none, getCurrentUser returns null and getUid throws.
        UserId = currentUser.getUid();

        rootDatabase = FirebaseDatabase.getInstance().getReference();

        // Only created here; onStart attaches it after onViewCreated, so the bound views exist
        // when the first snapshot arrives.
        valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Log.d(TAG,"Request onDataChange");
                String HealersCode;
                list = new ArrayList<>();
                Boolean isEmpty = true;
                for(DataSnapshot datas : dataSnapshot.child("Request").child(UserId).getChildren()){
                    // A model is created for every request entry but is added to the list only
                    // when the entry is kept.
                    HealerModel healerModel = new HealerModel();

                    HealersCode = datas.getKey();
                    // A request entry with no Type child is skipped.
                    if(datas.child("Type").getValue(String.class) != null) {

                        String Type = datas.child("Type").getValue(String.class);
                        String UserResponse = datas.child("Response").getValue(String.class);
                        // Only accepted appointment requests are listed; a missing Response is not
                        // accepted.
                        if (Type.equals("Appoint_Req") && "Accept".equals(UserResponse)) {
                            HealerName = dataSnapshot.child("Healers").child(HealersCode).child("NameCode").getValue(String.class);
                            HealerAddress = dataSnapshot.child("Healers").child(HealersCode).child("City").getValue(String.class);
                            String HealerFName = dataSnapshot.child("Healers").child(HealersCode).child("FirstName").getValue(String.class);
                            // The problem text comes from the request's Specify child, and Time,
                            // Date and Duration below also come from the request rather than the
                            // healer.
                            UserProblem = datas.child("Specify").getValue(String.class);
                            HealerAvatar = dataSnapshot.child("Healers").child(HealersCode).child("Avatar").getValue(String.class);
                            String Specialist = dataSnapshot.child("Healers").child(HealersCode).child("Specialist").getValue(String.class);
                            // Rating is stored as a string and parsed; a healer not rated yet gets 0,
                            // and a non-numeric value throws and stops the whole rebuild.
                            String HealerRating = dataSnapshot.child("Healers").child(HealersCode).child("Rating").getValue(String.class);
                            Float Rating = HealerRating == null ? 0 : Float.parseFloat(HealerRating);
                            aTime = datas.child("Time").getValue(String.class);
                            aDate = datas.child("Date").getValue(String.class);
                            aDuration = datas.child("Duration").getValue(String.class);
                            isEmpty = false;

                            healerModel.setUid(HealersCode);
                            healerModel.setName(HealerName);
                            healerModel.setFirstName(HealerFName);
                            healerModel.setCity(HealerAddress);
                            healerModel.setProblem(UserProblem);
                            healerModel.setAvatar(HealerAvatar);
                            // Drops the last two characters of Specialist, e.g. "Herbs, " becomes
                            // "Herbs"; a missing or shorter value is kept as it is.
                            healerModel.setSpecialist(Specialist == null || Specialist.length() < 2 ? Specialist : Specialist.substring(0, Specialist.length()-2));
                            healerModel.set_rating(Rating);
                            healerModel.setTime(aTime);
                            healerModel.setDate(aDate);
                            healerModel.setDuration(aDuration);

                            list.add(healerModel);// add the row
                        }
                    }
                }
                // An empty result hides the progress bar and drops any earlier adapter's rows.
                if (list != null && list.size() > 0) {
                    progressBar.setVisibility(View.GONE);
                    // A new layout manager and adapter replace the previous ones on each rebuild.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    mRecyclerView.setLayoutManager(layoutManager);
                    HomeListAdapter homeList = new HomeListAdapter(getActivity(), list);
                    mRecyclerView.setAdapter(homeList);
                } else {
                    progressBar.setVisibility(View.GONE);
                    mRecyclerView.setAdapter(null);
                }
                // isEmpty is false exactly when a row was kept. The label is made INVISIBLE rather
                // than GONE, so it still takes up its space.
                if (isEmpty){
                    _noAppointLable.setVisibility(View.VISIBLE);
                }else{
                    _noAppointLable.setVisibility(View.INVISIBLE);
                }

            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A cancelled read hides the progress bar and shows a toast; the previous list
                // stays on screen.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.lbl_something_went_wrong_please_try_again_later, Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
        // Adding delivers the current data at once and then every change; the removal in onStop
        // keeps restarts from stacking registrations.
        rootDatabase.addValueEventListener(valueEventListener);
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
        rootDatabase.removeEventListener(valueEventListener);
    }
}
