/*
 * Runs a card reader over the audio jack. It builds the audio source, audio output, decode thread,
 * command sender and timeout handler, and they all share one ResultHandler that receives decoded
 * frames and calls the listener. startReading checks for a headset, then starts output, decoding
 * and the sender under a 10-second timeout, which the device's KSN report cancels. sendCommand
 * frames outgoing data, and data longer than chunkSize is sent one piece per acknowledgement. stop
 * tears all of this down and clears the transfer state.
 */
package com.newland.swiper.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.newland.swiper.SwiperReader;
import com.swiper.controller.api.SwiperListener;
import com.swiper.controller.api.SwiperState;

import java.util.Timer;
import java.util.TimerTask;

public final class ReaderImpl extends SwiperReader {

	/**
	 * Counted by ResultHandler.onTimeout and reset to 0 by beginSwipe; a second timeout before any
	 * KSN fails the swipe.
	 */
	int retryCount;
	AudioSource sampleSource;
	CommandSender commandSender;
	private AudioOutput audioOutput;
	private DecodeThread decodeThread;
	boolean active;
	boolean persistent;
	private Timer timeoutTimer;

	private TimerTask timeoutTask;
	private Context context;
	private HeadsetReceiver headsetReceiver;
	TimeoutHandler timeoutHandler;
	/**
	 * 0 when stopped, 1 after a start that found no headset, 2 once beginSwipe runs, 3 once the
	 * KSN arrives. beginSwipe refuses 2 and 3, and stop acts only when the value is nonzero.
	 */
	int runStatus;
	static int responseDelay = 0;
	ResultHandler callbackHandler;
	/**
	 * lastCommand is the frame that resendCommand sends again. pendingData holds a command longer
	 * than chunkSize while its later chunks wait for acknowledgements. partialData collects
	 * response packets until the last one arrives.
	 */
	byte[] lastCommand, pendingData, partialData;
	boolean headsetPlugged;
	SwiperListener listener;
	private int readerType;
	SwiperState state;
	String keySerialNumber;
	/**
	 * Static, so setChunkSize on any reader changes the limit for all of them; it is both the
	 * single-frame limit and the chunk length.
	 */
	static int chunkSize = 250;

	public ReaderImpl(Context c, SwiperListener l) {
		this(c, l, 1);
	}

	/**
	 * Only type 1 is accepted, and the public constructor always passes it. callbackHandler must
	 * exist before init, because every component init creates takes it.
	 */
	private ReaderImpl(Context c, SwiperListener iedListener, int type) {
		this.retryCount = 0;
		this.timeoutTimer = null;
		this.timeoutTask = null;
		this.lastCommand = null;
		this.pendingData = null;
		this.partialData = null;
		this.callbackHandler = null;
		this.readerType = 1;
		this.state = SwiperState.STATE_IDLE;
		this.persistent = false;
		this.keySerialNumber = "";
		this.timeoutTimer = null;
		this.timeoutTask = null;
		this.headsetPlugged = false;
		if(type != 1) {
			throw new IllegalStateException("Reader Type Error");
		}
		this.readerType = type;
		this.listener = iedListener;
		this.context = c;
		this.callbackHandler = new ResultHandler(this, c);
		this.init();
	}

	/**
	 * Lays out a frame as 165, a control byte, a length byte, the data, a checksum from
	 * Checksum.compute(result, 1, length - 2), then 90. The control byte keeps the upper nibble of
	 * commandType, and bits 8 to 11 of the length fill its low nibble. For example, 2 data bytes
	 * with type 96 give 7 bytes: 165, 96, 2, the two data bytes, the checksum, 90.
	 */
	public static byte[] buildCommand(byte[] data, byte commandType) {
		int len = data.length;
		byte[] result = new byte[len + 5];
		result[0] = (byte) 165;
		result[1] = (byte) (commandType & 240 | len >> 8 & 15);
		result[2] = (byte) (len & 255);
		System.arraycopy(data, 0, result, 3, len);
		result[result.length - 2] = Checksum.compute(result, 1, result.length - 2);
		result[result.length - 1] = (byte) 90;
		return result;
	}

