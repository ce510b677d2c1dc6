/*
 * Holds a province's id and name; WeatherDataLoader keys its town lists by that id.
 */
package com.quadarix.data;

public class Province {
	public String id;
	public String name;
}
