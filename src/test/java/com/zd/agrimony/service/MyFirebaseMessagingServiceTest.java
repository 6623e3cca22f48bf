/*
 * Drives the app's push service under Robolectric and checks what one pushed message leaves
 * behind: badges on MainActivity's menu items and the intent its notification opens. Each test
 * builds a RemoteMessage and hands it to push(), which returns the intent a tap on the newest
 * notification would send. The tests then start activities through HostTestBase's start and read
 * badge state with badge(). The service's static lists and MainActivity's static menu items and
 * flag carry state from the push to the activities, so each test pushes before it starts
 * MainActivity.
 */
package com.zd.agrimony.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.zd.agrimony.HostTestBase;
import com.zd.agrimony.R;
import com.zd.agrimony.activity.ChatActivity;
import com.zd.agrimony.activity.MainActivity;
import com.zd.agrimony.resideMenu.ResideMenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Job 15: push messages set the menu badges and their notifications open the chat or Appointments. */
public class MyFirebaseMessagingServiceTest extends HostTestBase {

    /**
     * The last notification in the shadow NotificationManager is taken as the one this push
     * posted, and its PendingIntent is unwrapped to the Intent it holds; with no notification
     * shown, get(-1) throws.
     */
    private static Intent push(RemoteMessage message) {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(message);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        return shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
    }

    /**
     * Child 2 of the menu item is the view these tests treat as the badge.
     */
    private static boolean badge(ResideMenuItem item) {
        return item.getChildAt(2).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pushedAnswerSetsBadgeAndOpensChat() {
        signIn();
        Intent open = push(new RemoteMessage.Builder("patient1-push-token").addData("HealerId", "healer1uid")
                .addData("NameCode", "H318101055101").addData("Avatar", "none").addData("ANS", "How is your back?").build());
        // The sender stays queued in the static list until the chat is opened.
        assertEquals(1, MyFirebaseMessagingService.ChatSenderList.size());
        start(MainActivity.class, null);
        assertTrue(badge(MainActivity.itemMessage));
        assertFalse(badge(MainActivity.itemAppoint));

        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        ChatActivity chat = start(ChatActivity.class, open);
        assertEquals("H318101055101", ((TextView) chat.findViewById(R.id.name)).getText().toString());
        // Opening the chat from the notification empties both static lists, so the MainActivity
        // started next shows no message badge.
        assertTrue(MyFirebaseMessagingService.ChatSenderList.isEmpty());
        assertTrue(MyFirebaseMessagingService.msgList.isEmpty());
        start(MainActivity.class, null);
        assertFalse(badge(MainActivity.itemMessage));
    }

    @Test
    public void appointmentPushOpensAppointments() {
        signIn();
        Intent open = push(new RemoteMessage.Builder("patient1-push-token").addData("type", "Appoint").build());
        start(MainActivity.class, null);
        assertTrue(badge(MainActivity.itemAppoint));
        // Started with the push's intent, MainActivity shows the Appointments page (its home label
        // matches the appoint menu item's text) and clears appoint_rcv_notification.
        MainActivity main = start(MainActivity.class, open);
        assertEquals(main.getString(R.string.menuitem_appoint), ((TextView) main.findViewById(R.id.home_label)).getText().toString());
        assertFalse(MainActivity.appoint_rcv_notification);
    }
}
