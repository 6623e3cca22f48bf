/*
 * Drives one payment through a chain of asynchronous callbacks. onCreate fixes the order id and
 * asks the merchant server for a checksum, startPayment opens the gateway with the signed order,
 * and onTransactionResponse sends the gateway's answer back to the server to be checked.
 * recordPayment then stores a verified success and runs the follow-up chosen by caller. Every
 * branch ends in showOutcome, which closes the screen.
 */
package com.zd.agrimony.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.zd.agrimony.Paytm.Api;
import com.zd.agrimony.Paytm.Checksum;
import com.zd.agrimony.Paytm.Constants;
import com.zd.agrimony.R;
import com.zd.agrimony.util.LocaleHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Pays TxnAmount to the healer SenderUid: checksum from the merchant server, payment through the
 * gateway, the gateway's answer verified by the server. Only a verified "TXN_SUCCESS" answer is
 * recorded under Request/<uid>/<healerId>/Payment and does what the calling screen (extra "TAG")
 * started; then the outcome is shown and the screen finishes.
 */
public class TransactionActivity extends AppCompatActivity implements PaytmPaymentTransactionCallback {

    public static final String TAG = "TransactionActivity";

    private ProgressBar progressBar;
    private TextView statusText;

    /**
     * Set once in onCreate and read by the later callbacks: caller picks both the order suffix and
     * the step after payment, and orderId ties the checksum request, the gateway order and the
     * stored payment row together.
     */
    private String caller, healerId, txnAmount, orderId, uid;
    private Api api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);
        progressBar = findViewById(R.id.progressBar);
        statusText = findViewById(R.id.status);
        statusText.setText(R.string.lbl_payment_in_process);

        caller = getIntent().getStringExtra("TAG");
        healerId = getIntent().getStringExtra("SenderUid");
        txnAmount = getIntent().getStringExtra("TxnAmount");
        // Assumes a signed-in user; uid is sent as CUST_ID and is the first key of every database
        // path written here.
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Log.d(TAG, "caller " + caller);

        // The last three characters tell the payment lists which part this is: "a01" the
        // consultation fee, "a02" the first half of an appointment, "a03" the rest.
        String part = "a01";
        if ("AppointmentFragment".equals(caller)) {
            part = "a02";
        } else if (AppointDetailsActivity.TAG.equals(caller)) {
            part = "a03";
        }
        // With a clock of 1234567890123 ms and caller "AppointmentFragment", orderId is
        // "ORDER1234567890123a02"; any other caller, including none, gets "a01".
        orderId = "ORDER" + System.currentTimeMillis() + part;

        api = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);

        // These eight values must match those sent to the gateway in startPayment, so the hash the
        // server computes covers exactly the order the gateway receives.
        api.getChecksum(Constants.M_ID, orderId, uid, Constants.CHANNEL_ID, txnAmount, Constants.WEBSITE,
                Constants.CALLBACK_URL + orderId, Constants.INDUSTRY_TYPE_ID).enqueue(new Callback<Checksum>() {
            @Override
            public void onResponse(Call<Checksum> call, Response<Checksum> response) {
                Checksum checksum = response.body();
                // Retrofit leaves body() null on a non-2xx reply, so an HTTP error and a reply
                // without a hash both end as a failed payment before the gateway is opened.
                if (checksum == null || TextUtils.isEmpty(checksum.getChecksumHash())) {
                    Log.d(TAG, "getChecksum: no checksum, HTTP " + response.code());
                    showOutcome(false);
                    return;
                }
                startPayment(checksum.getChecksumHash());
            }

            @Override
            public void onFailure(Call<Checksum> call, Throwable t) {
                Log.d(TAG, "getChecksum failed: " + t.getMessage());
                showOutcome(false);
            }
        });
    }

    /**
     * Builds the gateway's order from the same fields the checksum was computed over, plus the
     * hash itself, and opens the payment screen; the answer arrives through this activity's
     * callback methods.
     */
    private void startPayment(String checksumHash) {
        Log.d(TAG, "startPayment " + orderId);
        HashMap<String, String> params = new HashMap<>();
        params.put("MID", Constants.M_ID);
        params.put("ORDER_ID", orderId);
        params.put("CUST_ID", uid);
        params.put("CHANNEL_ID", Constants.CHANNEL_ID);
        params.put("TXN_AMOUNT", txnAmount);
        params.put("WEBSITE", Constants.WEBSITE);
        params.put("CALLBACK_URL", Constants.CALLBACK_URL + orderId);
        params.put("INDUSTRY_TYPE_ID", Constants.INDUSTRY_TYPE_ID);
        params.put("CHECKSUMHASH", checksumHash);

        // The SDK's production service is used, so payments made here are live.
        PaytmPGService service = PaytmPGService.getProductionService();
        service.initialize(new PaytmOrder(params), null);
        service.startPaymentTransaction(this, true, true, this);
    }

    /**
     * Called with the gateway's answer; nothing is stored yet, and both the verified and the
     * failed outcome of the check go through recordPayment.
     */
    @Override
    public void onTransactionResponse(final Bundle answer) {
        Log.d(TAG, "onTransactionResponse " + answer);
        // The server checks that the answer's checksum belongs to this order before it is believed.
        api.getChecksum(Constants.M_ID, answer.getString("ORDERID"), uid, Constants.CHANNEL_ID, txnAmount,
                Constants.WEBSITE, Constants.CALLBACK_URL + orderId, Constants.INDUSTRY_TYPE_ID,
                answer.getString("CHECKSUMHASH")).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                // Boolean.TRUE.equals treats a null body, as from an HTTP error, the same as
                // false.
                recordPayment(answer, Boolean.TRUE.equals(response.body()));
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                Log.d(TAG, "verifyChecksum failed: " + t.getMessage());
                recordPayment(answer, false);
            }
        });
    }

    /**
     * Every reader of the payment history takes a row for money paid: an unpaid or unverified
     * answer writes nothing.
     */
    private void recordPayment(Bundle answer, boolean verified) {
        String status = answer.getString("STATUS");
        Log.d(TAG, "recordPayment " + status + " verified " + verified);
        // Both conditions are needed: a verified answer with STATUS "TXN_FAILURE", or an
        // unverified "TXN_SUCCESS", ends as failed with nothing written.
        if (!verified || !"TXN_SUCCESS".equals(status)) {
            showOutcome(false);
            return;
        }

        Map<String, Object> payment = new HashMap<>();
        // The amount stored is the one from the intent that was signed, not a value read back from
        // the answer.
        payment.put("TxnAmount", txnAmount);
        payment.put("TxnDate", answer.getString("TXNDATE"));
        payment.put("OrderId", orderId);
        payment.put("TxnStatus", status);
        // push() adds a new uniquely keyed child, so each payment on the same request, such as the
        // two parts of an appointment, is kept as its own row.
        requestRef().child("Payment").push().setValue(payment).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // Runs whether or not the write succeeded. Only the consultation and the first
                // appointment payment have a follow-up; any other caller, such as
                // AppointDetailsActivity, goes straight to the paid outcome.
                if (HealerDetails.TAG.equals(caller)) {
                    writeRequest();
                } else if ("AppointmentFragment".equals(caller)) {
                    acceptAppointment();
                } else {
                    showOutcome(true);
                }
            }
        });
    }

    /**
     * The paid consultation becomes a new request to the healer, filled from the form that HealMe or
     * HealingPackage saved; the healer sets Date and Time later.
     */
    private void writeRequest() {
        // A key the form never saved is written as an empty string rather than left out.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        Map<String, Object> request = new HashMap<>();
        request.put("Type", "Healer_Req");
        request.put("Response", "none");
        request.put("Specialist", pref.getString("Specialist", ""));
        request.put("Specify", pref.getString("Specify", ""));
        request.put("Pain", pref.getString("Pain", ""));
        request.put("Days", pref.getString("Days", ""));
        request.put("Mode", pref.getString("Mode", ""));
        request.put("PatientName", pref.getString("PatientName", ""));
        request.put("PatientAddress", pref.getString("PatientAddress", ""));
        request.put("Iheal", pref.getString("Iheal", ""));
        request.put("PackHeal", pref.getString("PackHeal", ""));
        request.put("Fill", "none");
        request.put("Date", "none");
        request.put("Time", "none");
        // updateChildren only replaces the keys in the map, so the Payment child written just
        // before stays; setValue on this node would remove it.
        requestRef().updateChildren(request).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                notifyHealer();
            }
        });
    }

    /**
     * Writes the healer's notification node the way ChatActivity.SendNotification does.
     */
    private void notifyHealer() {
        // Reads the patient's own user node once for the name code and avatar sent with the
        // notification.
        FirebaseDatabase.getInstance().getReference().child("Users").child(uid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot user) {
                Map<String, Object> map = new HashMap<>();
                map.put("NameCode", user.child("NameCode").getValue(String.class));
                // The healer's token comes from the launching intent; if that extra is absent the
                // value is null, and a null in updateChildren deletes any Token already stored at
                // this node.
                map.put("Token", getIntent().getStringExtra("Token"));
                map.put("Avatar", user.child("Avatar").getValue(String.class));
                map.put("ANS", getString(R.string.lbl_new_healing_request));
                // Same pattern as the chat message keys: 12-hour clock with an AM/PM marker, in
                // the default locale.
                map.put("Time", new SimpleDateFormat("yyyyMMdd_hhmmssaa").format(new Date()));
                // One node per patient and healer pair, updated rather than pushed, so a newer
                // notification overwrites the fields of the last one.
                FirebaseDatabase.getInstance().getReference().child("notifications").child(uid).child(healerId)
                        .updateChildren(map).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Log.d(TAG, "Notification sent: " + task.isSuccessful());
                        // The payment is already stored, so the screen reports success even if
                        // this write failed.
                        showOutcome(true);
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                showOutcome(true);
            }
        });
    }

    /**
     * Marks the appointment accepted and stores TotalAmount from the intent, merged into the
     * request node so its other fields and payments stay.
     */
    private void acceptAppointment() {
        Map<String, Object> map = new HashMap<>();
        map.put("Response", "Accept");
        map.put("TotalAmount", getIntent().getStringExtra("TotalAmount"));
        requestRef().updateChildren(map).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                showOutcome(true);
            }
        });
    }

    /**
     * Request/<uid>/<healerId>; healerId comes from the SenderUid extra, and the payment, the
     * request fields and the acceptance all go to this node.
     */
    private DatabaseReference requestRef() {
        return FirebaseDatabase.getInstance().getReference().child("Request").child(uid).child(healerId);
    }

    /**
     * Terminal step of every branch: shows the result on screen and in a toast, then finishes the
     * activity.
     */
    private void showOutcome(boolean paid) {
        Log.d(TAG, "showOutcome " + paid);
        String msg = getString(paid ? R.string.lbl_payment_successful : R.string.lbl_payment_failed);
        progressBar.setVisibility(View.GONE);
        statusText.setText(msg);
        // The toast uses the application context, so it stays visible after finish() closes the
        // screen.
        Messagetoast(msg);
        finish();
    }

    /**
     * Each gateway error or cancel callback below ends the flow as failed without storing
     * anything.
     */
    @Override
    public void networkNotAvailable() {
        Log.d(TAG, "networkNotAvailable");
        showOutcome(false);
    }

    @Override
    public void clientAuthenticationFailed(String inErrorMessage) {
        Log.d(TAG, "clientAuthenticationFailed " + inErrorMessage);
        showOutcome(false);
    }

    @Override
    public void someUIErrorOccurred(String inErrorMessage) {
        Log.d(TAG, "someUIErrorOccurred " + inErrorMessage);
        showOutcome(false);
    }

    @Override
    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
        Log.d(TAG, "onErrorLoadingWebPage " + inErrorMessage);
        showOutcome(false);
    }

    @Override
    public void onBackPressedCancelTransaction() {
        Log.d(TAG, "onBackPressedCancelTransaction");
        showOutcome(false);
    }

    @Override
    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
        Log.d(TAG, "onTransactionCancel " + inErrorMessage);
        showOutcome(false);
    }

    private void Messagetoast(String msg) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.activity_toast_custom_view, null);

        TextView text = layout.findViewById(R.id.customToastText);
        Toast toast = new Toast(getApplicationContext());

        text.setText(msg);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with LocaleHelper before the activity uses it, so strings such as
        // the outcome messages resolve through the returned context.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
