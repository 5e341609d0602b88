/*
 * Throws IllegalArgumentException with the message's string form when the condition is false.
 */
package com.zalvania.sdk.util;

public class Preconditions {

	public static void checkArgument(boolean expression, Object errorMessage) {
	        if (!expression) {
	            throw new IllegalArgumentException(String.valueOf(errorMessage));
	        }
	    }
}
