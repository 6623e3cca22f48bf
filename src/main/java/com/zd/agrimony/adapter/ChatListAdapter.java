/*
 * Shows a list of HealerModel entries as rows of the healer_list layout and opens ChatActivity for
 * the tapped one. onCreateViewHolder inflates a row, and MyViewHolder looks up its views once.
 * onBindViewHolder then fills those views from the item at the given position and sets a click
 * listener that puts that item's uid, name and avatar into the Intent. The adapter reads the
 * caller's list directly, so getItemCount and every bind see whatever that list holds at the time.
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
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zd.agrimony.R;
import com.zd.agrimony.activity.ChatActivity;
import com.zd.agrimony.model.HealerModel;

import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.MyViewHolder> {

      /**
       * Held by reference, not copied, so changes the caller makes to this list show up on the
       * next bind or count.
       */
      List<HealerModel> list;
      private static final String TAG = "HomeFragment";
      /**
       * The Activity passed to the constructor, used as the Context for building and starting the
       * Intent.
       */
      private Context mContext;

   public ChatListAdapter(Activity activity, List<HealerModel> list)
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

        final HealerModel healerModel = list.get(i);

        String imageUrl = healerModel.getAvatar();

        // The literal "none" means there is no picture. Any other value goes to Picasso, which
        // scales it to 200 by 200, shows the default avatar while loading and shows ic_failed if
        // loading fails.
        if (!imageUrl.equals("none")) {
            Picasso.get()
                    .load(imageUrl)
                    .resize(200, 200)
                    .placeholder(R.drawable.ic_default_avatar)
                    .error(R.drawable.ic_failed)
                    .into(myViewHolder.avatar);
        } else {
            // Setting the default image outright matters because rows are recycled; without it a
            // row could keep the picture of the item it showed before.
            myViewHolder.avatar.setImageResource(R.drawable.ic_default_avatar);
        }

        String name = healerModel.getName();
        String hcity = healerModel.getCity();
        String uProblem = healerModel.getProblem();

        // Empty or null text is written as "" rather than skipped, so a recycled row never shows a
        // previous item's name, city or problem.
        if (TextUtils.isEmpty(name)) {
            myViewHolder.name.setText("");
        } else {
            myViewHolder.name.setText(name);
        }

        if (TextUtils.isEmpty(hcity)) {
            myViewHolder.hCity.setText("");
        } else {
            myViewHolder.hCity.setText(hcity);
        }

        if (TextUtils.isEmpty(uProblem)) {
            myViewHolder.problem.setText("");
        } else {
            myViewHolder.problem.setText(uProblem);
        }


        myViewHolder.appoint.setText("");


        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "listview: Item click");
                Intent intent = new Intent(mContext, ChatActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP: if a ChatActivity is already in the task, the
                // activities above it are closed rather than a new copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("intentid", "HomeFragment");
                intent.putExtra("HealerId", list.get(i).getUid());
                intent.putExtra("NameCode", list.get(i).getName());
                intent.putExtra("Avatar", list.get(i).getAvatar());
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
        TextView problem;
        TextView appoint;
        ImageView avatar;

        public MyViewHolder(@NonNull View itemView) {

            super(itemView);
            name = itemView.findViewById(R.id.name);
            hCity = itemView.findViewById(R.id.cityAddress);
            problem = itemView.findViewById(R.id.problem);
            appoint = itemView.findViewById(R.id.feesHealer);
            avatar = itemView.findViewById(R.id.iv_icon);
        }
    }
}
