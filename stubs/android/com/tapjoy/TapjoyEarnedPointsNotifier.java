/*
 * Stand-in for the Tapjoy SDK: points the user has earned.
 */
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
	void earnedTapPoints(int amount);
}
