/*
 * Holds one credited person's name, role and avatar image URL.
 */
package com.quadarix.data;

public class Credit {
	public String name;
	public String role;
	public String avatarUrl;
}
