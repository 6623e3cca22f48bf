/*
 * Opens the gallery screen and checks its two tabs. It then selects the second tab and reads the
 * last URL loaded by each page's WebView. The loop expects both page fragments to still be
 * attached after the switch.
 */
package com.zd.agrimony.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.zd.agrimony.R;

import org.junit.Test;

public class GalleryFragmentTest extends SignedInBase {
    @Test
    public void galleryShowsTheYoutubeAndInstagramPagesAsTabs() throws Exception {
        Fragment gallery = open("itemGallery");
        assertTrue(gallery instanceof GalleryFragment);
        TabLayout tabs = gallery.getView().findViewById(R.id.gallery_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("YouTube", tabs.getTabAt(0).getText());
        assertEquals("Instagram", tabs.getTabAt(1).getText());

        // Selecting tab 1 must move the pager to page 1.
        tabs.getTabAt(1).select();
        idle();
        ViewPager pager = gallery.getView().findViewById(R.id.gallery_pager);
        assertEquals(1, pager.getCurrentItem());
        String youtube = null, instagram = null;
        // Pages are found by type, not position; a page that is absent leaves its variable null,
        // and the startsWith call below then throws.
        for (Fragment page : gallery.getChildFragmentManager().getFragments()) {
            if (page instanceof UtubeFragment) {
                youtube = shadowOf((WebView) page.getView().findViewById(R.id.youtube_webview)).getLastLoadedUrl();
            } else if (page instanceof InstagramFragment) {
                instagram = shadowOf((WebView) page.getView().findViewById(R.id.instagram_webview)).getLastLoadedUrl();
            }
        }
        assertTrue(youtube, youtube.startsWith("https://www.youtube.com/"));
        assertTrue(instagram, instagram.startsWith("https://www.instagram.com/"));
    }
}
