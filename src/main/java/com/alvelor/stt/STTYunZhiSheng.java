/*
 * Runs speech recognition through the USCRecognizer library and passes its events to RelayNative.
 * The constructor reads the "speechtotext" config, builds the recognizer with "appKey", applies
 * options and registers a listener. start clears the collected text and begins a session. The
 * listener then reports the start, volume, the recorded audio and the final text with a success
 * flag. mStatue goes from idle to recording to recognizing and back to idle through the listener,
 * and cancel sets it to idle directly.
 */
package com.alvelor.stt;

import android.app.Activity;

import cn.yunzhisheng.common.USCError;
import cn.yunzhisheng.pro.USCRecognizer;
import cn.yunzhisheng.pro.USCRecognizerListener;

import com.alvelor.impt.RelayNative;

import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class STTYunZhiSheng implements ISTTMgr
{
	enum AsrStatus 
	{
		idle, 
		recording, 
		recognizing
	}

	private static Activity sActivity = null;
	private USCRecognizer mRecognizer = null;
	private AsrStatus mStatue = AsrStatus.idle;
	/**
	 * Collects the partial results of one session. start resets it to empty.
	 */
	private String mReceiveText;
	
	public STTYunZhiSheng()
	{
		onCreate();
	}
	
	private void onCreate()
	{
		sActivity = AppActivity.GetInstance();
		String sttInfo = AppActivity.GetInstance().GetItemFromSdkConfig("speechtotext");
		try {
			JSONObject config = new JSONObject(sttInfo);
			// Without "appKey" no recognizer is created, and start, stop and cancel do nothing.
			String appKey = config.getString("appKey");
			mRecognizer = new USCRecognizer(sActivity, appKey);
			setParam(config);
		} catch (JSONException e) {
			RelayNative.LogMsg("create STTYunZhiSheng Failed");
		}
		
		if(mRecognizer != null)
		{
			// option 20: keep the recorded audio cache
			mRecognizer.setOption(20, true);
			mRecognizer.setListener(new USCRecognizerListener() 
			{
				@Override
				public void onSpeechStart() {
				}
				
				@Override
				public void onRecognizerStart() {
					mStatue = AsrStatus.recording;
					RelayNative.OnSTTStart();
				}
		
				@Override
				public void onUpdateVolume(int volume) {
					RelayNative.OnSTTUpdateVolume(volume);
				}
		
				@Override
				public void onVADTimeout() {
					// A voice-activity timeout ends recording the same way stop does.
					mRecognizer.stop();
				}
		
				@Override
				public void onResult(String result, boolean isLast) {
					mReceiveText += result;
				}
		
				@Override
				public void onEnd(USCError error) {
					mStatue = AsrStatus.idle;
					
					// The flag is 0 on success. It is -1 for a library error, and also when no
					// text arrived, which sends a fixed no-speech message.
					int nFlag = 0;
					String out = "";
					if(error != null)
					{
						out = error.toString();
						nFlag = -1;
					}
					else
					{
						if("".equals(mReceiveText))
						{
							out = "没有说话";
							nFlag = -1;
						}
						else
							out = mReceiveText;
					}
					
					RelayNative.OnSTTEnd(out, nFlag);
				}
				
				@Override
            	public void onRecordingStop(List<byte[]> data)
				{
					mStatue = AsrStatus.recognizing;
					// The audio is taken from the cache kept by option 20, not from the data
					// argument. Chunks of 3200 and 1600 bytes become one 4800-byte array, with the
					// second chunk at offset 3200.
					List<byte[]> recordingData = (List<byte[]>)mRecognizer.getOption(20);
            		
					int len = 0;
					for(byte[] buffer : recordingData)
					{
						len += buffer.length;
					}
					
					byte[] pcm = new byte[len];
					int lastLen = 0;
					for(byte[] buffer : recordingData)
					{
						System.arraycopy(buffer, 0, pcm, lastLen, buffer.length);
						lastLen += buffer.length;
					}
					
					RelayNative.OnSTTRecord(pcm);
				}
				
				@Override
				public void onUploadUserData(USCError error) {
				}
			});
		}
	}
	
	private void setParam(JSONObject config)
	{
		// These are defaults. getString or getBoolean throws on the first missing key, and every
		// key after it keeps its default, so a missing "domain" leaves punctuation, beep and
		// timeout unread.
		String strSample = "rate16";
		String strDomain = "general";
		boolean hasPunc = false;
		boolean hasBeep = true;
		int timeout = 30;
		try {
			strSample = config.getString("sample");
			strDomain = config.getString("domain");
			hasPunc = config.getBoolean("punctuation");
			hasBeep = config.getBoolean("beep");
			if(config.has("timeout"))
				timeout = config.getInt("timeout");
			else
				timeout = 30;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		int nSample = 16000;
		// "auto" passes 100 as the bandwidth. Unknown values fall back to 16000.
		if("auto".equals(strSample))
			nSample = 100;
		else if("rate16".equals(strSample))
			nSample = 16000;
		else if("rate8".equals(strSample))
			nSample = 8000;

		// option 41: beep, option 42: punctuation
		mRecognizer.setOption(41, hasBeep);
		mRecognizer.setOption(42, hasPunc);
		mRecognizer.setBandwidth(nSample);
		mRecognizer.setEngine(strDomain);
		mRecognizer.setNetworkTimeout(timeout);
	}
	
	@Override
	public void start() 
	{
		if (mRecognizer == null) 
			return;
		// A session that is still active is stopped before the new one starts.
		if (mStatue != AsrStatus.idle) 
			stop();
		
		mReceiveText = "";
		mRecognizer.start(); 
	}

	@Override
	public void stop() 
	{
		if (mRecognizer != null)     
			mRecognizer.stop(); 
	}

	@Override
	public void cancel() 
	{
		if (mRecognizer != null){
			mRecognizer.cancel();
			// cancel sets the state to idle itself, without waiting for onEnd.
			mStatue = AsrStatus.idle;
		}
	}
}
