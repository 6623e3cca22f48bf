/*
 * Lists healers who match the patient's request, reading them once from the Healers node of the
 * Firebase Realtime Database. onCreate takes the instant-heal level and the request tag from the
 * launching intent, and the specialty and problem text from the default shared preferences. It
 * then starts two separate single reads: one for the instant fee under Admin and one for all
 * healers. The healers callback builds a new list of HealerModel objects and passes it to
 * HealerListAdapter in a vertical RecyclerView. For a healing package the list holds one fixed
 * healer; otherwise healers are filtered by specialty and instant-heal level. The progress bar is
 * hidden whatever the outcome, and an empty result or a failed read ends in a toast.
 */
package com.zd.agrimony.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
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
import com.zd.agrimony.adapter.HealerListAdapter;
import com.zd.agrimony.model.HealerModel;
import com.zd.agrimony.util.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

public class HealerList extends AppCompatActivity {//Check available healers on Healers table

    private static final String TAG = "HealerList";


    /////////////////Layout
    @BindView(R.id.healerList_toolbar)
    Toolbar toolbar;

    @BindView(R.id.lv)
    RecyclerView mRecyclerView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;


    /**
     * Rebuilt from scratch on each healers callback and holds only the healers that passed the
     * filter, in the order getChildren returns them.
     */
    private List<HealerModel> list;
    private String key_specialist,tag_get,problem;
    /**
     * instant_heal is the level the caller requested. i_heal and certiStatus are overwritten for
     * each healer inside the loop, so after the loop they hold only the last healer's values.
     */
    private int instant_heal,i_heal,certiStatus;
    private String instantFees;

