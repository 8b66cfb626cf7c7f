/*
 * Stand-in for the device around the app under Robolectric, the Android host here. Robolectric
 * starts no service the app starts and answers no screen started for a result: this class does
 * both, as the device and its user would (a screen is closed unanswered unless the user's next
 * answer was given, and the user can press a button). It makes the game's calls on the main
 * thread, runs the loopers, the AsyncTasks, the app's shared thread pool, the Adjust SDK's threads
 * and the threads that record from the microphone until nothing is due, and keeps (and, in the
 * start, prints) what the app showed: dialogs, toasts, screens, notifications, views added to its
 * screen and what the outside services (analytics, push) and the other apps (WeChat, QQ) were
 * given. It plays any media, creates the surface of each SurfaceView added to the screen, has an
 * Android ID and the free storage of the file system the app's files lie on. Other apps can be
 * installed, the store can be given what it sells, and the microphone hears what a test or the
 * start gives it.
 */
package org.cocos2dx.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;

import com.alvelor.google.android.trivialdrivesample.util.IabHelper;
import com.appsflyer.AppsFlyerLib;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.TreeSet;

import org.cocos2dx.lua.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

public class Device {
	public static final List<String> shown = new ArrayList<String>();
	public static final List<Intent> screens = new ArrayList<Intent>();
	public static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<Class<?>, ServiceController<? extends Service>>();
	// The started activity's lifecycle, for a test to move it (pause, resume, stop)
	public static ActivityController<AppActivity> controller = null;
	private static PrintStream sOut = null;
	private static int sDialogs, sToasts, sEvents, sAppsFlyer, sAdjust, sWeixin, sQQ;
	private static final Set<View> sViews = Collections.newSetFromMap(new IdentityHashMap<View, Boolean>());
	private static final Microphone sMicrophone = new Microphone();
	private static String sPushTags = "";
	private static final Set<Notification> sNotifications = new HashSet<Notification>();
	// The AsyncTasks' background thread, run by settle
	private static PausedExecutorService sBackground = null;
	// The user's answer to the next screen started for a result (answer), else it is cancelled
	private static Intent sAnswer = null;
	private static int sAnswerCode;

	public static void setOutput(PrintStream out) {
		sOut = out;
		Cocos2dxEngine.setOutput(out);
	}

