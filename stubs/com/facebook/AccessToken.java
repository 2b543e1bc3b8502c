/*
 * Stand-in for the Facebook SDK (served only as AARs that this build cannot use; sign-in is not
 * rebuilt here): 
 * the signed-in user. Nobody is signed in unless a test's own call signs someone in.
 */
package com.facebook;

public final class AccessToken {

	private static AccessToken current;
	private final String userId;

	public AccessToken(String userId) {
		this.userId = userId;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	/**
	 * Kept only in this field; the SDK also caches the token.
	 */
	public static void setCurrentAccessToken(AccessToken accessToken) {
		current = accessToken;
	}

	public String getUserId() {
		return userId;
	}
}
