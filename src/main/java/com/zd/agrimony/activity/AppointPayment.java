/*
 * Shows the fee breakdown for one appointment and a live history of its payments. onCreate reads
 * the appointment details from the Intent, picks one of three fee schemes and writes the totals
 * into the bound views. It then attaches a Firebase listener on the user's payment node for the
 * chosen healer. Each data change parses every payment child into a PayModel list and rebuilds the
 * history table from it, one bordered card per payment. ButterKnife.bind must run after
 * setContentView and before any bound field is used.
 */
package com.zd.agrimony.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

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
import com.zd.agrimony.model.PayModel;
import com.zd.agrimony.util.LocaleHelper;

import java.util.ArrayList;

public class AppointPayment extends AppCompatActivity {

    @BindView(R.id.table_pay_history_a)
    TableLayout table_pay_history;
    @BindView(R.id.appoint_toolbar)
    Toolbar toolbar;
    @BindView(R.id.problem_a) TextView _problem;
    @BindView(R.id.date_d) TextView _date;
    @BindView(R.id.time_d) TextView _time;
    @BindView(R.id.session_d) TextView _session;
    @BindView(R.id.fees_d) TextView _fees;
    @BindView(R.id.total_session) TextView total_session;
    @BindView(R.id.payable) TextView payable;
    @BindView(R.id.pay_discount) TextView discount;
    @BindView(R.id.fifty_percent) TextView half_pay;
    @BindView(R.id.fifty_text) TextView fifty_text;
    @BindView(R.id.disc_text) TextView disc_text;
    @BindView(R.id.disc_linear) LinearLayout disc_linear;
    @BindView(R.id.payable_linear) LinearLayout payable_linear;
    @BindView(R.id.linear_note) LinearLayout linear_note;

