/*
 * Stand-in for UMeng analytics (MobclickAgent), which reports to a server that can't be had here.
 * It keeps each event as the analytics server would record it: id, label or attribute map, flag
 * and duration in milliseconds. Timed events are measured from their begin to their end.
 */
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MobclickAgent {
	public static final List<String> events = new ArrayList<String>();
	private static final Map<String, Long> sBegun = new HashMap<String, Long>();
	private static final Map<String, Map<String, String>> sBegunMaps = new HashMap<String, Map<String, String>>();
	private static boolean sKilled = false;

	private static synchronized void keep(String id, Object label, String flag, long duration) {
		if (label instanceof Map)
			label = new TreeMap<String, String>((Map<String, String>) label);
		events.add("event " + id + (label == null ? "" : " " + label) + (flag == null ? "" : " flag=" + flag)
				+ (duration < 0 ? "" : " duration=" + duration));
	}

	public static void onEvent(Context context, String id) {
		keep(id, null, null, -1);
	}

	public static void onEvent(Context context, String id, String label) {
		keep(id, label, null, -1);
	}

	public static void onEvent(Context context, String id, Map<String, String> map) {
		keep(id, map, null, -1);
	}

	public static void onEventBegin(Context context, String id) {
		sBegun.put(id, SystemClock.uptimeMillis());
	}

	public static void onEventEnd(Context context, String id) {
		Long begin = sBegun.remove(id);
		if (begin != null)
			keep(id, null, null, SystemClock.uptimeMillis() - begin);
	}

	public static void onKVEventBegin(Context context, String id, Map<String, String> map, String flag) {
		sBegun.put(id + "\n" + flag, SystemClock.uptimeMillis());
		sBegunMaps.put(id + "\n" + flag, map);
	}

	public static void onKVEventEnd(Context context, String id, String flag) {
		Long begin = sBegun.remove(id + "\n" + flag);
		if (begin != null)
			keep(id, sBegunMaps.remove(id + "\n" + flag), flag, SystemClock.uptimeMillis() - begin);
	}

	public static void onEventDuration(Context context, String id, long duration) {
		keep(id, null, null, duration);
	}

	public static void onEventDuration(Context context, String id, String label, long duration) {
		keep(id, label, null, duration);
	}

	public static void onEventDuration(Context context, String id, Map<String, String> map, long duration) {
		keep(id, map, null, duration);
	}

	// The SDK saves its session before the process ends.
	public static void onKillProcess(Context context) {
		// This stub saves nothing; it only sets the flag that isKilled reports.
		sKilled = true;
	}

	public static boolean isKilled() {
		return sKilled;
	}
}
