/*
 * Turns bytes into an audio signal played through an AudioTrack at 44100 Hz, 16-bit mono, and
 * initPlayer must run first. playData optionally splits the data. buildFrame wraps each piece with
 * a preamble, header, XOR check and 0xFF end byte. playFrame then stages lead-in ticks, every byte
 * LSB first with an even-parity bit, and trailer ticks in devBuf before a single write to the
 * track. phase carries the last output level from one bit to the next.
 */
package com.mf.mpos.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.Arrays;

import com.mf.mpos.util.Misc;

public class AudioPlayer {

	public static AudioTrack audioTrack = null;
	private static final String TAG = "mf.audio.track";
	
	public static final int MIN_SAMPLE = -32768;
	public static final int MAX_SAMPLE = 32767;

	private static int sampleRate;
	private static int minBufferSize;
	private static int phase = 0;
	
	private static short [] waveA;
	private static short [] waveB;
	private static short [] waveC;
	private static short [] waveD;
	
	public static final int BYTE_MASK = 0xff;
	
	private static short [] devBuf;
	private static Context lcontext;

	public static int volumePercent = 100;
	public static HeadsetPlugReceiver headetPlugReceiver = null;
	
	private static int devBuffIndex = 0;

	public static int ticknums = 300;
	public static int trailer = 100;
	
	public static int chunkSize = 0;
	// 1: play a wake-up tone before each send
	public static int playMode = 0;
	public static boolean powerOn = false; 
	
	public static final int BYTE_PREAMBLE = 0xAA;
	
