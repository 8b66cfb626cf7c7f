/*
 * Stand-in for Google Play services' GoogleAuthException: a token request that can't be granted.
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
	public GoogleAuthException(String message) {
		super(message);
	}
}