	/**
	 * Works only from STATE_IDLE and clears the KSN, version and handshake flag left by any
	 * earlier run. With no headset it sets runStatus to 1 and starts nothing.
	 */
	private boolean startSession(boolean persistent) {
		if(state != SwiperState.STATE_IDLE) {
			System.out.println("status != CSwiperControllerState.STATE_IDLE");
			return false;
		}
		this.callbackHandler.ksn = "";
		this.callbackHandler.version = 0;
		this.callbackHandler.startSent = false;
		this.persistent = persistent;
		this.timeoutHandler.reset();

		if(!isHeadsetPlugged()) {
			this.runStatus = 1;
			return false;
		} else {
			if(!persistent) {
				this.callbackHandler.onWaitingForDevice();
			}
			return this.beginSwipe();
		}
	}

	/**
	 * Replaces any armed timer with a new one whose TimeoutTask reports ERROR_POWER_ON after 10000
	 * ms unless cancelTimeout runs first.
	 */
	private void scheduleTimeout(boolean p) {
		if(this.timeoutTimer != null) {
			this.cancelTimeout();
		}

		this.timeoutTimer = new Timer();
		this.timeoutTask = new TimeoutTask(this);
		this.timeoutTimer.schedule(this.timeoutTask, 10000L);
	}

	private void init() {
		if(this.callbackHandler.isDebug()) {
			System.out.println("MANUFACTURER: " + Build.MANUFACTURER);
			System.out.println("BRAND       : " + Build.BRAND);
			System.out.println("PRODUCT     : " + Build.PRODUCT);
			System.out.println("MODEL       : " + Build.MODEL);
			System.out.println("BOARD       : " + Build.BOARD);
			System.out.println("DEVICE      : " + Build.DEVICE);
			System.out.println("DISPLAY     : " + Build.DISPLAY);
		}

		this.state = SwiperState.STATE_IDLE;
		this.runStatus = 0;
		this.sampleSource = new AudioSource();
		this.audioOutput = new AudioOutput(this.callbackHandler, this.sampleSource);
		this.timeoutHandler = new TimeoutHandler(this.callbackHandler);
		this.decodeThread = new DecodeThread(this.callbackHandler, this.sampleSource);
		this.commandSender = new CommandSender(this.callbackHandler);

		this.setActive(true);
		this.registerHeadsetReceiver();
	}

	/**
	 * Refuses a second start while detecting or ready. The order matters: the sample buffer is
	 * emptied before output and decoding begin, and timer 1 is armed last, 3500 after the start.
	 */
	private boolean beginSwipe() {
		if(this.runStatus == 2 || this.runStatus == 3) {
			System.out.println("runStatusChange == STATUS_DETECTING || runStatusChange == STATUS_READY");
			return false;
		} else {
			this.runStatus = 2;
			this.retryCount = 0;
			this.scheduleTimeout(this.persistent);
			this.sampleSource.reset();
			this.audioOutput.start();
			this.decodeThread.start();
			this.commandSender.start();
			this.callbackHandler.startDelay(3500L);
			return true;
		}
	}

