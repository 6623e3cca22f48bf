package com.zd.agrimony.Gallery;

/**
 * One video of the YouTube gallery. UtubeFragment only declares a collection of these and the
 * page itself is shown in a WebView, so the class has no members.
 */
public class YoutubeVideo {
}
