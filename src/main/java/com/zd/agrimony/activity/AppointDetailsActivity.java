/*
 * Shows one appointment request between the signed-in user and a healer. It reads the healer's
 * avatar, id, name code and specialist from the launching intent, then listens to three Firebase
 * Realtime Database paths under Request/<uid>/<HealerId>: the request node itself, its Payment
 * child and its Log child. Each change redraws the status texts, the payment history table or the
 * session log table. The request listener chooses between a one-second countdown to the
 * appointment start and the healing-period view, and that view reads the paycard_hide flag set by
 * the payment listener to pick which card to show. The user can also post a "feeling better"
 * percentage and upload an attachment whose download link is pushed under Report. onDestroy
 * removes the listeners and pending countdown ticks.
 */
package com.zd.agrimony.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.Fade;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.zd.agrimony.R;
import com.zd.agrimony.model.FileModel;
import com.zd.agrimony.model.LogModel;
import com.zd.agrimony.model.PayModel;
import com.zd.agrimony.util.LocaleHelper;
import com.zd.agrimony.util.RealPathUtil;
import com.zd.agrimony.util.ResizableCustomView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Needs the intent extras "Avatar", "HealerId", "NameCode" and "Specialist", plus a signed-in
 * Firebase user. Avatar must be non-null because onCreate calls equals on it, and the user's uid
 * forms part of every database and storage path used here.
 */
