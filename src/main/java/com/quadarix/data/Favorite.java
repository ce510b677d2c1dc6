/*
 * Holds a favorited title's sid, title, image URL and integer type.
 */
package com.quadarix.data;

public class Favorite {
    public String imageUrl;
    public int type;
    public String title;
    public String sid;
}
