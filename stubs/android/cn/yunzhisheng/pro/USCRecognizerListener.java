/*
 * Stand-in for the YunZhiSheng SDK's USCRecognizerListener: what a recognition session reports.
 */
package cn.yunzhisheng.pro;

import cn.yunzhisheng.common.USCError;

import java.util.List;

public interface USCRecognizerListener {
	void onSpeechStart();

	void onRecognizerStart();

	void onUpdateVolume(int volume);

	void onVADTimeout();

	void onResult(String result, boolean isLast);

	void onEnd(USCError error);

	void onRecordingStop(List<byte[]> data);

	void onUploadUserData(USCError error);
}
