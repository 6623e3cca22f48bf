/*
 * Shows request entries in healer_list rows, with each entry's status written into the feesHealer
 * view, and reacts to a tap according to that status. Pending and rejected entries open an
 * explanatory dialog built by Show_pend_rej_Dialog. Done and declined entries open BackupActivity
 * with the entry's healer id, name, backup key and last date. Status values are compared with
 * string resources, so a stored status must equal one of those strings for a tap to do anything.
 */
package com.zd.agrimony.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zd.agrimony.R;
import com.zd.agrimony.activity.BackupActivity;
import com.zd.agrimony.model.HealerModel;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {

       List<HealerModel> list;
       private Context mContext;

   public HistoryAdapter(Activity activity, List<HealerModel> list)
   {
       this.list = list;
       this.mContext = activity;
   }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.healer_list, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int i) {

        final HealerModel appt = list.get(i);

        // Same avatar rule as the other lists: "none" gives the default drawable, and anything
        // else is loaded by Picasso at 200 by 200 with placeholder and error images.
        String imageUrl = appt.getAvatar();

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

        String name = appt.getName();
        // The second line joins getFirstName and getCity with a space. It is left blank when
        // getFirstName is empty, even if a city is set.
        String firstName = appt.getFirstName();
        String prblm = appt.getProblem();
        String status = appt.getStatus();
        String lastDate = appt.getLastDate();

        if (TextUtils.isEmpty(name)) {
            myViewHolder.name.setText("");
        } else {
            myViewHolder.name.setText(name);
        }

        if (TextUtils.isEmpty(firstName)) {
            myViewHolder.hCity.setText("");
        } else {
            myViewHolder.hCity.setText(firstName + " " + appt.getCity());
        }

        if (TextUtils.isEmpty(prblm)) {
            myViewHolder.uProblem.setText("");
        } else {
            myViewHolder.uProblem.setText(prblm);
        }

         // Empty values are written as "" so a recycled row never keeps an earlier entry's status
         // or date.
         if (TextUtils.isEmpty(status)) {
            myViewHolder.status.setText("");
        } else {
            myViewHolder.status.setText(status);
        }

        if(TextUtils.isEmpty(lastDate))
        {
            myViewHolder.lastDate.setText("");
        }
        else
        {
            myViewHolder.lastDate.setText(lastDate);
        }

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These are separate ifs, not else-ifs, and each compares against a different
                // resource string. A status that is missing or matches none of the four strings
                // makes the tap do nothing.
                if(mContext.getString(R.string.appoint_pending).equals(list.get(i).getStatus()))
                {
                    // A request code of 1 selects the pending explanation in the dialog, and 2
                    // selects the rejection text.
                    Show_pend_rej_Dialog(list.get(i).getStatus(),list.get(i).getLastDate(),1);
                }

                if(mContext.getString(R.string.rejected).equals(list.get(i).getStatus()))
                {
                    Show_pend_rej_Dialog(list.get(i).getStatus(),list.get(i).getLastDate(),2);
                }

                // Done and declined entries both lead to BackupActivity, which receives the tapped
                // entry's uid, name, backup key and last date.
                if(mContext.getString(R.string.done).equals(list.get(i).getStatus()) ||
                        mContext.getString(R.string.lbl_declined).equals(list.get(i).getStatus()))
                {
                    Intent intent = new Intent(mContext, BackupActivity.class);
                    intent.putExtra("HealerId", list.get(i).getUid());
                    intent.putExtra("NameCode", list.get(i).getName());
                    intent.putExtra("Backupkey", list.get(i).getBackupkey());
                    intent.putExtra("lastDate", list.get(i).getLastDate());
                    mContext.startActivity(intent);
                }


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
        TextView uProblem;
        TextView status;
        ImageView avatar;
        TextView lastDate;

        public MyViewHolder(@NonNull View itemView) {

            super(itemView);
            name = itemView.findViewById(R.id.name);
            hCity = itemView.findViewById(R.id.cityAddress);
            uProblem = itemView.findViewById(R.id.problem);
            // In this list, the feesHealer view of healer_list holds the status text rather than a
            // fee.
            status = itemView.findViewById(R.id.feesHealer);
            avatar = itemView.findViewById(R.id.iv_icon);
            lastDate = itemView.findViewById(R.id.lastDate);
        }
    }

    /**
     * Builds and shows a modal dialog titled with the status. An lastDt of "1" hides the date
     * line; any other value is shown after the lbl_on text. A req_status of 1 fills the reason
     * with the two pending strings joined together, and 2 fills it with the rejection string. Any
     * other req_status leaves the reason as the layout defines it.
     */
    private void Show_pend_rej_Dialog(String status, String lastDt,int req_status) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        Log.d( "TAG", "Dialog of Healer Database" );

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Inflated with a null parent because the dialog supplies its own container through
        // setView.
        View myView = inflater.inflate(R.layout.request_pend_reje, null);

        builder.setTitle(status);
        builder.setCancelable(false);      //does not allow to cancel with Back button of navigation bar

        TextView reason = myView.findViewById(R.id.reason);
        TextView date = myView.findViewById(R.id.lastDate);

        if(lastDt.equals("1"))
        {
            date.setVisibility(View.GONE);
        }
        else
        {
            date.setText(mContext.getString(R.string.lbl_on)+lastDt);
        }


        if(req_status==1)
        {
            reason.setText(mContext.getString(R.string.lbl_the_healer_has_not_seen_your_message_so_its_pending)+
                    mContext.getString(R.string.lbl_apply_for_new_request_and_select_other_healer));
        }

        if(req_status==2)
        {
            reason.setText(R.string.lbl_the_healers_has_not_accept_your_healing_);
        }

        // Since the dialog is not cancelable, this OK button is the only way to close it.
        builder.setPositiveButton(mContext.getString(R.string.lbl_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setView(myView);
        AlertDialog dialog = builder.create();
        dialog.show();

        // Runs after show(), so it recolours the window the dialog is already using, with the
        // primary colour replacing the default background.
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimary);
    }
}
