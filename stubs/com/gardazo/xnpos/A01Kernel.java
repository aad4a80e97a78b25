package com.gardazo.xnpos;

import java.util.function.UnaryOperator;

/**
 * Device stand-in for the audio-jack modem kernel (a native library: it modulates frames into
 * sound for the speaker and demodulates the reader's answer from the microphone). Here the sound
 * path is the boundary: the frame sent is handed to the reader attached on the other end of the
 * jack, and its answer frame is what the next receive returns. Status 4 means the decode
 * parameters were taken, 3 that a frame was sent.
 */
public class A01Kernel {

    private static final A01Kernel instance = new A01Kernel();
    private static UnaryOperator<byte[]> reader;

    private int status = 0;
    private byte[] answer = new byte[0];
    private boolean receiving = false;

    public static A01Kernel getInstance() {
        return instance;
    }

    public static A01Kernel a() {
        return instance;
    }

    /** The reader plugged into the audio jack: it answers each command frame. */
    public static void attachReader(UnaryOperator<byte[]> answeringReader) {
        reader = answeringReader;
    }

    public int java_get_jni_version() {
        return 1;
    }

    public void java_set_jump_threshold_positive(int positive, int negative) {
    }

    public synchronized void java_mobile_init() {
        status = 0;
    }

    public synchronized void java_mobile_para_cfg(byte[] paras) {
        status = reader != null ? 4 : 0;
    }

    public synchronized void java_mobile_send_data(byte[] data) {
        if (reader == null) return;
        answer = reader.apply(data);
        status = 3;
    }

    public synchronized void java_mobile_continue_send_data() {
    }

    public synchronized void java_mobile_init_receive() {
        receiving = true;
    }

    public synchronized void java_mobile_conntinue_receive() {
        receiving = true;
    }

    /** What was demodulated since the last call; empty while nothing arrived. */
    public synchronized byte[] java_mobile_get_string() {
        if (!receiving) return new byte[0];
        byte[] out = answer;
        answer = new byte[0];
        return out;
    }

    public synchronized int java_mobile_pull_status() {
        return status;
    }

    /** Sound to play: none, the frame travels to the reader directly. */
    public byte[] java_mobile_pull_audio_data() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return new byte[0];
    }

    public void java_mobile_decode_audio(byte[] pcm) {
    }
}
