/*
 * Stand-in for the Facebook SDK (served only as AARs that this build cannot use; sign-in is not
 * rebuilt here): 
 * the callback that a dialog's result reaches.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
