/*
 * Part of the device stand-in: the microphone that Robolectric's AudioRecord reads from. It hands
 * out the samples it heard, in order, to a recording that reads them; a blocking read waits for
 * sound while its recording runs and gives 0 once the recording is stopped. settle() waits until
 * what was heard has been read (sound nobody records passes) and each recording thread is back
 * waiting for sound, then for the end of each thread whose recording stopped.
 */
package org.cocos2dx.lib;

import android.media.AudioRecord;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robolectric.shadows.ShadowAudioRecord;

public class Microphone implements ShadowAudioRecord.AudioRecordSourceProvider {
	private static final long WAIT_MS = 2000;
	private final ArrayDeque<Short> mHeard = new ArrayDeque<Short>();
	private final Map<Thread, AudioRecord> mReaders = new HashMap<Thread, AudioRecord>();
	private final Set<Thread> mWaiting = new HashSet<Thread>();

	public synchronized void clear() {
		mHeard.clear();
		mReaders.clear();
		mWaiting.clear();
	}

	public synchronized void hear(short[] samples) {
		for (short s : samples)
			mHeard.add(s);
		notifyAll();
	}

	@Override
	public ShadowAudioRecord.AudioRecordSource get(final AudioRecord record) {
		return new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				return read(record, buffer, offset, size, blocking);
			}
		};
	}

	private synchronized int read(AudioRecord record, short[] buffer, int offset, int size, boolean blocking) {
		mReaders.put(Thread.currentThread(), record);
		try {
			while (blocking && mHeard.isEmpty() && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				mWaiting.add(Thread.currentThread());
				notifyAll();
				wait(20);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		mWaiting.remove(Thread.currentThread());
		int n = 0;
		if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
			for (; n < size && !mHeard.isEmpty(); n++)
				buffer[offset + n] = mHeard.poll();
		}
		notifyAll();
		return n;
	}

	/**
	 * Waits until what was heard has been read and each running recording waits for more sound,
	 * then for the end of each thread whose recording stopped. Returns true when something it
	 * waited for came.
	 */
	public boolean settle() {
		List<Thread> stopped = new ArrayList<Thread>();
		try {
			return waitAndJoin(stopped) || !stopped.isEmpty();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
	}

	private boolean waitAndJoin(List<Thread> stopped) throws InterruptedException {
		boolean waited;
		synchronized (this) {
			waited = busy();
			for (long end = System.currentTimeMillis() + WAIT_MS; busy() && System.currentTimeMillis() < end;)
				wait(20);
			waited &= !busy();
			mHeard.clear();
			for (Map.Entry<Thread, AudioRecord> reader : mReaders.entrySet()) {
				if (reader.getValue().getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)
					stopped.add(reader.getKey());
			}
		}
		for (Thread thread : stopped) {
			thread.join(WAIT_MS);
			synchronized (this) {
				mReaders.remove(thread);
			}
		}
		return waited;
	}

	private boolean busy() {
		if (!mHeard.isEmpty())
			return true;
		for (Map.Entry<Thread, AudioRecord> reader : mReaders.entrySet()) {
			if (reader.getValue().getRecordingState() == AudioRecord.RECORDSTATE_RECORDING && reader.getKey().isAlive()
					&& !mWaiting.contains(reader.getKey()))
				return true;
		}
		return false;
	}
}
