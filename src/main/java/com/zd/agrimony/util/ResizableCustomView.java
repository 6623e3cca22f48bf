/*
 * doResizeTextView and showWithLink call each other through the link's click. With viewMore true,
 * it waits for layout and then shows the cut text followed by "... " and the link. With viewMore
 * false, it shows the full text and the link at once. Each click restores the full text from the
 * tag and switches to the other mode, using the other label from resources.
 */
package com.zd.agrimony.util;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.zd.agrimony.R;

/**
 * Cuts a long TextView text to a number of lines and ends it with a tappable "view more" that
 * shows the whole text with a "view less", which cuts it again. The whole text is kept in the
 * view's tag.
 */
public class ResizableCustomView {

    private static final String TAG = "ResizableCustomView";

    public static void doResizeTextView(final TextView textView, final int maxLines, final String expandText, final boolean viewMore) {
        Log.d(TAG, "doResizeTextView " + viewMore);
        // Set only on the first call, while the view still holds the uncut text; later calls find
        // cut or linked text in the view.
        if (textView.getTag() == null) {
            textView.setTag(textView.getText().toString());
        }
        if (!viewMore) {
            showWithLink(textView, textView.getTag() + " " + expandText, expandText, maxLines, false);
            return;
        }
        // The line breaks are known only once the view is laid out.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first run, so each call measures only once.
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Layout layout = textView.getLayout();
                String full = textView.getTag().toString();
                // Text that already fits in maxLines stays as it is, with no link.
                if (layout == null || textView.getLineCount() <= maxLines) {
                    return;
                }
                // Leaves room for the link and "... ": if the last allowed line ends at 120 and
                // expandText is "view more" (9 chars), end = 120 - 9 - 4 = 107. Math.max keeps it
                // from going below 0, and Math.min keeps it within the text.
                int end = Math.max(0, layout.getLineEnd(maxLines - 1) - expandText.length() - 4);
                showWithLink(textView, full.substring(0, Math.min(end, full.length())).trim() + "... " + expandText,
                        expandText, maxLines, true);
            }
        });
    }

    private static void showWithLink(final TextView textView, String text, String linkText, final int maxLines, final boolean viewMore) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The span covers the last linkText.length() characters, so only the link at the end is
        // tappable.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The full text is restored first, so in the viewMore case the next layout, which
                // the new listener waits for, measures the whole text.
                textView.setText(textView.getTag().toString());
                if (viewMore) {
                    doResizeTextView(textView, maxLines, textView.getContext().getString(R.string.lbl_view_less), false);
                } else {
                    doResizeTextView(textView, maxLines, textView.getContext().getString(R.string.lbl_view_more), true);
                }
            }
        }, text.length() - linkText.length(), text.length(), 0);
        textView.setText(builder, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod, taps would not reach the ClickableSpan's onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