public class AppointDetailsActivity extends AppCompatActivity
{
    /**
     * Besides log output, the tag is sent as the "TAG" extra to TransactionActivity and as the
     * "intentid" extra to ChatActivity, so those screens can tell where they were opened from.
     */
    public static final String TAG = "AppointDetailsActivity";
    @BindView(R.id.TransitionLayout)CoordinatorLayout coordinatorLayout;
    @BindView(R.id.appointDetail_toolbar)Toolbar toolbar;
    @BindView(R.id.toolbar_image)ImageView _avatar;
    @BindView(R.id.collapse_toolbar)CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.bt_attach) ImageButton attachButton;
    @BindView(R.id.appoint_date)TextView _appoint_date;
    @BindView(R.id.appbar_layout) AppBarLayout appBarLayout;
    @BindView(R.id.specialist) TextView _specialist;
    @BindView(R.id.lv_file)LinearLayout linear_listView;
    @BindView(R.id.appointStatus)TextView appointStatus;
    @BindView(R.id.healingStatus)TextView healingStatus;
    @BindView(R.id.problem)TextView _problem;
    @BindView(R.id.spinnerFilling)Spinner fillSpinner;
    @BindView(R.id.fill_btn)Button fill_send;
    @BindView(R.id.pay_amount_btn)Button _pay_partially;
    @BindView(R.id.pay_card) CardView _payCard;
    @BindView(R.id.appoint_card) CardView _appointCard;
    @BindView(R.id.appoint_timer) LinearLayout _appointBar;
    @BindView(R.id.healing_card) CardView _healingCard;
    @BindView(R.id.log_card) CardView _logCard;
    @BindView(R.id.total_amount_details)TextView _total_amt;
    @BindView(R.id.last_feel)TextView last_feel;
    @BindView(R.id.toggle_button1)ImageView toggle_button1;
    @BindView(R.id.toggle_button2)ImageView toggle_button2;
    @BindView(R.id.table_layout)TableLayout table_layout;
    @BindView(R.id.table_pay_history)TableLayout table_pay_history;
    @BindView(R.id.days)TextView _days;
    @BindView(R.id.time)TextView _time;
    @BindView(R.id.toggle_time)TextView toggle_time;
    @BindView(R.id.appoint_header)TextView appoint_header;
    @BindView(R.id.healing_header)TextView healing_header;
    @BindView(R.id.table_hide)LinearLayout table_hide;

    /**
     * Raw values from the request node. aDate and aTime are joined as "dd-MM-yyyy hh:mm a" to give
     * the appointment start. aDuration is parsed as a whole number of healing days. aTime equal to
     * "none" means no time has been set yet.
     */
    private String healingProcess;
    private String aTime;
    private String aDate;
    private String aDuration;
    /**
     * Holds the TxnAmount of the last Payment child read by the payment listener. The pay button
     * sends this value to TransactionActivity.
     */
    private String txnAmount;
    private ArrayList<PayModel> payList;
    private SimpleDateFormat dateFormat,dateFormat2;
    /**
     * HealerId, HealerCode and HealerAvatar come from the intent. fill_percent is the spinner
     * choice that the send button writes. specialist_log filters the session log rows. fileName
     * and downloaduri describe the most recent upload.
     */
    private String HealerId,TotalAmount,HealerAvatar,HealerCode,userUid,downloaduri,fill_percent,fill_before,specialist_log,fileName;
    private FirebaseUser currentUser;
    private ProgressDialog mRegProgress ;
    /**
     * Each listener field belongs to the reference on the same position, and onDestroy detaches
     * them in pairs.
     */
    private DatabaseReference Reqdatabase,Logdatabase,PaidDatabase;
    private ValueEventListener ReqValueEventListener,LogValueEventListener,PaidValueEventListener;
    private Uri file_uri;
    private FileModel fileModel;
    private boolean fillTouch=false;
    private List<LogModel> logList;
    /**
     * Maps healer id to the last percentage sent from this screen. The map starts empty for each
     * activity instance, and every send copies all of its entries into the default
     * SharedPreferences.
     */
    private Map<String, String> healerMap = new HashMap<String, String>();
    private List<FileModel> fileList = new ArrayList<>();
    /**
     * Set by the payment listener when a payment's order id ends in "a03". When set, the healing
     * view keeps the appointment card visible and the pay card hidden.
     */
    private boolean paycard_hide=false;
    private float txn_total =0.0f;
    /**
     * Created while the activity is constructed, so it posts to the main thread. The countdown
     * ticks run there, and they may touch views directly for that reason.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.d(TAG,"onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_details);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // One dialog is reused for every upload. It is shown before the upload starts and
        // dismissed on success or on failure.
        mRegProgress = new ProgressDialog(AppointDetailsActivity.this,R.style.AppTheme_Dark_Dialog);
        // The healing, log and pay cards start hidden. They appear only once the request data
        // shows that the appointment time has passed.
        _healingCard.setVisibility(View.GONE);
        _logCard.setVisibility(View.GONE);
        _payCard.setVisibility(View.GONE);
        // The first format parses the stored Date and Time fields, and the second one includes
        // seconds. The stored AM/PM markers are English whatever the phone's language.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
        dateFormat2 = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH);
        // The screen width sets the avatar height and the starting collapse of the app bar.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int width = displayMetrics.widthPixels;
        // Posting delays the call until the app bar has been laid out and has its
        // CoordinatorLayout parameters. The app bar is then scrolled up by a third of the screen
        // width, for example 360 px on a 1080 px wide screen.
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                setAppBarOffset(width*1/3);
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            getWindow().setEnterTransition(new Fade());
            getWindow().setExitTransition(new Fade());
        }
        HealerAvatar=getIntent().getStringExtra("Avatar");
        // The header image is made as tall as the screen is wide, which gives a square area for
        // the avatar.
        _avatar.getLayoutParams().height=width;
        // The value "none" marks a healer without a picture. Any other value is treated as an
        // image URL for Picasso.
        if(!HealerAvatar.equals("none"))
        {
            // The load goes to the target field, and its onBitmapLoaded sets the image and derives
            // the toolbar scrim colours from it.
            Picasso.get().load(HealerAvatar).placeholder(R.drawable.ic_default_avatar).into(target);
        }
        else
        {
            _avatar.setImageResource(R.drawable.ic_default_avatar);
            Bitmap myBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic_default_avatar);
            // Palette works asynchronously. If the default avatar has no muted swatch, the theme's
            // primary and primaryDark colours are used for the scrims.
            Palette.from(myBitmap).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette)
                {
                    collapsingToolbarLayout.setContentScrimColor(palette.getMutedColor(ContextCompat.getColor(AppointDetailsActivity.this, R.color.colorPrimary)));
                    collapsingToolbarLayout.setStatusBarScrimColor(palette.getMutedColor(ContextCompat.getColor(AppointDetailsActivity.this, R.color.colorPrimaryDark)));
                }
            });
        }
        HealerId=getIntent().getStringExtra("HealerId");
        HealerCode=getIntent().getStringExtra("NameCode");
        collapsingToolbarLayout.setTitle(HealerCode);
        _specialist.setText(getIntent().getStringExtra("Specialist"));
        // A specialist text longer than 80 characters is collapsed to three lines with a "view
        // more" link.
        if(_specialist.length()>80)
        {
            ResizableCustomView.doResizeTextView(_specialist, 3, getString(R.string.lbl_view_more), true);
        }
        // getCurrentUser is expected to be non-null here, since its uid is taken right away.
        currentUser= FirebaseAuth.getInstance().getCurrentUser();
        userUid = currentUser.getUid();
        // This node is also the parent of the Payment, Log, Fill and Report children written or
        // read elsewhere in this activity.
        Reqdatabase= FirebaseDatabase.getInstance().getReference().child("Request").child(userUid).child(HealerId);
        // Fires once with the current data and again on every change below the node. That includes
        // the Fill value this screen writes and any payment or log that is added, so this body can
        // run many times.
        ReqValueEventListener = Reqdatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {

                healingProcess = dataSnapshot.child("HealingProcess").getValue(String.class);
                aTime = dataSnapshot.child("Time").getValue(String.class);
                aDate = dataSnapshot.child("Date").getValue(String.class);
                aDuration = dataSnapshot.child("Duration").getValue(String.class);
                String specialist = dataSnapshot.child("Specialist").getValue(String.class);
                String what = dataSnapshot.child("Specify").getValue(String.class);
                String pain = dataSnapshot.child("Pain").getValue(String.class);
                String day = dataSnapshot.child("Days").getValue(String.class);
                String response = dataSnapshot.child("Response").getValue(String.class);
                // "start" shows the second toggle image and the in-progress text. Any other
                // non-null value shows the first image and clears the text. A missing value leaves
                // both as they were.
                if(healingProcess!=null)
                {
                    if(healingProcess.equals("start"))
                    {
                        toggle_button1.setVisibility(View.GONE);
                        toggle_button2.setVisibility(View.VISIBLE);
                        healingStatus.setText(getString(R.string.healing_progress));
                    }
                    else
                    {

                        toggle_button1.setVisibility(View.VISIBLE);
                        toggle_button2.setVisibility(View.GONE);
                        healingStatus.setText("");
                    }
                }
                // Only the exact value "Finish" shows the appointment status label. Any other
                // non-null value hides it.
                if(response!=null) {
                    if (response.equals("Finish")) {
                        appointStatus.setVisibility(View.VISIBLE);
                    } else {
                        appointStatus.setVisibility(View.GONE);
                    }
                }
                // The amount is displayed as stored, between the total-amount and rupees labels.
                // Without a TotalAmount the line is hidden.
                if(dataSnapshot.child("TotalAmount").getValue()!=null)
                {
                    TotalAmount = dataSnapshot.child("TotalAmount").getValue(String.class);
                    _total_amt.setText(getString(R.string.lbl_totle_amount)+TotalAmount+ getString(R.string.lbl_rupees));
                    _total_amt.setVisibility(View.VISIBLE);
                }
                else
                {
                    _total_amt.setVisibility(View.GONE);
                }
                // The fields are joined as given, so an absent field appears as the text "null".
                _problem.setText(specialist+"\n"+what+"\n"+pain+ getString(R.string.lbl_since)+day);
               Date startDate= null;
                // When aTime is "none", nothing is scheduled: neither the countdown nor the
                // healing view starts. aTime must be non-null for this comparison.
                if(!aTime.equals("none"))
                {
                    try
                    {
                       startDate = dateFormat.parse(aDate+" "+aTime);
                    }
                    catch (ParseException e)
                    {
                        e.printStackTrace();
                    }
                    Date currentTime = new Date();
                    // "Not after" covers both before and exactly at the start, and either case
                    // starts the countdown. Because this listener can refire, countDownStart
                    // clears any tick already queued before posting a new one.
                    if(!currentTime.after(startDate))
                    {
                        countDownStart(startDate);
                    }
                    else
                    {
                      // The appointment time has already passed, so the countdown bar is skipped
                      // and the healing and log cards are shown at once.
                      _appointBar.setVisibility(View.GONE);
                       appoint_header.setText(R.string.healing_progress);
                       _healingCard.setVisibility(View.VISIBLE);
                       _logCard.setVisibility(View.VISIBLE);
                        ShowHealingDays_timer();
                        Log.d(TAG,"Healing Days");
                    }
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError)
            {
            }
        });
        // A one-time read of the specialist string. It is kept in specialist_log for the log
        // filter and saved under "Specialist_log" in SharedPreferences. The log listener falls
        // back to the saved value when it fires before this read returns.
        Reqdatabase.child("Specialist").addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                specialist_log = dataSnapshot.getValue(String.class);
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppointDetailsActivity.this);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("Specialist_log",specialist_log);
                editor.apply();
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // Same request node, narrowed to its Payment children. These build the payment history and
        // set the amount the pay button charges.
        PaidDatabase = FirebaseDatabase.getInstance().getReference().child("Request").child(userUid).child(HealerId).child("Payment");
        PaidValueEventListener =PaidDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                Log.d(TAG,"Pay-database :");
                // The list is rebuilt from scratch on every call, so it always mirrors the current
                // Payment children.
                payList = new ArrayList<>();
                for(DataSnapshot paymentSnapshot : dataSnapshot.getChildren())
                {
                    PayModel payModel= new PayModel();
                    txnAmount = paymentSnapshot.child("TxnAmount").getValue(String.class);
                    // Each listener pass adds every payment's TxnAmount onto the running total
                    // held in the field, so the value depends on how many times this listener has
                    // fired. A payment without an amount adds nothing.
                    txn_total =txn_total+(TextUtils.isEmpty(txnAmount)?0:Float.parseFloat(txnAmount));
                    String  txnDate = paymentSnapshot.child("TxnDate").getValue(String.class);
                    String orderId  = paymentSnapshot.child("OrderId").getValue(String.class);
                    String status = paymentSnapshot.child("TxnStatus").getValue(String.class);
                    // An order id ending in "a03" marks the payment that hides the pay card;
                    // ShowHealingDays_timer reads this flag when choosing between the pay card and
                    // the appointment card, and may have run before this listener.
                    if(orderId!=null && orderId.endsWith("a03"))
                    {
                        paycard_hide=true;
                        _payCard.setVisibility(View.GONE);
                        _appointCard.setVisibility(View.VISIBLE);
                    }
                    // This runs for every child, so the button finally shows the amount of the
                    // last child, in the database's key order. That is the same amount txnAmount
                    // keeps for the click handler.
                    _pay_partially.setText(getString(R.string.lbl_pay)+txnAmount+"/-"+getString(R.string.lbl_rupees_now));
                    payModel.setPaidAmount(txnAmount);
                    // Ids ending in one of the "a01", "a02" or "a03" markers have them removed for
                    // display, for example "ORD123a02" becomes "ORD123".
                    if(orderId!=null && (orderId.endsWith("a01")||orderId.endsWith("a02")||orderId.endsWith("a03")))
                    {
                        payModel.setOrderId(orderId.substring(0,orderId.length()-3));
                    }
                    else
                    {
                        payModel.setOrderId(orderId);
                    }
                    payModel.setStatus(status);
                    payModel.setTime(txnDate);
                    payList.add(payModel);
                }
                // Clearing first keeps a refire from adding a second copy of every payment box.
                table_pay_history.removeAllViews();
                for(int i=0;i<payList.size();i++)
                {
                    PayModel model = payList.get(i);
                    // A payment missing either its amount or its order id is left out of the
                    // table. It can still set txnAmount and the button text above.
                    if (!TextUtils.isEmpty(model.getPaidAmount()) && !TextUtils.isEmpty(model.getOrderId()))
                    {
                        // Each payment gets its own bordered TableLayout with four rows: order id,
                        // paid amount, time and status.
                        TableLayout table_pay_head = new TableLayout(AppointDetailsActivity.this);
                        TableLayout.LayoutParams parms_for_header = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
                        // From the second box on, a -4 px top margin pulls each box up over the
                        // one above it, so neighbouring borders overlap into one line.
                        if (i == 0) {
                            parms_for_header.setMargins(0, 0, 0, 0);
                        } else {
                            parms_for_header.setMargins(0, -4, 0, 0);
                        }
                        table_pay_head.setLayoutParams(parms_for_header);
                        table_pay_head.setGravity(Gravity.CENTER);
                        table_pay_head.setBackgroundResource(R.drawable.item_border);
                        table_pay_head.setPadding(2, 2, 2, 2);
                        TableRow rowOrder = new TableRow(AppointDetailsActivity.this);
                        rowOrder.setWeightSum(2);
                        // Out of a weight sum of 2, the label column takes 0.5 and the value
                        // column 1.5, giving the value three quarters of the row.
                        TableRow.LayoutParams valueParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1.5F);
                        TableRow.LayoutParams desParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, .5F);
                        TextView title_Order = new TextView(AppointDetailsActivity.this);
                        title_Order.setPadding(10, 5, 0, 5);
                        title_Order.setGravity(Gravity.LEFT);
                        title_Order.setTextColor(Color.WHITE);
                        title_Order.setLayoutParams(desParams);
                        title_Order.setText(R.string.lbl_order_id);
                        TextView amount_Order = new TextView(AppointDetailsActivity.this);
                        amount_Order.setGravity(Gravity.LEFT);
                        amount_Order.setPadding(10, 5, 0, 5);
                        amount_Order.setTextColor(Color.WHITE);
                        // An order id stored as the literal text "null" is shown blank.
                        if (model.getOrderId().equals("null")) {
                            amount_Order.setText("");
                        } else {
                            amount_Order.setText(model.getOrderId());
                        }
                        amount_Order.setLayoutParams(valueParams);
                        rowOrder.addView(title_Order);
                        rowOrder.addView(amount_Order);
                        TableRow rowPaid = new TableRow(AppointDetailsActivity.this);
                        rowPaid.setWeightSum(2);
                        TextView title_Paid = new TextView(AppointDetailsActivity.this);
                        title_Paid.setGravity(Gravity.LEFT);
                        title_Paid.setPadding(10, 5, 0, 5);
                        title_Paid.setTextColor(Color.WHITE);
                        title_Paid.setLayoutParams(desParams);
                        title_Paid.setText(R.string.lbl_paid);
                        TextView amount_Paid = new TextView(AppointDetailsActivity.this);
                        amount_Paid.setGravity(Gravity.LEFT);
                        amount_Paid.setPadding(10, 5, 0, 5);
                        amount_Paid.setTextColor(Color.WHITE);
                        amount_Paid.setLayoutParams(valueParams);
                        amount_Paid.setText(getString(R.string.lbl_rupees) + model.getPaidAmount());
                        rowPaid.addView(title_Paid);
                        rowPaid.addView(amount_Paid);
                        TableRow rowTime = new TableRow(AppointDetailsActivity.this);
                        rowTime.setWeightSum(2);
                        TextView title_Time = new TextView(AppointDetailsActivity.this);
                        title_Time.setGravity(Gravity.LEFT);
                        title_Time.setPadding(10, 5, 0, 5);
                        title_Time.setTextColor(Color.WHITE);
                        title_Time.setLayoutParams(desParams);
                        title_Time.setText(R.string.lbl_time);
                        TextView amount_Time = new TextView(AppointDetailsActivity.this);
                        amount_Time.setGravity(Gravity.LEFT);
                        amount_Time.setPadding(10, 5, 0, 5);
                        amount_Time.setTextColor(Color.WHITE);
                        amount_Time.setLayoutParams(valueParams);
                        amount_Time.setText(model.getTime());
                        rowTime.addView(title_Time);
                        rowTime.addView(amount_Time);
                        TableRow rowStatus = new TableRow(AppointDetailsActivity.this);
                        rowStatus.setWeightSum(2);
                        TextView title_Status = new TextView(AppointDetailsActivity.this);
                        title_Status.setGravity(Gravity.LEFT);
                        title_Status.setPadding(10, 5, 0, 5);
                        title_Status.setTextColor(Color.WHITE);
                        title_Status.setLayoutParams(desParams);
                        title_Status.setText(getString(R.string.lbl_status));
                        TextView amount_Status = new TextView(AppointDetailsActivity.this);
                        amount_Status.setGravity(Gravity.LEFT);
                        amount_Status.setPadding(10, 5, 0, 5);
                        amount_Status.setTextColor(Color.WHITE);
                        amount_Status.setLayoutParams(valueParams);
                        amount_Status.setText(model.getStatus());
                        rowStatus.addView(title_Status);
                        rowStatus.addView(amount_Status);
                        table_pay_head.addView(rowOrder);
                        table_pay_head.addView(rowPaid);
                        table_pay_head.addView(rowTime);
                        table_pay_head.addView(rowStatus);
                        table_pay_history.addView(table_pay_head);
                    }

                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError)
            {
            }
        });
        // The pay button hands off to TransactionActivity with the healer id and amount. It then
        // finishes this screen, so coming back opens a fresh instance with new listeners.
        _pay_partially.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // A zero amount means there is nothing to pay, so the transaction screen is not
                // opened. txnAmount is only set once the payment listener has delivered at least
                // one child with an amount; until then there is nothing to pay either.
                if(TextUtils.isEmpty(txnAmount) || Float.parseFloat(txnAmount)==0.0f)
                {
                    return;
                }
                Intent intent = new Intent(AppointDetailsActivity.this,TransactionActivity.class);
                intent.putExtra("TAG",TAG);
                intent.putExtra("SenderUid",HealerId);
                intent.putExtra("TxnAmount",txnAmount);
                startActivity(intent);
                finish();
            }
        });
        // Listens to the Log children, the recorded sessions shown in the log table.
        Logdatabase = FirebaseDatabase.getInstance().getReference().child("Request").child(userUid).child(HealerId).child("Log");
        LogValueEventListener=Logdatabase.addValueEventListener(new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                // Rebuilt from scratch on every call, like the payment list.
                logList= new ArrayList<>();
                for(DataSnapshot logSnapshot : dataSnapshot.getChildren())
                {
                    LogModel logModel=new LogModel();
                    String Specialist_name=logSnapshot.child("Specialist").getValue(String.class);
                    String date = logSnapshot.child("Date").getValue(String.class);
                    String start_time = logSnapshot.child("StartTime").getValue(String.class);
                    String end_time = logSnapshot.child("EndTime").getValue(String.class);
                    String Total_duration = logSnapshot.child("TotalTime").getValue(String.class);
                    // When the one-time specialist read has not delivered a usable value, the
                    // value saved in SharedPreferences is used instead. If nothing is saved, it
                    // becomes the empty string.
                    if(specialist_log!=null && !specialist_log.isEmpty() && !specialist_log.equals("null"))
                    {
                        Log.d(TAG,"1");
                    }
                    else
                    {
                        Log.d(TAG,"2");
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppointDetailsActivity.this);
                        specialist_log=sharedPreferences.getString("Specialist_log","");
                    }
                    // A substring match. For example, a filter of "Back" keeps an entry named
                    // "Back Pain". An empty filter matches every entry, because contains("") is
                    // true. Each log child needs a Specialist value, since contains is called on
                    // it.
                    if(Specialist_name.contains(specialist_log))
                    {
                        logModel.setDate(date);
                        logModel.setFirst_time(start_time);
                        logModel.setLast_time(end_time);
                        logModel.setTotal_duration(Total_duration);
                        logList.add(logModel);
                    }
                }
                // Cleared first so a refire does not repeat rows.
                table_layout.removeAllViews();
                for(int i=0;i<logList.size();i++)
                {
                    LogModel model = logList.get(i);
                    // Only entries with all four values non-empty become rows. Each row shows
                    // date, start time, end time and total duration, in that order.
                    if (!TextUtils.isEmpty(model.getDate()) && !TextUtils.isEmpty(model.getFirst_time()) && !TextUtils.isEmpty(model.getLast_time()) && !TextUtils.isEmpty(model.getTotal_duration())) {
                        table_layout.setGravity(Gravity.CENTER);
                        TableRow row = new TableRow(AppointDetailsActivity.this);
                        TableLayout.LayoutParams parms = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
                        // Every row, including the first, gets a -4 px top margin so that bordered
                        // rows overlap their edges.
                        parms.setMargins(0, -4, 0, 0);
                        row.setLayoutParams(parms);
                        row.setGravity(Gravity.CENTER);
                        row.setBackgroundResource(R.drawable.item_border);
                        row.setPadding(2, 2, 2, 2);
                        TextView text_date = new TextView(AppointDetailsActivity.this);
                        text_date.setPadding(5, 5, 5, 5);
                        text_date.setGravity(Gravity.CENTER);
                        text_date.setTextColor(Color.WHITE);
                        text_date.setText(model.getDate());
                        TextView text_start_date = new TextView(AppointDetailsActivity.this);
                        text_start_date.setGravity(Gravity.CENTER);
                        text_start_date.setPadding(5, 5, 5, 5);
                        text_start_date.setTextColor(Color.WHITE);
                        text_start_date.setText(model.getFirst_time());
                        TextView text_end_date = new TextView(AppointDetailsActivity.this);
                        text_end_date.setGravity(Gravity.CENTER);
                        text_end_date.setPadding(5, 5, 5, 5);
                        text_end_date.setTextColor(Color.WHITE);
                        text_end_date.setText(model.getLast_time());
                        TextView text_total_duration = new TextView(AppointDetailsActivity.this);
                        text_total_duration.setGravity(Gravity.CENTER);
                        text_total_duration.setPadding(5, 5, 5, 5);
                        text_total_duration.setTextColor(Color.WHITE);
                        text_total_duration.setText(model.getTotal_duration());
                        row.addView(text_date);
                        row.addView(text_start_date);
                        row.addView(text_end_date);
                        row.addView(text_total_duration);
                        table_layout.addView(row);
                    }
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
       });
        // The choices come from the FillPercentList string array. The selected text is sent as is
        // to the database and to the toast.
        ArrayAdapter<String> adapter =new ArrayAdapter<>(this,R.layout.spinner_text,getResources().getStringArray(R.array.FillPercentList));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fillSpinner.setAdapter(adapter);
        fillSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                fillTouch=true;
                return false;
            }
        });
        // The spinner also reports its initial selection after layout, so fill_percent usually
        // holds the first item before the user picks one.
        fillSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                fill_percent= adapterView.getItemAtPosition(pos).toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        SharedPreferences sharedPreferences =PreferenceManager.getDefaultSharedPreferences(this);
        if(sharedPreferences.contains(HealerId))
        {
            fill_before =sharedPreferences.getString(HealerId, "");
            last_feel.setVisibility(View.VISIBLE);
            last_feel.setText(getString(R.string.lbl_last_time_i_was_feeling)+fill_before+getString(R.string.lbl_better));
        }
        else
        {
            last_feel.setVisibility(View.GONE);
        }
        fill_send.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This writes under the request node, so the request listener above fires again
                // after each send.
                FirebaseDatabase.getInstance().getReference().child("Request").child(userUid).child(HealerId).child("Fill").setValue(fill_percent);
                SharedPreferences sharedPreferences =PreferenceManager.getDefaultSharedPreferences(AppointDetailsActivity.this);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The current healer's value is added to the map first, then every entry in the
                // map is written back to preferences in a single apply.
                healerMap.put(HealerId, fill_percent);
                Set<String> setOfKeys = healerMap.keySet();
                for (String key : setOfKeys)
                {
                    editor.putString(key,healerMap.get(key));
                }
                editor.apply();
                Messagetoast(getString(R.string.lbl_you_are_feeling)+fill_percent+getString(R.string.lbl_better));
            }
        });
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // If read access to storage is already granted, the picker opens right away.
                // Otherwise the permission is requested with request code 9, and the picker does
                // not open on this tap.
                if (ContextCompat.checkSelfPermission(AppointDetailsActivity.this,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                {
                    selectFile();
                }
                else
                {
                    // Permission is missing and must be requested.
                    ActivityCompat.requestPermissions(AppointDetailsActivity.this,
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            9);
                }
            }
        });
    }

    /**
     * Opens the system picker for any MIME type. Request code 7 is the one onActivityResult checks
     * for.
     */
    private void selectFile()
    {
        Intent intent=new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent,7);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only an OK result for request code 7 is handled. Cancelled picks and other request codes
        // are ignored.
        if(requestCode == 7 && resultCode == RESULT_OK )
        {
            if (data == null || data.getData() == null)
            {
                return;
            }
            // The picked content URI is turned into a file path. A null path shows the permission
            // message and stops there, before anything is added or uploaded.
            String filePath = RealPathUtil.getPath(this,data.getData());
            if(filePath==null)
            {
                Messagetoast(getString(R.string.lbl_please_allow_permission));
                return;
            }
            else
            {
                file_uri = Uri.fromFile(new File(filePath));
                // Keeps the text after the last slash. For example,
                // "/storage/emulated/0/Download/scan.pdf" gives "scan.pdf".
                fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                fileModel = new FileModel();
                fileModel.setFileName(fileName);
                fileModel.setPreview(filePath);
                fileList.add(fileModel);
                final LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Each pick inflates one list row and adds it to linear_listView. The row stays
                // even if the upload later fails.
                View view = inflater.inflate(R.layout.listview_file, null);
                TextView file = view.findViewById(R.id.file_name);
                ImageView file_image = view.findViewById(R.id.file_icon);
                String file_name = fileModel.getFileName();
                // Checked by substring in the order shown, so the first match wins. "a.png.pdf"
                // gets the PNG icon, "report.docx" matches ".doc", and a name with none of these
                // gets the default icon.
                if (file_name.contains(".png"))
                {
                    file_image.setImageDrawable(getResources().getDrawable(R.drawable.png_file));
                }
                else if (file_name.contains(".jpg"))
                {
                    file_image.setImageDrawable(getResources().getDrawable(R.drawable.jpg_file));
                }
                else if (file_name.contains(".jpeg"))
                {
                    file_image.setImageDrawable(getResources().getDrawable(R.drawable.jpeg_file));
                }
                else if (file_name.contains(".doc"))
                {
                    file_image.setImageDrawable(getResources().getDrawable(R.drawable.doc_file));
                }
                else if (file_name.contains(".pdf"))
                {
                    file_image.setImageDrawable(getResources().getDrawable(R.drawable.pdf_file));
                }
                else
                {
                    file_image.setImageDrawable(getResources().getDrawable(R.drawable.default_file));
                }
                file.setText(file_name);
                linear_listView.addView(view);
                mRegProgress.setTitle(getString(R.string.lbl_registering_report));
                mRegProgress.setMessage(getString(R.string.lbl_plaese_wait_while_we_upload_image));
                mRegProgress.setCanceledOnTouchOutside(false);
                mRegProgress.show();
                currentUser = FirebaseAuth.getInstance().getCurrentUser();
                currentUser.getUid();
                // Uploads are stored under Reports by user, healer and file name, so only a file of
                // the same name for the same request shares one storage object.
                final StorageReference filepath =FirebaseStorage.getInstance().getReference().child("Reports").child(userUid).child(HealerId).child(fileName);
                // push() creates a new unique key on the client without writing anything. Data is
                // stored under that key only after the upload and the link lookup both succeed.
                final DatabaseReference mDatabase=FirebaseDatabase.getInstance().getReference().child("Request").child(userUid).child(HealerId).child("Report").push();
                // A failed upload or link request closes the dialog and tells the user.
                final OnFailureListener failed = new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e)
                    {
                        mRegProgress.dismiss();
                        Messagetoast(getString(R.string.lbl_something_went_wrong_please_try_again_later));
                    }
                };
                // The steps are chained: the upload runs first, then the download URL is
                // requested. The same failure listener handles a failure in either step.
                filepath.putFile(file_uri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot)
                    {
                        filepath.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri)
                            {
                                // On success the progress dialog is dismissed after the download
                                // URL has come back.
                                mRegProgress.dismiss();
                                downloaduri = uri.toString();
                                // Dots become underscores before saving. For example, "scan.pdf"
                                // is stored as "scan_pdf", while the storage object keeps the name
                                // with the dot.
                                fileName=fileName.replace(".","_");
                                // Key "0" of the pushed entry holds the file name and key "1"
                                // holds the download URL.
                                mDatabase.child("0").setValue(fileName);
                                mDatabase.child("1").setValue(downloaduri);
                                Messagetoast(getString(R.string.lbl_attachment_uploaded_successfully));
                            }
                        }).addOnFailureListener(failed);
                    }
                }).addOnFailureListener(failed);
            }
        }
    }

    /**
     * Makes the app bar's behavior consume an upward nested pre-scroll of offsetPx pixels, which
     * collapses the toolbar by that much as if the user had scrolled. The layout must give the app
     * bar an AppBarLayout.Behavior, since the cast result is used directly.
     */
    private void setAppBarOffset(int offsetPx)
    {
        CoordinatorLayout.LayoutParams params = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams());
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        behavior.onNestedPreScroll(coordinatorLayout, appBarLayout, null, 0, offsetPx, new int[]{0, 0}, 0);
    }
    /**
     * Shows the time left until futureDate and refreshes it each second. When the time is reached,
     * it switches to the healing view.
     */
    private void countDownStart(final Date futureDate)
    {
        Log.d(TAG,"countDownStart");
        // A new countdown replaces the one running, so they don't stack up.
        handler.removeCallbacksAndMessages(null);
        // The runnable reposts itself while the target is still ahead. Once the target has passed,
        // it stops reposting.
        final Runnable r = new Runnable()
        {
            public void run()
            {
                Date currentTime = new Date();
                if(!currentTime.after(futureDate))
                {
                    long diff,timeDiff;
                    long seconds,minutes,hours,days;
                    // The difference in milliseconds is split into whole days, hours, minutes and
                    // seconds. For example, 90061000 ms gives 1 day and 1:01:01. Hours are not
                    // zero-padded, while minutes and seconds are.
                    diff = futureDate.getTime()-currentTime.getTime();
                    days=diff/(1000*60*60*24);
                    timeDiff = diff-(days*1000*60*60*24);
                    hours=(timeDiff/(1000 * 60 * 60));
                    timeDiff = timeDiff-(hours*1000*60*60);
                    minutes=(timeDiff/(1000*60));
                    timeDiff = timeDiff-(minutes*1000*60);
                    seconds=(timeDiff/1000);
                    String day = String.format("%d",days);
                    String time = String.format("%d",hours)+":"+String.format("%02d",minutes)+":"+String.format("%02d", seconds);
                    _days.setText(day+"\nDays");
                    _time.setText(time);
                    // Repeats one second later. The repeat is queued after the views have been
                    // updated for this tick.
                    handler.postDelayed(this, 1000);
                    Log.d(TAG,"Time="+time);
                }
                else
                {
                    // Takes the same steps as the request listener when the start time has already
                    // passed.
                    _appointBar.setVisibility(View.GONE);
                    appoint_header.setText(R.string.healing_progress);
                    _healingCard.setVisibility(View.VISIBLE);
                    _logCard.setVisibility(View.VISIBLE);
                    ShowHealingDays_timer();
                    Log.d(TAG,"Time Elapsed");
                }
            }
        };
        // The first tick runs after one second, so the days and time views keep their earlier text
        // until then.
        handler.postDelayed(r, 1000);
    }
    /**
     * Works out the end of the healing period as start plus aDuration days and shows the end date
     * and days left. It also picks between the pay card and the appointment card. It returns true
     * while the period is still running and false once it has passed. aDate, aTime and aDuration
     * must already be set by the request listener.
     */
    private boolean ShowHealingDays_timer()
    {
        Log.d(TAG,"ShowHealingDays_timer");
        boolean status= false;
        String finishedDateText=null;
        Calendar calendar = Calendar.getInstance();
        Date currentTime = new Date();
        try {
            calendar.setTime(dateFormat.parse(aDate+" "+aTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // aDuration must be a whole number. Calendar moves the date across month and year ends as
        // needed.
        calendar.add(Calendar.DATE, Integer.parseInt(aDuration));
        Date resultDate = calendar.getTime();
        // The end date is formatted to text and parsed back, giving both the display source and a
        // Date rounded to the minute.
        finishedDateText = dateFormat.format(resultDate);
        Date finishedDate = null;
        try
        {
            finishedDate = dateFormat.parse(finishedDateText);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        String day=null,year=null;
        // Splitting "dd-MM-yyyy hh:mm a" on "-" gives day, month number, and a third part holding
        // the year followed by the time and AM/PM. The label therefore reads day, English month
        // abbreviation, then year with time.
        String dateParts[]= finishedDateText.split("-");
        day = dateParts[0];
        int month_no=Integer.parseInt(dateParts[1]);
        year=dateParts[2];
        if (month_no==1)
            finishedDateText=day+" Jan "+year;
        if (month_no==2)
            finishedDateText=day+" Feb "+year;
        if (month_no==3)
            finishedDateText=day+" Mar "+year;
        if (month_no==4)
            finishedDateText=day+" Apr "+year;
        if (month_no==5)
            finishedDateText=day+" May "+year;
        if (month_no==6)
            finishedDateText=day+" Jun "+year;
        if (month_no==7)
            finishedDateText=day+" Jul "+year;
        if (month_no==8)
            finishedDateText=day+" Aug "+year;
        if (month_no==9)
            finishedDateText=day+" Sep "+year;
        if (month_no==10)
            finishedDateText=day+" Oct "+year;
        if (month_no==11)
            finishedDateText=day+" Nov "+year;
        if (month_no==12)
            finishedDateText=day+" Dec "+year;
        // While now is at or before the end, the period counts as running. The end date and a
        // "Days left: N of D" line are shown.
        if(!currentTime.after(finishedDate))
        {
            status=true;
            long differ,daysLeft;
            toggle_time.setVisibility(View.VISIBLE);
            _appoint_date.setVisibility(View.VISIBLE);
            _appoint_date.setText(finishedDateText);
            differ = finishedDate.getTime()-currentTime.getTime();
            // Whole days only, rounded down. For example, 36 hours left counts as 1 day.
            daysLeft=differ/(1000*60*60*24);
            toggle_time.setText("Days left: "+String.format("%d",daysLeft)+" of "+aDuration);
            // The pay card appears once the days left fall to half the duration or fewer, using
            // integer division. With aDuration "10", 5 days left shows it and 6 days left leaves
            // the cards unchanged. With "7", the threshold is 3 days. paycard_hide overrides this
            // in both branches.
            if((Integer.parseInt(aDuration)/2)>=Integer.parseInt(String.format("%d",daysLeft)) && !paycard_hide)
            {
                _payCard.setVisibility(View.VISIBLE);
                _appointCard.setVisibility(View.GONE);
            }
            else if(paycard_hide)
            {
                _payCard.setVisibility(View.GONE);
                _appointCard.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // After the end, the date and days-left views are hidden and the header shows the
            // healing-done text. The cards keep their last state.
            status=false;
            toggle_time.setVisibility(View.GONE);
            _appoint_date.setVisibility(View.GONE);
            healing_header.setText(R.string.healing_done);
        }
        return status;
    }
    /**
     * The toolbar's up arrow acts as the back button. Every other item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            //called when the up affordance/carat in actionbar is pressed
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Opens the chat with this healer. It passes the same id, name code and avatar this screen
     * received, plus this screen's tag as "intentid".
     */
    public void ChatButtonPressed(View view)
    {
        Log.d(TAG,"ChatButtonPressed");
        Intent detailIntent =new Intent(this, ChatActivity.class);
        detailIntent.putExtra("intentid",TAG);
        detailIntent.putExtra("HealerId",HealerId);
        detailIntent.putExtra("NameCode",HealerCode);
        detailIntent.putExtra("Avatar",HealerAvatar);
        startActivity(detailIntent);
    }
    /**
     * Kept in a field so the activity holds a strong reference while Picasso loads the avatar.
     * Picasso keeps only a weak reference to a Target.
     */
    private Target target = new Target()
    {
        // The loaded bitmap replaces the header image. Its muted swatch then sets both scrim
        // colours, with the theme's primary and primaryDark colours as defaults.
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
        {
            Log.d(TAG,"onBitmapLoaded");
            _avatar.setImageBitmap(bitmap);
            Palette.from(bitmap)
                    .generate(new Palette.PaletteAsyncListener()
                    {
                        public void onGenerated(Palette palette)
                        {
                            collapsingToolbarLayout.setContentScrimColor(palette.getMutedColor(ContextCompat.getColor(AppointDetailsActivity.this, R.color.colorPrimary)));
                            collapsingToolbarLayout.setStatusBarScrimColor(palette.getMutedColor(ContextCompat.getColor(AppointDetailsActivity.this, R.color.colorPrimaryDark)));
                        }
                    });

        }
        // A failed load is only logged, and the header keeps whatever image it already had.
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable)
        {
            Log.d(TAG,"onBitmapFailed");
        }
        // The placeholder drawable Picasso passes here is only logged, not displayed.
        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable)
        {
            Log.d(TAG,"onPrepareLoad");
        }
    };
    /**
     * The three value listeners are detached so they stop updating the views of a destroyed
     * activity. The one-time Specialist read needs no removal.
     */
    @Override
    protected void onDestroy()
    {
        Log.d(TAG,"onDestroy");
        super.onDestroy();
        Reqdatabase.removeEventListener(ReqValueEventListener);
        Logdatabase.removeEventListener(LogValueEventListener);
        PaidDatabase.removeEventListener(PaidValueEventListener);
        // The countdown stops with the activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Shows a long toast built from a custom layout with the given text. It uses the application
     * context, so the toast is not tied to this activity.
     */
    private void Messagetoast(String message) {
        View toastLayout = getLayoutInflater().inflate(R.layout.activity_toast_custom_view, null);
        TextView text = toastLayout.findViewById(R.id.customToastText);
        Toast toast = new Toast(getApplicationContext());
        text.setText(message);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastLayout);
        toast.show();
    }
    /**
     * The base context is passed through LocaleHelper.onAttach before the activity uses it, so
     * resource and string lookups in this screen go through the context it returns.
     */
    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

}
