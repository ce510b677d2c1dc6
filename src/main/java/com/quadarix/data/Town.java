/*
 * Holds a town's id and name; WeatherDataLoader keys its city lists by that id.
 */
package com.quadarix.data;

public class Town {
	public String id;
	public String name;
}