    /**
     * half_price is the amount due now under the selected fee scheme; txn_total adds up the
     * TxnAmount values read by the payment listener.
     */
    private float half_price=0,txn_total=0;
    private FirebaseUser currentUser;
    /**
     * UserUid and HealerId together select the database node; txnAmount keeps the last payment
     * amount parsed, and pack_fee is the package flag taken from the Intent.
     */
    private String UserUid, HealerId, txnAmount, pack_fee;
    private DatabaseReference PaidDatabase;
    private ArrayList<PayModel> payList;
    /**
     * Holds the listener returned by addValueEventListener, which is the handle needed to detach
     * it from PaidDatabase.
     */
    private ValueEventListener PaidValueEventListener;
    private static final String TAG = "AppointPayment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG,"onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_payment);
        // Fills all @BindView fields from the layout just set; calling it earlier would find no
        // views.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // setSupportActionBar just above makes this non-null; the title comes from the NameCode
        // extra.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("NameCode"));

        // A signed-in user is required, because its UID keys the payment path below.
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        UserUid = currentUser.getUid();
        String problem = getIntent().getStringExtra("Specialist");
        String date = getIntent().getStringExtra("Date");
        String time = getIntent().getStringExtra("Time");
        String session = getIntent().getStringExtra("Duration");
        String fees = getIntent().getStringExtra("Fees");
        HealerId = getIntent().getStringExtra("HealerId");
        // PackHeal must always be present since equals is called on it directly; Iheal is read
        // only when PackHeal is not "yes".
        pack_fee = getIntent().getStringExtra("PackHeal");
        String booked = getIntent().getStringExtra("Iheal");
        String discount = getIntent().getStringExtra("Discount");

        _problem.setText(problem);
        _date.setText(date);
        _time.setText(time);
        _session.setText(session);

        // The package check takes precedence over the booking check. With PackHeal "yes", a flat
        // 2700 is due in full and the discount, payable and note rows are hidden, whatever Iheal
        // holds.
        if(pack_fee.equals("yes")) {
            disc_linear.setVisibility(View.GONE);
            payable_linear.setVisibility(View.GONE);
            linear_note.setVisibility(View.GONE);
            _fees.setText(getString(R.string.lbl_rupees)+"2700");
            String total=getString(R.string.lbl_rupees)+"2700"+getString(R.string.lbl_for_fifteen_day);
            total_session.setText(total);
            fifty_text.setText(getString(R.string.lbl_now_pay));
            half_pay.setText(getString(R.string.lbl_rupees)+"2700");
            half_price = 2700;
        } else if(booked.equals("2")) {
            disc_linear.setVisibility(View.GONE);
            payable_linear.setVisibility(View.GONE);
            linear_note.setVisibility(View.GONE);
            _fees.setText(getString(R.string.lbl_rupees)+"100"+ getString(R.string.lbl_session));
            String total=session +" x "+"100\n="+getString(R.string.lbl_rupees)+"100";
            total_session.setText(total);
            fifty_text.setText(getString(R.string.lbl_now_pay));
            half_pay.setText(getString(R.string.lbl_rupees)+"100");
            half_price = 100;
        } else {
            _fees.setText(getString(R.string.lbl_rupees) + fees+getString(R.string.lbl_session));
            // Casting the first factor makes the product a float, so concatenated values display
            // with a decimal part, such as 1500.0 and -150.0.
            float tot = (float)Integer.parseInt(session) *(Integer.parseInt(fees));
            // Discount is a percentage of tot, not a fixed amount.
            float disc = (Float.parseFloat(discount)*tot)/100;
            String total=session +" x "+ fees +"\n="+getString(R.string.lbl_rupees)+tot;
            total_session.setText(total);
            disc_text.setText(discount+getString(R.string.lbl_discount));
            this.discount.setText("-"+(disc)+getString(R.string.lbl_rupees));
            float pay=(tot-disc);
            payable.setText(" "+ getString(R.string.lbl_rupees)+(pay));
            // Only half of the discounted amount is due now.
            half_price = (pay*50)/100;
            fifty_text.setText(getString(R.string.lbl_now_pay_50));
            half_pay.setText(getString(R.string.lbl_rupees)+half_price);
        }

        // Path Request/UserUid/HealerId/Payment. Each child is one payment record holding
        // TxnAmount, TxnDate, OrderId and TxnStatus strings.
        PaidDatabase = FirebaseDatabase.getInstance().getReference().child("Request").child(UserUid).child(HealerId).
                child("Payment");

        // Firebase calls this once with the current data and again after every change under
        // Payment, on the main thread, which is why it can build views directly.
        PaidValueEventListener = PaidDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Log.d(TAG,"Pay-database :");
                // A fresh list is made per callback, so each snapshot replaces the previous
                // history rather than adding to it.
                payList = new ArrayList<>();
                for (DataSnapshot history_data : dataSnapshot.getChildren()) {
                    PayModel payModel = new PayModel();
                    txnAmount = history_data.child("TxnAmount").getValue(String.class);
                    // A missing TxnAmount adds nothing and its entry is left out below; a
                    // non-numeric value throws here and aborts the whole rebuild.
                    txn_total = txn_total + (TextUtils.isEmpty(txnAmount) ? 0 : Float.parseFloat(txnAmount));
                    String PayDate = history_data.child("TxnDate").getValue(String.class);
                    String PayId = history_data.child("OrderId").getValue(String.class);
                    String PayStatus = history_data.child("TxnStatus").getValue(String.class);
                    // Strip the three-character payment-part suffix (a01, a02, a03) from the end of the order id
                    if(PayId != null && (PayId.endsWith("a01") || PayId.endsWith("a02") || PayId.endsWith("a03"))) {
                        payModel.setOrderId(PayId.substring(0,PayId.length()-3));
                    } else {
                        payModel.setOrderId(PayId);
                    }
                    payModel.setPaidAmount(txnAmount);
                    payModel.setStatus(PayStatus);
                    payModel.setTime(PayDate);
                    payList.add(payModel);
                }
                // Cleared before adding so that repeated callbacks don't stack duplicate cards.
                table_pay_history.removeAllViews();
                for(int i=0; i<payList.size();i++) {
                    PayModel pay_model = payList.get(i);
                    // Cards are built only for entries that have both a paid amount and an order
                    // id.
                    if (!TextUtils.isEmpty(pay_model.getPaidAmount()) && !TextUtils.isEmpty(pay_model.getOrderId())) {
                        TableLayout table = new TableLayout(AppointPayment.this);
                        TableLayout.LayoutParams tl_params = new TableLayout.LayoutParams(TableLayout
                                .LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
                        // The first card keeps a zero margin; later cards move up 4 pixels so the
                        // item_border outlines of adjacent cards overlap into a single line.
                        if (i == 0){
                            tl_params.setMargins(0,0,0,0);
                        } else {
                            tl_params.setMargins(0,-4,0,0);
                        }
                        table.setLayoutParams(tl_params);
                        table.setGravity(Gravity.CENTER);
                        table.setBackgroundResource(R.drawable.item_border);
                        table.setPadding(2,2,2,2);
                        TableRow tr_order = new TableRow(AppointPayment.this);
                        // Weight sum 2 is split 0.5 for the label and 1.5 for the value, so labels
                        // take about a quarter of the row width.
                        tr_order.setWeightSum(2);
                        TableRow.LayoutParams value_params = new TableRow.LayoutParams(TableRow.LayoutParams
                                .MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1.5f);
                        TableRow.LayoutParams label_params = new TableRow.LayoutParams(TableRow.LayoutParams
                                .MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 0.5f);
                        // Each card has four label/value rows: order id, amount paid, time and
                        // status, all in white text.
                        TextView order = new TextView(AppointPayment.this);
                        order.setPadding(10,5,0,5);
                        order.setGravity(Gravity.LEFT);
                        order.setTextColor(Color.WHITE);
                        order.setLayoutParams(label_params);
                        order.setText(getString(R.string.lbl_order_id));
                        TextView order_id = new TextView(AppointPayment.this);
                        order_id.setPadding(10,5,0,5);
                        order_id.setGravity(Gravity.LEFT);
                        order_id.setTextColor(Color.WHITE);
                        order_id.setText(pay_model.getOrderId());
                        order_id.setLayoutParams(value_params);
                        tr_order.addView(order);
                        tr_order.addView(order_id);
                        TableRow tr_paid = new TableRow(AppointPayment.this);
                        tr_paid.setWeightSum(2);
                        TextView pay = new TextView(AppointPayment.this);
                        pay.setGravity(Gravity.LEFT);
                        pay.setPadding(10,5,0,5);
                        pay.setTextColor(Color.WHITE);
                        pay.setLayoutParams(label_params);
                        pay.setText(getString(R.string.lbl_paid));
                        TextView amount = new TextView(AppointPayment.this);
                        amount.setGravity(Gravity.LEFT);
                        amount.setPadding(10,5,0,5);
                        amount.setTextColor(Color.WHITE);
                        amount.setLayoutParams(value_params);
                        amount.setText(getString(R.string.lbl_rupees)+pay_model.getPaidAmount());
                        tr_paid.addView(pay);
                        tr_paid.addView(amount);
                        TableRow tr_time = new TableRow(AppointPayment.this);
                        tr_time.setWeightSum(2);
                        TextView time = new TextView(AppointPayment.this);
                        time.setGravity(Gravity.LEFT);
                        time.setPadding(10,5,0,5);
                        time.setTextColor(Color.WHITE);
                        time.setLayoutParams(label_params);
                        time.setText(R.string.lbl_time);
                        TextView Time = new TextView(AppointPayment.this);
                        Time.setGravity(Gravity.LEFT);
                        Time.setPadding(10,5,0,5);
                        Time.setTextColor(Color.WHITE);
                        Time.setLayoutParams(value_params);
                        Time.setText(pay_model.getTime());
                        tr_time.addView(time);
                        tr_time.addView(Time);
                        TableRow tr_stat = new TableRow(AppointPayment.this);
                        tr_stat.setWeightSum(2);
                        TextView stat = new TextView(AppointPayment.this);
                        stat.setGravity(Gravity.LEFT);
                        stat.setPadding(10,5,0,5);
                        stat.setTextColor(Color.WHITE);
                        stat.setLayoutParams(label_params);
                        stat.setText(R.string.lbl_status);
                        TextView Stat = new TextView(AppointPayment.this);
                        Stat.setGravity(Gravity.LEFT);
                        Stat.setPadding(10,5,0,5);
                        Stat.setTextColor(Color.WHITE);
                        Stat.setLayoutParams(value_params);
                        Stat.setText(pay_model.getStatus());
                        tr_stat.addView(stat);
                        tr_stat.addView(Stat);
                        // This order of addView calls sets the order of rows inside the card.
                        table.addView(tr_order);
                        table.addView(tr_paid);
                        table.addView(tr_time);
                        table.addView(tr_stat);

                        // Cards stack inside table_pay_history in payList order, which follows the
                        // snapshot's child order.
                        table_pay_history.addView(table);
                    }
                }
            }
            // Database errors are ignored, and the table keeps whatever it last showed.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener stops updates from reaching views after the activity is gone.
        PaidDatabase.removeEventListener(PaidValueEventListener);
    }

    /**
     * The toolbar up arrow enabled in onCreate arrives as android.R.id.home and acts as Back;
     * every item is still passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Log.d(TAG, "onOptionsItemSelected");
        if(menuItem.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The context returned by LocaleHelper.onAttach becomes the base context, so resources read
     * through getString in this activity come from it.
     */
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleHelper.onAttach(context));
    }
}
