/*
 * Stand-in for Google Play services' Plus API: the account a connected client signed in with and
 * that account's person.
 */
package com.google.android.gms.plus;

import android.accounts.Account;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
	public static final Api API = new Api("Plus.API");
	public static final Accounts AccountApi = new Accounts();
	public static final People PeopleApi = new People();

	public static final class Accounts {
		public String getAccountName(GoogleApiClient client) {
			Account account = client.getAccount();
			return account == null ? null : account.name;
		}

		// The client signs in again on its next connect
		public void clearDefaultAccount(GoogleApiClient client) {
			client.clearAccount();
		}
	}

	public static final class People {
		public Person getCurrentPerson(GoogleApiClient client) {
			Account account = client.getAccount();
			return client.isConnected() && account != null ? new Person(account.name) : null;
		}
	}
}
