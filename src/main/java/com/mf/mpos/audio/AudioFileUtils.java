/*
 * Static helpers for hex-dump logging, a 44-byte little-endian WAV header, whole-file reads and
 * writes, paths under external storage or the app files directory, timestamps, and byte copying
 * with clamped lengths. init must run before buildFilePath can fall back to the app files
 * directory when external storage is not mounted. copyBytesFrom and copyBytesOfLength allocate the
 * result and delegate to copyBytesRange, which clamps the count; decodeString and
 * nullTerminatedString build on them.
 */
package com.mf.mpos.audio;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AudioFileUtils {
	
	private static Context appContext;
	private static String filesDirPath;

	/**
	 * The cast to byte keeps only the low byte of each sample, so 0x1234 is logged as 34; len must
	 * not exceed buff.length.
	 */
	public static void logShorts(String tag, String msg, short[] buff, int len) {
		byte[] buff2 = new byte[len];
		for (int i = 0; i < len; i++) buff2[i] = (byte) buff[i];
		logHexDump(tag, msg, buff2, len);
	}
	
	/**
	 * Masking to 0..255 prevents a sign-extended result, and a single digit is zero-padded: -1
	 * gives FF, 10 gives 0A.
	 */
	public static String byteToHex(byte b) {
		int i = b & 0xFF;
		String tmp = Integer.toHexString(i).toUpperCase();
		if (tmp.length() == 1) tmp = "0" + tmp;
		return tmp;
	}
	
	
	/**
	 * j counts bytes so that every 16th one flushes a log line of two-digit uppercase hex values.
	 */
	public static void logHexDump(String tag, String msgName, byte[] msg, int msgLen) {
		Log.d(tag, msgName);
		int j = 0;
		String tmp="";
		for (int i = 0; i < msgLen; i++, j++) {
			int k = msg[i];
			if (k < 0) k += 256;
			String hex = Integer.toHexString(k).toUpperCase();
			if (k < 16) hex = "0" + hex;
			tmp += hex + " ";
			if (j % 16 == 15) {
				Log.d(tag, tmp);
				tmp = "";
			}
		}
		// tmp is never null here, so the last partial line is logged, and an empty line is logged
		// when msgLen is a multiple of 16.
		if (tmp != null) Log.d(tag, tmp);
	}
	
	// 16-bit samples in byteBuffer 2 bytes per sample.
    public static void writeWavHeader(FileOutputStream fo,
    		long datasize, long totalDataLen, long longSampleRate, int bitsPerSecond, long byteRate)
    {
    	// Fields are least significant byte first. bitsPerSecond fills the two-byte field at
    	// offset 22, while block align (4) and bits per sample (16) are fixed, so only that field,
    	// both sizes, sample rate and byte rate follow the arguments.
    	byte[] header = {
		    'R','I','F','F',  //0..3
		    	(byte)((totalDataLen >> 0) & 0xff), // 4..7 , file size-8
		    	(byte)((totalDataLen >> 8) & 0xff),
		    	(byte)((totalDataLen >> 16) & 0xff),
		    	(byte)((totalDataLen >> 24) & 0xff),
		    'W','A','V','E', //8..11
		    'f','m','t',' ', //12..15
		    16,0,0,0,        //16..19 CHUNK size = 16
		     //20..21 PCM= 1
		    1,0,             //audioFormat=1;
		     ///22..23=channel
		    (byte)(bitsPerSecond & 0xff), 0 , 
		     //24..27: wave采样率  0x0000ac44=44100
		    (byte)((longSampleRate >> 0) & 0xff),
		    (byte)((longSampleRate >> 8) & 0xff),
		    (byte)((longSampleRate >> 16) & 0xff),
		    (byte)((longSampleRate >> 24) & 0xff),
		     //28..31: wave byteRate
		    (byte)((byteRate >> 0) & 0xff),
		    (byte)((byteRate >> 8 ) & 0xff),
		    (byte)((byteRate >> 16 ) & 0xff),
		    (byte)((byteRate >> 24 ) & 0xff),
		     //32..33: block align
		    4,0,
		    16,0,             //34..35: 位宽16
		    'd','a','t','a',   //36..39
		       (byte)((datasize >> 0) & 0xff), //40..43 datasize
		       (byte)((datasize >> 8) & 0xff),
		       (byte)((datasize >> 16) & 0xff),
		       (byte)((datasize >> 24) & 0xff),
		    };
    	try {
			fo.write(header, 0, 44);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * The buffer is sized from available() and filled by one read call; if the file cannot be
     * opened the result is null, and if read throws, the allocated buffer is still returned.
     */
    public static byte[] readFileBytes(String file) {
    	byte [] buffer = null;
    	try {
			FileInputStream fin = new FileInputStream(file);
			int length = fin.available();
			buffer    = new byte[length];
			fin.read(buffer);
			fin.close();     
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return buffer;
    }
	
	public static void saveWaveFile(String filename, byte[] buffer, int sampleRate) {
		FileOutputStream fo;
		int datasize;
		if (buffer.length==0) return;
		// A zero-length buffer returns before this point and creates no file; otherwise the bytes
		// go as given, with no header, to the name plus .xnv, replacing any existing file.
		filename += ".xnv";
		try {
			fo = new FileOutputStream(filename,false);
			datasize = buffer.length;
			datasize = buffer.length;
			Log.w("MfAudioMisc","saveWaveFile:" + filename+" " + datasize );
			fo.write(buffer);
			fo.close();	
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
	}
	
	public static void init(Context ctx) {
		appContext = ctx.getApplicationContext();
		filesDirPath = ctx.getFilesDir().getAbsolutePath() + "/";
	}
	
	public static String getFilesDirPath() {
		return filesDirPath;
	}
	
	/**
	 * Creates only the last folder level with mkdir, and a failure is just logged while the path
	 * is still returned; folder audio and name a.pcm give root/audio/a.pcm.
	 */
	public static String buildFilePath(String folderName, String fname) {
		String root = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))    {   
			root = Environment.getExternalStorageDirectory().toString();
		} else  root = filesDirPath;

		if (folderName.length() > 0) root += File.separator + folderName;
		File dir = new File(root);
		if (!dir.exists())
			if (!dir.mkdir()) Log.v("MfAudioMisc","file.mkdir error " + root);
		root += File.separator + fname;
		return root;
	}
	
	public static String formatTimestamp(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Calendar calendar = Calendar.getInstance();
		java.sql.Date dt = new java.sql.Date(calendar.getTimeInMillis());
		return sdf.format(dt);
	}
	
	public static void sleepMillis(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only exists() is checked, so this also returns true for a path that is a regular file.
	 */
	public static boolean ensureDirectory(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			if (!dir.mkdir()) return false;
		}
		return true;
	}
	
	public static int copyBytes(byte[] dest, byte[] src, int size) { 
		return copyBytesRange(dest, 0, src, 0, size);
	}

	/**
	 * Example: dest length 4, destPos 2, size 5 clamps to 2, then src length 10, srcPos 9 clamps
	 * it to 1. A negative position throws inside the loop; the exception is caught, leaving a
	 * partial copy, and the clamped size is still returned.
	 */
	public static int copyBytesRange(byte[] dest, int destPos, byte[] src, int srcPos, int size) { 
		// size is clamped to what fits in both arrays
		try {
		if (size > dest.length - destPos) size = dest.length - destPos;
		if (size > src.length - srcPos) size = src.length - srcPos;
		for (int i = 0; i < size; i++)  dest[i + destPos] = src[i + srcPos];			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}
	
	public static byte[] copyBytesFrom(byte[] src, int srcPos) { 
		return copyBytesOfLength(src, srcPos, src.length - srcPos);
	}

	/**
	 * The result always has the requested length, and the tail stays zero when src is short: src
	 * length 5, srcPos 3, size 4 gives src[3], src[4], 0, 0.
	 */
	public static byte[] copyBytesOfLength(byte[] src, int srcPos, int size) {
		byte[] dest = new byte[size];
		copyBytesRange(dest, 0, src, srcPos, size);
		return dest;
	}
	
	public static String decodeString(byte[] bytes, int offset, int length, String charset) {
		String s = "";
		if( length <= 0) return s;
		byte[] stringBytes = AudioFileUtils.copyBytesOfLength(bytes, offset, length);
		try {
			s = new String(stringBytes, charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return s;
	}
	
    /**
     * Decodes up to the first zero byte as UTF-8, or the whole array if none is found; {0x41,
     * 0x42, 0, 0x43} gives AB.
     */
    public static String nullTerminatedString(byte[] bytes) {
    	int len;
    	for( len = 0; len < bytes.length; ++len)
    		if( bytes[len] == 0) break;
    	if( (len >= (bytes.length))) len=bytes.length;
         return AudioFileUtils.decodeString(bytes, 0, len, "UTF8");
    }
}
