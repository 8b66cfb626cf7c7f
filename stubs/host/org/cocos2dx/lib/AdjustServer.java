/*
 * Stand-in for Adjust's server, which can't be had here. The real Adjust SDK runs; AdjustFactory,
 * its own seam for this, takes this request handler in place of the one that sends packages over
 * the network. It keeps each package as the server would record it (sessions and events, with the
 * event token, revenue and currency and the partner parameters) and answers each as received.
 * start() drops the SDK a previous start left (as in a new process); await() waits until the SDK's
 * threads have nothing due.
 */
package org.cocos2dx.lib;

import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.AdjustInstance;
import com.adjust.sdk.CustomScheduledExecutor;
import com.adjust.sdk.IPackageHandler;
import com.adjust.sdk.IRequestHandler;
import com.adjust.sdk.ResponseData;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AdjustServer implements IRequestHandler {
	public static final List<String> received = new ArrayList<String>();
	private IPackageHandler mPackageHandler = null;

	public static void start() {
		Adjust.getDefaultInstance().teardown(false);
		AdjustFactory.setRequestHandler(new AdjustServer());
	}

	@Override
	public void init(IPackageHandler packageHandler) {
		mPackageHandler = packageHandler;
	}

	@Override
	public void sendPackage(ActivityPackage pkg, int queueSize) {
		Map<String, String> p = pkg.getParameters();
		StringBuilder line = new StringBuilder("adjust ").append(pkg.getActivityKind());
		if (p.containsKey("event_token"))
			line.append(' ').append(p.get("event_token"));
		line.append(" app=").append(p.get("app_token")).append(' ').append(p.get("environment"));
		if (p.containsKey("revenue"))
			line.append(" revenue=").append(p.get("revenue")).append(' ').append(p.get("currency"));
		try {
			if (p.containsKey("partner_params")) {
				JSONObject json = new JSONObject(p.get("partner_params"));
				Map<String, Object> partner = new TreeMap<String, Object>();
				for (Iterator<String> it = json.keys(); it.hasNext();) {
					String key = it.next();
					partner.put(key, json.get(key));
				}
				line.append(" partner=").append(partner);
			}
			synchronized (received) {
				received.add(line.toString());
			}
			ResponseData response = ResponseData.buildResponseData(pkg);
			response.success = true;
			response.message = "OK";
			// The body is an empty JSON object, so no adid comes back, unlike a response from
			// Adjust's server.
			response.jsonResponse = new JSONObject();
			mPackageHandler.sendNextPackage(response);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void teardown() {
		mPackageHandler = null;
	}

	/**
	 * Waits until none of the SDK's threads is running or has a task due, twice running with the
	 * same task counts. Returns whether anything ran meanwhile.
	 */
	public static boolean await() {
		try {
			String first = null, last = null;
			for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(2)) {
				String now = snapshot();
				if (first == null)
					first = String.valueOf(now);
				if (now != null && now.equals(last))
					return !now.equals(first);
				last = now;
			}
			return true;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// The task counts of the SDK's executors, or null while one is busy.
	private static String snapshot() throws Exception {
		List<ScheduledThreadPoolExecutor> executors = new ArrayList<ScheduledThreadPoolExecutor>();
		Object instance = get(Adjust.class, null, "defaultInstance");
		Object handler = instance == null ? null : get(AdjustInstance.class, instance, "activityHandler");
		if (handler != null)
			collect(handler, executors, 2);
		StringBuilder counts = new StringBuilder();
		for (ScheduledThreadPoolExecutor executor : executors) {
			if (executor.getActiveCount() > 0)
				return null;
			for (Runnable task : executor.getQueue()) {
				if (((Delayed) task).getDelay(TimeUnit.NANOSECONDS) <= 0)
					return null;
			}
			counts.append(executor.getTaskCount()).append('/').append(executor.getCompletedTaskCount()).append(' ');
		}
		return counts.toString();
	}

	private static void collect(Object owner, List<ScheduledThreadPoolExecutor> executors, int depth) throws Exception {
		for (Field field : owner.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()))
				continue;
			field.setAccessible(true);
			Object value = field.get(owner);
			if (value instanceof CustomScheduledExecutor)
				executors.add((ScheduledThreadPoolExecutor) get(CustomScheduledExecutor.class, value, "executor"));
			else if (depth > 1 && value != null && value.getClass().getName().startsWith("com.adjust.sdk."))
				collect(value, executors, depth - 1);
		}
	}

	private static Object get(Class<?> cls, Object owner, String name) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
