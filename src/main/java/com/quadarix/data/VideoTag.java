package com.quadarix.data;

/**
 * Plain holder; count starts at 0 and the strings at null.
 */
public class VideoTag {
    public int count;
    public String icon;
    public String subtitle;
    public String title;
    public String url;
}
