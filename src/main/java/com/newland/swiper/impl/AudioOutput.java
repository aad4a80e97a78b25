/*
 * Keeps a tone on the output line from a worker thread. start opens a track, builds one 0.1 s
 * square-wave block and starts a worker that writes it about every 100 ms while running; stop
 * clears the flag, interrupts the worker and releases the track. The worker's writes and stop
 * share this object's lock, so a track is never written after stop has released it.
 */
package com.newland.swiper.impl;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * The earphone line of the jack: while running it plays the reader's power tone (a square wave
 * of 2.2 kHz) in blocks of 0.1 s; CommandSender's frames go out on the same line.
 */
final class AudioOutput {
    static final short POWER = 6000;
    private final ResultHandler handler;
    private final AudioSource source;
    private AudioTrack track;
    private volatile boolean running;
    private Thread worker;

    AudioOutput(ResultHandler handler, AudioSource source) {
        this.handler = handler;
        this.source = source;
    }

    static AudioTrack openTrack() {
        // The size is in bytes, so RATE bytes hold 22050 mono 16-bit samples, half a second,
        // unless the device minimum is larger.
        int size = Math.max(AudioTrack.getMinBufferSize(AudioSource.RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT), AudioSource.RATE);
        AudioTrack t = new AudioTrack(AudioManager.STREAM_MUSIC, AudioSource.RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
        // Playback starts at once, so callers only need to write samples.
        t.play();
        return t;
    }

    /** 16-bit little-endian PCM of the samples. */
    static byte[] pcm(short[] s) {
        byte[] b = new byte[s.length * 2];
        for (int i = 0; i < s.length; i++) {
            // Low byte first, e.g. 6000 (0x1770) gives 0x70 then 0x17.
            b[2 * i] = (byte) s[i];
            b[2 * i + 1] = (byte) (s[i] >> 8);
        }
        return b;
    }

    synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        track = openTrack();
        // RATE / 10 is 4410 samples, 0.1 s; the sign flips every 10 samples, a 20-sample period,
        // so 44100 / 20 gives 2205 Hz.
        final short[] tone = new short[AudioSource.RATE / 10];
        for (int i = 0; i < tone.length; i++) {
            tone[i] = (i / 10) % 2 == 0 ? POWER : (short) -POWER;
        }
        final byte[] block = pcm(tone);
        // The worker keeps the track it started with; comparing it to the field ends the worker
        // once stop or a later start has cleared or replaced it.
        final AudioTrack out = track;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    // The write holds the lock so stop cannot release the track mid-write; the
                    // sleep is outside it, so stop waits at most for one write.
                    synchronized (AudioOutput.this) {
                        if (!running || track != out) {
                            return;
                        }
                        out.write(block, 0, block.length);
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "swiper-power");
        worker.start();
    }

    synchronized void stop() {
        // Clearing running first ends the worker's loop even if the interrupt lands outside its
        // sleep.
        running = false;
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
        if (track != null) {
            track.stop();
            track.release();
            track = null;
        }
    }

    /**
     * Reads the volatile flag without taking the lock.
     */
    boolean isRunning() {
        return running;
    }
}
