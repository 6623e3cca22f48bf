// Stand-in for com.google.firebase.dynamiclinks.FirebaseDynamicLinks (Firebase Dynamic Links SDK, not served here):
// short links <prefix>/<code> are kept in memory and lead back to their long link; reading an opened link gives the
// deep link of a known short link or of a long link (its "link" parameter). Tasks complete on the main looper.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();
    private static final String CODE_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private final Map<String, Uri> longLinks = new HashMap<>();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder(this);
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri opened = intent == null ? null : intent.getData();
        Uri longLink = null;
        if (opened != null) {
            synchronized (this) {
                longLink = longLinks.get(opened.toString());
            }
            if (longLink == null && opened.isHierarchical() && opened.getQueryParameter("link") != null) longLink = opened;
        }
        final PendingDynamicLinkData data = longLink == null ? null
                : new PendingDynamicLinkData(Uri.parse(longLink.getQueryParameter("link")));
        return done(data);
    }

    /** The same long link always gets the same short link. */
    synchronized Task<ShortDynamicLink> shorten(String domainUriPrefix, Uri longLink) {
        long hash = longLink.toString().hashCode() & 0xffffffffL;
        StringBuilder code = new StringBuilder();
        do {
            code.append(CODE_CHARS.charAt((int) (hash % CODE_CHARS.length())));
            hash /= CODE_CHARS.length();
        } while (hash > 0);
        String shortLink = domainUriPrefix + "/" + code;
        while (longLinks.containsKey(shortLink) && !longLinks.get(shortLink).equals(longLink)) shortLink += "x";
        longLinks.put(shortLink, longLink);
        final Uri result = Uri.parse(shortLink);
        return done((ShortDynamicLink) () -> result);
    }

    private static <T> Task<T> done(final T result) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> source.setResult(result));
        return source.getTask();
    }
}
