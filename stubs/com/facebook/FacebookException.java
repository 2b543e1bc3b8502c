/*
 * Stand-in for the Facebook SDK (served only as AARs that this build cannot use; sign-in is not
 * rebuilt here): 
 * the error that a callback receives.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

	public FacebookException(String message) {
		super(message);
	}
}
