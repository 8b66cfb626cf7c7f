/*
 * Stand-in for the Tapjoy SDK: a Tapjoy view (the offer wall) opening and closing.
 */
package com.tapjoy;

public interface TapjoyViewNotifier {
	void viewWillOpen(int viewType);

	void viewDidOpen(int viewType);

	void viewWillClose(int viewType);

	void viewDidClose(int viewType);
}
