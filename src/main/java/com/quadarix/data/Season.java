/*
 * Holds a season's number, name, icon and a raw list of episodes.
 */
package com.quadarix.data;

import java.util.ArrayList;

public class Season {
	public int number;
	public String name;
	public ArrayList episodes;
	public String icon;
}
