/*
 * Empty class with no fields or methods.
 */
package com.quadarix.data;

public class Marker {
}
