/*
 * Robolectric tests that send AppActivity commands and check what it reports back. A command goes
 * in either as text through Device.call, a name followed by its argument, or straight through a
 * RelayNative method. The activity's answers to the engine are read from the ordered log that
 * Cocos2dxEngine.received keeps, as entries shaped like "Name(args)". Other effects are checked on
 * Robolectric shadows of notifications, dialogs, the window, the content view, processes and
 * started intents, and on state the library classes keep, such as JPushInterface.tags and
 * MobclickAgent.events. Every test starts from a fresh Device.start, and tests that call
 * RelayNative directly mostly run the main looper themselves before checking.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.jpush.android.api.JPushInterface;

import com.alvelor.impt.RelayNative;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.cocos2dx.lib.Device;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	private AppActivity activity;

	@Before
	public void start() throws Exception {
		// Runs before every test, so each test sees the activity's start-up calls at the head of
		// the log, as the start-up test relies on.
		activity = Device.start();
	}

	/**
	 * Matches a whole log entry including its arguments, so "OnLogout()" matches only a call made
	 * with no arguments.
	 */
	private static boolean received(String call) {
		return Cocos2dxEngine.received().contains(call);
	}

	/**
	 * Gives the argument text of the latest call of that name, or null if there was none; callers
	 * that use String methods on the result assume the call happened.
	 */
	private static String last(String name) {
		List<String> calls = Cocos2dxEngine.received(name);
		return calls.isEmpty() ? null : calls.get(calls.size() - 1);
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void startUpReportsPlatformAndPushTokenAndShowsSplash() {
		// The platform id must be the very first engine call after start, ahead of the push token.
		assertEquals("nativeSetPlatfromId(global)", Cocos2dxEngine.received().get(0));
		assertEquals(JPushInterface.getRegistrationID(activity), last("nativeSetPushToken"));
		assertFalse(last("nativeSetPushToken").isEmpty());
		assertEquals(View.VISIBLE, activity.getBgView().getVisibility());
		assertTrue(shadowOf(activity.getBgView().getDrawable()).getCreatedFromResId() != 0);
	}

	@Test
	public void pushTokenStaysAcrossStarts() throws Exception {
		// The second start must report the same token, so the registration id has to survive a
		// restart rather than be made anew.
		String token = last("nativeSetPushToken");
		Device.start();
		assertEquals(token, last("nativeSetPushToken"));
	}

	@Test
	public void logoutTellsTheEngine() throws Exception {
		Device.call("doLogout");
		assertTrue(received("OnLogout()"));
	}

	@Test
	public void loginCompleteTagsThePushWithPackageAndHour() throws Exception {
		// Without a time the push is not told
		Device.call("doLoginComplete {\"uid\":7}");
		// The time is in seconds: 1700000000 becomes 1700000000000 ms for Date, formatted as year,
		// month, day and hour in the default zone and locale; the set must then hold exactly one
		// tag, the package name with underscores for dots followed by that hour.
		Device.call("doLoginComplete {\"time\":1700000000}");
		String hour = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault()).format(new Date(1700000000000L));
		assertEquals("[com_alvelor_ow_globalard" + hour + "]", JPushInterface.tags.toString());
	}

	@Test
	public void exitTellsAnalyticsAndEndsTheProcess() throws Exception {
		Device.call("doExit");
		assertTrue(MobclickAgent.isKilled());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void keepScreenOnSetsAndClearsTheWindowFlag() throws Exception {
		Device.call("doProcKeepScreenOn true");
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		Device.call("doProcKeepScreenOn false");
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void checkUpdateConfirmOpensStorePageAndCancelExits() throws Exception {
		Device.call("doProcCheckUpdate {}");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("New version", shadowOf(dialog).getTitle().toString());
		// The negative button opens the store page and the positive one ends the process;
		// Device.settle lets each click's work finish before checking, and the store intent is the
		// first entry in Device.screens.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Device.settle();
		Intent store = Device.screens.get(0);
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.alvelor.ow.globalard"), store.getData());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.settle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void openMarketOpensTheStorePage() throws Exception {
		Device.call("doOpenMarket {}");
		assertEquals("https://play.google.com/store/apps/details?id=com.alvelor.ow.globalard", Device.screens.get(0).getDataString());
	}

	@Test
	public void checkNetworkReportsTypeOrNone() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		Device.call("doProcCheckNetwork");
		// With a network the report is "1, " followed by the ConnectivityManager type constant of
		// the active network; once the shadow has no active network it is "0, -1".
		assertEquals("1, " + cm.getActiveNetworkInfo().getType(), last("OnNetworkStatusChanged"));
		shadowOf(cm).setActiveNetworkInfo(null);
		Device.call("doProcCheckNetwork");
		assertEquals("0, -1", last("OnNetworkStatusChanged"));
	}

	@Test
	public void checkSdkFuncTellsWhetherTheConfigHasTheEntry() throws Exception {
		Device.call("doCheckSdkFunc weixin");
		Device.call("doCheckSdkFunc weibo");
		assertTrue(received("SetSdkFuncStatus(weixin, true)"));
		assertTrue(received("SetSdkFuncStatus(weibo, false)"));
	}

	@Test
	public void storageSizeIsTheFreeMegabytes() throws Exception {
		// Robolectric's ShadowStatFs uses 4096-byte blocks, so 512 available blocks are 2,097,152
		// bytes, exactly 2 MB of 1,048,576; the 600 free blocks would also floor to 2, so the
		// expected "2" doesn't tell which count the app reads.
		ShadowStatFs.registerStats(activity.getFilesDir(), 1000, 600, 512);
		Device.call("doCheckAvaliableStorageSize");
		assertEquals("2", last("OnAvaliableStorageSize"));
	}

	@Test
	public void keyChainKeepsValuesAcrossStarts() throws Exception {
		// The values come as one JSON object; after a restart the number 3 reads back as the text
		// "3", and a key never set reads back as an empty string, not null.
		Device.call("doSetKeyChainItem {\"user\":\"ann\",\"lv\":3}");
		Device.start();
		Device.call("doGetKeyChainItem lv");
		assertEquals("3", last("OnGetKeychainItem"));
		Device.call("doGetKeyChainItem none");
		assertEquals("", last("OnGetKeychainItem"));
	}

	@Test
	public void clipboardKeepsTrimmedText() throws Exception {
		// Only the ends are trimmed; the inner space of "code 42" stays.
		Device.call("doSetClipboardString   code 42  ");
		Device.call("doGetClipboardString");
		assertEquals("code 42", last("OnGetClipboardString"));
	}

	@Test
	public void localNotificationShowsAtItsTimeAndDeleteDropsIt() throws Exception {
		// Times are seconds from now: id 1 is due at 60 s and id 2 at 120 s.
		RelayNative.doAddLocalNotification("{\"id\":\"1\",\"time\":60,\"title\":\"Energy\",\"msg\":\"Full\"}");
		RelayNative.doAddLocalNotification("{\"id\":\"2\",\"time\":120,\"title\":\"Boss\",\"msg\":\"Ready\"}");
		// The first idle runs the posted work; the second moves the clock 59 s, one second short
		// of the first notification, so none is shown yet.
		ShadowLooper.idleMainLooper();
		ShadowLooper.idleMainLooper(59, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(notifications().isEmpty());
		Device.call("doDelLocalNotification {\"id\":\"2\"}");
		// For exactly one here, the 60 s notification must be shown by the time this call returns,
		// and the deleted 120 s one must never be.
		assertEquals(1, notifications().size());
		Notification shown = notifications().get(0);
		assertEquals("Energy", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(AppActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		Device.call("doDelLocalNotification {\"id\":\"1\"}");
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void mediaPlaysToItsEndOrUntilCloseMediaAndTellsTheEngine() throws Exception {
		FrameLayout content = activity.findViewById(android.R.id.content);
		int views = content.getChildCount();
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Records each MediaPlayer shadow as it is created, so players.get(0) is the first player
		// the command made.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Device.call("doPlayerMedia {\"path\":\"/sdcard/intro.mp4\"}");
		assertTrue(players.get(0).getDurationRaw() > 0);
		// A position equal to the duration means the clip played to its end within the call;
		// afterwards its view must be gone and one OnMediaClose sent.
		assertEquals(players.get(0).getDurationRaw(), players.get(0).getCurrentPositionRaw());
		assertEquals(views, content.getChildCount());
		assertEquals(1, Cocos2dxEngine.received("OnMediaClose").size());
		// With "cancel" true, playback leaves one added view whose close button is visible, until
		// doCloseMeida removes it and sends a second OnMediaClose.
		RelayNative.doPlayerMedia("{\"path\":\"/sdcard/intro.mp4\",\"cancel\":true}");
		ShadowLooper.idleMainLooper();
		assertEquals(views + 1, content.getChildCount());
		Button close = content.findViewById(activity.getResources().getIdentifier("mediaClose", "id", activity.getPackageName()));
		assertEquals(View.VISIBLE, close.getVisibility());
		Device.call("doCloseMeida");
		assertEquals(views, content.getChildCount());
		assertEquals(2, Cocos2dxEngine.received("OnMediaClose").size());
		// A play right after a play keeps one view; a close right after a close closes it once.
		RelayNative.doPlayerMedia("{\"path\":\"/sdcard/intro.mp4\"}");
		RelayNative.doPlayerMedia("{\"path\":\"/sdcard/outro.mp4\"}");
		ShadowLooper.idleMainLooper();
		assertEquals(views + 1, content.getChildCount());
		RelayNative.doCloseMeida();
		RelayNative.doCloseMeida();
		ShadowLooper.idleMainLooper();
		assertEquals(views, content.getChildCount());
	}

	@Test
	public void mediaThatCantBeLoadedClosesAndTellsTheEngine() throws Exception {
		FrameLayout content = activity.findViewById(android.R.id.content);
		int views = content.getChildCount();
		// The IOException is raised when a player is given this file's data source.
		ShadowMediaPlayer.addException(DataSource.toDataSource(activity, Uri.parse("/sdcard/broken.mp4")), new IOException("unreadable"));
		// As on a device, prepare then throws IllegalStateException
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		Device.call("doPlayerMedia {\"path\":\"/sdcard/broken.mp4\"}");
		// A file that fails to load must add no view and still send exactly one OnMediaClose.
		assertEquals(views, content.getChildCount());
		assertEquals(1, Cocos2dxEngine.received("OnMediaClose").size());
	}

	@Test
	public void keyCodeBackFinishesTheActivity() throws Exception {
		Device.call("doKeyCodeBack");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void clearBackgroundHidesTheSplashAfterTheDelay() throws Exception {
		RelayNative.doClearBackground("800");
		// At 799 ms the splash is still up; one more millisecond reaches 800 and hides it, as
		// INVISIBLE rather than GONE, while the tip text shows.
		ShadowLooper.idleMainLooper(799, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, activity.getBgView().getVisibility());
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(View.INVISIBLE, activity.getBgView().getVisibility());
		assertEquals(View.VISIBLE, activity.getTipText().getVisibility());
	}

	@Test
	public void deviceIdsComeFromTheDevice() throws Exception {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		Device.call("doGetDeviceId");
		Device.call("doGetWiFiId");
		Device.call("doGetWiFiIdEx");
		Device.call("doGetAndroidId");
		Device.call("doGetAndUniqueId");
		String unique = last("GetAndUniqueIdRst");
		Device.call("doGetAndUniqueId");
		assertEquals("356938035643809", last("GetDeviceIdRst"));
		// A Wi-Fi id must look like a MAC address, six lower-case hex pairs joined by colons; the
		// extended one may instead be empty.
		assertTrue(last("GetWiFiIdRst").matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
		assertTrue(received("GetWiFiIdExRst()") || last("GetWiFiIdExRst").matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
		assertEquals("9774d56d682e549c", last("GetAndroidIdRst"));
		assertEquals(unique, last("GetAndUniqueIdRst"));
		assertFalse(unique.isEmpty());
	}

	@Test
	public void deviceIdIsEmptyWhenThePermissionIsRefused() throws Exception {
		shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		Device.call("doGetDeviceId");
		assertEquals("", last("GetDeviceIdRst"));
	}

	@Test
	public void pickedPictureIsCopiedToTheCache() throws Exception {
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The content resolver serves three bytes for this uri, so the copy's size shows the whole
		// stream was copied.
		shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		RelayNative.doGetPic();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Hands the pick intent back with RESULT_OK and the picked uri, as a gallery would; the
		// reported result is the copy's path.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		File copy = new File(last("GetPicRst"));
		assertEquals(activity.getCacheDir(), copy.getParentFile());
		assertEquals(3, Files.readAllBytes(copy.toPath()).length);
	}

	@Test
	public void cancelledPickReportsEmpty() throws Exception {
		Device.call("doGetPic");
		assertEquals("", last("GetPicRst"));
	}

	@Test
	public void openUrlReportsWhetherSomethingOpensIt() throws Exception {
		Device.call("doOpenURL https://example.com/news");
		assertEquals("1", last("OnOpenUrlRst"));
		assertEquals("https://example.com/news", Device.screens.get(0).getDataString());
		// After checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
		// no activity resolves, so the same url now reports "0".
		shadowOf(activity.getApplication()).checkActivities(true);
		Device.call("doOpenURL https://example.com/news");
		assertEquals("0", last("OnOpenUrlRst"));
	}

	@Test
	public void callBoardShowsTheNoticeAndItsButtonClosesIt() throws Exception {
		FrameLayout content = activity.findViewById(android.R.id.content);
		int views = content.getChildCount();
		Device.call("doCallBoard {\"url\":\"https://example.com/board\"}");
		// The board is appended as the last child of the content view: a WebView at index 0, and
		// at index 1 the view whose click closes the board.
		ViewGroup board = (ViewGroup) content.getChildAt(views);
		assertEquals("https://example.com/board", shadowOf((WebView) board.getChildAt(0)).getLastLoadedUrl());
		board.getChildAt(1).performClick();
		Device.settle();
		assertEquals(views, content.getChildCount());
		assertTrue(received("CloseCallboard()"));
	}

	@Test
	public void closeCallBoardRemovesTheNotice() throws Exception {
		FrameLayout content = activity.findViewById(android.R.id.content);
		int views = content.getChildCount();
		Device.call("doCloseCallBoard");
		// Closing with no board open must not report CloseCallboard().
		assertFalse(received("CloseCallboard()"));
		Device.call("doCallBoard {\"url\":\"https://example.com/board\"}");
		Device.call("doCloseCallBoard");
		assertEquals(views, content.getChildCount());
		assertTrue(received("CloseCallboard()"));
	}

	@Test
	public void urlInRectShowsAPageAtThatPlaceUntilClosed() throws Exception {
		FrameLayout content = activity.findViewById(android.R.id.content);
		int views = content.getChildCount();
		Device.call("doOpenUrlInRect {\"url\":\"https://example.com/rank\",\"x\":10,\"y\":20,\"width\":300,\"height\":200}");
		WebView page = (WebView) content.getChildAt(views);
		// x, y, width and height go into the layout params exactly as given, as margins and size,
		// with no scaling.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) page.getLayoutParams();
		assertEquals("https://example.com/rank", shadowOf(page).getLastLoadedUrl());
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);
		assertEquals(300, params.width);
		assertEquals(200, params.height);
		Device.call("doCloseCloseWebPage");
		assertEquals(views, content.getChildCount());
	}

	@Test
	public void analyticsEventsKeepLabelsMapsAndDurations() throws Exception {
		// Events from earlier commands stay in the static list, so only those after this index are
		// compared.
		int before = MobclickAgent.events.size();
		// Arguments are separated by " | "; a JSON argument arrives as a map, shown as "{lv=3}",
		// and plain text as a label.
		Device.call("UMengAgent.onEvent level_up | {\"lv\":3}");
		Device.call("UMengAgent.onEvent shop | gold");
		Device.call("UMengAgent.onEventDuration boss | 1200");
		Device.call("UMengAgent.onKVEventBegin fight | {\"map\":\"b\"} | f1");
		Device.call("UMengAgent.onKVEventEnd fight | f1");
		List<String> events = MobclickAgent.events.subList(before, MobclickAgent.events.size());
		assertEquals("event level_up {lv=3}", events.get(0));
		assertEquals("event shop gold", events.get(1));
		assertEquals("event boss duration=1200", events.get(2));
		// The measured time between begin and end varies, so only the prefix is checked.
		assertTrue(events.get(3).startsWith("event fight {map=b} flag=f1 duration="));
	}

	/**
	 * Sets USE_GCM in the application's meta-data through the shadow package manager; the tests
	 * call it before Device.start so that start sees the flag.
	 */
	private void useGcm() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData
				.putBoolean("USE_GCM", true);
	}

	@Test
	public void gcmRegistrationHandsTheTokenToTheEngine() throws Exception {
		useGcm();
		Device.start();
		String token = last("nativeSetPushToken");
		assertTrue(token.startsWith("APA91"));
		Device.start();
		assertEquals(token, last("nativeSetPushToken"));
	}

	@Test
	public void gcmMessageShowsANotification() throws Exception {
		useGcm();
		activity = Device.start();
		activity.startService(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.setClassName(activity, "com.alvelor.ow.globalard.GCMIntentService").putExtra("message", "Double gold today"));
		Device.settle();
		assertEquals("Double gold today", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
	}
}
