/*
 * Stand-in for the JPush client SDK, a push service that can't be had here. init gives the install
 * a registration id, kept in the app's preferences across starts; setAliasAndTags keeps the alias
 * and tags as the push server would; local notifications and builders are kept as given.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
	public static String alias = null;
	public static Set<String> tags = new LinkedHashSet<String>();
	public static final Map<Long, JPushLocalNotification> localNotifications = new LinkedHashMap<Long, JPushLocalNotification>();
	public static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<Integer, BasicPushNotificationBuilder>();
	private static boolean sDebug = false;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
	}

	public static void setDebugMode(boolean debug) {
		sDebug = debug;
	}

	public static void init(Context context) {
		SharedPreferences sp = prefs(context);
		if (!sp.contains("registration_id")) {
			// Made at once here; JPush gets the id from its server, so it may be empty just after
			// init.
			String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			sp.edit().putString("registration_id", id).commit();
		}
	}

	public static String getRegistrationID(Context context) {
		return prefs(context).getString("registration_id", "");
	}

	public static synchronized void setAliasAndTags(Context context, String newAlias, Set<String> newTags) {
		if (newAlias != null)
			alias = newAlias;
		if (newTags != null)
			tags = new LinkedHashSet<String>(newTags);
	}

	public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
		builders.put(id, builder);
	}

	public static void addLocalNotification(Context context, JPushLocalNotification notification) {
		localNotifications.put(notification.getNotificationId(), notification);
	}

	public static void removeLocalNotification(Context context, long notificationId) {
		localNotifications.remove(notificationId);
	}
}
