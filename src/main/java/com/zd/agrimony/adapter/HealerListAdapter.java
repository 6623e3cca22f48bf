/*
 * Lists healers with fee, rating and centre details in healer_fees_list rows and opens
 * HealerDetails for the tapped one. Each bind starts a one-time read of the Admin node in
 * Firebase. When that read returns, its Ifee child is stored in the adapter-wide instantFees
 * field. In the instant_heal == 2 mode, that field is shown as the row's fee in place of the
 * healer's own fee. All other row text comes from the HealerModel at the bound position, and the
 * click listener copies that entry's detail fields into Intent extras.
 */
package com.zd.agrimony.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.zd.agrimony.R;
import com.zd.agrimony.activity.HealerDetails;
import com.zd.agrimony.model.HealerModel;

import java.util.List;

public class HealerListAdapter extends RecyclerView.Adapter<HealerListAdapter.MyViewHolder> {

    private List<HealerModel> list;
    private Context mContext;
    /**
     * Mode fixed at construction. A value of 2 shows the admin instant fee on every row; any other
     * value shows each healer's own fees.
     */
    private int instant_heal;
    /**
     * Shared by all rows and written only from the Firebase callback, so it holds null until the
     * first read of Admin has completed.
     */
    private String instantFees;
    private static final String TAG = "HealerList";

    private DatabaseReference FeesDatabase;

    public HealerListAdapter(Activity activity, List<HealerModel> list, int instant_heal) {
        this.list = list;
        this.mContext = activity;
        this.instant_heal = instant_heal;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {


        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.healer_fees_list, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int i) {

        final HealerModel healerModel = list.get(i);

        String imageUrl = healerModel.getAvatar();

        // A single-value listener fires once for each bind, and its callback runs asynchronously,
        // apart from the rest of this method.
        FeesDatabase = FirebaseDatabase.getInstance().getReference().child("Admin");
        FeesDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                instantFees = dataSnapshot.child("Ifee").getValue(String.class);
                if (instant_heal == 2) myViewHolder.hFees.setText(instantFees);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        if (!imageUrl.equals("none")) {
            Picasso.get()
                    .load(imageUrl)
                    .resize(200, 200)
                    .placeholder(R.drawable.ic_default_avatar)
                    .error(R.drawable.ic_failed)
                    .into(myViewHolder.avatar);
        } else {
            myViewHolder.avatar.setImageResource(R.drawable.ic_default_avatar);
        }

        String name = healerModel.getName();
        // The name line is healersNumber, then " - ", then name, so number N7 and name X show as
        // "N7 - X". The line is blanked only when name is empty, whatever the number holds.
        String healersNumber = healerModel.getHealersNumber();
        // getFirstName feeds the city line, joined to getCity by a space. The click handler
        // likewise sends getFirstName under "name" and getName under "first_number".
        String firstName = healerModel.getFirstName();
        String fees = healerModel.getFees();

        if (TextUtils.isEmpty(name)) {
            myViewHolder.name.setText("");
        } else {
            myViewHolder.name.setText(healersNumber + " - " + name);
        }

        if (TextUtils.isEmpty(firstName)) {
            myViewHolder.hCity.setText("");
        } else {
            myViewHolder.hCity.setText(firstName + " " + healerModel.getCity());
        }

        // setFocusable(false) keeps the rating bar from taking key focus away from the clickable
        // row.
        myViewHolder.ratingBar.setFocusable(false);
        myViewHolder.ratingBar.setRating(healerModel.get_rating());

        String centerNm = healerModel.getFromCenterName();

        // A null centre name and an empty one both print the individual label. Any other name
        // follows the center_name label and ": ".
        if(centerNm!=null)
        {
            if (centerNm.equals("")) {
                myViewHolder.txtCenterName.setText(mContext.getString(R.string.center_name) + ": " +
                        mContext.getString(R.string.lbl_individual));

            } else {
                myViewHolder.txtCenterName.setText(mContext.getString(R.string.center_name) + ": " + centerNm);

            }
        }
        else
        {
            myViewHolder.txtCenterName.setText(mContext.getString(R.string.center_name) + ": " + mContext.getString(R.string.lbl_individual));
        }


        if (instant_heal == 2) {

            // Shows whatever instantFees holds when this row is bound; the read above sets it
            // again when it arrives.
            myViewHolder.hFees.setText(instantFees);
        } else {

            if (TextUtils.isEmpty(fees)) {
                myViewHolder.hFees.setText("");
            } else {
                myViewHolder.hFees.setText(fees);
            }

        }


        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "listview: Item click");
                Intent intent = new Intent(mContext, HealerDetails.class);
                // Every extra is read from list at index i when the tap happens, not from the
                // healerModel captured at bind time.
                intent.putExtra("name", list.get(i).getFirstName());
                intent.putExtra("first_number",list.get(i).getName());
                intent.putExtra("address", list.get(i).getCity());
                intent.putExtra("specialist", list.get(i).getSpecialist());
                intent.putExtra("fees", list.get(i).getFees());
                intent.putExtra("UID", list.get(i).getUid());
                intent.putExtra("degree", list.get(i).getDegree());
                intent.putExtra("master", list.get(i).getMasterDegree());
                intent.putExtra("rating", list.get(i).get_rating());
                intent.putExtra("avatar", list.get(i).getAvatar());
                intent.putExtra("Token", list.get(i).getToken());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView hCity;
        TextView name;
        TextView hFees;
        TextView status;
        ImageView avatar;
        RatingBar ratingBar;
        TextView txtCenterName;

        public MyViewHolder(@NonNull View itemView) {

            super(itemView);
            name = itemView.findViewById(R.id.name);
            hCity = itemView.findViewById(R.id.cityAddress);
            hFees = itemView.findViewById(R.id.feesHealer);
            avatar = itemView.findViewById(R.id.iv_icon);
            ratingBar = itemView.findViewById(R.id.rate_healerP);
            txtCenterName = itemView.findViewById(R.id.txtCenterName);
        }
    }
}