	/**
	 * Starts the app as in a new process: the singletons and activities a previous start kept are
	 * dropped.
	 */
	public static AppActivity start() throws Exception {
		for (String name : new String[] { "com.ad.AdManager", "com.alvelor.facebook.FBOpenApi",
				"com.alvelor.game.MediaPlayerMgr", "com.alvelor.game.WebviewMgr", "com.alvelor.google.GoogleOpenApi",
				"com.alvelor.google.GooglePayManager", "com.alvelor.google.GooglePlusManager",
				"com.alvelor.pushmsg.PushMsgMgr", "com.alvelor.qq.QQMgr", "com.alvelor.stt.STTMgr",
				"com.alvelor.weixin.WeixinMgr", "com.alvelor.facebook.FBSdkManager", "com.facebook.AccessToken",
				"com.facebook.login.LoginManager", "com.ads.facebook.facebookAd", "com.ads.facebook.Interstitial",
				"com.ads.facebook.Banner", "com.ads.facebook.Rectangle", "com.ads.adjust.adjustAds",
				"com.ads.chartboost.chartboostAds", "com.ads.appsflyer.appsflyerAds", "com.ads.tapjoy.tapjoyAds" }) {
			Class<?> cls = Class.forName(name);
			for (Field field : cls.getDeclaredFields()) {
				if ((field.getType() == cls || Context.class.isAssignableFrom(field.getType()))
						&& Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					field.setAccessible(true);
					field.set(null, null);
				} else if (Map.class.isAssignableFrom(field.getType()) && Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					((Map<?, ?>) field.get(null)).clear();
				}
			}
		}
		Cocos2dxEngine.clear();
		shown.clear();
		screens.clear();
		services.clear();
		sNotifications.clear();
		sDialogs = sToasts = sWeixin = sQQ = 0;
		sEvents = MobclickAgent.events.size();
		WXAPIFactory.received.clear();
		Tencent.received.clear();
		sMicrophone.clear();
		ShadowAudioRecord.setSourceProvider(sMicrophone);
		if (sBackground != null)
			sBackground.shutdown();
		sBackground = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(sBackground);
		sAppsFlyer = AppsFlyerLib.events.size();
		AdjustServer.start();
		sAdjust = AdjustServer.received.size();
		sViews.clear();
		sAnswer = null;
		// Any media plays, for 3 seconds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// The installed app is signed, and (targeting SDK 19) holds the permissions it requests.
		Application app = RuntimeEnvironment.getApplication();
		// Its files lie on this machine's file system, and the device has an Android ID from its first boot.
		File files = app.getFilesDir();
		ShadowStatFs.registerStats(files, (int) (files.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
				(int) (files.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (files.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
		if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null)
			Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, String.format("%016x", new Random().nextLong()));
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// The signature holds the bytes of the package name rather than a signing certificate as
		// on a device.
		info.signatures = new Signature[] { new Signature(app.getPackageName().getBytes("UTF-8")) };
		if (info.requestedPermissions != null)
			shadowOf(app).grantPermissions(info.requestedPermissions);
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		AppActivity activity = controller.get();
		sViews.addAll(contentViews(activity));
		settle();
		return activity;
	}

	private static void show(String line) {
		shown.add(line);
		if (sOut != null)
			sOut.println(line);
	}

	/**
	 * Installs another app on the device, such as WeChat (com.tencent.mm) or QQ
	 * (com.tencent.mobileqq).
	 */
	public static void install(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/**
	 * The microphone hears these samples; settles once a recording has read them.
	 */
	public static void hear(short[] samples) throws Exception {
		sMicrophone.hear(samples);
		settle();
	}

	/**
	 * The microphone hears a tone: count samples of a square wave of this amplitude, 40 samples a
	 * period.
	 */
	public static void hear(int amplitude, int count) throws Exception {
		short[] samples = new short[count];
		for (int i = 0; i < count; i++)
			samples[i] = (short) (i % 40 < 20 ? amplitude : -amplitude);
		hear(samples);
	}

	/**
	 * The user answers the next screen started for a result with this code and an intent with
	 * these string extras, "key=value&key=value" ("data=" sets its data URI).
	 */
	public static void answer(int resultCode, String extras) {
		sAnswerCode = resultCode;
		sAnswer = new Intent();
		for (String pair : extras.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0 && pair.substring(0, equals).equals("data"))
				sAnswer.setData(Uri.parse(pair.substring(equals + 1)));
			else if (equals > 0)
				sAnswer.putExtra(pair.substring(0, equals), pair.substring(equals + 1));
		}
	}

	/**
	 * The user presses the button with this label on the dialog shown last, else on the app's
	 * screen.
	 */
	public static void press(String label) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View button = dialog == null ? null : find(dialog.getWindow().getDecorView(), label);
		if (button == null && AppActivity.GetInstance() != null)
			button = find(AppActivity.GetInstance().getWindow().getDecorView(), label);
		if (button == null)
			throw new IllegalArgumentException("no button " + label);
		// performClick does not check isEnabled, so a disabled button is pressed here, which a
		// user on a device could not do.
		button.performClick();
	}

	private static View find(View root, String label) {
		for (View view : tree(root)) {
			if (view instanceof Button && view.isShown() && ((Button) view).getText().toString().equals(label))
				return view;
		}
		return null;
	}

	// The view and all the views inside it
	private static List<View> tree(View view) {
		List<View> views = new ArrayList<View>();
		views.add(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			views.addAll(tree(((ViewGroup) view).getChildAt(i)));
		return views;
	}

	/**
	 * The store sells this sku: its details (the store's JSON text for it) join its catalogue.
	 */
	public static void sell(String sku, String details) {
		IabHelper.storeSkuDetails.put(sku, details);
	}

	/**
	 * One call as the game's scripts make it: "Class.method arg | arg", RelayNative by default;
	 * "Device.method" calls this class (install, hear, answer, press, sell). A method taking one
	 * string gets "" when the line has no arguments.
	 */
	public static void call(String line) throws Exception {
		String name = line.trim(), rest = null;
		if (name.length() == 0 || name.startsWith("#"))
			return;
		int space = name.indexOf(' ');
		if (space > 0) {
			rest = name.substring(space + 1);
			name = name.substring(0, space);
		}
		String cls = name.contains(".") ? name.substring(0, name.indexOf('.')) : "RelayNative";
		name = name.substring(name.indexOf('.') + 1);
		String[] args = rest == null ? new String[0] : rest.split(" \\| ", -1);
		for (Method m : (cls.equals("Device") ? Device.class : Class.forName("com.alvelor.impt." + cls)).getMethods()) {
			Class<?>[] types = m.getParameterTypes();
			boolean empty = args.length == 0 && types.length == 1 && types[0] == String.class;
			if (!m.getName().equals(name) || types.length != args.length && !empty)
				continue;
			Object[] values = empty ? new Object[] { "" } : new Object[args.length];
			for (int i = 0; i < args.length; i++) {
				values[i] = types[i] == int.class ? Integer.valueOf(args[i].trim())
						: types[i] == long.class ? Long.valueOf(args[i].trim())
						: types[i] == boolean.class ? Boolean.valueOf(args[i].trim()) : args[i];
			}
			m.invoke(null, values);
			settle();
			return;
		}
		throw new NoSuchMethodException(cls + "." + name + " with " + args.length + " arguments");
	}

	/**
	 * Runs the app until nothing is due: the main looper with its delayed tasks, the AsyncTasks'
	 * background work, the other loopers, the shared thread pool, the services the app started,
	 * the screens it started for a result, the surfaces of added views and the threads that record
	 * from the microphone.
	 */
	public static void settle() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (boolean busy = true; busy;) {
			busy = false;
			main.runToEndOfTasks();
			if (sBackground.runAll() > 0)
				busy = true;
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				if (looper != Looper.getMainLooper() && looper.getThread().isAlive())
					shadowOf(looper).idle();
			}
			if (waitForPools())
				busy = true;
			if (sMicrophone.settle())
				busy = true;
			for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; busy = true)
				startService(app, intent);
			for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; screens.add(intent))
				show("screen: " + intent.toUri(0));
			AppActivity activity = AppActivity.GetInstance();
			if (activity != null) {
				ShadowActivity shadow = shadowOf((Activity) activity);
				for (ShadowActivity.IntentForResult screen; (screen = shadow.getNextStartedActivityForResult()) != null; busy = true) {
					shadow.receiveResult(screen.intent, sAnswer == null ? Activity.RESULT_CANCELED : sAnswerCode, sAnswer);
					sAnswer = null;
				}
			}
			busy |= AdjustServer.await();
			report(app);
			busy |= !main.getNextScheduledTaskTime().equals(Duration.ZERO);
		}
	}

	/**
	 * Waits until the work given to the app's shared thread pool (ThreadPoolUtils' static
	 * ThreadPoolExecutor) is done; true if there was any.
	 */
	private static boolean waitForPools() {
		boolean waited = false;
		try {
			for (Field field : Class.forName("com.alvelor.utils.ThreadPoolUtils").getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()))
					continue;
				field.setAccessible(true);
				if (!(field.get(null) instanceof ThreadPoolExecutor))
					continue;
				ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
				for (; pool.getCompletedTaskCount() < pool.getTaskCount(); waited = true)
					Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return waited;
	}

	private static List<View> contentViews(Activity activity) {
		List<View> views = new ArrayList<View>();
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; content != null && i < content.getChildCount(); i++)
			views.add(content.getChildAt(i));
		return views;
	}

	private static void startService(Context context, Intent intent) {
		ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
		String name = intent.getComponent() != null ? intent.getComponent().getClassName()
				: info != null ? info.serviceInfo.name : null;
		if (name == null)
			return;
		try {
			Class<? extends Service> cls = Class.forName(name).asSubclass(Service.class);
			ServiceController<? extends Service> controller = services.get(cls);
			if (controller == null) {
				controller = Robolectric.buildService(cls, intent).create();
				services.put(cls, controller);
			}
			// The start id is the number of services built so far, not a number that grows with
			// each start of this service as on a device.
			controller.withIntent(intent).startCommand(0, services.size());
		} catch (ClassNotFoundException e) {
			show("no service " + name);
		}
	}

	private static void report(Application app) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (; sDialogs < dialogs.size(); sDialogs++) {
			Dialog dialog = dialogs.get(sDialogs);
			show(dialog instanceof AlertDialog
					? "dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " | " + shadowOf((AlertDialog) dialog).getMessage()
					: "dialog: " + shadowOf(dialog).getTitle());
		}
		if (ShadowToast.shownToastCount() > sToasts) {
			sToasts = ShadowToast.shownToastCount();
			show("toast: " + ShadowToast.getTextOfLatestToast());
		}
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if (sNotifications.add(n))
				show("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
						+ n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		for (; sEvents < MobclickAgent.events.size(); sEvents++)
			show("analytics: " + MobclickAgent.events.get(sEvents));
		for (; sAppsFlyer < AppsFlyerLib.events.size(); sAppsFlyer++)
			show("analytics: " + AppsFlyerLib.events.get(sAppsFlyer));
		synchronized (AdjustServer.received) {
			for (; sAdjust < AdjustServer.received.size(); sAdjust++)
				show("analytics: " + AdjustServer.received.get(sAdjust));
		}
		if (AppActivity.GetInstance() != null) {
			for (View view : contentViews(AppActivity.GetInstance())) {
				if (sViews.add(view)) {
					show("view: " + view.getClass().getSimpleName()
							+ (view.getContentDescription() == null ? "" : " " + view.getContentDescription()));
					createSurfaces(view);
				}
			}
		}
		for (; sWeixin < WXAPIFactory.received.size(); sWeixin++)
			show("weixin: " + describe(WXAPIFactory.received.get(sWeixin)));
		for (; sQQ < Tencent.received.size(); sQQ++) {
			Bundle share = Tencent.received.get(sQQ);
			StringBuilder line = new StringBuilder("qq:");
			for (String key : new TreeSet<String>(share.keySet()))
				line.append(' ').append(key).append('=').append(share.get(key));
			show(line.toString());
		}
		String push = "alias=" + JPushInterface.alias + " tags=" + JPushInterface.tags;
		if (!push.equals(sPushTags) && !sPushTags.isEmpty())
			show("push: " + push);
		sPushTags = push;
	}

	// Each SurfaceView's surface is created once its view is on the screen.
	private static void createSurfaces(View root) {
		for (View view : tree(root)) {
			if (!(view instanceof SurfaceView))
				continue;
			for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()))
				callback.surfaceCreated(((SurfaceView) view).getHolder());
		}
	}

	private static String describe(SendMessageToWX.Req req) {
		Object content = req.message.mediaObject;
		return "scene=" + req.scene + " title=" + req.message.title + " description=" + req.message.description
				+ (content instanceof WXTextObject ? " text=" + ((WXTextObject) content).text : "")
				+ (content instanceof WXWebpageObject ? " page=" + ((WXWebpageObject) content).webpageUrl : "")
				+ (req.message.thumbData == null ? "" : " thumb=" + req.message.thumbData.length + " bytes");
	}
}
