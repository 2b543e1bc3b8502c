/*
 * Stand-in for the Facebook SDK (served only as AARs that this build cannot use; sign-in is not
 * rebuilt here): 
 * a share's result.
 */
package com.facebook.share;

public interface Sharer {

	/**
	 * Carries no post id, unlike the SDK's Result.
	 */
	final class Result {
	}
}
