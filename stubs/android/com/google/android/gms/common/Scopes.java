/*
 * Stand-in for Google Play services' Scopes: the OAuth scope names.
 */
package com.google.android.gms.common;

public final class Scopes {
	public static final String PROFILE = "profile";
}
