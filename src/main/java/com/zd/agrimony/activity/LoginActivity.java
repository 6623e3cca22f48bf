/*
 * Signs a user in with e-mail and password and, on success, starts MainActivity as the only task.
 * onCreate wires the sign-in and register buttons and checks the launching intent for an invite
 * link. loginUser validates the two fields and shows a progress dialog while Firebase checks the
 * credentials. It then either moves on or shows the error in a custom toast. attachBaseContext
 * runs before onCreate, so the whole activity uses the context LocaleHelper returns.
 */
package com.zd.agrimony.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.zd.agrimony.R;
import com.zd.agrimony.register.RegisterPatientActivity;
import com.zd.agrimony.util.LocaleHelper;

/**
 * Sign-in with e-mail and password, the way to registration, and the receiver of an opened invite
 * link, whose inviter is kept as "referralId" for RegisterPatientActivity.
 */
public class LoginActivity extends AppCompatActivity {
    private static final String TAG = "LoginActivity";
    private EditText edtEmail;
    private EditText edtPass;
    private FirebaseAuth mAuth;
    private ProgressDialog mLoginProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mAuth = FirebaseAuth.getInstance();
        // One dialog is made here and reused for every sign-in attempt; loginUser sets its texts
        // each time.
        mLoginProgress = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        edtEmail = findViewById(R.id.login_email);
        edtPass = findViewById(R.id.login_password);

        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginUser();
            }
        });
        findViewById(R.id.login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterPatientActivity.class));
            }
        });

        // An opened invite link carries invitedby=<uid>; registration later rewards that user.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(new OnSuccessListener<PendingDynamicLinkData>() {
            @Override
            public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                // The success callback also runs with null data when no link was opened, so both
                // checks come before the link is read.
                if (pendingDynamicLinkData != null && pendingDynamicLinkData.getLink() != null) {
                    Uri deepLink = pendingDynamicLinkData.getLink();
                    String referrerUid = deepLink.getQueryParameter("invitedby");
                    Log.d(TAG, "invite link " + deepLink);
                    // Only a link that carries invitedby changes the stored value, and a later
                    // link replaces an earlier referralId.
                    if (referrerUid != null) {
                        PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit()
                                .putString("referralId", referrerUid).apply();
                    }
                }
            }
        });
    }

    private void loginUser() {
        Log.d(TAG, "loginUser");
        // Both inputs are trimmed, so leading and trailing spaces are dropped from the e-mail and
        // the password before they are checked and sent.
        String email = edtEmail.getText().toString().trim();
        String pass = edtPass.getText().toString().trim();
        // The e-mail must be non-empty and match the platform's address pattern, otherwise the
        // field shows the error and nothing is sent. For example, "a@b" fails because the pattern
        // needs a dot after the @.
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            edtEmail.setError(getString(R.string.lbl_enter_valid_email_id));
            return;
        } else {
            // Clearing the error stops a message from an earlier failed try from staying on a
            // field that is now valid.
            edtEmail.setError(null);
        }
        // The password is checked only for being empty; anything else is judged by Firebase.
        if (pass.isEmpty()) {
            edtPass.setError(getString(R.string.lbl_login_enter_password));
            return;
        } else {
            edtPass.setError(null);
        }

        mLoginProgress.setTitle(getString(R.string.lbl_login_signing_in));
        mLoginProgress.setMessage(getString(R.string.lbl_login_please_wait));
        // A tap outside does not close the dialog, so it stays up until the sign-in completes.
        mLoginProgress.setCanceledOnTouchOutside(false);
        mLoginProgress.show();
        mAuth.signInWithEmailAndPassword(email, pass).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                // Dismissed before the branch, so the dialog closes on success and on failure
                // alike.
                mLoginProgress.dismiss();
                if (task.isSuccessful()) {
                    Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
                    // These flags clear the existing task, so Back from MainActivity does not
                    // return here; finish() also ends this instance.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mainIntent);
                    finish();
                } else {
                    // The message of Firebase's exception is shown to the user unchanged.
                    Messagetoast(task.getException().getMessage());
                }
            }
        });
    }

    /**
     * Shows a long toast whose view is the custom layout, with the message in customToastText,
     * built on the application context.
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

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by LocaleHelper.onAttach becomes this activity's base, so strings
        // and layouts resolve through it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
