/*
 * Stand-in for the YunZhiSheng speech recognizer (USCRecognizer), a cloud speech service that
 * can't be had here. A session records from the microphone (AudioRecord, 16-bit mono) at the
 * bandwidth set (8000 or 16000 Hz; any other value, such as auto, records at 16000) in chunks of
 * 100 ms, from start until stop, cancel or a voice-activity timeout (3 s of audio without voice).
 * It reports onRecognizerStart, the volume of each chunk (0-100, the level in dB), onSpeechStart
 * when voice is first heard, then onRecordingStop with the recorded chunks (little-endian PCM,
 * also given back by getOption(20) when option 20 is on) and ends with onEnd carrying an error:
 * no recognition service is reachable. cancel ends the session without a recording or any
 * further report. The listener is called on the main thread.
 */
package cn.yunzhisheng.pro;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import cn.yunzhisheng.common.USCError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class USCRecognizer {
	// option 20: keep the recorded audio
	private static final int OPTION_RECORDING_DATA = 20;
	private static final int VOICE_VOLUME = 30;
	private static final int VAD_SECONDS = 3;
	public static final int ERROR_NO_SERVICE = -1;

	private final Handler mMain = new Handler(Looper.getMainLooper());
	private final Map<Integer, Object> mOptions = new HashMap<Integer, Object>();
	private USCRecognizerListener mListener = null;
	private int mSampleRate = 16000;
	private Session mSession = null;
	private List<byte[]> mRecorded = new ArrayList<byte[]>();

	public USCRecognizer(Context context, String appKey) {
	}

	public void setOption(int key, Object value) {
		mOptions.put(key, value);
	}

	public Object getOption(int key) {
		if (key == OPTION_RECORDING_DATA)
			return Boolean.TRUE.equals(mOptions.get(key)) ? new ArrayList<byte[]>(mRecorded) : null;
		return mOptions.get(key);
	}

	public void setListener(USCRecognizerListener listener) {
		mListener = listener;
	}

	public void setBandwidth(int bandwidth) {
		mSampleRate = bandwidth == 8000 ? 8000 : 16000;
	}

	public void setEngine(String engine) {
	}

	public void setNetworkTimeout(int timeout) {
	}

	public void start() {
		stop();
		mSession = new Session(mSampleRate);
		mSession.start();
	}

	public void stop() {
		if (mSession != null)
			mSession.end(false);
		mSession = null;
	}

	public void cancel() {
		if (mSession != null)
			mSession.end(true);
		mSession = null;
	}

	private class Session extends Thread {
		private final int mRate;
		private volatile AudioRecord mRecord = null;
		private volatile boolean mEnded = false;
		private volatile boolean mCancelled = false;

		Session(int rate) {
			mRate = rate;
		}

		void end(boolean cancel) {
			mCancelled |= cancel;
			mEnded = true;
			AudioRecord record = mRecord;
			if (record != null)
				record.stop();
		}

		private void report(final Runnable call) {
			mMain.post(new Runnable() {
				@Override
				public void run() {
					if (!mCancelled && mListener != null)
						call.run();
				}
			});
		}

		@Override
		public void run() {
			int size = AudioRecord.getMinBufferSize(mRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, mRate, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(size, mRate / 5));
			record.startRecording();
			mRecord = record;
			report(new Runnable() {
				public void run() {
					mListener.onRecognizerStart();
				}
			});
			final List<byte[]> chunks = new ArrayList<byte[]>();
			short[] buffer = new short[mRate / 10];
			boolean voice = false, timedOut = false;
			int silent = 0;
			while (!mEnded) {
				int r = record.read(buffer, 0, buffer.length);
				if (r <= 0)
					continue;
				byte[] chunk = new byte[r * 2];
				double power = 0;
				for (int i = 0; i < r; i++) {
					chunk[i * 2] = (byte) buffer[i];
					chunk[i * 2 + 1] = (byte) (buffer[i] >> 8);
					power += (double) buffer[i] * buffer[i];
				}
				chunks.add(chunk);
				double rms = Math.sqrt(power / r);
				final int volume = rms < 1 ? 0 : Math.min(100, (int) (20 * Math.log10(rms)));
				report(new Runnable() {
					public void run() {
						mListener.onUpdateVolume(volume);
					}
				});
				if (volume >= VOICE_VOLUME) {
					silent = 0;
					if (!voice) {
						voice = true;
						report(new Runnable() {
							public void run() {
								mListener.onSpeechStart();
							}
						});
					}
				} else if ((silent += r) >= mRate * VAD_SECONDS && !timedOut) {
					timedOut = true;
					report(new Runnable() {
						public void run() {
							mListener.onVADTimeout();
						}
					});
				}
			}
			record.stop();
			record.release();
			if (mCancelled)
				return;
			// This stub never calls onResult; the SDK, with its service reachable, gives the
			// recognized text there.
			report(new Runnable() {
				public void run() {
					mRecorded = chunks;
					mListener.onRecordingStop(new ArrayList<byte[]>(chunks));
					mListener.onEnd(new USCError(ERROR_NO_SERVICE, "no recognition service"));
				}
			});
		}
	}
}
