/*
 * Writes command frames to an audio track of its own: start opens the track once, send encodes a
 * packet with SignalUtils and writes its PCM, and stop releases the track. send and stop share the
 * object's lock, so a write never overlaps the release.
 */
package com.newland.swiper.impl;

import android.media.AudioTrack;

/**
 * Sends packets to the reader as frames of the line code on the earphone line.
 */
final class CommandSender {
    private final ResultHandler handler;
    private AudioTrack track;
    private volatile boolean running;
    /** Line settings the reader asked for: rate step, amplitude step, polarity. */
    int rate;
    int amplitude;
    int polarity;

    CommandSender(ResultHandler handler) {
        this.handler = handler;
    }

    /**
     * A second start while running keeps the track already open.
     */
    synchronized void start() {
        if (!running) {
            track = AudioOutput.openTrack();
            running = true;
        }
    }

    synchronized void stop() {
        running = false;
        if (track != null) {
            track.stop();
            track.release();
            track = null;
        }
    }

    boolean isRunning() {
        return running;
    }

    /** Plays a built packet as one frame; returns its length in samples. */
    synchronized int send(byte[] packet) {
        // The samples are built even without a track, so the returned length is the same whether
        // or not start was called.
        short[] samples = SignalUtils.encode(packet);
        if (track != null) {
            byte[] pcm = AudioOutput.pcm(samples);
            track.write(pcm, 0, pcm.length);
        }
        return samples.length;
    }

    /** Builds a packet of the data (a control packet when control is set) and sends it. */
    int sendFrame(byte[] data, boolean control) {
        // Type byte 0xF0 marks a control packet and 0x60 a data packet.
        return send(ReaderImpl.buildCommand(data, (byte) (control ? 0xF0 : 0x60)));
    }

    void applySettings(int rate, int amplitude, int polarity) {
        this.rate = rate;
        this.amplitude = amplitude;
        this.polarity = polarity;
    }
}
