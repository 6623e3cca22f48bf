/*
 * Shows a healer's profile from values passed in the launching intent and leads to payment for a
 * consultation. Two Firebase Realtime Database listeners stay attached while the activity lives.
 * The one on the Admin node computes the discounted consultation price and fills the fee views and
 * the pay button. The one on the user's request to this healer warns when a request is still
 * pending or accepted. Pay starts TransactionActivity with the discounted amount only after fee
 * data has arrived, removing the request listener first, and onDestroy removes both listeners.
 */
package com.zd.agrimony.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.zd.agrimony.util.LocaleHelper;
import com.zd.agrimony.util.ResizableCustomView;

import de.hdodenhof.circleimageview.CircleImageView;

public class HealerDetails extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = "HealerDetails";
    @BindView(R.id.healerDetail_toolbar)
    Toolbar toolbar;
    @BindView(R.id.pay_now) Button payNowButton;
    @BindView(R.id.layout_about) LinearLayout layoutAbout;
    @BindView(R.id.iv_icon)
    CircleImageView _avatar;
    @BindView(R.id.first_name)
    TextView tname;
    @BindView(R.id.first_number)
    TextView first_number;
    @BindView(R.id.addressP)
    TextView taddress;
    @BindView(R.id.specialistP)
    TextView tspecialist;
    @BindView(R.id.degreeP)
    TextView tdegree;
    @BindView(R.id.masterP)
    TextView tmaster;
    @BindView(R.id.rate_healerP)
    RatingBar ratingBar;
    @BindView(R.id.opd_fees) TextView OPD_fees;
    @BindView(R.id.welcome_offer) TextView welcome_offer;

    /**
     * Profile values copied from intent extras in onCreate and shown by initViews. Hid is the
     * healer's uid, used in the request path and passed on as SenderUid.
     */
    private String name,firstNumber,Hid;
    private String address;
    private String master;
    private String degree;
    private String specialist;
    private String avatar;
    private float rate;
    private String fees;
    private String mToken;
    /**
     * Latest Type and Response values under Request/<uid>/<Hid>, refreshed on every change.
     */
    private String req_type;
    private String req_rsp;
    /**
     * Set by the Admin listener: the raw OPD fee and welcome offer percentage strings. OPD_Disc
     * holds the discounted fee as text and stays null until the first snapshot arrives.
     */
    private String welcomeOffer;
    private String opdFees;
    private String OPD_Disc;
    private String uid;

    private FirebaseUser currentUser;
    /**
     * Reference and listener for Request/<uid>/<Hid>. The listener is removed before moving to
     * payment, so no warning toast fires after leaving.
     */
    private DatabaseReference ExistDatabase;
    private ValueEventListener existEventListener;

    /**
     * Admin reference and its listener, kept so onDestroy can detach it.
     */
    private DatabaseReference FeesDatabase;
    private ValueEventListener FeesEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healer_details);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(R.string.lbl_healer_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Window transitions exist only from API 21, so older devices open without them. The
        // shared-element move animates bounds over 500 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(new Fade());
            getWindow().setExitTransition(new Fade());

            ChangeBounds changeBoundsTransition = new ChangeBounds();
            changeBoundsTransition.setDuration(500);
            getWindow().setSharedElementEnterTransition(changeBoundsTransition);
        }

        name  = getIntent().getStringExtra("name");
        firstNumber = getIntent().getStringExtra("first_number");
        address = getIntent().getStringExtra("address");
        fees = getIntent().getStringExtra("fees");
        specialist = getIntent().getStringExtra("specialist");
        degree = getIntent().getStringExtra("degree");
        master = getIntent().getStringExtra("master");
        // Rating defaults to 0 when the extra is missing, which gives an empty rating bar.
        rate = getIntent().getFloatExtra("rating",0);
        Hid = getIntent().getStringExtra("UID");
        avatar = getIntent().getStringExtra("avatar");
        mToken = getIntent().getStringExtra("Token");

        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        uid = currentUser.getUid();

        FeesDatabase = FirebaseDatabase.getInstance().getReference()
                .child("Admin");

        // addValueEventListener fires once with the current data and again on every change, so the
        // price and button text follow edits to the Admin node while the screen is open.
        FeesEventListener = FeesDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                opdFees = dataSnapshot.child("OPD").getValue(String.class);
                welcomeOffer = dataSnapshot.child("Woffer").getValue(String.class);
                float OPD_floatFees = Float.parseFloat(opdFees);
                float WelcomeOffer_float = Float.parseFloat(welcomeOffer);

                // Woffer is a percentage of the OPD fee. For example, OPD "500" and Woffer "20"
                // give a deduction of 500*20/100 = 100 and a price of 400.0, so OPD_Disc becomes
                // "400.0" and the button reads "Pay  Rs. 400.0/- Now".
                float total_WOffer_deduction = (OPD_floatFees * WelcomeOffer_float) / 100;
                float OPD_discount = OPD_floatFees - total_WOffer_deduction;
                OPD_Disc = String.valueOf(OPD_discount);

                // The fee label shows the undiscounted amount as stored, while the button shows
                // the discounted float.
                OPD_fees.setText("Rs. " + opdFees);
                payNowButton.setText("Pay  Rs. " + OPD_discount + "/- Now");
                welcome_offer.setText(R.string.lbl_consulation_fee_is_waived_off);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        ExistDatabase = FirebaseDatabase.getInstance().getReference()
                .child("Request").child(uid).child(Hid);

        existEventListener = ExistDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Log.d(TAG, "Request onDataChange");

                req_type = dataSnapshot.child("Type").getValue(String.class);
                req_rsp = dataSnapshot.child("Response").getValue(String.class);

                // Both children must be present before comparing; a missing request node yields
                // nulls and no toast.
                if(dataSnapshot.child("Type").getValue(String.class) != null &&
                        dataSnapshot.child("Response").getValue(String.class) != null) {
                    // A Response of "none" or "Accept" counts as healing in progress, so the user
                    // is warned that healing again replaces it; any other response stays silent.
                    if (req_rsp.equals("none") || req_rsp.equals("Accept")) {
                        Messagetoast(getString(R.string.lbl_your_healing_is_in_process) + getString(R.string.lbl_if_you_heal_again_previous_healing_will_changed));
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // initViews uses only intent data, so it runs right away without waiting for either
        // listener.
        initViews();
        payNowButton.setOnClickListener(this);
    }

    private void initViews() {
        Log.d(TAG, "initViews");

        // "none" marks a missing photo and shows the default avatar. Otherwise Picasso loads the
        // URL scaled to 200x200, showing the default avatar while loading and the failure image on
        // error.
        if(!avatar.equals("none")) {
            Picasso.get().load(avatar).resize(200, 200)
                    .placeholder(R.drawable.ic_default_avatar)
                    .error(R.drawable.ic_failed)
                    .into(_avatar);
        } else {
            _avatar.setImageResource(R.drawable.ic_default_avatar);
        }

        tname.setText(name);
        first_number.setText(firstNumber);
        taddress.setText(address);
        tspecialist.setText(getString(R.string.lbl_specialist_in) + specialist);

        // The length includes the prefix label. Past 80 characters the text is handed to
        // ResizableCustomView with a limit of 3 and a view-more label.
        if(tspecialist.length() > 80) {
            ResizableCustomView.doResizeTextView(tspecialist, 3, getString(R.string.lbl_view_more), true);
        }

        tdegree.setText(getString(R.string.degree) + " " + degree);
        tmaster.setText(getString(R.string.masters) + " " + master);
        ratingBar.setRating(rate);
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like back and returns to the previous screen.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        Log.d(TAG, "onClick");

        int id = view.getId();
        switch (id) {
            case R.id.pay_now:
                // Nothing to pay until the fee data has arrived; the screen stays for another tap.
                if (OPD_Disc == null) break;

                ExistDatabase.removeEventListener(existEventListener);
                Intent intent  = new Intent(HealerDetails.this, TransactionActivity.class);
                // TAG tells TransactionActivity which screen started it. TxnAmount carries the
                // discounted fee string, not the raw OPD value.
                intent.putExtra("TAG",TAG);
                intent.putExtra("SenderUid", Hid);
                intent.putExtra("Token", mToken);
                intent.putExtra("TxnAmount", OPD_Disc);
                startActivity(intent);
                // Finishing here means back from the payment screen skips this one; onDestroy then
                // detaches the remaining listeners.
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();

        // Both listeners are detached here, since otherwise they keep firing and updating this
        // activity's views after it is gone.
        ExistDatabase.removeEventListener(existEventListener);
        FeesDatabase.removeEventListener(FeesEventListener);
    }

    /**
     * Same custom-layout long toast as the crash report screen, built on the application context.
     */
    private void Messagetoast(String msg) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.activity_toast_custom_view,null);

        TextView text = layout.findViewById(R.id.customToastText);
        Toast toast = new Toast(getApplicationContext());

        text.setText(msg);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