    //////////////////////Firebase
    private FirebaseUser currentUser;
    private DatabaseReference FeesDatabase, Healersdatabase;
    private ValueEventListener FeesEventListener, valueEventListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healer_list);
        ButterKnife.bind(this);
        ///Toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.lbl_finding);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        Bundle extras = getIntent().getExtras();
        // The caller must pass Iheal as a numeric string, or parseInt throws. It must also pass
        // intentid as a non-null string, because tag_get is later compared with equals.
        instant_heal =Integer.parseInt(extras.getString("Iheal"));
        tag_get = extras.getString("intentid");

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Both values default to an empty string when unset. With an empty key_specialist the
        // later filter looks for just ",", so any specialist text containing a comma matches.
        key_specialist = pref.getString("Specialist", "");
        problem = pref.getString("Specify", "");


        getSupportActionBar().setTitle(getString(R.string.lbl_available_healers_on)+key_specialist);
        //////////Current User
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        currentUser.getUid();


        //////Fees database
        FeesDatabase = FirebaseDatabase.getInstance().getReference().child("Admin");
        // Runs once and on its own schedule, independent of the healers read below; its only
        // effect is to store the Ifee value in instantFees.
        FeesDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                ///////Instant Fees
                instantFees = dataSnapshot.child("Ifee").getValue(String.class);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        //////////////Get List of Healers//////////////
        Healersdatabase = FirebaseDatabase.getInstance().getReference().child("Healers");
        // A single read of every healer under Healers, where each child key is the healer's uid.
        Healersdatabase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Log.d(TAG, "onDataChange: Healers");
                list = new ArrayList<>();
                for (DataSnapshot healerSnapshot : dataSnapshot.getChildren()) {
                    HealerModel healer = new HealerModel();
                    String uid = healerSnapshot.getKey();


                    // A missing Iheal counts as 0, and a present one must be numeric. For example,
                    // if the request asks for Iheal 1, a healer with no Iheal gets i_heal 0 and
                    // fails the instant_heal <= i_heal test, while a healer storing "2" passes.
                    if (healerSnapshot.child("Iheal").getValue(String.class)!=null){
                        i_heal=Integer.parseInt(healerSnapshot.child("Iheal").getValue(String.class));

                    }else{
                        i_heal=0;
                    }

                    // certiStatus becomes 1 only for the exact text "Accept"; a missing value or
                    // any other text, including other letter case, gives 0.
                    if (healerSnapshot.child("certiStatus").getValue(String.class)!=null) {
                        if (healerSnapshot.child("certiStatus").getValue(String.class).equals("Accept")) {

                            certiStatus=1;
                        }else{
                            certiStatus=0;
                        }
                    }else{
                        certiStatus=0;
                    }


                    String name = healerSnapshot.child("NameCode").getValue(String.class);
                    String firstname = healerSnapshot.child("FirstName").getValue(String.class);
                    String city = healerSnapshot.child("City").getValue(String.class);
                    String specialist = healerSnapshot.child("Specialist").getValue(String.class);
                    String fees = healerSnapshot.child("Fees").getValue(String.class);
                    String rating = healerSnapshot.child("Rating").getValue(String.class);
                    String degree = healerSnapshot.child("Degree").getValue(String.class);
                    String masterdegree = healerSnapshot.child("MasterDegree").getValue(String.class);
                    String avatar = healerSnapshot.child("Avatar").getValue(String.class);
                    String token = healerSnapshot.child("Token").getValue(String.class);
                    String center = healerSnapshot.child("FromCenterName").getValue(String.class);
                    String number = healerSnapshot.child("HealersNumber").getValue(String.class);


                    ////////////Comparing the key and geting healers having key with specific specialist
                    if (tag_get.equals("HealingPackage")) {


                        // For a healing package the specialty and Iheal checks are skipped. Only
                        // the healer whose NameCode equals this fixed code is listed, and the fee
                        // set is the constant 2700 instead of the stored Fees. NameCode must be
                        // present for every healer, since equals is called on it.
                        if(name.equals("H318101055232")){
                            healer.setUid(uid);
                            healer.setName(name);
                            healer.setFirstName(firstname);
                            healer.setCity(city);
                            healer.setFees("2700");
                            // Drops the last two characters of the stored specialist text before
                            // it is shown; a value 12 characters long keeps its first 10.
                            healer.setSpecialist(specialist.substring(0, specialist.length() - 2));

                            // Rating must be a numeric string, because Float.parseFloat throws on
                            // null or non-numeric text.
                            healer.set_rating(Float.parseFloat(rating));
                            healer.setDegree(degree);
                            healer.setMasterDegree(masterdegree);
                            healer.setAvatar(avatar);
                            healer.setToken(token);
                            healer.setProblem(problem);
                            healer.setFromCenterName(center);
                            healer.setHealersNumber(number);




                            list.add(healer);

                        }


                    }else{
                        Log.d(TAG, "Specialist:" + specialist + "Key Specialist=" + key_specialist);

                        // Both conditions must hold: the specialist text contains the requested
                        // specialty followed by a comma, and the healer's Iheal level is at least
                        // the requested one. For example, with key "Skin" and request Iheal 0, a
                        // healer with specialist "Hair,Skin," and no Iheal gets i_heal 0; "Skin,"
                        // is found and 0 <= 0, so the healer is listed. With request Iheal 1 the
                        // same healer is left out.
                        if(specialist.contains(key_specialist + ",")&&instant_heal<=i_heal){
                            healer.setUid(uid);
                            healer.setName(name);
                            healer.setFirstName(firstname);
                            healer.setCity(city);
                            // Unlike the package branch, this uses the healer's own stored Fees.
                            healer.setFees(fees);
                            healer.setSpecialist(specialist.substring(0, specialist.length() - 2));

                            healer.set_rating(Float.parseFloat(rating));
                            healer.setDegree(degree);
                            healer.setMasterDegree(masterdegree);
                            healer.setAvatar(avatar);
                            healer.setToken(token);
                            healer.setProblem(problem);
                            healer.setFromCenterName(center);
                            healer.setHealersNumber(number);


                            list.add(healer);

                        }


                    }


                }

                // The layout manager and adapter are attached only when something matched; the
                // adapter also receives instant_heal.
                if(list!=null && list.size()>0){
                    progressBar.setVisibility(View.GONE);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(HealerList.this);
                    mRecyclerView.setLayoutManager(mLayoutManager);

                    HealerListAdapter adapter = new HealerListAdapter(HealerList.this, list,instant_heal);
                    mRecyclerView.setAdapter(adapter);

                }else{
                    progressBar.setVisibility(View.GONE);
                }

                // Reached when no healer passed the filter; shows the no-healers message in the
                // custom toast layout, and the RecyclerView gets no adapter.
                if(list.isEmpty()){
                    //No matching healers
                    progressBar.setVisibility(View.GONE);
                    // Inflated with no parent because the view belongs to the toast, not to this
                    // activity's layout.
                    View layout = getLayoutInflater().inflate(
                            R.layout.activity_toast_custom_view,
                            null);
                    TextView text = layout
                            .findViewById(R.id.customToastText);
                    Toast toast = new Toast(getApplicationContext());
                    text.setText(R.string.opps_no_healers_available_will_responce_you_ones_avalable);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();
                }


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A failed or denied read hides the spinner and reports a generic error, and the
                // RecyclerView gets no adapter.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(HealerList.this, R.string.lbl_something_went_wrong_please_try_again_later, Toast.LENGTH_LONG).show();
            }
        });


    }//Oncreate







    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {///////////Menu Back Button
        Log.d(TAG, "onOptionsItemSelected");
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar's up arrow behaves like the system back key and closes this screen.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        super.onBackPressed();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is the one returned by LocaleHelper.onAttach, so the toolbar titles and
        // toast strings are resolved through it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }



}
