package com.zd.agrimony;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.zd.agrimony.activity.CrashReportActivity;
import com.zd.agrimony.service.ConnectivityReceiver;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The application: gives screens access to the connectivity listener and turns an uncaught crash
 * into a CrashReportActivity screen with the report text.
 */
public class UmarSDK extends Application {
    private static final String TAG = "UmarSDK";
    private static UmarSDK mInstance;

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();
        mInstance = this;
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log.d(TAG, "uncaughtException");
                // CrashReportActivity needs a signed-in user; without one the crash goes to the
                // default handler instead of looping through a screen that cannot open.
                if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                    if (defaultHandler != null) {
                        defaultHandler.uncaughtException(thread, throwable);
                    }
                    return;
                }
                Intent intent = new Intent(UmarSDK.this, CrashReportActivity.class);
                intent.putExtra("CrashReport", crashReport(thread, throwable));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // The crashed process ends here; the system starts a fresh one for the report screen.
                Process.killProcess(Process.myPid());
            }
        });
    }

    private String crashReport(Thread thread, Throwable throwable) {
        StringWriter stackTrace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackTrace));
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.d(TAG, "no package info");
        }
        return "App version: " + version
                + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")"
                + "\nThread: " + thread.getName()
                + "\n\n" + stackTrace;
    }

    public static synchronized UmarSDK getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