	private void registerHeadsetReceiver() {
		try {
			if(this.headsetReceiver == null) {
				this.headsetReceiver = new HeadsetReceiver(this);
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.intent.action.HEADSET_PLUG");
				filter.addAction("android.intent.action.MEDIA_BUTTON");
				// Integer.MAX_VALUE puts this receiver first among ordered-broadcast receivers, so
				// its abortBroadcast on media-button events stops them from reaching
				// lower-priority ones.
				filter.setPriority(2147483647);
				this.context.registerReceiver(this.headsetReceiver, filter);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

	}

	private void unregisterHeadsetReceiver() {
		try {
			if(this.headsetReceiver != null) {
				this.context.unregisterReceiver(this.headsetReceiver);
			}

			this.headsetReceiver = null;
		} catch(Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * TimerTask.cancel returns false once the task has run or was already cancelled, and in that
	 * case the timer fields are kept.
	 */
	final void cancelTimeout() {
		if(this.timeoutTask != null && this.timeoutTask.cancel()) {
			this.timeoutTimer.purge();
			this.timeoutTimer.cancel();
			this.timeoutTask = null;
			this.timeoutTimer = null;
		}

	}

	/**
	 * Stops everything, frees the source and unregisters the receiver, then super.release clears
	 * the shared instance so the next getInstance builds a new reader.
	 */
	@Override
	public void release() {
		this.stop();
		this.sampleSource.release();
		this.unregisterHeadsetReceiver();
		super.release();
	}

	@Override
	public void setChunkSize(int chunkSize) {
		ReaderImpl.chunkSize = chunkSize;
	}

	@Override
	public void setListener(SwiperListener listener) {
		this.listener = listener;
	}

	@Override
	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Accepted only while infoReady is set and the sender is running, and it clears infoReady so
	 * that no second command starts until this one finishes. Because sequenceBit was just reset,
	 * short data goes as one frame with control 96, while long data sends only its first chunk
	 * with control 224.
	 */
	@Override
	public boolean sendCommand(byte[] cmdData) {
		int len = cmdData.length;
		if(this.callbackHandler.infoReady && this.commandSender != null && this.commandSender.isRunning()) {
			this.callbackHandler.infoReady = false;
			this.sampleSource.reset();
			if(len <= chunkSize) {
				this.pendingData = null;
				this.callbackHandler.chunkIndex = 0;
				this.callbackHandler.totalChunks = 0;
				this.callbackHandler.sequenceBit = false;
				byte[] controlType = new byte[len + 1];
				System.arraycopy(cmdData, 0, controlType, 1, cmdData.length);
				byte ctrl = (byte) (this.callbackHandler.sequenceBit?112:96);
				controlType[0] = (byte) 17;
				this.lastCommand = buildCommand(controlType, ctrl);
			} else {
				this.pendingData = cmdData;
				this.callbackHandler.chunkIndex = 0;
				// Ceiling division: 600 bytes at chunkSize 250 give 3 chunks, and 500 bytes give
				// 2.
				this.callbackHandler.totalChunks = cmdData.length % chunkSize != 0?cmdData.length / chunkSize + 1:cmdData.length / chunkSize;
				this.callbackHandler.sequenceBit = false;
				byte[] chunk = new byte[chunkSize + 1];
				System.arraycopy(cmdData, 0, chunk, 1, chunkSize);
				byte ctrl = (byte) (this.callbackHandler.sequenceBit?240:224);
				chunk[0] = (byte) 17;
				this.lastCommand = buildCommand(chunk, ctrl);
			}

			// The wait grows with the value send returns: 9600 gives 9600 / 96 + 800 = 900. It is
			// kept static so that resendCommand can reuse it.
			responseDelay = this.commandSender.send(this.lastCommand) / 96 + 800;
			this.callbackHandler.startCommandTimer(responseDelay);
			this.callbackHandler.resendPending = true;
			this.callbackHandler.resendCount = 0;
			this.callbackHandler.totalSent = 0;
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isActive() {
		return this.active;
	}

	@Override
	public SwiperState getState() {
		return this.state;
	}

	@Override
	public void startReading() {
		this.startSession(false);
	}

	/**
	 * Does nothing when runStatus is 0. Otherwise it clears every transfer and KSN flag and stops
	 * the decode thread, joining it unless the call comes from that thread. It also stops the
	 * timers, sender and output. Both persistent branches end with state IDLE and runStatus 0.
	 */
	@Override
	public void stop() {
		if(this.runStatus != 0) {
			this.cancelTimeout();
			this.callbackHandler.ksnFound = false;
			this.callbackHandler.failureCount = 0;
			this.callbackHandler.startSent = false;
			this.callbackHandler.totalChunks = 0;
			this.callbackHandler.chunkIndex = 0;
			this.pendingData = null;
			this.callbackHandler.resendPending = false;
			this.callbackHandler.resendCount = 0;
			this.lastCommand = null;
			this.callbackHandler.infoReady = false;
			this.partialData = null;
			this.callbackHandler.receivedBytes = 0;
			if(this.persistent) {
				this.state = SwiperState.STATE_IDLE;
				this.runStatus = 0;
			}

			this.decodeThread.stop();
			this.timeoutHandler.cancel();
			if(this.commandSender != null && this.commandSender.isRunning()) {
				this.commandSender.stop();
			}

			if(this.audioOutput.isRunning()) {
				this.audioOutput.stop();
			}

			if(!this.persistent) {
				this.state = SwiperState.STATE_IDLE;
				this.runStatus = 0;
			}

		}
	}

	/**
	 * Registering a null receiver returns the last sticky HEADSET_PLUG broadcast without
	 * subscribing, so each call reads the current plug state.
	 */
	@Override
	public boolean isHeadsetPlugged() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.HEADSET_PLUG");
		Intent intent = this.context.registerReceiver((BroadcastReceiver) null, filter);
		return TimeoutHandler.isPlugged(intent);
	}

	@Override
	public SwiperListener getListener() {
		return this.listener;
	}


}
