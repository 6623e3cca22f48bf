/*
 * Lists the signed-in user's pending appointment requests from Firebase Realtime Database and lets
 * the user accept, reject or open each one. onViewCreated builds two listeners: one on the
 * database root reads Users, Request and Healers, and one on Admin reads Doffer into
 * discountOffer. onStart attaches both and onStop detaches them. Each root snapshot rebuilds list
 * and hands a MyAdapter over it to the RecyclerView. The row buttons then read fields that the
 * listeners last wrote, such as healing and discountOffer, to work out amounts and start the
 * payment or transaction screens.
 */
package com.zd.agrimony.Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.zd.agrimony.R;
import com.zd.agrimony.activity.AppointPayment;
import com.zd.agrimony.activity.MainActivity;
import com.zd.agrimony.activity.TransactionActivity;
import com.zd.agrimony.adapter.AppointmentAdapter;
import com.zd.agrimony.model.HealerModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment with a no-argument constructor; all of its state comes from Firebase listeners attached
 * in onStart.
 */
public class AppointmentFragment extends Fragment {

    /**
     * DiscountDatabase points at Admin and is set once. Reqdatabase is reassigned every time a row
     * is bound. GetDatabase and BackupDatabase are set inside the reject flow for the row that was
     * tapped.
     */
    private DatabaseReference Reqdatabase,BackupDatabase,DiscountDatabase,GetDatabase;
    private DatabaseReference rootDatabase;
    /**
     * onViewCreated calls getUid on this without a null check, so a user must be signed in before
     * the view is created.
     */
    private FirebaseUser currentUser;

    /**
     * ButterKnife fills these three views in onCreateView; they are null before that call.
     */
    @BindView(R.id.appoint_list) RecyclerView mRecyclerView;
    @BindView(R.id.no_accept_appointment) LinearLayout _noAppointLable;
    @BindView(R.id.progressBar) ProgressBar progressBar;

    /**
     * Replaced by a new list on every root snapshot. The click handlers index it by position, and
     * MyAdapter holds the same object as healerModels, so a removal in one shows in the other.
     */
    private List<HealerModel> list;

    /**
     * UserId is the key under both Users and Request. The other fields are scratch values
     * overwritten for each matching request, so after a snapshot they hold the last match only.
     */
    private String UserId;
    private String HealerName,HealerAddress,UserProblem,HealerAvatar,Fees;
    private String aTime,aDate,aDuration,instant_heal;
    /**
     * discountOffer is the Admin/Doffer string, read as a percent; it stays null until the
     * discount listener first fires. TotalAmount is the full amount passed to TransactionActivity.
     */
    private String discountOffer,TotalAmount;

    private static final String TAG = "AppointmentFragment";

    private ValueEventListener valueEventListener,DiscountEventListener;

    /**
     * Static, so it is shared by every instance; it is true only between this fragment's onStart
     * and onStop.
     */
    public static boolean isAppRunning = false;
    /**
     * Amount sent as TxnAmount; the accept handler or the dialog sets it just before a transaction
     * is started.
     */
    private float half_price = 0;

    /**
     * The user's Healing count from Users/<UserId>/Healing, or 0 when absent; the accept price
     * subtracts it from the session count.
     */
    private int healing = 0;

    public AppointmentFragment(){}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // No parent is passed, so the inflated view is not attached here; the fragment manager
        // adds the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_appointment,null);

        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // Opening this screen clears the appointment notification flag that MainActivity holds.
        if (MainActivity.appoint_rcv_notification){
            MainActivity.appoint_rcv_notification = false;
        }
        //Make Appointment Screen invisible

        _noAppointLable.setVisibility(View.GONE);

        //Current User Id
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        UserId = currentUser.getUid();

        //Root Database Reference
        rootDatabase = FirebaseDatabase.getInstance().getReference();

        // This listener sits on the database root, so it fires again on any change anywhere in the
        // tree and rebuilds the whole list every time. It is added in onStart and removed in
        // onStop.
        valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Log.d(TAG, "Request onDataChange");

                boolean empty = true;
                // The value is read twice; the null check comes first so that a missing node does
                // not throw when it is unboxed into the int field.
                if (dataSnapshot.child("Users").child(UserId).child("Healing").getValue(Integer.class) != null){

                    healing = dataSnapshot.child("Users").child(UserId).child("Healing").getValue(Integer.class);
                }
                else{
                    healing = 0;
                }
                // A fresh list each time, so an adapter built from an earlier snapshot keeps its
                // old list.
                list = new ArrayList<>();

