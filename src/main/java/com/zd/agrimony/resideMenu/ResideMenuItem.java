/*
 * Builds the row's children once, in the constructor; afterwards only the badge's image and
 * visibility change, so the row is wider only while the badge is shown.
 */
package com.zd.agrimony.resideMenu;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One clickable row of the side menu: icon, title and a small badge shown by setNotificationIcon.
 */
public class ResideMenuItem extends LinearLayout {
    private ImageView ivBadge;

    public ResideMenuItem(Context context, int icon, String title) {
        super(context);
        // The same density-scaled padding sets the row's top and bottom gap and the gap on both
        // sides of the title.
        int pad = dp(10);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(dp(16), pad, dp(16), pad);
        setClickable(true);
        ImageView ivIcon = new ImageView(context);
        ivIcon.setImageResource(icon);
        addView(ivIcon, new LayoutParams(dp(28), dp(28)));
        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTitle.setPadding(pad, 0, pad, 0);
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Starts GONE, so the badge takes no space until setNotificationIcon is called.
        ivBadge = new ImageView(context);
        ivBadge.setVisibility(View.GONE);
        addView(ivBadge, new LayoutParams(dp(16), dp(16)));
    }

    private int dp(int value) {
        // Truncates rather than rounds: at density 1.75, dp(10) is 17.5 and becomes 17 pixels.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setNotificationIcon(int icon) {
        ivBadge.setImageResource(icon);
        ivBadge.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the badge and keeps its last image; a later setNotificationIcon sets a new one
     * anyway.
     */
    public void ClearNotificationIcon() {
        ivBadge.setVisibility(View.GONE);
    }
}
