/*
 * Stand-in for the Chartboost SDK, an ad service that can't be had here: its logging levels.
 */
package com.chartboost.sdk.Libraries;

public class CBLogging {
	public enum Level {
		ALL
	}
}
