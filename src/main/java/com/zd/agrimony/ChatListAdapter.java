package com.zd.agrimony;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zd.agrimony.model.ChatMessage;

/**
 * Message list of ChatActivity. Every row uses the one layout given to the constructor
 * (chat_right) and shows one of its three parts: a date header, a sent message on the right with
 * its time and ticks, or a received message on the left with its time.
 */
public class ChatListAdapter extends ArrayAdapter<ChatMessage> {

    /** Message text that marks a date header row; its time field then holds the date. */
    public static final String DATE_HEADER = "DATE_PRINT_CODE_DEV_SDK";
    private final int resource;

    public ChatListAdapter(Context context, int resource) {
        super(context, resource);
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        ChatMessage chat = getItem(position);
        TextView date = row.findViewById(R.id.chat_date);
        View right = row.findViewById(R.id.chat_right_layout);
        View left = row.findViewById(R.id.chat_left_layout);
        date.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        left.setVisibility(View.GONE);
        if (DATE_HEADER.equals(chat.message)) {
            date.setText(chat.time);
            date.setVisibility(View.VISIBLE);
        } else if (chat.IsRight) {
            ((TextView) row.findViewById(R.id.chat_right_msg)).setText(chat.message);
            ((TextView) row.findViewById(R.id.chat_right_time)).setText(chat.time);
            TextView tick = row.findViewById(R.id.chat_tick);
            // 1 sent: one tick, 2 delivered: two ticks, 3 read: two coloured ticks.
            tick.setText(chat.sentInd >= 2 ? R.string.lbl_tick_double : R.string.lbl_tick_single);
            tick.setTextColor(ContextCompat.getColor(getContext(),
                    chat.sentInd >= 3 ? R.color.chat_tick_read : R.color.chat_tick_sent));
            tick.setVisibility(chat.sentInd > 0 ? View.VISIBLE : View.GONE);
            right.setVisibility(View.VISIBLE);
        } else {
            ((TextView) row.findViewById(R.id.chat_left_msg)).setText(chat.message);
            ((TextView) row.findViewById(R.id.chat_left_time)).setText(chat.time);
            left.setVisibility(View.VISIBLE);
        }
        return row;
    }
}
