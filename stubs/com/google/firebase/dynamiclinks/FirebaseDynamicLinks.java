// Stand-in for com.google.firebase.dynamiclinks.FirebaseDynamicLinks (Firebase Dynamic Links SDK, not served here):
// short links <prefix>/<number> are kept in memory and lead back to their long link; reading an opened short link
// gives the deep link that its long link carries. Tasks complete on the main looper.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();
    private final Map<String, Uri> longLinks = new HashMap<>();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    /** The deep link of the short link that the intent opened; null when it opened none. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        final Uri longLink = intent.getData() == null ? null : longLinks.get(intent.getData().toString());
        return Tasks.call(() -> longLink == null ? null : new PendingDynamicLinkData(Uri.parse(longLink.getQueryParameter("link"))));
    }

    Task<ShortDynamicLink> shorten(String domainUriPrefix, Uri longLink) {
        final Uri shortLink = Uri.parse(domainUriPrefix + "/" + (longLinks.size() + 1));
        longLinks.put(shortLink.toString(), longLink);
        return Tasks.call(() -> () -> shortLink);
    }
}
