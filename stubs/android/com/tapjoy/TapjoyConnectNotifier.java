/*
 * Stand-in for the Tapjoy SDK: the result of the connect.
 */
package com.tapjoy;

public interface TapjoyConnectNotifier {
	void connectSuccess();

	void connectFail();
}