	static void unregisterHeadsetReceiver() {
		if (headetPlugReceiver != null) {
			try {
				lcontext.unregisterReceiver(headetPlugReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		headetPlugReceiver = null;
	}
	
	static void registerHeadsetReceiver() {
		try {
			AudioManager am = (AudioManager) lcontext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		    headetPlugReceiver = new HeadsetPlugReceiver(am);
		    IntentFilter filter = new IntentFilter();
		    filter.addAction(Intent.ACTION_HEADSET_PLUG);
		    lcontext.registerReceiver(headetPlugReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void initPlayer(Context context) {
		phase = 1;
		// Holds 135000 samples, about 3 s. writeSamples enlarges it when a longer frame with
		// ticks and parity needs more room.
		devBuf = new short[135000];
	    sampleRate = 44100;
		int bitLen = sampleRate / 4410;
		// bitLen is 10 samples, so each bit lasts about 0.23 ms (4410 bits per second); A and B
		// flip level halfway in opposite directions, C stays low and D stays high.
		waveA = new short[bitLen];			
		waveB = new short[bitLen];
		waveC = new short[bitLen];
		waveD = new short[bitLen];
		for (int i = 0; i < bitLen; i++){
			if (i < bitLen / 2) {
				waveA[i] = (short) MIN_SAMPLE;
				waveC[i] = (short) MIN_SAMPLE;
			    waveB[i] = (short) MAX_SAMPLE;
			    waveD[i] = (short) MAX_SAMPLE;
			} else {
				waveA[i] = (short) MAX_SAMPLE;
				waveC[i] = (short) MIN_SAMPLE;
				waveB[i] = (short) MIN_SAMPLE;
				waveD[i] = (short) MAX_SAMPLE;
			}
		}
		minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,sampleRate,
				AudioFormat.CHANNEL_OUT_MONO,AudioFormat.ENCODING_PCM_16BIT, 
				minBufferSize*1,AudioTrack.MODE_STREAM);
		audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
			@Override
			public void onMarkerReached(AudioTrack track) {
			}
			@Override
			public void onPeriodicNotification(AudioTrack track) {	
			}
		});
		// The receiver is registered on the UI thread when the context is an Activity; a null
		// context registers nothing.
		lcontext = context;
		if (lcontext != null) {
			if (lcontext instanceof Activity) {
				((Activity) lcontext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
					   unregisterHeadsetReceiver();
					   registerHeadsetReceiver();
				   }
				});
			} else {
				unregisterHeadsetReceiver();
				registerHeadsetReceiver();
			}
		}
	   
	}
	
	public static boolean isPowerOn() {
		return powerOn;
	}
	
	public static void release() {
		if (lcontext != null) {
			if (lcontext instanceof Activity) {
				((Activity) lcontext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
        				unregisterHeadsetReceiver();
        			}
        	    });
			} else {
				unregisterHeadsetReceiver();
			}
		}
        
	}
	
	private static void playTicks(int cnt) {
		for (int i=0; i < cnt; ++i)  
			playBit(1);
	}
	
	/**
	 * Copies the first n samples of vector into devBuf at devBuffIndex, doubling devBuf when it is
	 * full, so a whole frame is staged before the single flush.
	 */
	private static int writeSamples(short [] vector, int offset, int n) {
		for(int i =0; i < n; ++i) {
			if (devBuffIndex >= devBuf.length)
				devBuf = Arrays.copyOf(devBuf, devBuf.length * 2);
			devBuf[devBuffIndex] = vector[i];
			devBuffIndex++;
		}
		return n;
	}
	
	private static void flushDeviceBuffer() {
		int n = audioTrack.write(devBuf, 0, devBuffIndex);  //写到音频设备中
		Log.d(TAG, "writeDev " + "devBuffIndex="+ devBuffIndex + " n=" + n);
		devBuffIndex = 0;
	}
	
	/**
	 * A 1 bit: phase 1 means the last sample was high, so A starts low and ends high, and B
	 * mirrors this for phase 0; the bit ends at its starting level, so phase is unchanged.
	 */
	private static void playToneOne() {
		if (phase == 0) {
			writeSamples(waveB, 0, waveB.length);
			phase = 0;
		} else {
			writeSamples(waveA, 0, waveA.length);
			phase = 1;
		}
	}
	
	/**
	 * A 0 bit is one flat piece opposite to the current level, so phase flips. With playToneOne,
	 * every bit starts with a level change and only a 1 adds another change in its middle.
	 */
	private static void playToneTwo() {
		if (phase == 0) {
			 writeSamples(waveD, 0, waveD.length);
	         phase = 1;
		} else {
			 writeSamples(waveC, 0, waveC.length);
	         phase = 0;
		}
	}
	
	private static void playBit(int b) {
		if (b == 1)
			playToneOne();
		else if (b == 0)
			playToneTwo();
	}

	/**
	 * Example: v = 0x05 sends 1,0,1,0,0,0,0,0 with nOnes = 2, then parity bit 0, so the ones
	 * across the nine bits stay even; the method returns nOnes.
	 */
	private static int playByte(byte v, boolean withParity) {
		int nOnes = 0;
		String dstr = "";
		for (int i =0; i < 8; i++) { // LSB first
			int bit = (v >> i) & 0x01;
			playBit(bit);
			nOnes += bit;
			dstr = bit + dstr;
		}
		if (withParity) {
			// even parity bit
			if ((nOnes % 2) == 0) {
				playBit(0);
				String pstr = '0' + dstr;
			} else {
				playBit(1);
				String pstr = '1' + dstr;
			}
		}
		return nOnes;
	}
	
	/**
	 * Both branches pass true, so every frame byte carries parity, including the preamble and end
	 * byte. With one data byte the frame is 6 bytes: (300 + 54 + 100) bits x 10 = 4540 samples,
	 * about 103 ms.
	 */
	static private void playFrame(byte [] buffer) {
		devBuffIndex = 0;
		playTicks(ticknums);
		for (int i = 0 ; i < buffer.length; i++) {
			if (i < buffer.length) {
				if ((i > 0 ) && (i < buffer.length - 1))
					playByte(buffer[i], true); // parity
				else playByte(buffer[i], true);
			}
			if (i >= buffer.length) {
				break;
			}
		}
		playTicks(trailer);
		audioTrack.play();
		flushDeviceBuffer();
		audioTrack.stop();
	}

	/**
	 * Plays only when a receiver exists and reports a plugged headset: it sets the volume, then
	 * sends 1000 pairs of 0 and 1 bits, which is 20000 samples or about 0.45 s.
	 */
	public static boolean powerOnPlay() {
		if (headetPlugReceiver != null && headetPlugReceiver.plugged) {
			setVolumeToMax();
			audioTrack.play();  // Must be play for set in Speaker Phone Mode
			for (int i = 0; i < 1000; i++) {
			  playBit(0);
			  playBit(1);
			}
			flushDeviceBuffer();
			audioTrack.stop();
			Log.w(TAG,"powerOnPlay ");
			powerOn = true;
			return powerOn;
		}
		powerOn = false;
		return false;
	}
	
	/**
	 * A volumePercent in (10, 100] scales the maximum with integer division, so a max of 15 at 50
	 * gives 7; any other value uses the maximum. If the read-back volume still differs, three
	 * single-step raises follow, and flag 1 shows the volume UI.
	 */
	private static void setVolumeToMax() {
		AudioManager audio = 
				(AudioManager)lcontext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		int oldv = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		int newVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if (volumePercent > 10 && (volumePercent <= 100)) {
			newVolume = newVolume * volumePercent / 100;
		}
		if (Math.abs(oldv - newVolume) > 0) {
			audio.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
			Log.w(TAG, "audioManager.setStreamVolume " + newVolume);
		}
		if (Math.abs(audio.getStreamVolume(AudioManager.STREAM_MUSIC) - newVolume) > 0) {
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 1);
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 1);
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 1);
			Log.w(TAG, "audioManager.adjustStreamVolume ");	
		}
	}
	
	/**
	 * A chunkSize of 0 sends one frame, even for empty data. Otherwise slices of at most chunkSize
	 * bytes are sent with 100 ms pauses, so 250 bytes at 100 gives 100, 100, 50.
	 */
	public static void playData(byte[] data) {
		if (playMode == 1) powerOnPlay();
		if (chunkSize == 0) {
			byte[] bbuf = buildFrame(data);		
			playFrame(bbuf);
		} else {
			int i = 0;
			while (data.length > i) {
			   int len;
			   if ( (data.length - i) > chunkSize) len = chunkSize;
			   else len = data.length - i;
			   byte [] buf = new byte[len];
			   System.arraycopy(data, i, buf, 0, len);
			   byte[] bbuf = buildFrame(buf);		
			   playFrame(bbuf);
			   i+=len;
			   Misc.Sleep(100);
			}
		}
		// Clears the recorder's decode-complete flag; a later decodeProc result of 1 sets it
		// again.
		AudioRecorder.encodeOk = false;

	}
	
	/**
	 * The frame is 0xAA, a header byte, a low length byte, the data, the XOR of bytes 1 through
	 * the last data byte, then 0xFF. For bps 1 and 300 bytes the header is 0x41 and the length
	 * byte is 0x2C. The header holds lengths below 16384 and bps up to 3.
	 */
	private static byte[] buildFrame(byte[] data) {
		int dsize = data.length;
		int bps = AudioRecorder.getBpsBase();
		byte [] buffer = new byte[dsize + 5];
	    buffer[0] = (byte) BYTE_PREAMBLE;
	    // bps in the top two bits, high bits of the length below
	    buffer[1] = (byte)((bps<<6) + (dsize>>8));
	    buffer[2] = (byte) dsize;
	    System.arraycopy(data, 0, buffer, 3, dsize);
	    int crc = 0;
	    for (int i = 1; i < buffer.length - 2; i++)
	    	crc ^= buffer[i];
	    buffer[buffer.length - 2] = (byte) crc;
	    buffer[buffer.length - 1] = (byte) 0xFF;
	    return buffer;
	}
	

}
