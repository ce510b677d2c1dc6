package com.quadarix.data;

import java.util.ArrayList;

/**
 * Plain holder; items holds the site's VideoTags.
 */
public class SearchGroup {
     public String name;
     public ArrayList<VideoTag> items;
     public String url;
}
