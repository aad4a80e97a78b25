/*
 * Bridges the reader's callbacks to SwipeReader.SwipeListener and wraps the reader itself. The
 * factory builds one SwiperReader with a callback object that turns each reader event into a fixed
 * sequence of listener calls, then returns an anonymous subclass whose abstract methods forward
 * one-to-one to that reader. Both the listener and the reader are held by the closures, so one
 * instance serves one listener for its whole life.
 */
package com.newland.swiper;

import android.content.Context;

import com.elvodex.SwipeReader;
import com.swiper.controller.api.SwiperListener;

/**
 * SwiperReader under the short names com.elvodex.SwipeReader uses: a(context, listener) is
 * getInstance, a() release, a(int) setChunkSize, a(boolean) setActive, a(byte[]) sendCommand, b()
 * isActive, c() getState, d() startReading, e() stop, f() isHeadsetPlugged. The reader's
 * callbacks reach the SwipeListener as its steps.
 */
public abstract class a_2 {

    public static a_2 a(Context context, final SwipeReader.SwipeListener listener) {
        // Every method of the returned object forwards to this one reader.
        final SwiperReader reader = SwiperReader.getInstance(context, new SwiperListener() {
            @Override
            public void onWaitingForDevice() {
                // The state change comes before onWaiting, so the listener already sees
                // STATE_WAITING_FOR_DEVICE when onWaiting runs.
                listener.onStateChanged(SwipeReader.ReaderState.STATE_WAITING_FOR_DEVICE.getState());
                listener.onWaiting();
            }

            @Override
            public void onDeviceReady() {
                // Order is onStarted, then the change to STATE_RECORDING, then onRecording.
                listener.onStarted();
                listener.onStateChanged(SwipeReader.ReaderState.STATE_RECORDING.getState());
                listener.onRecording();
            }

            @Override
            public void onResponse(byte[] data, int resent) {
                // Every answer runs decoding, data and success in that order; null data reaches
                // onDataReceived with length 0 instead of throwing, and the resent count is not
                // passed on.
                listener.onDecoding();
                listener.onDataReceived(data, data == null ? 0 : data.length);
                listener.onSuccess();
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onDevicePlugged() {
                // Plugging in and disconnecting both report STATE_IDLE, while unplugging only
                // calls onFinished with no state change.
                listener.onStateChanged(SwipeReader.ReaderState.STATE_IDLE.getState());
            }

            @Override
            public void onDeviceUnplugged() {
                listener.onFinished();
            }

            @Override
            public void onDeviceDisconnected() {
                listener.onStateChanged(SwipeReader.ReaderState.STATE_IDLE.getState());
            }

            @Override
            public void onDetectFailed() {
                // A failed detection is reported as a swipe decode error, and a failed send as a
                // communication error without its attempt count.
                listener.onDecodeError(SwipeReader.DecodeError.DECODE_SWIPE_FAIL);
            }

            @Override
            public void onSendFailed(int attempts) {
                listener.onDecodeError(SwipeReader.DecodeError.DECODE_COMM_ERROR);
            }
        });
        return new a_2() {
            @Override
            public void a() {
                reader.release();
            }

            @Override
            public void a(int chunkSize) {
                reader.setChunkSize(chunkSize);
            }

            @Override
            public void a(boolean active) {
                reader.setActive(active);
            }

            @Override
            public boolean a(byte[] cmd) {
                return reader.sendCommand(cmd);
            }

            @Override
            public boolean b() {
                return reader.isActive();
            }

            @Override
            public SwipeReader.ReaderState c() {
                // Maps the state by constant name; valueOf throws IllegalArgumentException if
                // SwipeReader.ReaderState has no constant of that name.
                return SwipeReader.ReaderState.valueOf(reader.getState().name());
            }

            @Override
            public void d() {
                reader.startReading();
            }

            @Override
            public void e() {
                reader.stop();
            }

            @Override
            public boolean f() {
                return reader.isHeadsetPlugged();
            }
        };
    }

    public abstract void a();

    public abstract void a(int chunkSize);

    public abstract void a(boolean active);

    public abstract boolean a(byte[] cmd);

    public abstract boolean b();

    public abstract SwipeReader.ReaderState c();

    public abstract void d();

    public abstract void e();

    public abstract boolean f();
}
