/*
 * Stand-in for the AppsFlyer SDK's debug log: keeps each message pushed to it, in order.
 */
package com.appsflyer;

import java.util.ArrayList;
import java.util.List;

public class DebugLogQueue {
	private static final DebugLogQueue sInstance = new DebugLogQueue();
	private final List<String> mMessages = new ArrayList<String>();

	public static DebugLogQueue getInstance() {
		return sInstance;
	}

	public synchronized void push(String message) {
		mMessages.add(message);
	}
}
