/*
 * Lists HealerModel entries in home_healer_list rows and opens AppointDetailsActivity for the
 * tapped one. Each row shows the name, a first-name-and-city line, a year-and-month date and the
 * time. onBindViewHolder reformats the stored dash-separated date into "year Mon" before writing
 * it. The click listener forwards the entry's uid, name, rating, speciality and avatar.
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
import com.zd.agrimony.activity.AppointDetailsActivity;
import com.zd.agrimony.model.HealerModel;

import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.MyViewHolder> {

          List<HealerModel> list;
          private Context mContext;
          private static final String TAG = "HomeFragment";

   public HomeListAdapter(Activity activity, List<HealerModel> list)
   {
       this.list = list;
       this.mContext = activity;
   }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_healer_list, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int i) {
        // The bound item is read once here for display; the click handler re-reads list at index i
        // when the tap happens.
        final HealerModel healerModel = list.get(i);

        String imageUrl = healerModel.getAvatar();

        // "none" means there is no picture and gives the default avatar. Any other value is loaded
        // by Picasso at 200 by 200, with placeholder and error drawables.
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
        String firstName = healerModel.getFirstName();

        if (TextUtils.isEmpty(name)) {
            myViewHolder.name.setText("");
        } else {
            myViewHolder.name.setText(name);
        }

        if (TextUtils.isEmpty(firstName)) {
            myViewHolder.hCity.setText("");
        } else {
            // The line joins getFirstName and getCity with a space. It is blank when getFirstName
            // is empty, even if a city is set.
            myViewHolder.hCity.setText(firstName + " " + healerModel.getCity());
        }

        // getDate must return text with at least two dash-separated parts, the second of them
        // numeric, or the split or the parse below throws. For example, a value Y-05-D becomes "Y
        // May".
        String cDate = healerModel.getDate();

             String[] dateParts = cDate.split("-");

             String year = dateParts[0];

             // Leading zeros parse normally, so "03" gives 3 and "12" gives 12.
             int month = Integer.parseInt(dateParts[1]);

             // At most one of these twelve checks can match. The day part is dropped whenever a
             // check matches. A month outside 1 to 12 leaves cDate as the whole original string.
             if(month==1)
             {
                 cDate = year+" Jan";
             }
             if(month==2)
             {
                 cDate = year+" Feb";
             }
             if(month==3)
             {
                 cDate = year+" Mar";
             }
             if(month==4)
             {
                 cDate = year+" Apr";
             }
             if(month==5)
             {
                 cDate = year+" May";
             }
             if(month==6)
             {
                 cDate = year+" Jun";
             }
             if(month==7)
             {
                 cDate = year+" Jul";
             }
             if(month==8)
             {
                 cDate = year+" Aug";
             }
             if(month==9)
             {
                 cDate = year+" Sep";
             }
             if(month==10)
             {
                 cDate = year+" Oct";
             }
             if(month==11)
             {
                 cDate = year+" Nov";
             }
             if(month==12)
             {
                 cDate = year+" Dec";
             }

             String cTime = healerModel.getTime();

            // cDate cannot be empty here, because a value that reached this point either matched a
            // month or kept its original non-empty text, so this test matters mainly for the time.
            if (TextUtils.isEmpty(cDate)) {
                myViewHolder.a_Date.setText("");
            } else {
                myViewHolder.a_Date.setText(cDate);
            }
            if (TextUtils.isEmpty(cTime)) {
                myViewHolder.a_Time.setText("");
            } else {
                myViewHolder.a_Time.setText(cTime);
            }


        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "listview: Item click");
                // The extra keys HealerId, NameCode, Rating, Specialist and Avatar are what the
                // target Activity receives. Rating is passed with the type get_rating returns.
                Intent intent = new Intent(mContext, AppointDetailsActivity.class);
                intent.putExtra("HealerId", list.get(i).getUid());
                intent.putExtra("NameCode", list.get(i).getName());
                intent.putExtra("Rating", list.get(i).get_rating());
                intent.putExtra("Specialist", list.get(i).getSpecialist());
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
        TextView a_Date;
        TextView status;
        TextView a_Time;
        TextView uProblem;
        ImageView avatar;

        public MyViewHolder(@NonNull View itemView) {

            super(itemView);
            name = itemView.findViewById(R.id.name);
            hCity = itemView.findViewById(R.id.cityAddress);
            a_Date = itemView.findViewById(R.id.date_h);
            a_Time = itemView.findViewById(R.id.time_h);
            avatar = itemView.findViewById(R.id.iv_icon);
        }
    }
}
