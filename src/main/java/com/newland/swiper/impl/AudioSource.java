/*
 * Wraps one lazily opened AudioRecord: the first read opens and starts it, read polls without
 * blocking, reset drains what is waiting, and release stops it, after which the next read opens a
 * fresh one.
 */
package com.newland.swiper.impl;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * The microphone line of the headset jack, where the reader's frames arrive (44.1 kHz, 16 bit,
 * mono). read() gives the samples recorded since the last call.
 */
final class AudioSource {
    static final int RATE = 44100;
    private AudioRecord record;

    private synchronized AudioRecord record() {
        if (record == null) {
            // The size is in bytes, so RATE bytes are half a second of 16-bit mono, or the device
            // minimum if that is larger.
            int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), RATE);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            record.startRecording();
        }
        return record;
    }

    /** The samples waiting, up to 0.1 s of them; null when there are none. */
    short[] read() {
        short[] buf = new short[RATE / 10];
        // A non-blocking read returns at once with up to 4410 samples; zero or a negative error
        // code both give null.
        int n = record().read(buf, 0, buf.length, AudioRecord.READ_NON_BLOCKING);
        if (n <= 0) {
            return null;
        }
        short[] chunk = new short[n];
        System.arraycopy(buf, 0, chunk, 0, n);
        return chunk;
    }

    /** Drops the samples waiting, so old audio is not taken for an answer. */
    void reset() {
        // Loops until one read finds nothing waiting.
        while (read() != null) {
            // drained
        }
    }

    /**
     * After this the field is null, so the next read creates and starts a new recorder.
     */
    synchronized void release() {
        if (record != null) {
            record.stop();
            record.release();
            record = null;
        }
    }
}
