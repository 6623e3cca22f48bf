/*
 * Shows a crash report screen that uploads the crash text passed in the launching intent to
 * Firebase Storage under the signed-in user's id. onCreate reads the user and the report once,
 * then wires two buttons: submit uploads while a blocking progress dialog is shown, and close
 * finishes. Results are reported through a custom long toast. The screen closes on its own only
 * after the upload succeeds and its download URL resolves.
 */
package com.zd.agrimony.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.zd.agrimony.R;
import com.zd.agrimony.util.LocaleHelper;

public class CrashReportActivity extends AppCompatActivity {

    private static final String TAG = "CrashReportActivity";

    @BindView(R.id.error_report)
    TextView _errorReport;
    @BindView(R.id.btnsubmit)
    Button _submitBtn;
    @BindView(R.id.btnclose)
    Button _closeBtn;

    private FirebaseUser currentUser;
    private DatabaseReference mUserDataBase;
    /**
     * Uid of the signed-in user, read once in onCreate; it names the uploaded file, so each user
     * has a single report object in storage.
     */
    private String MyId;
    /**
     * Report text from the intent extra "CrashReport". When the extra is absent it is null, and
     * submit then shows a nothing-to-send toast instead of uploading.
     */
    private String crash_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "CrashReportActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_report);
        ButterKnife.bind(this);

        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        MyId = currentUser.getUid();

        crash_data = getIntent().getExtras().getString("CrashReport");

        _submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (crash_data != null) {

                    final ProgressDialog mProgressbar = new ProgressDialog(CrashReportActivity.this, R.style.AppTheme_Dark_Dialog);
                    mProgressbar.setMessage(getString(R.string.lbl_sending_report));
                    mProgressbar.setCanceledOnTouchOutside(false);
                    // Not cancellable, so the user cannot leave the dialog while the upload
                    // runs; it is dismissed when the upload ends, either way.
                    mProgressbar.setCancelable(false);
                    mProgressbar.show();

                    // The path is App/Crash Report/<uid>.txt. Uploading to an existing path
                    // replaces that object, so a later report from the same user overwrites the
                    // earlier one.
                    final StorageReference filepath = FirebaseStorage.getInstance().getReference().child("App")
                            .child("Crash Report").child(MyId + ".txt");

                    // putBytes sends the report encoded with the platform default charset. Task
                    // listeners run on the main thread, so they can touch the dialog and show
                    // toasts directly.
                    filepath.putBytes(crash_data.getBytes()).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            // The success toast and finish() wait until the download URL resolves;
                            // the URL itself is not kept.
                            filepath.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    mProgressbar.dismiss();
                                    Messagetoast(getString(R.string.lbl_report_has_been_sent));
                                    finish();
                                }
                            });
                            // Dismisses the dialog as soon as the upload itself succeeds, without
                            // waiting for the URL lookup registered just above.
                            mProgressbar.dismiss();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // On failure the activity stays open, so the user can tap submit
                            // again.
                            mProgressbar.dismiss();
                            Messagetoast(getString(R.string.lbl_something_went_wrong_please_try_again));
                        }
                    });
                } else {
                    Messagetoast(getString(R.string.lbl_nothing_to_send_any_report));
                }
            }
        });

        _closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Builds a long toast with a custom layout. The layout is inflated without a parent because a
     * toast view has none, and the application context keeps the toast showing after finish() on
     * success.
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

    /**
     * Wraps the base context with LocaleHelper.onAttach before the activity uses it, so strings
     * such as the toast messages are looked up through the context it returns.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
