/*
 * Stand-in for Google Play services' Api: names an API a client is built with (the type of
 * Plus.API).
 */
package com.google.android.gms.common.api;

public final class Api {
	private final String mName;

	public Api(String name) {
		mName = name;
	}

	public String toString() {
		return mName;
	}
}
