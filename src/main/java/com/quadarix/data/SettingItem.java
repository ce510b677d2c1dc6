/*
 * Holds one setting's key, label, value and its enabled and visible flags.
 */
package com.quadarix.data;

public class SettingItem {
    public boolean enabled;
    public String key;
    public String label;
    public String value;
    public boolean visible;
}
