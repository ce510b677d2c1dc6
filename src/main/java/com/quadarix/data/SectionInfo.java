/*
 * Holds a section name and a raw, untyped list of entries.
 */
package com.quadarix.data;

import java.util.ArrayList;

public class SectionInfo {
	public String name;
	public ArrayList entries;
}
