/*
 * Writes the signed-in user's push token to the database on each start command and stops at once;
 * it offers no binding.
 */
package com.zd.agrimony.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Started by MainActivity for an accepted account: keeps this install's push token in
 * Users/<uid>/Token, then stops.
 */
public class MainAppService extends Service {
    private static final String TAG = "MainAppService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // With no signed-in user there is no uid to write under, so nothing is written, but the
        // service still stops.
        if (currentUser != null) {
            FirebaseDatabase.getInstance().getReference().child("Users").child(currentUser.getUid())
                    .child("Token").setValue(FirebaseInstanceId.getInstance().getToken());
        }
        stopSelf();
        // If the process is killed, the system does not restart this service unless it gets a new
        // start request.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
