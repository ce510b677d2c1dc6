/*
 * Holds one credited person's role, name, id and photo as public strings.
 */
package com.quadarix.data;

public class Actor {
	public String role;
	public String name;
	public String id;
	public String photo;
}
