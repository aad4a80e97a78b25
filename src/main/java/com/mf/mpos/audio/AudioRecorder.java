/*
 * Captures 16-bit mono PCM at 44100 Hz on a background RecordThread, from the microphone or from a
 * raw sample file when inputFileName is set, and feeds each chunk to the native decoder, whose
 * output bytes go to encodedData. startRecord and stopRecord coordinate with the thread through
 * recording and status (0 idle, 1 running, 2 stopped), polling with sleeps and going on after a
 * timeout.
 */
package com.mf.mpos.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.mf.audio.decode.NativeAudioDecode;
import com.mf.mpos.util.Misc;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioRecorder {
	
	private static final String TAG = "mf.audio.record";

	public static String fileSuffix;

	// 解码得到的数据
	public static ConcurrentLinkedQueue<Byte> encodedData = new ConcurrentLinkedQueue<Byte>();

	// 录到的pcm数据
	public static ConcurrentLinkedQueue<short[]> pcmQueue = new ConcurrentLinkedQueue<short[]>();

	public static int sampleCount = 0; // 采样的点数
	private static int sampleRate = 44100;
	private static int channelConfig = AudioFormat.CHANNEL_IN_MONO;
	private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

	private static boolean recording = false;
	private static RecordThread recordThread;

	private static ArrayList<short[]> tempData = new ArrayList<short[]>();
	private static boolean resultQueueEnabled = false; // 是不是向队列存放数据
	private static boolean saveRecordFile = false;

	private static int status = 0;
	private static int bpsBase = 1;
	/**
	 * Only the first entry is read: the decoder mode index is modeConfig[0] - 1, so the default
	 * gives 0.
	 */
	private static int[] modeConfig = { 1, 0 };
	public static  boolean encodeOk = false;
	
	public static int audioSource = MediaRecorder.AudioSource.MIC;
	
	/**
	 * The array is kept by reference, so file input in RecordThread writes 3 into the caller's
	 * array, which means mode index 2, and also sets bpsBase to 1.
	 */
	public static void setModeConfig(int [] config) {
		modeConfig = config;
	}
	
	public static void setBpsBase(int sper) {
		bpsBase = sper;
		Log.w(TAG,"setBpsBase " + sper);
	}
	
	public static int getBpsBase() {
		return bpsBase;
	}

	public static void resetEncodeState() {
	}

	public static void resetPcmState() {
	}

	/**
	 * Waits up to 100 x 100 ms for an earlier session to bring status back to 0, then starts the
	 * thread and waits up to 10 s for status 1; a timeout is only logged.
	 */
	public static void startRecord(boolean recordFile, boolean resultEnbel) {
		Log.i(TAG, "startRecord ");
		int trycount = 100;
		for( ; (trycount > 0) && (status != 0); --trycount) {
			Misc.Sleep(100);
			Log.e(TAG,"startRecord wait status " + status);
		}
		resultQueueEnabled = resultEnbel;
		saveRecordFile = recordFile;
		recording = true;
		encodeOk = false;
		tempData.clear();
		resetEncodeState();
		resetPcmState();
		byte[] libver = new byte[64];
		NativeAudioDecode.lib_ver(libver);
		Log.w(TAG,"lib ver:" + AudioFileUtils.nullTerminatedString(libver));
		status = 0;
		recordThread = new RecordThread();
		recordThread.start();
		trycount = 100;
		for (; (trycount > 0) && (status != 1);trycount--) {
			Misc.Sleep(100);
			Log.i(TAG, "startRecord wait status2 " + status);
		}
	}

	/**
	 * Clearing recording ends the thread's loop. The wait allows up to 100 x 300 ms for status 2
	 * before saving, and status 0 lets the next startRecord skip its first wait.
	 */
	public static void stopRecord() {
		if (!recording) return;  // 已经停止
		recording = false;
		int trycount = 100;
		for (; (trycount > 0) && (status != 2); --trycount) {
			Misc.Sleep(300);
			Log.i(TAG, "stopRecord wait status " + status);
		} // assume stop indeed worked
		if (saveRecordFile) {
			saveRecording();
			tempData.clear();
		}
		status = 0;
	}

	public static void initDecodeMode() {
		Log.w(TAG,"decodeModeInit " + getModeIndex() + " " + bpsBase);
		NativeAudioDecode.decode_mode_init(getModeIndex(),bpsBase);
	}
	
	public static int decodeProc(short [] data, int dsize,byte [] out, int [] out_size) {
		return NativeAudioDecode.decode_mode_proc(getModeIndex(),data, dsize, out, out_size) ;
	}
	
	private static int getModeIndex() {
		return modeConfig[0] - 1;
	}
	
	public static void onPcmData(short[] pcmData) {
		decodePcm(pcmData);
	}

	/**
	 * Each chunk gets a 4096-byte output buffer, and out_size[0] bytes are queued one by one; this
	 * method sets encodeOk but never clears it.
	 */
	private static void decodePcm(short[] pcmData) {
		byte [] resultBuff = new byte[1024*4];
		int[] encode_result = {0};
		if (decodeProc(pcmData, pcmData.length, resultBuff, encode_result) == 1) encodeOk  = true;

		if (encode_result[0] > 0) {
		  for (int i = 0; i < encode_result[0]; ++i) encodedData.add(resultBuff[i]);
		  Log.d(TAG,"recv data1:" + encode_result[0]);
		}
	}

	private static class RecordThread extends Thread {
		/**
		 * getMinBufferSize returns bytes, but the same count sizes the read buffer in samples, so
		 * one read takes up to bufferSize samples.
		 */
		int bufferSize = 10 * AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);

		/**
		 * Makes up to 10 attempts, releasing each failed instance and sleeping 500 ms between
		 * attempts; the last instance is returned even if it is still uninitialized.
		 */
		AudioRecord createAudioRecord() {
			AudioRecord record = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
			Log.i(TAG, "mAudioRecord.getState() " + record.getState());
			for (int trycount = 10;
			( record.getState() == AudioRecord.STATE_UNINITIALIZED)
			&&  (trycount) > 0;) {
				if (--trycount > 0)  {
				    record.release();
				    Misc.Sleep(500);
				    Log.e(TAG, "new AudioRecord  trycount=" + trycount);
				    record = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
				}
			}
			return record;
		}

		@Override
		public void run() {
			try {
				status = 0;
				if (inputFileName != null) {
				   modeConfig[0] = 3;
				   bpsBase = 1 ;
				}
				int readBufferSize = bufferSize;
				initDecodeMode(); 
				short[] tempBuffer = new short[readBufferSize];
				FileInputStream inputStream = null;
				AudioRecord record = null;
				if (inputFileName == null) {
				  try {
					  // Failures in creating or starting are only printed; status still becomes 1,
					  // and a negative read result then ends the loop.
					  record = createAudioRecord();
					  record.startRecording();
				  } catch (Exception e) {
					e.printStackTrace();
				  }
				} else {
					String fname = AudioFileUtils.buildFilePath("audio", inputFileName);
					inputStream = new FileInputStream(fname);
				}
				status = 1; //started
				while (recording) {
					int read;
					if (inputFileName == null) {
                        read = record.read(tempBuffer, 0, readBufferSize);
					} else {
						// Read from File
						byte [] inputData = new byte[readBufferSize * 2];
						int rsize = inputStream.read(inputData, 0, inputData.length);
						if (rsize == -1) {
							break;
						}
						int j = 0;
						for (int i = 0; i < rsize; i+=2, j++) {
							    byte lowByte = inputData[i];
							    byte highByte = inputData[i+1];
								tempBuffer[j] = (short)((highByte << 8 )|(lowByte & 0xff)); 
						}
						read = rsize / 2;
					}
					if (read < 0) {
						Log.e(TAG, "AudioRecord read error " + read);
						break;
					}
					// A zero-length read retries at once.
					if (read <= 0) {
						continue;
					}

					// Each chunk is a fresh copy because the next read overwrites tempBuffer,
					// while tempData and pcmQueue keep their references.
					short[] saveBuffer = new short[read];
					System.arraycopy(tempBuffer,0,saveBuffer,0,read);
					sampleCount += read;

					if (saveRecordFile) {
						tempData.add(saveBuffer);
					}
					if (resultQueueEnabled) {
						pcmQueue.add(saveBuffer);
						// Past 100 chunks the whole queue is dropped, not just the oldest entry.
						if (pcmQueue.size() > 100) pcmQueue.clear();
					}
					onPcmData(saveBuffer);
				} // end while recording==true
				if (inputFileName == null) {
				 try {
				  if (record.getState() == AudioRecord.STATE_INITIALIZED) {
					  record.stop();
				      while( record.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
					     Log.w(TAG," wait ! AudioRecord.RECORDSTATE_STOPPED ");
					     Misc.Sleep(100);
				     }
				  }  else Log.w(TAG,"stop mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED");
				  record.release();
				 } catch (Exception e) {
					  e.printStackTrace();
				 }
				} else {
				   inputStream.close();
				}
			} catch (Throwable t) {
				Log.e(TAG,t.toString());
			}
			// Throwable is caught above, so this runs after any error, including a failed file
			// open, and stopRecord stops waiting.
			status = 2;  // stopped
		}
	} // end Record thread

	/**
	 * Flattens tempData into 16-bit little-endian bytes, so -2 becomes FE FF, and saves them in
	 * the audio folder as timestamp-suffix, to which saveWaveFile adds .xnv.
	 */
	private static void saveRecording() {
	  // 16-bit samples as bytes, LSB first
	  int cnt = 0;
	  int size = tempData.size();
	  int totalSamp = 0;
	  for (int i = 0; i < size; i++) totalSamp += tempData.get(i).length;
	  byte[] bData = new byte[2*totalSamp];
	  if( size != tempData.size()) Log.w(TAG,"save error");
	  for (int i = 0; i < size; i++) {
		  short[] chunk = tempData.get(i);
		  for (int j = 0; j < chunk.length; j++) {
		     bData[cnt + 1] = (byte)(0xff & (chunk[j] >> 8));
		     bData[cnt] = (byte)(0xff & (chunk[j]));
		     cnt += 2;
		  }
	  }
	  String sendFileName = AudioFileUtils.formatTimestamp("yyyyMMddHHmmss") +  "-" + fileSuffix;
	  String filepath = AudioFileUtils.buildFilePath("audio", sendFileName);
	  AudioFileUtils.saveWaveFile(filepath, bData, sampleRate);
	}
	
	// when set, samples are read from this file instead of the microphone
	private static String inputFileName = null;
	
}
