/*
 * Gives callers one shared reader for the process, built as a ReaderImpl on the first getInstance
 * call under a class lock. A later call with a different listener stops the running reader and
 * swaps its listener rather than building another. release stops the reader and drops the
 * instance, so the next getInstance builds a fresh one. The base getListener returns null and
 * setListener does nothing; ReaderImpl overrides both.
 */
package com.newland.swiper;

import android.content.Context;

import com.newland.swiper.impl.ReaderImpl;
import com.swiper.controller.api.SwiperListener;
import com.swiper.controller.api.SwiperState;

public abstract class SwiperReader {
	public static final String VERSION = "3.2.1_ME11";

	public static final int ERROR_UNKNOWN = -1;
	public static final int ERROR_POWER_ON = -2;
	public static final int ERROR_KEY_NOT_SET = -3;
	private static SwiperReader instance = null;

	public static SwiperReader getInstance(Context context, SwiperListener listener) {
		if(instance == null) {
			synchronized(SwiperReader.class) {
				if(instance == null) {
					instance = new ReaderImpl(context, listener);
				}
			}
		} else if(!instance.getListener().equals(listener)) {
			instance.stop();
			instance.setListener(listener);
		}
		return instance;
	}

	public void release() {
		stop();
		instance = null;
	}

	public abstract void setChunkSize(int chunkSize);
	protected void setListener(SwiperListener listener) {}
	public abstract void setActive(boolean active);
	public abstract boolean sendCommand(byte[] cmd);
	public abstract boolean isActive();
	public abstract SwiperState getState();
	public abstract void startReading();
	public abstract void stop();
	public abstract boolean isHeadsetPlugged();
	protected SwiperListener getListener() {
		return null;
	}

}
