package com.zd.agrimony.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zd.agrimony.R;
import com.zd.agrimony.activity.ChatActivity;

import org.junit.Test;

public class ChatFragmentTest extends SignedInBase {
    @Test
    public void messagesListTheAcceptedHealerAndOpenTheChat() throws Exception {
        Fragment chats = open("itemMessage");
        assertTrue(chats instanceof ChatFragment);
        RecyclerView list = chats.getView().findViewById(R.id.chat_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(list.getChildAt(0)), texts(list.getChildAt(0)).contains("H318101055101\nAhmedabad\nBack pain"));
        assertEquals(View.GONE, chats.getView().findViewById(R.id.no_chat).getVisibility());

        list.getChildAt(0).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("healer1uid", chat.getStringExtra("HealerId"));
        assertEquals("H318101055101", chat.getStringExtra("NameCode"));
    }
}
