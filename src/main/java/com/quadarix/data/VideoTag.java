/*
 * Holds a tag's integer type, template code, background image, title and code.
 */
package com.quadarix.data;

public class VideoTag {
    public int type;
    public String templateCode;
    public String bgImage;
    public String title;
    public String code;
}