                // Each child key under Request/<UserId> is a healer id, and that id is then used
                // to look up the healer's profile under Healers.
                for (DataSnapshot requestSnapshot: dataSnapshot.child("Request").child(UserId).getChildren()) {
                    HealerModel hModel = new HealerModel();

                    String HealerId = requestSnapshot.getKey();
                    String Type = requestSnapshot.child("Type").getValue(String.class);
                    String Response = requestSnapshot.child("Response").getValue(String.class);

                    //Filtering
                    if ("Appoint_Req".equals(Type) && "none".equals(Response)){
                        empty = false;
                        HealerName = dataSnapshot.child("Healers").child(HealerId).child("NameCode").getValue(String.class);
                        HealerAddress = dataSnapshot.child("Healers").child(HealerId).child("City").getValue(String.class);
                        String FirstName = dataSnapshot.child("Healers").child(HealerId).child("FirstName").getValue(String.class);
                        Fees = dataSnapshot.child("Healers").child(HealerId).child("Fees").getValue(String.class);
                        UserProblem = requestSnapshot.child("Specialist").getValue(String.class);
                        HealerAvatar = dataSnapshot.child("Healers").child(HealerId).child("Avatar").getValue(String.class);
                        aTime = requestSnapshot.child("Time").getValue(String.class);
                        aDate = requestSnapshot.child("Date").getValue(String.class);
                        aDuration = requestSnapshot.child("Duration").getValue(String.class);
                        instant_heal = requestSnapshot.child("Iheal").getValue(String.class);

                        // A PackHeal value of "2" sets the fixed fee "2700" and status "yes". Any
                        // other value, or no PackHeal node, keeps the healer's own Fees and status
                        // "no". The status later picks the accept price.
                        if (requestSnapshot.child("PackHeal").getValue() != null){
                            if (requestSnapshot.child("PackHeal").getValue(String.class).equals("2")){

                                hModel.setFees("2700");
                                hModel.setPackHealStatus("yes");
                            }
                            else {

                                hModel.setFees(Fees);
                                hModel.setPackHealStatus("no");
                            }
                        }
                        else{
                            hModel.setFees(Fees);
                            hModel.setPackHealStatus("no");
                        }

                        hModel.setUid(HealerId);
                        hModel.setName(HealerName);
                        hModel.setFirstName(FirstName);
                        hModel.setCity(HealerAddress);
                        hModel.setProblem(UserProblem);
                        hModel.setAvatar(HealerAvatar);
                        hModel.setTime(aTime);
                        hModel.setDate(aDate);
                        hModel.setInstantHeal(instant_heal);
                        hModel.setDuration(aDuration);

                        list.add(hModel);
                        Log.d(TAG, "Added in List");
                    }
                }
                // A new layout manager and adapter are set on every snapshot that has matches, and
                // the spinner is hidden.
                if (list != null && list.size() > 0) {

                    progressBar.setVisibility(View.GONE);

                    //Recycler View LayOut Manager
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    mRecyclerView.setLayoutManager(layoutManager);

                    // MyAdapter over the new list is wrapped in AppointmentAdapter, and that
                    // wrapper is what the RecyclerView receives.
                    AppointmentAdapter appointmentAdapter = new AppointmentAdapter(new MyAdapter(getActivity(), list));
                    mRecyclerView.setAdapter(appointmentAdapter);
                }
                else {

                    // With no matches the adapter is cleared, so rows from an earlier snapshot
                    // disappear.
                    _noAppointLable.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    mRecyclerView.setAdapter(null);
                }

                // When nothing matched, the label appears over the emptied list.
                if (empty) {
                    _noAppointLable.setVisibility(View.VISIBLE);
                }
                else{

                    // INVISIBLE hides the label but, unlike the GONE set at start, keeps its
                    // layout space.
                    _noAppointLable.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };

