package com.zd.agrimony.model;

/**
 * One slider image of the gallery. UtubeFragment only declares a list of these, so the class has
 * no members.
 */
public class SlideDetails {
}
