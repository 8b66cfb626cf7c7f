/*
 * Stand-in for the Tapjoy SDK: a video's progress.
 */
package com.tapjoy;

public interface TapjoyVideoNotifier {
	void videoStart();

	void videoComplete();

	void videoError(int statusCode);
}
