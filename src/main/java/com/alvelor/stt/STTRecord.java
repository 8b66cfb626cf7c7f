/*
 * Records microphone audio into memory as a mono PCM WAV and passes it to RelayNative, with no
 * speech recognition of its own. The constructor reads the "speechtotext" SDK config and builds
 * the AudioRecord. start launches a recording thread that reports volume on each read, stores the
 * samples in fixed-size chunks, and builds the WAV once isRecording goes false. stop clears the
 * flag so the thread sends its audio. cancel also releases the recorder, so the thread returns
 * without sending anything.
 */
package com.alvelor.stt;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.alvelor.base.BytesTransUtil;
import com.alvelor.impt.RelayNative;

import java.io.IOException;
import java.util.ArrayList;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class STTRecord implements ISTTMgr
{
	/**
	 * Size of the WAV header that WriteWaveFileHeader writes in front of the audio bytes.
	 */
	private final int mHeadSize = 44;
	/**
	 * Filled from AudioRecord.getMinBufferSize, which is a byte count, and then used as the short
	 * length of each read and of each storage chunk.
	 */
	private int BUFFER_SIZE = 0;
	private AudioRecord mAudioRecord = null;
	/**
	 * Written by stop, cancel and start on the caller's thread, and polled by the recording loop.
	 */
	private volatile boolean isRecording = false;
	
	public STTRecord()
	{
		onCreate();
	}
	
	private void onCreate()
	{
		if(mAudioRecord != null)
		{
			mAudioRecord.stop();
			mAudioRecord.release();
			mAudioRecord = null;
		}

		// If the JSON fails to parse, setParam never runs and mAudioRecord stays null, so start
		// returns without doing anything.
		String sttInfo = AppActivity.GetInstance().GetItemFromSdkConfig("speechtotext");
		try {
			JSONObject config = new JSONObject(sttInfo);
			setParam(config);
		} catch (JSONException e) {
			RelayNative.LogMsg("create STTRecord Failed");
		}
		
		if(mAudioRecord == null)
		{
			RelayNative.LogMsg("mAudioRecord is null");
		}
	}
	
	private void setParam(JSONObject config)
	{
		// A missing "sample" key keeps "rate16". Any value other than rate16 or rate8 also records
		// at 16000 Hz.
		String strSample = "rate16";
		try {
			strSample = config.getString("sample");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		int nSample = 16000;
		if("rate16".equals(strSample))
			nSample = 16000;
		else if("rate8".equals(strSample))
			nSample = 8000;

		// The recorder is mono 16-bit PCM from the microphone, using the smallest buffer the
		// platform reports for that rate.
		BUFFER_SIZE = AudioRecord.getMinBufferSize(nSample, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, nSample, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
	}

	@Override
	public void start() 
	{
		if(mAudioRecord == null)
			return;
		
		if(isRecording)
		{
			RelayNative.LogMsg("STT is Recording");
			return;
		}
		
		// Recording runs on its own thread; stop and cancel end it by clearing this flag from
		// another thread. It is set before the thread starts, so a stop or a second start right
		// after this sees it, and the thread keeps its own reference, as cancel may release the
		// recorder.
		isRecording = true;
		final AudioRecord record = mAudioRecord;
		record.startRecording();
		new Thread(new Runnable(){
			@Override
			public void run()
			{
	            // This callback runs on the recording thread, not on the thread that called start.
	            RelayNative.OnSTTStart();
				short[] buffer = new short[BUFFER_SIZE];

				//录制数据缓存
				ArrayList<short[]> bufArr = new ArrayList<short[]>();
				// Audio is stored as a list of BUFFER_SIZE chunks. Only the last chunk is partly
				// filled, up to bufpos, and shortLen counts every stored sample.
				bufArr.add(new short[BUFFER_SIZE]);
				int bufpos = 0;    //录制位置
				int shortLen = 0;  //数据长度
  
                while (isRecording) 
                {
                    // Blocks until up to BUFFER_SIZE samples arrive, so r never exceeds one chunk.
                    int r = record.read(buffer, 0, BUFFER_SIZE);
                    // A recorder released by cancel answers with an error code
                    if (r < 0)
                    	break;
                    
                    //update volume
                    long v = 0;
                    for (int i = 0; i < r; i++) 
                    {
                        v += buffer[i] * buffer[i];
                    }
                    
                    // Mean square of the samples in decibels. If every sample is ±1000, the mean
                    // square is 1e6, which reports 60.
                    double volume = 10 * Math.log10(v / (double)r);
                    RelayNative.OnSTTUpdateVolume((int)volume);

                    // Fills what is left of the current chunk. For example, with BUFFER_SIZE 1280,
                    // bufpos 1000 and r 640, 280 samples go here, the chunk is full, and the
                    // remaining 360 start a new chunk with bufpos 360.
                    int i = BUFFER_SIZE - bufpos > r ? r : BUFFER_SIZE - bufpos;
                    System.arraycopy(buffer, 0, bufArr.get(bufArr.size() - 1), bufpos, i);
                    bufpos += i;
                    shortLen += i;
                    
                    if(bufpos == BUFFER_SIZE)
                    {
                    	bufArr.add(new short[BUFFER_SIZE]);
                    	bufpos = 0;
                    	System.arraycopy(buffer, i, bufArr.get(bufArr.size() - 1), bufpos, r - i);
                        bufpos += r - i;
                        shortLen += r - i;
                    }
                    
                    //stop once the buffered sample count exceeds the limit
                    if(shortLen > 1024 * 1024 * 20)
                    {
                    	// The limit is 20,971,520 samples, about 1310 seconds at 16000 Hz. stop()
                    	// clears isRecording here, so the loop ends after this pass and the audio
                    	// is still sent.
                    	stop();
                    }
                    
                    try {
						// Waits 10 ms between reads.
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
                }
                
                // cancel released the recorder: nothing is sent
                if (mAudioRecord == null)
                	return;

                // Joins the chunks: chunk i goes to offset BUFFER_SIZE*i, and only bufpos samples
                // are taken from the last one, so the total equals shortLen.
                short[] shortdata = new short[shortLen];
				for(int i = 0; i < bufArr.size(); i++)
				{
					int len = BUFFER_SIZE;
					if(i == bufArr.size() - 1)
						len = bufpos;
					System.arraycopy(bufArr.get(i), 0, shortdata, BUFFER_SIZE * i, len);
				}
                
                // BytesTransUtil turns the samples into bytes, and that byte length is what the
                // header records.
                byte[] recorddata = BytesTransUtil.getInstance().Shorts2Bytes(shortdata);

				byte[] wavedata = new byte[mHeadSize + recorddata.length];
				// Stays at 16 unless the recorder reports 8-bit PCM.
				int format = 16;
				try {
                    if(record.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT)
                        format = 8;
                    else if(record.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT)
                        format = 16;
					// The RIFF size covers everything after its first 8 header bytes, which is the
					// data length plus 36.
					WriteWaveFileHeader(wavedata, recorddata.length, recorddata.length  + 36,
							record.getSampleRate(), record.getChannelCount(), format);
				} catch (IOException e) {
					e.printStackTrace();
				}
                System.arraycopy(recorddata, 0, wavedata, mHeadSize, recorddata.length);
                
                // The WAV is sent only when recording ends through stop or the size limit.
                RelayNative.OnSTTRecord(wavedata);
			}
		}).start();
	}

	@Override
	public void stop() 
	{
		// Stopping the recorder makes a blocked read return, and clearing the flag then ends the
		// loop.
		if(mAudioRecord != null)
		{
			mAudioRecord.stop();
			isRecording = false;
		}
	}

	@Override
	public void cancel() 
	{
		// Setting the field to null is the signal that makes the recording thread return without
		// sending audio.
		if(mAudioRecord != null)
		{
			mAudioRecord.stop();
			mAudioRecord.release();
			mAudioRecord = null;

			isRecording = false;
		}
	}
	
	/**
	 * 在 buf 开头写入 44 字节的 WAV 文件头。
	 */
    private void WriteWaveFileHeader(byte[] buf, long totalAudioLen, long totalDataLen,
            int longSampleRate, int channels, int bit) throws IOException
    {
    	// A buffer shorter than the header is left unchanged.
    	if(buf == null || buf.length < mHeadSize)
    		return;
    	
		// Bytes per second. For 16 bits, 1 channel and 16000 Hz this is 16*1*16000/8 = 32000.
		int byteRate = bit * channels * longSampleRate / 8;
		buf[0] = 'R'; // RIFF
		buf[1] = 'I';
		buf[2] = 'F';
		buf[3] = 'F';
		
		// Multi-byte header fields are written little-endian, low byte first.
		buf[4] = (byte) (totalDataLen & 0xff);// 数据大小
		buf[5] = (byte) ((totalDataLen >> 8) & 0xff);
		buf[6] = (byte) ((totalDataLen >> 16) & 0xff);
		buf[7] = (byte) ((totalDataLen >> 24) & 0xff);
                        
	    buf[8] = 'W';// WAVE
	    buf[9] = 'A';
	    buf[10] = 'V';
	    buf[11] = 'E';
	    buf[12] = 'f';// 'fmt  '
	    buf[13] = 'm';
	    buf[14] = 't';
	    buf[15] = ' ';
	    buf[16] = 16; // 4 bytes: size of 'fmt  ' chunk
	    buf[17] = 0;
	    buf[18] = 0;
	    buf[19] = 0;
	    buf[20] = 1; // format = 1
	    buf[21] = 0;
	    buf[22] = (byte) channels;
	    buf[23] = 0;
                    
	    buf[24] = (byte) (longSampleRate & 0xff);
	    buf[25] = (byte) ((longSampleRate >> 8) & 0xff);
	    buf[26] = (byte) ((longSampleRate >> 16) & 0xff);
	    buf[27] = (byte) ((longSampleRate >> 24) & 0xff);
	    
	    buf[28] = (byte) (byteRate & 0xff);
	    buf[29] = (byte) ((byteRate >> 8) & 0xff);
	    buf[30] = (byte) ((byteRate >> 16) & 0xff);
	    buf[31] = (byte) ((byteRate >> 24) & 0xff);
                    
	    // Block align is always written as 2, the size of one 16-bit mono frame, whatever channels
	    // and bit are.
	    buf[32] = (byte) (2 * 8 / 8);// block align
	    buf[33] = 0;
	    buf[34] = (byte) bit;// bits per sample
	    buf[35] = 0;
	    buf[36] = 'd';
	    buf[37] = 'a';
	    buf[38] = 't';
	    buf[39] = 'a';
	    // Size of the data chunk, which is the audio byte count alone.
	    buf[40] = (byte) (totalAudioLen & 0xff);
	    buf[41] = (byte) ((totalAudioLen >> 8) & 0xff);
	    buf[42] = (byte) ((totalAudioLen >> 16) & 0xff);
	    buf[43] = (byte) ((totalAudioLen >> 24) & 0xff);
    }
}
