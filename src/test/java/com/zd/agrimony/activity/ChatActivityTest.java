/*
 * Covers chatting with a healer, reached from the Messages menu or started with explicit extras.
 * Sent text is checked against the input rules and then written to three places: the QUE node, a
 * notification node for the healer, and a local SQLite table that DatabaseHelper reads per healer.
 * The tests play the healer's side by removing the notification and question nodes and by writing
 * answers under ANS, then read the ticks and rows the list shows. A reopened chat is expected to
 * rebuild its rows from the local table, and the clear menu empties both the list and that table.
 */
package com.zd.agrimony.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zd.agrimony.Fragments.SignedInBase;
import com.zd.agrimony.R;
import com.zd.agrimony.database.DatabaseHelper;
import com.zd.agrimony.model.ChatMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

/** Job 14: chat with a healer (menu Messages -> ChatActivity). */
public class ChatActivityTest extends SignedInBase {
    private static final String CHAT = "Chat/" + PATIENT + "/healer1uid/";

    /** Opens the side menu's Messages screen and taps its first healer. */
    private Intent chatFromMessagesMenu() throws Exception {
        row((RecyclerView) open("itemMessage").getView().findViewById(R.id.chat_list), 0).performClick();
        return nextIntent(main, ChatActivity.class);
    }

