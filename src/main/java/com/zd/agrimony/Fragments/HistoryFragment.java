/*
 * Shows the signed-in user's past healer requests as a list. A value listener is built once the
 * view exists; onStart attaches it to the database root and onStop removes it, so each change
 * anywhere in the database rebuilds the whole list while the fragment is started. Each rebuild
 * walks Request/<user id>/<healer id>/Backup, keeps finished outcomes, joins in the healer's name,
 * city, first name and avatar from Healers/<healer id>, and hands the reversed list to a
 * HistoryAdapter. Show_pend_rej_Dialog reads the same "1" last-date marker the rebuild stores, and
 * the inner MyAdapter treats an avatar of "none" as no picture.
 */
package com.zd.agrimony.Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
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
import com.squareup.picasso.Picasso;
import com.zd.agrimony.R;
import com.zd.agrimony.adapter.HistoryAdapter;
import com.zd.agrimony.model.HealerModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryFragment extends Fragment {

    private static final String TAG = "HistoryFragment";

    private FirebaseUser currentUser;
    private DatabaseReference rootDatabase;
    private ValueEventListener valueEventListener;
    /**
     * Scratch values reused across the rows of each rebuild; each kept row copies them into its
     * own HealerModel, so afterwards they only hold the last row's values.
     */
    private String HealerName;
    private String UserId;
    private String HealerAddress, HealerAvatar;
    private String UserProblem;
    private String lastDate;
    /**
     * Replaced by a new list on every rebuild, so an adapter built earlier keeps its own old list.
     */
    private List<HealerModel> list;

    /**
     * Filled by ButterKnife in onCreateView; binding fails if user_cont, progressBar or
     * no_appointment is missing from fragment_history.
     */
    @BindView(R.id.user_cont)
    RecyclerView mRecyclerView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.no_appointment)
    LinearLayout _noHistoryLable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG,"onCreateView");
        // Inflated with no parent; ButterKnife then fills the three bound fields from this view.
        View view = inflater.inflate(R.layout.fragment_history,null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs a signed-in user: with none, getCurrentUser returns null and getUid throws.
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        UserId = currentUser.getUid();

        // The root reference is used because each rebuild reads both the Request and Healers
        // subtrees from one snapshot.
        rootDatabase = FirebaseDatabase.getInstance().getReference();

        // Only created here; it is attached in onStart, which runs after onViewCreated, so the
        // bound views exist when callbacks arrive.
        valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Starts true and turns false once any backup entry is kept; it drives the
                // empty-state label separately from the list size check below.
                boolean isEmpty = true;
                String BackupKey, BackupStatus, BackupType;
                Log.d(TAG,"Request onDataChange");
                list = new ArrayList<>();
                for(DataSnapshot datas : dataSnapshot.child("Request").child(UserId).getChildren()){

                    String healerId = datas.getKey();
                    // A healer entry with no Type child is skipped together with all of its Backup
                    // children.
                    if(datas.child("Type").getValue() != null) {
                        for(DataSnapshot data : datas.child("Backup").getChildren()){

                            HealerModel healerModel = new HealerModel();
                            BackupKey = data.getKey();
                            BackupType = data.child("Type").getValue(String.class);
                            BackupStatus = data.child("Response").getValue(String.class);
                            // Only Reject, none and Finish responses are kept; any other Response
                            // value leaves that backup entry out.
                            if (BackupStatus.equals("Reject") || (BackupStatus.equals("none")) || (BackupStatus.equals("Finish"))){
                                HealerName = dataSnapshot.child("Healers").child(healerId).child("NameCode").getValue(String.class);
                                HealerAddress = dataSnapshot.child("Healers").child(healerId).child("City").getValue(String.class);
                                String HealerFName = dataSnapshot.child("Healers").child(healerId).child("FirstName").getValue(String.class);
                                UserProblem = data.child("Specialist").getValue(String.class);
                                HealerAvatar = dataSnapshot.child("Healers").child(healerId).child("Avatar").getValue(String.class);
                                // A missing LastDate is stored as the marker "1", which
                                // Show_pend_rej_Dialog reads as no date and uses to hide the date
                                // line.
                                if(data.child("LastDate").getValue(String.class) != null){
                                    lastDate = data.child("LastDate").getValue(String.class);
                                    healerModel.setLastDate(lastDate);
                                }else {
                                    healerModel.setLastDate("1");
                                }
                                isEmpty = false;
                                healerModel.setBackupkey(BackupKey);
                                healerModel.setUid(healerId);
                                healerModel.setFirstName(HealerFName);
                                healerModel.setName(HealerName);
                                healerModel.setCity(HealerAddress);
                                healerModel.setProblem(UserProblem);
                                healerModel.setAvatar(HealerAvatar);
                                // Healer_Req with none gives the pending label, Healer_Req with
                                // Reject the rejected label, Appoint_Req with Reject the declined
                                // label, and Appoint_Req with Finish the done label. Other kept
                                // pairs, such as Appoint_Req with none, get no status here.
                                if (BackupType.equals("Healer_Req") && BackupStatus.equals("none")){
                                    healerModel.setStatus(getString(R.string.appoint_pending));
                                }else if (BackupType.equals("Healer_Req") && BackupStatus.equals("Reject")){
                                    healerModel.setStatus(getString(R.string.rejected));
                                }else if (BackupType.equals("Appoint_Req") && BackupStatus.equals("Reject")){
                                    healerModel.setStatus(getString(R.string.declined));
                                }else if (BackupType.equals("Appoint_Req") && BackupStatus.equals("Finish")){
                                    healerModel.setStatus(getString(R.string.done));
                                }
                                list.add(healerModel);
                                Log.d(TAG,"Added in List");
                            }

                        }
                    }
                }
                // Reverses the order in which the snapshot was walked, so the entry read last is
                // shown first; for example, backups read as A, B, C appear as C, B, A.
                Collections.reverse(list);
                // The progress bar is hidden in both branches; an empty result drops the previous
                // adapter's rows.
                if (list != null && list.size() > 0) {
                    progressBar.setVisibility(View.GONE);
                    // A new layout manager and adapter are built on every rebuild instead of
                    // updating the previous adapter.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    mRecyclerView.setLayoutManager(layoutManager);
                    HistoryAdapter historyAdapter = new HistoryAdapter(getActivity(), list);
                    mRecyclerView.setAdapter(historyAdapter);
                } else {
                    progressBar.setVisibility(View.GONE);
                    mRecyclerView.setAdapter(null);
                }
                if (isEmpty){
                    _noHistoryLable.setVisibility(View.VISIBLE);
                }else{
                    _noHistoryLable.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A cancelled read hides the progress bar and shows a toast; the list and the
                // empty label keep their previous state.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.lbl_something_went_wrong_please_try_again_later, Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    public void onStart() {
        Log.d(TAG,"onStart");
        super.onStart();
        // Each attach delivers the current data at once and then every later change; the removal
        // in onStop keeps a restarted fragment at a single registration.
        rootDatabase.addValueEventListener(valueEventListener);
    }

    @Override
    public void onStop() {
        Log.d(TAG,"onStop");
        super.onStop();
        // Detaches the root listener added in onStart so callbacks stop touching views once the
        // fragment is stopped.
        rootDatabase.removeEventListener(valueEventListener);
    }

    /**
     * Shows a dialog titled btn_name that cannot be cancelled and closes only through its OK
     * button. Reason 1 or 2 picks one of two explanation texts, and any other value leaves the
     * reason view as inflated. A lastDate of "1" hides the date view; any other value is shown
     * after the on-label.
     */
    private void Show_pend_rej_Dialog(String btn_name, String lastDate, int Reason) {
        Log.d(TAG,"Dialog of Healer Database");
        AlertDialog.Builder viewDetail = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.request_pend_reje, null);

        viewDetail.setTitle(btn_name);
        viewDetail.setCancelable(false);

        TextView reason = view.findViewById(R.id.reason);
        TextView date = view.findViewById(R.id.lastDate);

        if(lastDate.equals("1")){
            date.setVisibility(View.GONE);
        }else{
            date.setText(getString(R.string.lbl_on)+lastDate);
        }

        if(Reason == 1){
            reason.setText(getString(R.string.lbl_the_healer_has_not_seen_your_message)+getString(R.string.lbl_apply_for_new_request_and_select_other_healer));
        }
        if(Reason == 2){
            reason.setText(R.string.lbl_the_helaer_has_not_accepted_your_healing_please_apply);
        }

        viewDetail.setPositiveButton(getString(R.string.lbl_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        viewDetail.setView(view);
        viewDetail.create().show();

    }

    /**
     * BaseAdapter over HealerModel rows. It inflates healer_list rows showing name, first name
     * plus city, problem, avatar and status.
     */
    public class MyAdapter extends BaseAdapter {

        Context context;
        List<HealerModel> healerModels;

        public MyAdapter(Context context, List<HealerModel> healerModels) {
            this.context = context;
            this.healerModels = healerModels;
        }

        @Override
        public int getCount() {

            return healerModels.size();
        }

        @Override
        public Object getItem(int position) {
            return healerModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the index of the first element equal to the item at position, which is
            // position itself unless an earlier element equals it.
            return healerModels.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            HealerModel rowItem = (HealerModel) getItem(position);
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Child views are looked up and cached in a ViewHolder only for a new row; a recycled
            // convertView reuses the holder kept in its tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.healer_list, null);
                viewHolder = new ViewHolder();
                viewHolder.name = convertView.findViewById(R.id.name);
                viewHolder.hCity = convertView.findViewById(R.id.cityAddress);
                viewHolder.uProblem = convertView.findViewById(R.id.problem);
                viewHolder.avatar = convertView.findViewById(R.id.iv_icon);
                viewHolder.status = convertView.findViewById(R.id.feesHealer);

                convertView.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) convertView.getTag();

            String myAvatar = rowItem.getAvatar();
            // An avatar of "none" shows the default drawable, which also replaces any picture left
            // on a recycled row. Otherwise Picasso loads the value at 200 by 200 pixels, showing
            // the default while loading and ic_failed on error.
            if (!myAvatar.equals("none")) {
                Picasso.get().load(myAvatar).resize(200, 200).placeholder(R.drawable.ic_default_avatar).error(R.drawable.ic_failed).into(viewHolder.avatar);
            }
            else
                viewHolder.avatar.setImageResource(R.drawable.ic_default_avatar);

            viewHolder.name.setText(rowItem.getName());
            // The city line joins first name and city with a single space.
            viewHolder.hCity.setText(rowItem.getFirstName()+" " + rowItem.getCity());
            viewHolder.uProblem.setText(rowItem.getProblem());
            viewHolder.status.setText(rowItem.getStatus());

            return convertView;
        }

        private class ViewHolder {
            CircleImageView avatar;
            TextView name,hCity,uProblem,status;
        }
    }
}
