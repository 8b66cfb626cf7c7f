/*
 * Stand-in for the Facebook SDK's LoginResult: a login that succeeded; the token it gave is then
 * AccessToken's current one.
 */
package com.facebook.login;

public class LoginResult {
	LoginResult() {
	}
}
