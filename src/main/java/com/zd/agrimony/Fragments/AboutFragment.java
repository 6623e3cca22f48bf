/*
 * The layout comes from fragment_about. Once the view exists, onViewCreated looks up this app's
 * own package info and writes its version name into about_version through the lbl_version format
 * string.
 */
package com.zd.agrimony.Fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zd.agrimony.R;

/**
 * Says what the app is and shows its version name from the package manager.
 */
public class AboutFragment extends Fragment {
    private static final String TAG = "AboutFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_about, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView version = view.findViewById(R.id.about_version);
        try {
            // Flags 0 asks only for the basic package info, which already holds versionName.
            String versionName = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
            version.setText(getString(R.string.lbl_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "version: " + e.getMessage());
        }
    }
}
