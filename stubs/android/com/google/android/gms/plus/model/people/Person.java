/*
 * Stand-in for Google Play services' Person: the profile of a Google account, named by the
 * account's local part, with a user id made from the account name (the same id each time).
 */
package com.google.android.gms.plus.model.people;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Person {
	private final String mDisplayName, mId;

	public Person(String accountName) {
		int at = accountName.indexOf('@');
		mDisplayName = at > 0 ? accountName.substring(0, at) : accountName;
		long bits = UUID.nameUUIDFromBytes(accountName.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE;
		mId = String.format("1%020d", bits);
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public String getId() {
		return mId;
	}
}
