/*
 * Keeps one pending Runnable per notification id in mPending and runs it on a main-looper Handler.
 * Every broadcast that carries an id first cancels whatever is pending or shown under that id, and
 * only ADD then schedules anew. ADD parses its JSON "data" for the title, the text and the time.
 * The notification id is the hashCode of the string id, so the same string always reaches the same
 * notification when it is shown or cancelled. Schedules are kept only in memory.
 */
package com.alvelor.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import com.alvelor.game.MResource;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local notifications: while it runs, it takes the ADD and DEL broadcasts that PushMsgMgr sends.
 * An added notification is posted at its "time" (epoch ms) and opens the game when touched.
 */
public class EyPushService extends Service {
	public static final String INTENT_PUSHSERVICE = "com.alvelor.base.EyPushService";
	/**
	 * Both actions carry an "id" extra; ADD also carries "data", a JSON string with "title", "msg"
	 * and "time".
	 */
	public static final String ADD_LOCALNOTIFICATION = "com.alvelor.base.ADD_LOCALNOTIFICATION";
	public static final String DEL_LOCALNOTIFICATION = "com.alvelor.base.DEL_LOCALNOTIFICATION";

	/**
	 * The receiver is registered without its own handler, so onReceive and these posted Runnables
	 * all run on the main thread, and mPending is touched from that one thread only.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Holds Runnables that have not run yet, keyed by the broadcast id; an entry leaves when it
	 * runs or is deleted.
	 */
	private final Map<String, Runnable> mPending = new HashMap<String, Runnable>();

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without an id is dropped.
			String id = intent.getStringExtra("id");
			if (id == null)
				return;
			// Deleting before adding turns a repeated ADD into a replacement, so one id never has
			// two schedules or two shown notifications.
			delNotification(id);
			if (ADD_LOCALNOTIFICATION.equals(intent.getAction())) {
				addNotification(id, intent.getStringExtra("data"));
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(ADD_LOCALNOTIFICATION);
		filter.addAction(DEL_LOCALNOTIFICATION);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(mReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to restart the service after it is killed; the intent is
		// not read.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private void addNotification(final String id, String data) {
		try {
			JSONObject json = new JSONObject(data);
			final String title = json.optString("title");
			final String msg = json.optString("msg");
			long delay = json.optLong("time", System.currentTimeMillis()) - System.currentTimeMillis();
			Runnable post = new Runnable() {
				@Override
				public void run() {
					// Removes itself so the map holds only schedules that are still waiting.
					mPending.remove(id);
					showNotification(EyPushService.this, id.hashCode(), title, msg);
				}
			};
			mPending.put(id, post);
			// postAtTime counts on the uptime clock, so the delay is added to
			// SystemClock.uptimeMillis and not to the wall clock.
			mHandler.postAtTime(post, SystemClock.uptimeMillis() + Math.max(delay, 0));
		} catch (JSONException e) {
			// Data that is not valid JSON schedules nothing.
			e.printStackTrace();
		}
	}

	// 删除未到时的和已显示的
	private void delNotification(String id) {
		Runnable post = mPending.remove(id);
		if (post != null)
			mHandler.removeCallbacks(post);
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(id.hashCode());
	}

	/**
	 * Posts a notification that opens the game when touched.
	 */
	public static void showNotification(Context context, int id, String title, String msg) {
		Intent open = new Intent(context, AppActivity.class);
		// NEW_TASK lets a Service context start the activity; SINGLE_TOP reuses AppActivity when
		// it is already on top.
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The request code is the notification id, so each notification gets its own
		// PendingIntent; UPDATE_CURRENT refreshes a matching one.
		PendingIntent pending = PendingIntent.getActivity(context, id, open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The icon is looked up by the name "icon"; auto-cancel removes the notification when it
		// is touched.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(MResource.getIdByName(context, "drawable", "icon"))
				.setContentTitle(title)
				.setContentText(msg)
				.setContentIntent(pending)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE)).notify(id, notification);
	}
}
