/*
 * Checks a remote JSON version file against the installed version code and, when the server's is
 * higher, walks the user through downloading and installing a new APK. checkUpdate parses its
 * parameters on the UI thread and calls update, which stores the URLs, timeout and save path and
 * starts CheckThread; that thread's result reaches CheckHandler on the thread that created it.
 * From the notice dialog, showDownloadDialog starts DownloadApkThread, which resumes a partial
 * file with a byte range request and reports progress, completion or failure to
 * DwonloadApkHandler. That handler updates the progress views, installs the APK or shows a retry
 * dialog. mHashMap, filled by isUpdate, is read by the download, browser and install steps, so the
 * check must run first.
 */
package com.alvelor.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvelor.base.IPackageUpdate;
import com.alvelor.base.LocationUtils;
import com.alvelor.impt.RelayNative;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager implements IPackageUpdate
{
	/**
	 * Codes sent only to CheckHandler; the download codes below reuse the same numbers but go to a
	 * separate handler, so they never clash.
	 */
	private static final int HAVE_UPDATE = 1; // 有更新的版本
	private static final int NONE_UPDATE = 2; // 无更新
	
	/**
	 * Codes sent only to DwonloadApkHandler, whose handleMessage maps each one to a progress
	 * update, the install step or a dialog.
	 */
	private static final int DOWNLOAD = 1; // 下载中
	private static final int DOWNLOAD_FINISH = 2; // 下载结束
	
	private static final int DOWNLOAD_FAIL_NO_SDCARD = 3; // 下载失败,没有SD卡
	private static final int DOWNLOAD_FAIL_SDCARD_SHARE = 4; // 下载失败,SD卡被共享
	private static final int DOWNLOAD_FAIL_CHECK_MD5 = 5; // 下载失败,检查MD5不合法
	private static final int DOWNLOAD_FAIL_NET = 6; // 下载失败,连接网络失败
	private static final int DOWNLOAD_FAIL_WRITE = 7; // 下载失败,写文件出错
	private static final int DOWNLOAD_FAIL_SERVER = 8; // 下载失败,无效的下载地址
	

	private Context mContext;

	/**
	 * Set by update to the external storage directory plus "/alvelor/" plus the package name; the
	 * downloaded APK is kept here between attempts so a retry can resume it.
	 */
	private String mSavePath;
	/**
	 * Prefix for the download address; the version info's "url" value is appended to it both here
	 * and for the browser fallback.
	 */
	private String mPackageUrl;
	private String mVersionUrl;
	
	
	private ProgressBar mProgressBar;
	private TextView mTextPrg;
	private Dialog mDownloadDialog;

	/**
	 * Version info from parseJson with keys url, version, md5, size and name; it stays null until
	 * isUpdate has run.
	 */
	HashMap<String, String> mHashMap;

	/**
	 * Connect timeout in milliseconds for both connections; update replaces this default.
	 */
	private int mTimeOut = 3000;

	/**
	 * Percentage written by the download thread and read by DwonloadApkHandler when a DOWNLOAD
	 * message arrives.
	 */
	private int progress;

	/**
	 * Set by the cancel button and checked by the download loop after each chunk, so at most one
	 * more chunk is written.
	 */
	private boolean cancelUpdate = false;
	/**
	 * Static, so each call to update or downloadApk replaces the previous handler that the worker
	 * threads post to.
	 */
	private static CheckHandler mCheckHandler = null;
	private static DwonloadApkHandler mDwonloadApkHandler = null;

	public UpdateManager(Context context)
	{
		this.mContext = context;
	}
	
	/**
	 * Shown when no external storage is mounted: confirm opens the full package URL outside the
	 * app, and both buttons then end the game through RelayNative.doExit.
	 */
	private void showBrowserDowloadDlg()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		
		builder.setTitle(MResource.getIdByName(mContext, "string", "eyu_game_tip"));
		builder
		        .setMessage(MResource.getIdByName(mContext, "string", "eyu_game_download_nosdcard"));
		
		builder.setNegativeButton(MResource.getIdByName(mContext, "string", "eyu_game_confirm"),
		        new OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which)
			        {
				        dialog.dismiss();
				        Intent intent = new Intent();
				        intent.setAction(Intent.ACTION_VIEW);
				        Uri content_url = Uri.parse(mPackageUrl+mHashMap.get("url"));
				        intent.setData(content_url);
				        // Targets the stock browser first; the catch below drops the component so
				        // any app that handles the link can open it.
				        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
				        try {
				        	mContext.startActivity(intent);
				        } catch (ActivityNotFoundException ex) {
				        	// No such browser on this device: any app that opens the link
				        	intent.setComponent(null);
				        	mContext.startActivity(intent);
				        }
				        RelayNative.doExit();										        
			        }
		        });
		builder.setPositiveButton(MResource.getIdByName(mContext, "string", "eyu_game_cancel"),
		        new OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which)
			        {
				        dialog.dismiss();
				        RelayNative.doExit();								        
			        }
		        });

		AlertDialog noticeDialog = builder.create();
		noticeDialog.show();
		// Not cancelable, so the back key cannot close it and the user must pick one of the two
		// buttons.
		noticeDialog.setCancelable(false);		
	}

	/**
	 * strId is a string resource id for the message. Confirm reopens the download dialog, which
	 * starts a new thread that resumes from the length of the partial file; cancel exits.
	 */
	private void showDownloadFailDlg(int strId)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		
		builder.setTitle(MResource.getIdByName(mContext, "string", "eyu_game_tip"));
		builder.setMessage(strId);	
		
		builder.setNegativeButton(MResource.getIdByName(mContext, "string", "eyu_game_confirm"),
		        new OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which)
			        {
				        dialog.dismiss();
							showDownloadDialog();							        	
			        }
		        });
		builder.setPositiveButton(MResource.getIdByName(mContext, "string", "eyu_game_cancel"),
		        new OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which)
			        {
				        dialog.dismiss();
				        RelayNative.doExit();							        
			        }
		        });

		AlertDialog noticeDialog = builder.create();
		noticeDialog.show();
		noticeDialog.setCancelable(false);
	}

	/**
	 * The negative slot carries the "yes" label and starts the download, while the positive slot
	 * carries "no" and exits the game.
	 */
	private void showNoticeDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		
		builder.setTitle(MResource.getIdByName(mContext, "string", "eyu_game_update_title"));
		builder.setMessage(MResource.getIdByName(mContext, "string", "eyu_game_update_content"));		
		
		builder.setNegativeButton(MResource.getIdByName(mContext, "string", "eyu_game_update_btn_yes"),
		        new OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which)
			        {
				        dialog.dismiss();
							showDownloadDialog();							        	
			        }
		        });
		builder.setPositiveButton(MResource.getIdByName(mContext, "string", "eyu_game_update_btn_no"),
		        new OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which)
			        {
				        dialog.dismiss();
				        RelayNative.doExit();								        
			        }
		        });

		AlertDialog noticeDialog = builder.create();
		noticeDialog.show();
		noticeDialog.setCancelable(false);
	}

	/**
	 * The progress views are kept in fields before downloadApk runs, because DOWNLOAD messages
	 * update them as soon as the thread starts posting.
	 */
	private void showDownloadDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(MResource.getIdByName(mContext, "string", "eyu_game_update_title_ing"));

		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(MResource.getIdByName(mContext, "layout", "eyu_game_update_progress"),null);
		mProgressBar = (ProgressBar) view.findViewById(MResource.getIdByName(mContext, "id", "update_progress"));
		mTextPrg = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "text_prg"));
		
		builder.setView(view);

		builder.setNegativeButton(MResource.getIdByName(mContext, "string", "eyu_game_update_cancel"),
		        new OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which)
			        {
				        dialog.dismiss();
				        cancelUpdate = true;
				        RelayNative.doExit();
			        }
		        });
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		mDownloadDialog.setCancelable(false);

		downloadApk();
	}

	/**
	 * The handler is created on the calling thread (the dialog click runs on the UI thread) before
	 * the thread starts, so every message the thread sends has a target.
	 */
	private void downloadApk()
	{
		mDwonloadApkHandler = new DwonloadApkHandler(this);
		new DownloadApkThread().start();
	}

	private class DownloadApkThread extends Thread
	{
		@Override
		public void run()
		{
			FileOutputStream fos = null;
			InputStream is = null;
			
			try
			{
				String strSdcardState = Environment.getExternalStorageState();
				// MEDIA_SHARED (storage exported over USB) gets the share message; any other
				// unmounted state gets the no-storage message, which leads to the browser
				// fallback.
				if(!strSdcardState.equals(Environment.MEDIA_MOUNTED))
				{
					// no sdcard || sdcard-shared
					mDwonloadApkHandler.sendEmptyMessage(strSdcardState.equals(Environment.MEDIA_SHARED)
					        ? DOWNLOAD_FAIL_SDCARD_SHARE : DOWNLOAD_FAIL_NO_SDCARD);
					mDownloadDialog.dismiss();
					return;
				}
				
				URL url = new URL(mPackageUrl + mHashMap.get("url"));
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(mTimeOut);
				
				// 判断文件夹是否存在
				File file = new File(mSavePath);
				if (!file.exists())
				{
					LocationUtils.makeDirectory(mSavePath);
				}

				File apkFile = new File(mSavePath, mHashMap.get("name"));

				// 每次取1024字节直到目标文件大小
				byte buf[] = new byte[1024];

				long count = 0;

				// Resume rule, for example with size "1000": a 400-byte file sends "bytes=400-"
				// and appends; a 1000-byte file finishes at once; a 1200-byte file is deleted and
				// fetched from 0.
				if (apkFile.isFile() && apkFile.exists())
				{
					count = apkFile.length();
					int fileSize = Integer.valueOf(mHashMap.get("size"));

					if (count > fileSize)
					{
						apkFile.delete();
						count = 0;
					}
					else if (count == fileSize)
					{
						mDwonloadApkHandler.sendEmptyMessage(DOWNLOAD_FINISH);
						mDownloadDialog.dismiss();
						return;
					}

					conn.setRequestProperty("User-Agent", "NetFox");
					String startPos = String.format("bytes=%d-", count);
					conn.setRequestProperty("RANGE", startPos);
				}

				
				// 开始从服务器取目标文件
				fos = new FileOutputStream(apkFile, true);

				conn.connect();

				// Without a content length (chunked) the whole file's size is from the version info
				long length = conn.getContentLength() < 0 ? Integer.valueOf(mHashMap.get("size"))
						: count + conn.getContentLength();
				is = conn.getInputStream();

				do
				{
					int numread = is.read(buf);
					// Computed in float before this read's bytes are counted; for example 500 of
					// 1000 gives 50, where integer division would stay at 0 until the end.
					progress = (int) (((float) count / length) * 100);
					// 更新进度
					mDwonloadApkHandler.sendEmptyMessage(DOWNLOAD);

					// Ends when the stream is exhausted or the expected total is reached;
					// DOWNLOAD_FINISH leads to installApk, which checks the MD5 before installing.
					if (numread <= 0 || count >= length)
					{
						// 下载完成
						mDwonloadApkHandler.sendEmptyMessage(DOWNLOAD_FINISH);
						break;
					}
					
					fos.write(buf, 0, numread);
					count += numread;
				} while (!cancelUpdate);// 点击取消就停止下载.
			}
			catch (MalformedURLException malEx)
			{
				mDwonloadApkHandler.sendEmptyMessage(DOWNLOAD_FAIL_SERVER);
			}
			catch(SocketException scEx)
			{
				mDwonloadApkHandler.sendEmptyMessage(DOWNLOAD_FAIL_NET);				
			}
			catch(UnknownHostException unEx)
			{
				mDwonloadApkHandler.sendEmptyMessage(DOWNLOAD_FAIL_NET);				
			}
			catch (IOException ioEx)
			{
				mDwonloadApkHandler.sendEmptyMessage(DOWNLOAD_FAIL_WRITE);
			}
			finally
			{
				try
				{
					if (fos != null)
					{
						fos.close();
					}
					
					if (is != null)
					{
						is.close();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}

			// Closes the progress dialog after the loop ends or an exception is caught, so a fail
			// dialog from the handler does not sit under it.
			mDownloadDialog.dismiss();
		}
	}

	
	/**
	 * Blocking network call, run from CheckThread. If parseJson fails, its map lacks "version", so
	 * Integer.valueOf throws and the catch returns false, the same as no update.
	 */
	public boolean isUpdate()
	{
		// 获取当前软件版本
		int versionCode = getVersionCode(mContext);
		// 从服务器获取版本信息
		InputStream inStream = null;

		try
		{
			URL url = new URL(mVersionUrl);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setConnectTimeout(mTimeOut);
			inStream = urlConn.getInputStream();

			// 解析JSON格式的版本信息
			mHashMap = parseJson(inStream);
			// The stream and connection are released before the version comparison, since nothing
			// more is read.
			inStream.close();
			urlConn.disconnect();

			if (null != mHashMap)
			{
				String strServerVersion = mHashMap.get("version");
				int serviceVersionCode = Integer.valueOf(strServerVersion);

				// 版本判断
				if (serviceVersionCode > versionCode)
				{
					return true;
				}
			}
			else
			{
				String strMsg =
				        String.format("parseXml url %s fail", mVersionUrl);
				RelayNative.LogMsg(strMsg);	
			}
		}
		catch (Exception ex)
		{
			String strMsg = String.format("func: check package isUpdate, url is %s\nerror msg: %s", mVersionUrl, ex.getMessage());
			RelayNative.LogMsg(strMsg);
			ex.printStackTrace();
		}
	
		return false;
	}

	
	/**
	 * Holds the manager through a weak reference so a pending message does not keep it alive.
	 * NONE_UPDATE deletes leftover downloads when storage is mounted and then reports 1 to
	 * RelayNative.OnAutoPatch, the same call checkUpdate makes when no version URL is given.
	 */
	private static class CheckHandler extends Handler
	{
		private WeakReference<UpdateManager> mUpdateManager;
		
		public CheckHandler(UpdateManager mgr)
		{
			this.mUpdateManager = new WeakReference<UpdateManager>(mgr);
		}
		
		// 定义处理消息的动作
		@Override
		public void handleMessage(Message msg)
		{
			UpdateManager mgr = mUpdateManager.get();
			
			switch (msg.what)
			{
				// 检查是否要升级
				case HAVE_UPDATE:
					mgr.showNoticeDialog(); // 显示新版本的一些信息...
								
					break;
				case NONE_UPDATE:
					// 没有升级
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
					{
						// 删除之前下载的文件
						LocationUtils.deleteDirectory(mgr.mSavePath);
					}
					RelayNative.OnAutoPatch(1);
					break;
			
			}
		}
	}

	/**
	 * Returns 0 if the package lookup fails, so any positive server version then counts as newer.
	 */
	private int getVersionCode(Context context)
	{
		int versionCode = 0;
		
		try
		{
			// 获取软件版本号
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionCode;
		}
		catch (NameNotFoundException ex)
		{
			ex.printStackTrace();
		}
		
		return versionCode;
	}

	
	/**
	 * Returns without a message if the file is missing. On an MD5 mismatch, compared
	 * case-insensitively, it deletes the file so a retry starts from byte 0, then shows the fail
	 * dialog. Otherwise it opens the package installer with a file URI and exits the game.
	 */
	private void installApk()
	{
		File apkfile = new File(mSavePath, mHashMap.get("name"));
		
		if (!apkfile.isFile() || !apkfile.exists())
		{
			return;
		}
		
		// 校验md5值
		String strCheckMd5 = mHashMap.get("md5");
		// Builds the same path as apkfile, joining the save directory and file name with "/".
		String strFileMd5 = LocationUtils.getFileMd5(mSavePath
		        + "/" + mHashMap.get("name"));
		
		if(strCheckMd5.compareToIgnoreCase(strFileMd5)!=0)
		{
			apkfile.delete();
			mDwonloadApkHandler.sendEmptyMessage(DOWNLOAD_FAIL_CHECK_MD5);
			return;
		}
		
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),"application/vnd.android.package-archive");
		mContext.startActivity(i);	
		RelayNative.doExit();
	}


	/**
	 * Runs on the thread that called downloadApk. Missing storage leads to the browser fallback,
	 * and every other failure leads to the retry dialog with its own message.
	 */
	private static class DwonloadApkHandler extends Handler
	{
		private WeakReference<UpdateManager> mUpdateManager;
		
		public DwonloadApkHandler(UpdateManager mgr)
		{
			this.mUpdateManager = new WeakReference<UpdateManager>(mgr);
		}
				
		@Override
		public void handleMessage(Message msg)
		{
			UpdateManager mgr = mUpdateManager.get();
				
			switch (msg.what)
			{
				// 下载更新中
				case DOWNLOAD:
					String strPrg = String.format("%d%%", mgr.progress);
					mgr.mTextPrg.setText(strPrg);
					mgr.mProgressBar.setProgress(mgr.progress);
					break;
				// 下载完成，安装
				case DOWNLOAD_FINISH:
					mgr.installApk();
					break;
				case DOWNLOAD_FAIL_CHECK_MD5:
					mgr.showDownloadFailDlg(MResource.getIdByName(mgr.mContext, "string", "eyu_game_download_fail"));
					break;
				case DOWNLOAD_FAIL_NO_SDCARD:
					mgr.showBrowserDowloadDlg();
					break;
				case DOWNLOAD_FAIL_SDCARD_SHARE:
					mgr.showDownloadFailDlg(MResource.getIdByName(mgr.mContext, "string", "eyu_game_download_share"));
					break;
				case DOWNLOAD_FAIL_NET:
					mgr.showDownloadFailDlg(MResource.getIdByName(mgr.mContext, "string", "eyu_game_download_net"));
					break;	
				case DOWNLOAD_FAIL_WRITE:
					mgr.showDownloadFailDlg(MResource.getIdByName(mgr.mContext, "string", "eyu_game_download_write"));
					break;
				case DOWNLOAD_FAIL_SERVER:
					mgr.showDownloadFailDlg(MResource.getIdByName(mgr.mContext, "string", "eyu_game_download_server"));
					break;						
			}
		}
	}
	
	/**
	 * Reads the stream one byte at a time until -1 and decodes it with the platform default
	 * charset. A missing key throws JSONException, which is logged, and the map is returned
	 * holding only the keys put before the failure.
	 */
	public HashMap<String, String> parseJson(InputStream inStream)
	{
		HashMap<String, String> hashMap = new HashMap<String, String>();
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			while(true)
			{
				int i = inStream.read();
				if(i==-1)
				{
					break;
				}
				baos.write(i);
			}
			
			String strVersion = baos.toString();
			JSONObject jsonObject = new JSONObject(strVersion);
			hashMap.put("url", jsonObject.getString("url"));
			hashMap.put("version", jsonObject.getString("version"));
			hashMap.put("md5", jsonObject.getString("md5"));
			hashMap.put("size", jsonObject.getString("size"));
			// The file name is the package name followed by the server version and ".apk", so
			// version "12" gives a name ending in "12.apk", and each version gets its own file.
			hashMap.put("name", Cocos2dxHelper.getCocos2dxPackageName() + jsonObject.getString("version") + ".apk");		
		}
		catch (JSONException ex) 
		{
			String strMsg = String.format("get package version info fail msg: %s", ex.getMessage());
			RelayNative.LogMsg(strMsg);
			ex.printStackTrace();
		}
		catch (IOException ex)
		{
			String strMsg = String.format("get package version info fail msg: %s", ex.getMessage());
			RelayNative.LogMsg(strMsg);
			ex.printStackTrace();
		}
		return hashMap;
	}
	
	/**
	 * Returns false only for a null activity; otherwise it returns true at once and parses strInfo
	 * later on the UI thread. strInfo may hold versionUrl, downUrl and timeOut, and an empty
	 * versionUrl skips the check.
	 */
	@Override
	public boolean checkUpdate(final String strInfo, final Activity ctx)
	{	
		if(ctx == null)
		{
			return false;
		}
		
		ctx.runOnUiThread(
	          new Runnable() {
	            @Override
	            public void run() {
	            	try {
	            		JSONObject jsonObject = new JSONObject(strInfo);
	            			
	            		String strVersionUrl = "";
	            		if(jsonObject.has("versionUrl"))
	            		{
	            			strVersionUrl = jsonObject.getString("versionUrl");
	            		}
	            				
	            		String strPackageUrl = "";
	            		if(jsonObject.has("downUrl"))
	            		{
	            			strPackageUrl = jsonObject.getString("downUrl");
	            		}
	            				
	            		// Without a timeOut the default stays
	            		String strTimeOut = String.valueOf(mTimeOut);
	            		if(jsonObject.has("timeOut"))
	            		{
	            			strTimeOut = jsonObject.getString("timeOut");
	            		}
	            		int nTimeOut = Integer.valueOf(strTimeOut);
	            			
	            		if(!strVersionUrl.equalsIgnoreCase(""))
	            		{
	            			update(strVersionUrl, strPackageUrl, nTimeOut);
	            		}
	            		else
	            		{
	            			RelayNative.LogMsg("version config is null, not check package update");
	            			RelayNative.OnAutoPatch(1);
	            		}
	            	}
	            	catch(JSONException ex)
	            	{
	            		String strMsg = String.format("Parse update param failed!\n %s", ex.getLocalizedMessage());
	            		RelayNative.LogMsg(strMsg);
	            		ex.printStackTrace();
	            	}	
	            }
	          });
		
		return true;
	}
	
	/**
	 * Does nothing when the version URL is empty. The handler is created on the caller's thread,
	 * the UI thread when reached from checkUpdate, before CheckThread starts.
	 */
	public void update(String strVersionURL, String strPackageURL, int timeOut)
	{	
		if(!strVersionURL.equalsIgnoreCase(""))
		{
			mVersionUrl = strVersionURL;
			mPackageUrl = strPackageURL;
			mTimeOut = timeOut;
			mSavePath = Environment.getExternalStorageDirectory() + "/alvelor/" + Cocos2dxHelper.getCocos2dxPackageName();
			
			mCheckHandler = new CheckHandler(this);
			new CheckThread().start();
		}
	}
	
	/**
	 * Runs the network check in isUpdate off the UI thread and posts its result as HAVE_UPDATE or
	 * NONE_UPDATE.
	 */
	private class CheckThread extends Thread
	{
		@Override
		public void run()
		{
			mCheckHandler.sendEmptyMessage(isUpdate() ? HAVE_UPDATE : NONE_UPDATE);																														
		}
	}
}
