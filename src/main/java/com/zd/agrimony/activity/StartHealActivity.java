/*
 * Shows the intro pages in a ViewPager: each string of the start_heal_pages array becomes one
 * page, in array order, and SliderAdapter decides what happens on the last one.
 */
package com.zd.agrimony.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.zd.agrimony.R;
import com.zd.agrimony.adapter.SliderAdapter;
import com.zd.agrimony.util.LocaleHelper;

import java.util.Arrays;

/**
 * The intro slides shown once after registration; SliderAdapter moves on to MainActivity from the
 * last page.
 */
public class StartHealActivity extends AppCompatActivity {
    private static final String TAG = "StartHealActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_heal);
        ViewPager viewPager = findViewById(R.id.start_heal_pager);
        // The strings go to SliderAdapter in resource order; the activity itself keeps no
        // reference to them or to the adapter.
        viewPager.setAdapter(new SliderAdapter(this, Arrays.asList(getResources().getStringArray(R.array.start_heal_pages))));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