        //DiscountDatabase Reference
        DiscountDatabase = FirebaseDatabase.getInstance().getReference().child("Admin");
        DiscountEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Refreshed on every change under Admin; if Doffer is absent this becomes null.
                discountOffer = dataSnapshot.child("Doffer").getValue(String.class);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };

    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();

        isAppRunning = true;
        // Firebase delivers the current data to a new value listener straight away, so the list is
        // filled once on start and then on every change.
        rootDatabase.addValueEventListener(valueEventListener);
        DiscountDatabase.addValueEventListener(DiscountEventListener);
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();

        // Both listeners added in onStart are detached.
        rootDatabase.removeEventListener(valueEventListener);
        DiscountDatabase.removeEventListener(DiscountEventListener);
        isAppRunning = false;
    }

    //Adapter For ListView
    public class MyAdapter extends BaseAdapter{
        Context context;
        List<HealerModel> healerModels;
        public MyAdapter(Context c, List<HealerModel> modelList) {
            this.context = c;
            this.healerModels = modelList;
        }

        @Override
        public int getCount() {
            return healerModels.size();
        }

        @Override
        public Object getItem(int i) {
            return healerModels.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Returns the first index whose element equals the item at i, which is i itself unless
            // an earlier element is equal to it.
            return healerModels.indexOf(getItem(i));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // New rows get a ViewHolder stored as the view tag; recycled rows reuse that tag so
            // the lookups are not repeated.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.appoint_items_list, null);
                holder = new ViewHolder();

                holder.name = convertView.findViewById(R.id.hName);
                holder.hCity = convertView.findViewById(R.id.hAddress);
                holder.uProblem = convertView.findViewById(R.id.uProblem);
                holder.avatar = convertView.findViewById(R.id.iv_icon);
                holder.accept = convertView.findViewById(R.id.accept);
                holder.reject = convertView.findViewById(R.id.reject);
                holder.appoint = convertView.findViewById(R.id.appoint_text);
                holder.relativeLayout = convertView.findViewById(R.id.TransitionLayout);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // Captured as final for the listeners below. Those listeners also read
            // list.get(position), which is the same list object as healerModels.
            final HealerModel details =  (HealerModel) getItem(position);

            String AvatarUrl = details.getAvatar();

            // The string "none" stands for no avatar. Any other value is loaded by Picasso at
            // 200x200, with placeholder and error images; a null avatar would throw on equals.
            if (!AvatarUrl.equals("none")){

                Picasso.get().load(AvatarUrl).resize(200, 200).placeholder(R.drawable.ic_default_avatar).error(R.drawable.ic_failed).into(holder.avatar);
            }
            else{

                holder.avatar.setImageResource(R.drawable.ic_default_avatar);
            }
            holder.name.setText(details.getName());
            holder.hCity.setText(details.getFirstName()+" " + details.getCity());
            holder.uProblem.setText(R.string.lbl_click_for_more_detail);
            String date =  details.getDate();
            // The date is split on dashes into day, month and year parts. For example, a month
            // part "3" turns the text into "<day> Mar <year>". Fewer than three parts throws an
            // index error, and a non-numeric month throws NumberFormatException.
            String [] dateNo = date.split("-");
            String day = dateNo[0];
            String month = dateNo[1];
            String year = dateNo[2];
            if (Integer.parseInt(month) == 1){
                day +=" Jan ";
                day +=year;
            }
            if (Integer.parseInt(month) == 2){
                day +=" Feb ";
                day +=year;
            }
            if (Integer.parseInt(month) == 3){
                day +=" Mar ";
                day +=year;
            }
            if (Integer.parseInt(month) == 4){
                day +=" Apr ";
                day +=year;
            }
            if (Integer.parseInt(month) == 5){
                day +=" May ";
                day +=year;
            }
            if (Integer.parseInt(month) == 6){
                day +=" Jun ";
                day +=year;
            }
            if (Integer.parseInt(month) == 7){
                day +=" Jul ";
                day +=year;
            }
            if (Integer.parseInt(month) == 8){
                day +=" Aug ";
                day +=year;
            }
            if (Integer.parseInt(month) == 9){
                day +=" Sep ";
                day +=year;
            }
            if (Integer.parseInt(month) == 10){
                day +=" Oct ";
                day +=year;
            }
            if (Integer.parseInt(month) == 11){
                day +=" Nov ";
                day +=year;
            }
            if (Integer.parseInt(month) == 12){

                day +=" Dec ";
                day +=year;
            }
            //Unknown month numbers keep the raw date
            if (Integer.parseInt(month) >= 1 && Integer.parseInt(month) <= 12){
                date = day;
            }
            // Row text is the formatted date, a slash, the time, the lbl_days string, then the
            // duration.
            holder.appoint.setText(date+"/"+details.getTime() + getString(R.string.lbl_days) + details.getDuration());

            //Request Database Reference
            Reqdatabase = FirebaseDatabase.getInstance().getReference().child("Request").child(UserId).child(details.getUid());

            holder.accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Log.d(TAG, "Accept Button Pressed");
                    Log.d(TAG, "________"+details.getPackHealStatus());
                    // A pack request charges a flat 2700, and instant heal "2" charges 100; in
                    // both cases that amount goes as both TxnAmount and TotalAmount. Otherwise the
                    // remaining sessions times the fee are discounted by discountOffer percent,
                    // and half of that is sent.
                    if (details.getPackHealStatus().equals("yes")) {
                        half_price = 2700;
                        TotalAmount = "2700";
                        Log.d(TAG, "onClick: ________");
                    }
                    else if(list.get(position).getInstantHeal().equals("2")){

                        half_price = 100 ;
                        TotalAmount = "100";
                        Log.d(TAG, "onClick: ________1");
                    }
                    else{

                        // Worked case: duration 5, healing 2, fee 400 and discount 10 give rest =
                        // 3 x 400 = 1200, totalAmt = 1200 - 120 = 1080, and half_price = 540. A
                        // null discountOffer makes parseFloat throw NullPointerException.
                        float rest = (float) (Integer.parseInt(list.get(position).getDuration()) - healing) * Integer.parseInt(list.get(position).getFees());
                        float disc = Float.parseFloat(discountOffer);
                        float totalAmt = rest - (rest * disc / 100);
                        // Float concatenation yields text such as "1080.0", and that text is what
                        // TransactionActivity receives.
                        TotalAmount = totalAmt + "";
                        half_price = (totalAmt * 50 ) / 100;
                        Log.d(TAG, "onClick: "+rest+"_"+disc+"_"+totalAmt+"_"+half_price);
                    }

                    Log.d(TAG, "onClick: "+half_price+"_"+TotalAmount);

                    // TAG names this fragment as the caller; SenderUid is the healer id; PackHeal
                    // is repeated as "yes" or "no" from the row status.
                    Intent intent = new Intent(getActivity(),TransactionActivity.class);
                    intent.putExtra("TAG","AppointmentFragment");
                    intent.putExtra("SenderUid",list.get(position).getUid());
                    intent.putExtra("TxnAmount",half_price + "");
                    intent.putExtra("TotalAmount",TotalAmount);
                    intent.putExtra("Iheal",list.get(position).getInstantHeal());
                    if (details.getPackHealStatus().equals("yes")){

                        intent.putExtra("PackHeal","yes");
                    }
                    else {

                        intent.putExtra("PackHeal","no");
                    }
                    startActivity(intent);
                }
            });


            // Rejecting runs three chained steps: set Response to "Reject"; on success, read the
            // whole request node once; then push a copy under that node's own Backup child. Only
            // after the copy succeeds is the row removed locally. While the root listener is
            // attached, the Response write also triggers a rebuild without this request.
            holder.reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Log.d(TAG, "Reject Button Pressed");
                    FirebaseDatabase.getInstance().getReference().child("Request").child(UserId).child(details.getUid()).child("Response").setValue("Reject").addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {

                            if (task.isSuccessful()){

                                GetDatabase = FirebaseDatabase.getInstance().getReference().child("Request").child(UserId).child(details.getUid());
                                GetDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                        // The copy is the full request node as read, so it already
                                        // holds Response "Reject" and any earlier Backup entries.
                                        BackupDatabase = FirebaseDatabase.getInstance().getReference().child("Request").child(UserId).child(details.getUid()).child("Backup").push();
                                        BackupDatabase.setValue(dataSnapshot.getValue(), new DatabaseReference.CompletionListener() {
                                            @Override
                                            public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {

                                                // A failed backup shows the custom toast and keeps
                                                // the row. A failed Response write shows nothing at
                                                // all.
                                                if (databaseError != null){

                                                    Messagetoast(getString(R.string.lbl_there_is_something_wrong));
                                                }
                                                else{
                                                    Log.d(TAG, "Backup :");
                                                    // Removes by the position captured when the row was
                                                    // bound, from the list shared with the fragment.
                                                    healerModels.remove(position);
                                                    notifyDataSetChanged();
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                    }
                                });
                            }
                        }
                    });
                }
            });

            // Tapping the row body opens AppointPayment with this request's details and the
            // current discountOffer, which may be null if the discount listener has not fired yet.
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getActivity(),AppointPayment.class);
                    intent.putExtra("Specialist",list.get(position).getProblem());
                    intent.putExtra("Date",list.get(position).getDate());
                    intent.putExtra("Time",list.get(position).getTime());
                    intent.putExtra("HealerId",list.get(position).getUid());
                    intent.putExtra("NameCode",list.get(position).getName());
                    intent.putExtra("Duration",list.get(position).getDuration());
                    intent.putExtra("Fees",list.get(position).getFees());
                    intent.putExtra("Iheal",list.get(position).getInstantHeal());
                    intent.putExtra("Discount", discountOffer);
                    if (details.getPackHealStatus().equals("yes")){

                        intent.putExtra("PackHeal","yes");
                    }
                    else {

                        intent.putExtra("PackHeal","no");
                    }

                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * This Class provides fast access to views of listView
         * All Objects of ViewHolder are saved in a tag of a specific position of a view
         */
        private class ViewHolder {

            TextView name;
            TextView hCity;
            TextView uProblem;
            TextView appoint;
            CircleImageView avatar;
            Button accept;
            Button reject;
            RelativeLayout relativeLayout;
        }

    }
    //Alert Dialog For Appointment
    private void ShowAppointDialog(String date, String time, String duration, final String fees, final String HealerId, final String i_heal){

        Log.d(TAG, "Dialog of Healer Database");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated without a parent because builder.setView attaches it to the dialog.
        final View view = getLayoutInflater().inflate(R.layout.appoint_dialog,null);
        builder.setTitle(R.string.lbl_appoinment_detail);
        builder.setCancelable(false);

        TextView Date = view.findViewById(R.id.date_dialog);
        TextView Time = view.findViewById(R.id.time_dialog);
        TextView Duration = view.findViewById(R.id.session_dialog);
        TextView Fees = view.findViewById(R.id.fees_dialog);
        TextView Total_Amount_Session = view.findViewById(R.id.total_session);
        TextView Payable_amount = view.findViewById(R.id.payable);
        TextView Pay_Discount = view.findViewById(R.id.pay_discount);
        TextView Fifty_percent = view.findViewById(R.id.fifty_percent);
        TextView Fifty_Text = view.findViewById(R.id.fifty_text);
        LinearLayout Disc_Linear = view.findViewById(R.id.disc_linear);
        LinearLayout Payable_Liner = view.findViewById(R.id.payable_linear);

        Date.setText(date);
        Time.setText(time);
        Duration.setText(duration);

        if (i_heal.equals("2")){


            Disc_Linear.setVisibility(View.GONE);
            Payable_Liner.setVisibility(View.GONE);
            Fees.setText("Rs. 100/session");
            // The instant-heal total always shows Rs. 100, whatever the duration.
            Total_Amount_Session.setText(duration + " x 100"+"\n= Rs. 100");

            Fifty_Text.setText(R.string.lbl_now_pay);
            Fifty_percent.setText(getString(R.string.lbl_rupees)+"100");

            half_price = 100;
        }
        else{

            Fees.setText(getString(R.string.lbl_rupees)+fees+getString(R.string.lbl_session));
            // Unlike the accept handler, healing is not subtracted here; the whole duration is
            // charged.
            float totalAmount = (float) Integer.parseInt(duration) * Integer.parseInt(fees);

            float disc = Float.parseFloat(discountOffer);
            float disc_amount = (totalAmount * disc) / 100;

            Total_Amount_Session.setText(duration + " x "+fees+"\n="+getString(R.string.lbl_rupees) + totalAmount);
            Pay_Discount.setText("-"+disc_amount + getString(R.string.lbl_rupees));
            float pay_amt = totalAmount - disc_amount;

            String pay = getString(R.string.lbl_rupees) + pay_amt;
            // Float concatenation, so TotalAmount reads like "1800.0".
            TotalAmount = pay_amt + "";
            Payable_amount.setText(pay);

            half_price = (pay_amt * 50) / 100;

            Fifty_Text.setText(R.string.lbl_now_pay_50);
            Fifty_percent.setText(getString(R.string.lbl_rupees) + half_price);
        }

        builder.setPositiveButton(R.string.lbl_pay, new  DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // When half_price is 0 no transaction is started.
                if (half_price == 0){
                    return;
                }
                dialog.dismiss();
                Intent intent = new Intent(getActivity(),TransactionActivity.class);
                intent.putExtra("TAG","AppointmentFragment");
                intent.putExtra("SenderUid",HealerId);
                intent.putExtra("TxnAmount",half_price + "");
                intent.putExtra("TotalAmount",TotalAmount);
                intent.putExtra("Iheal",i_heal);
                startActivity(intent);
            }
        });

        builder.setNegativeButton(R.string.lbl_cancle, new  DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setView(view);
        builder.create().show();

    }

    /**
     * Shows a long toast with the custom layout and the given text; it calls getActivity, so the
     * fragment must still be attached when it runs.
     */
    private void Messagetoast(String s) {

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.activity_toast_custom_view,null);

        TextView text = layout.findViewById(R.id.customToastText);

        Toast toast = new Toast(getActivity().getApplicationContext());

        text.setText(s);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
