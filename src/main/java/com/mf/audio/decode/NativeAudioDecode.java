/*
 * Declares static native entry points of the AudioDecode library, which loads when the class
 * initializes; the recorder calls decode_mode_init once per session before it passes PCM chunks to
 * decode_mode_proc.
 */
package com.mf.audio.decode;

public class NativeAudioDecode {
	private static String LOG_TAG = "nativa.class.pub";
	
	static {
	  System.loadLibrary("AudioDecode");
	}
	
	public native static void lib_init();
	public native static void lib_ver(byte [] out);  
	public native static void decode_mode1_init(int bps);
	public native static void decode_mode1_proc(short [] data, int dsize,byte [] out, int [] out_size);
	public native static void decode_mode2_init(int bps);
	public native static void decode_mode2_proc(short [] data, int dsize,byte [] out, int [] out_size);
	public native static int genqrcode(byte [] src,int src_size, int qr_version, int qr_ecc, int qr_mask, byte [] out_data);

	
	public native static void decode_mode_init(int mode,int bps);
	/**
	 * Callers treat a return of 1 as a finished decode, and read the count of bytes written to out
	 * from out_size[0].
	 */
	public native static int decode_mode_proc(int mode,short [] data, int dsize,byte [] out, int [] out_size);
}
