/*
 * A static helper that picks one of seven string resources from the gap between now and the given
 * epoch-millisecond time. Where the string takes a count, it is filled with whole minutes, hours
 * or days.
 */
package com.zd.agrimony;

import android.content.Context;

/**
 * Turns a past time in milliseconds into the "last seen" text of the chat screen.
 */
public class GetTimeAgo {

    /**
     * Milliseconds per minute, hour and day: 60,000, 3,600,000 and 86,400,000.
     */
    private static final long MINUTE_MILLIS = 60 * 1000;
    private static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final long DAY_MILLIS = 24 * HOUR_MILLIS;

    public static String getTimeAgo(long time, Context ctx) {
        // Example: a time 150,000 ms ago is not under 60,000 or 120,000 but is under 3,600,000, so
        // lbl_minutes_ago gets 150,000 / 60,000 = 2. A future time gives a negative diff and reads
        // as just now.
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE_MILLIS) {
            return ctx.getString(R.string.lbl_just_now);
        } else if (diff < 2 * MINUTE_MILLIS) {
            return ctx.getString(R.string.lbl_a_minute_ago);
        } else if (diff < HOUR_MILLIS) {
            return ctx.getString(R.string.lbl_minutes_ago, diff / MINUTE_MILLIS);
        } else if (diff < 2 * HOUR_MILLIS) {
            return ctx.getString(R.string.lbl_an_hour_ago);
        } else if (diff < DAY_MILLIS) {
            return ctx.getString(R.string.lbl_hours_ago, diff / HOUR_MILLIS);
        } else if (diff < 2 * DAY_MILLIS) {
            return ctx.getString(R.string.lbl_yesterday);
        } else {
            return ctx.getString(R.string.lbl_days_ago, diff / DAY_MILLIS);
        }
    }
}
