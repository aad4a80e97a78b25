/*
 * Wraps an object made by a_2.a(context, listener) and forwards each overridden method to it. When
 * no object is held, a method returns false or null, or does nothing. The object sits in a static
 * field, so every SwipeReader shares it: each constructor call replaces it, and a() on any
 * instance forwards and then clears it. The two enums carry fixed integer codes, and SwipeListener
 * declares the callbacks handed in at construction.
 */
package com.elvodex;

import android.content.Context;

import com.newland.swiper.a_2;

public final class SwipeReader extends a_2 {

    /**
     * Shared by all instances; it is null before the first construction and after a().
     */
    private static a_2 decoder = null;

    public SwipeReader(Context context, SwipeListener listener) {
        super();
        // The overrides below call this field, not the inherited implementation.
        decoder = a_2.a(context, listener);
    }

    public enum ReaderState {
        /**
         * 空闲状态,可以开始读卡
         */
        STATE_IDLE(1),
        /**
         * 等待硬件设备就绪,等待插入读卡器
         */
        STATE_WAITING_FOR_DEVICE(2),
        /**
         * 使用音频录音时的状态
         */
        STATE_RECORDING(3),
        /**
         * 正在解码
         */
        STATE_DECODING(4);
        /**
         * Code set by each constant, from 1 for STATE_IDLE up to 4 for STATE_DECODING.
         */
        private int state;

        ReaderState(int state) {
            this.state = state;

        }

        public int getState() {
            return state;
        }
    }

    // 释放解码器
    @Override
    public void a() {
        if (decoder != null) {
            decoder.a();
        }
        // Cleared after forwarding, so later calls on any instance take the fallback branch until
        // another SwipeReader is constructed.
        decoder = null;

    }

    // 设置数据块大小
    @Override
    public void a(int chunkSize) {
        if (decoder != null) {
            decoder.a(chunkSize);
        }

    }

    // 设置激活状态
    @Override
    public void a(boolean active) {
        if (decoder != null) {
            decoder.a(active);
        }

    }

    // 发送命令
    @Override
    public boolean a(byte[] cmd) {
        if (decoder != null) {
            return decoder.a(cmd);
        }
        // With no object held, false is returned and nothing is forwarded.
        return false;

    }

    // 是否已激活
    @Override
    public boolean b() {
        if (decoder != null) {
            return decoder.b();
        }
        return false;
    }

    // 当前状态
    @Override
    public ReaderState c() {
        // Like the other methods this is null-safe; after a() it returns null.
        if (decoder != null) {
            return decoder.c();
        }
        return null;
    }

    // 开始读卡
    @Override
    public void d() {
        if (decoder != null) {
            decoder.d();
        }

    }

    // 停止
    @Override
    public void e() {
        if (decoder != null) {
            decoder.e();
        }
    }

    // 耳机口是否插入
    @Override
    public boolean f() {
        if (decoder != null) {
            return decoder.f();
        }
        return false;
    }

    /**
     * 读卡器事件回调
     */
    public static interface SwipeListener {

        /**
         * 开始读卡
         */
        void onStarted();

        /**
         * 状态发生改变
         */
        void onStateChanged(int state);

        /**
         * 读卡器异常
         *
         * @param code    异常码
         * @param message 异常消息
         */
        void onError(int code, String message);

        /**
         * 解析error
         *
         * @param error error异常
         */
        void onDecodeError(DecodeError error);

        /**
         * 数据响应
         *
         * @param resp 数据响应
         * @param len  长度
         */
        public void onDataReceived(byte[] resp, int len);

        /**
         * 等待状态
         */
        public void onWaiting();

        /**
         * 录制状态
         */
        public void onRecording();

        /**
         * 解码状态
         */
        public void onDecoding();

        /**
         * 成功
         */
        public void onSuccess();

        /**
         * 结束
         */
        public void onFinished();
    }

    public enum DecodeError {
        /**
         * 解码swipe错误
         */
        DECODE_SWIPE_FAIL(1),
        /**
         * 解码CRC错误
         */
        DECODE_CRC_ERROR(2),
        /**
         * 解码通讯错误
         */
        DECODE_COMM_ERROR(3),
        /**
         * 解码未知错误
         */
        DECODE_UNKNOWN_ERROR(4);

        /**
         * Holds 1 to 4 in declaration order, and getDecode returns it.
         */
        private int decode;

        DecodeError(int decode) {
            this.decode = decode;
        }

        public int getDecode() {
            return decode;
        }
    }
}
