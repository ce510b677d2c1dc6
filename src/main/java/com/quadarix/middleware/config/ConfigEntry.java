/*
 * Mutable holder for one configuration key with its value and display label, reachable through the
 * public fields or through the getters and setters.
 */
package com.quadarix.middleware.config;

public class ConfigEntry {
	public String key;
	public String value;
	public String label;
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
}
