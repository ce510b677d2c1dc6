package com.quadarix.data;

import java.util.ArrayList;

/**
 * Plain holder; items is a raw ArrayList, so element types are unchecked.
 */
public class SearchGroup {
     public String name;
     public ArrayList items;
     public String url;
}
