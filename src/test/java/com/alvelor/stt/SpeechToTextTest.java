/*
 * Drives the speech-to-text bridge, with Device.hear feeding synthetic 16-bit samples, and checks
 * the calls that reach the engine and their order. The default recorder wraps the samples in a WAV
 * file. After createSTT("STTYunZhiSheng") the raw little-endian samples are sent and the session
 * ends with OnSTTEnd. doSTTInit has to come before doSTTStart, and a second start while recording
 * is refused.
 */
package com.alvelor.stt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvelor.impt.RelayNative;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.cocos2dx.lib.Device;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeechToTextTest {
	private AppActivity activity;

	@Before
	public void start() throws Exception {
		activity = Device.start();
	}

	// A voice: samples from -15000 up to 14700, both signs and both bytes in use
	private static short[] voice(int count) {
		short[] samples = new short[count];
		for (int i = 0; i < count; i++)
			samples[i] = (short) ((i % 100) * 300 - 15000);
		return samples;
	}

	private static byte[] littleEndian(short[] samples) {
		// Two bytes per sample, low byte first, matching the expected data section.
		ByteBuffer bytes = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
		bytes.asShortBuffer().put(samples);
		return bytes.array();
	}

	// Calls starting with these prefixes reached the engine in this order
	private static void assertInOrder(String... prefixes) {
		List<String> received = Cocos2dxEngine.received();
		int at = -1;
		for (String prefix : prefixes) {
			int next = -1;
			// The search starts after the previous match, so a prefix found only earlier fails the
			// check.
			for (int i = at + 1; i < received.size() && next < 0; i++) {
				if (received.get(i).startsWith(prefix))
					next = i;
			}
			// next stays -1 when the prefix is missing, which fails because at is at least -1.
			assertTrue(prefix + " after " + at + " in " + received, next > at);
			at = next;
		}
	}

	@Test
	public void recordSendsWavWithHeaderAndTheSamples() throws Exception {
		short[] samples = voice(3000);
		Device.call("doSTTInit");
		Device.call("doSTTStart");
		Device.hear(samples);
		Device.call("doSTTStop");
		assertInOrder("OnSTTStart()", "OnSTTUpdateVolume(", "OnSTTRecord(");
		byte[] wav = (byte[]) Cocos2dxEngine.arguments("OnSTTRecord")[0];
		// 3000 samples at 2 bytes each give 6000 data bytes after a 44-byte header.
		assertEquals(44 + 6000, wav.length);
		ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
		// The RIFF size counts everything after the first 8 bytes: 36 header bytes plus 6000 data
		// bytes.
		assertEquals(36 + 6000, header.getInt(4));
		assertEquals("WAVEfmt ", new String(wav, 8, 8, "US-ASCII"));
		// Byte 24 holds the sample rate, 8000.
		assertEquals(8000, header.getInt(24));
		assertEquals("data", new String(wav, 36, 4, "US-ASCII"));
		assertEquals(6000, header.getInt(40));
		byte[] data = new byte[6000];
		System.arraycopy(wav, 44, data, 0, data.length);
		assertArrayEquals(littleEndian(samples), data);
	}

	@Test
	public void cancelRecordsNothing() throws Exception {
		Device.call("doSTTInit");
		Device.call("doSTTStart");
		Device.hear(voice(1000));
		Device.call("doSTTCancel");
		assertInOrder("OnSTTStart()", "OnSTTUpdateVolume(");
		assertTrue(Cocos2dxEngine.received("OnSTTRecord").isEmpty());
	}

	@Test
	public void startBeforeInitIsIgnoredAndStopRightAfterStartEndsTheOneRecording() throws Exception {
		Device.call("doSTTStart");
		assertTrue(Cocos2dxEngine.received("OnSTTStart").isEmpty());
		Device.call("doSTTInit");
		// Direct calls rather than Device.call; the second start finds recording already on and
		// only logs STT is Recording.
		RelayNative.doSTTStart();
		RelayNative.doSTTStart();
		RelayNative.doSTTStop();
		// Waits at most 200 times 10 ms, two seconds, for the recording result to appear.
		for (int i = 0; i < 200 && Cocos2dxEngine.received("OnSTTRecord").isEmpty(); i++)
			Thread.sleep(10);
		Device.settle();
		assertTrue(Cocos2dxEngine.received("LogMsg").contains("STT is Recording"));
		assertEquals(1, Cocos2dxEngine.received("OnSTTStart").size());
		// The stop comes before any samples are heard, so the WAV holds only its 44-byte header.
		assertEquals(List.of("44 bytes"), Cocos2dxEngine.received("OnSTTRecord"));
	}

	@Test
	public void yunZhiShengSendsTheRecordingThenEndsWithError() throws Exception {
		STTMgr.GetSingleton().createSTT("STTYunZhiSheng");
		short[] samples = voice(2000);
		Device.call("doSTTInit");
		Device.call("doSTTStart");
		Device.hear(samples);
		Device.call("doSTTStop");
		assertInOrder("OnSTTStart()", "OnSTTUpdateVolume(", "OnSTTRecord(", "OnSTTEnd(");
		assertArrayEquals(littleEndian(samples), (byte[]) Cocos2dxEngine.arguments("OnSTTRecord")[0]);
		// The second argument of OnSTTEnd is -1.
		assertEquals(-1, Cocos2dxEngine.arguments("OnSTTEnd")[1]);
	}

	@Test
	public void yunZhiShengStopsAtTheVoiceTimeout() throws Exception {
		STTMgr.GetSingleton().createSTT("STTYunZhiSheng");
		Device.call("doSTTInit");
		Device.call("doSTTStart");
		// Three seconds of silence at 8000 samples a second. Recording stops by itself without
		// doSTTStop and sends 48000 bytes, which is 24000 samples of 2 bytes each.
		Device.hear(new short[3 * 8000]);
		assertInOrder("OnSTTStart()", "OnSTTRecord(48000 bytes)", "OnSTTEnd(");
	}
}
