/*
 * Holds a city's id and name, plus the weather id that WeatherDataLoader indexes cities by.
 */
package com.quadarix.data;

public class City {
	public String id;
	public String name;
	public String weatherId;
}
