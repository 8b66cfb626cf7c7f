/*
 * Stand-in for the Chartboost SDK: the errors its delegate's failure callbacks receive. The
 * stand-in's ads always load and its clicks are always recorded, so it has none of them.
 */
package com.chartboost.sdk.Model;

public class CBError {
	public enum CBImpressionError {
	}

	public enum CBClickError {
	}
}