    /**
     * Renders each adapter row with no recycled view and flattens its texts to one line; rows are
     * joined by '|', so an empty adapter gives "".
     */
    private static String rows(ChatActivity chat) {
        ListView list = chat.findViewById(R.id.msgview);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(texts(list.getAdapter().getView(i, null, list)).replace('\n', ' ').trim()).append('|');
        }
        return out.toString();
    }

    private static String send(ChatActivity chat, String text) {
        ((TextView) chat.findViewById(R.id.chat_message_view)).setText(text);
        chat.findViewById(R.id.chat_send_btn).performClick();
        idle();
        // Returns the latest toast, which may be left over from an earlier send if this one showed
        // none.
        return toast();
    }

    private static String status(ChatActivity chat) {
        return ((TextView) chat.findViewById(R.id.status)).getText().toString();
    }

    private static ChatMessage item(ChatActivity chat, int i) {
        return (ChatMessage) ((ListView) chat.findViewById(R.id.msgview)).getAdapter().getItem(i);
    }

    @Test
    public void sendsOnlyAllowedMessages() throws Exception {
        Fragment chats = open("itemMessage");
        RecyclerView list = chats.getView().findViewById(R.id.chat_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 0)), texts(row(list, 0)).contains("H318101055101\nAhmedabad\nBack pain"));
        assertEquals(View.GONE, chats.getView().findViewById(R.id.no_chat).getVisibility());
        row(list, 0).performClick();
        ChatActivity chat = next(main, ChatActivity.class);
        assertEquals("H318101055101", ((TextView) chat.findViewById(R.id.name)).getText().toString());
        assertEquals("'@' not Allowed", send(chat, "mail me at a@b"));
        assertEquals("'.com' not Allowed", send(chat, "see example.com"));
        assertEquals(chat.getString(R.string.lbl_no_more_then_10_digit_allowed), send(chat, "call 98765 43210"));
        // A null QUE shows that none of the three rejected messages was written.
        assertNull(read(CHAT + "QUE"));
        assertEquals("", rows(chat));

        send(chat, "Call me at 9 tomorrow");
        Map<?, ?> que = (Map<?, ?>) read(CHAT + "QUE");
        String key = (String) que.keySet().iterator().next();
        assertEquals(Collections.singletonMap(key, "Call me at 9 tomorrow"), que);
        // The key is the date as yyyyMMdd, an underscore, six digits of hhmmss and AM or PM.
        assertTrue(key, key.matches(new SimpleDateFormat("yyyyMMdd").format(new Date()) + "_\\d{6}[AP]M"));
        // Row 0 is the date header; the message row shows hours from characters 9 and 10, minutes
        // from 11 and 12, skips the seconds, adds AM or PM from character 15 and one tick.
        assertEquals("Today|Call me at 9 tomorrow " + key.substring(9, 11) + ":" + key.substring(11, 13) + " "
                + key.substring(15) + " \u2713|", rows(chat));
        Map<?, ?> note = (Map<?, ?>) read("notifications/" + PATIENT + "/healer1uid");
        assertEquals("Call me at 9 tomorrow", note.get("ANS"));
        assertEquals(key, note.get("Time"));
        assertEquals("A251120091045", note.get("NameCode"));
        assertEquals("healer1-push-token", note.get("Token"));
        Cursor c = new DatabaseHelper(chat, "healer1uid").getAllData();
        assertTrue(c.moveToFirst());
        // The local row holds the key, the text, an empty third column and status 1.
        assertEquals(key + "|Call me at 9 tomorrow||1", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getInt(3));
        assertEquals(1, c.getCount());
    }

    @Test
    public void answersTicksHistoryAndClear() throws Exception {
        Intent intent = chatFromMessagesMenu();
        ActivityController<ChatActivity> first = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity chat = first.get();
        idle();
        send(chat, "Hello");
        String key = (String) ((Map<?, ?>) read(CHAT + "QUE")).keySet().iterator().next();
        // The healer's side takes the notification (delivered), then the question (read).
        db("notifications/" + PATIENT + "/healer1uid").removeValue();
        idle();
        // Item 0 is the date header, so the message sent is item 1; taking the notification raises
        // its status to 2.
        assertEquals(2, item(chat, 1).sentInd);
        db(CHAT + "QUE/" + key).removeValue();
        idle();
        assertEquals(3, item(chat, 1).sentInd);
        // Answers: one of today, one from an earlier day under its own date header.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        db(CHAT + "ANS/" + today + "_101500AM").setValue("Rest well");
        db(CHAT + "ANS/20240105_093012PM").setValue("Old answer");
        idle();
        // Once shown, the answers are removed from ANS, so the path reads as null.
        assertNull(read(CHAT + "ANS"));
        String shown = rows(chat);
        // The earlier day's answer comes after today's, under its own header.
        assertTrue(shown, shown.endsWith("|Rest well 10:15 AM|05 Jan 2024|Old answer 09:30 PM|"));
        assertFalse(item(chat, 2).IsRight);
        first.pause().stop().destroy();

        ChatActivity again = start(ChatActivity.class, intent);
        // The reopened screen shows the same rows and ticks, which come from the local table
        // because ANS is already empty.
        assertEquals(shown, rows(again));
        assertEquals(3, item(again, 1).sentInd);
        shadowOf(again).clickMenuItem(R.id.chatClear);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", rows(again));
        assertTrue(again.isFinishing());
        assertEquals(0, new DatabaseHelper(again, "healer1uid").getAllData().getCount());
    }

    @Test
    public void inputBarOnlyWhenAcceptedAndLastSeen() {
        signIn();
        long now = System.currentTimeMillis();
        // Online is stored as a timestamp three hours back, shown as a relative time.
        db("Healers/healer2uid/Online").setValue(now - 3 * 3600000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("intentid", "AppointDetails").putExtra("HealerId", "healer2uid")
                .putExtra("NameCode", "H318101055102").putExtra("Avatar", "none");
        ChatActivity chat = start(ChatActivity.class, intent);
        View bar = chat.findViewById(R.id.chat_bottom);
        // The healer's request is not yet accepted, so the input bar is hidden.
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("3 hours ago", status(chat));
        db("Request/" + PATIENT + "/healer2uid/Response").setValue("Accept");
        db("Healers/healer2uid/Online").setValue(now - 30 * 3600000L);
        idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("yesterday", status(chat));
        // Even though the request is accepted, this Type hides the bar again; the text "true" as
        // Online shows the online label.
        db("Request/" + PATIENT + "/healer2uid/Type").setValue("Healer_Req");
        db("Healers/healer2uid/Online").setValue("true");
        idle();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(chat.getString(R.string.lbl_online), status(chat));
    }
}
