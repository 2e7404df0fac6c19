/*
 * Declares an empty class with no fields or methods.
 */
package com.elterix.ma.beans;

public class UserLocation {
	
}
