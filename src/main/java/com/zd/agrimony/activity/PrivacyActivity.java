package com.zd.agrimony.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.zd.agrimony.R;
import com.zd.agrimony.util.LocaleHelper;

/**
 * The terms of use and privacy policy, opened from the agreement link of the registration form.
 */
public class PrivacyActivity extends AppCompatActivity {
    private static final String TAG = "PrivacyActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        setTitle(R.string.lbl_privacy_title);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
