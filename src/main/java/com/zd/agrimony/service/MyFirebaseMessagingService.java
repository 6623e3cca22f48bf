package com.zd.agrimony.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zd.agrimony.R;
import com.zd.agrimony.activity.ChatActivity;
import com.zd.agrimony.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Receives the pushes that healers' programs send to this patient. The data of a push picks its kind:
 * - "type" = "Appoint": an appointment was offered or changed. Sets MainActivity.appoint_rcv_notification
 *   and posts a notification that opens MainActivity with reference "appoint" (the Appointments screen).
 * - otherwise "HealerId", "NameCode", "Avatar", "ANS": a healer's chat answer. The healer id goes into
 *   ChatSenderList and {HealerId, ANS} into msgList (both emptied for that healer when ChatActivity is
 *   opened from the notification), MainActivity.msg_rcv_notification is set and a notification
 *   listing that healer's waiting answers opens ChatActivity with intentid "FCM".
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private static final String CHANNEL_ID = "healer_messages";
    private static final int APPOINT_NOTIFICATION_ID = 1;
    /** One entry per unread answer: the id of the healer who sent it. */
    public static List<String> ChatSenderList = new ArrayList<>();
    /** One entry per unread answer: {healerId, text}. */
    public static List<String[]> msgList = new ArrayList<>();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Log.d(TAG, "onMessageReceived: " + data);
        if ("Appoint".equals(data.get("type"))) {
            MainActivity.appoint_rcv_notification = true;
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("reference", "appoint");
            notify(APPOINT_NOTIFICATION_ID, intent, R.drawable.ic_appoint, getString(R.string.menuitem_appoint),
                    getString(R.string.lbl_appointment_updated), null);
        } else if (data.get("HealerId") != null && data.get("ANS") != null) {
            String healerId = data.get("HealerId");
            ChatSenderList.add(healerId);
            msgList.add(new String[]{healerId, data.get("ANS")});
            MainActivity.msg_rcv_notification = true;
            Intent intent = new Intent(this, ChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("intentid", "FCM");
            intent.putExtra("HealerId", healerId);
            intent.putExtra("NameCode", data.get("NameCode"));
            intent.putExtra("Avatar", data.get("Avatar"));
            NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();
            for (String[] msg : msgList) {
                if (msg[0].equals(healerId))
                    inbox.addLine(msg[1]);
            }
            notify(healerId.hashCode(), intent, R.drawable.ic_chat, data.get("NameCode"), data.get("ANS"), inbox);
        }
    }

    /**
     * Posts one notification; its id is also the PendingIntent's request code, so each healer's
     * notification keeps its own extras.
     */
    private void notify(int id, Intent intent, int icon, String title, String text, NotificationCompat.Style style) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.lbl_healer_messages), NotificationManager.IMPORTANCE_HIGH));
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(style)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(id, builder.build());
    }
}
