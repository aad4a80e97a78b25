/*
 * Tests the headset-jack card reader against an AudioDongle model wired in through Robolectric's
 * audio shadows. Audio the phone plays through AudioTrack is turned into 16-bit samples and handed
 * to the dongle, and what the dongle produces is what AudioRecord reads. A sticky headset-plug
 * broadcast makes the jack appear occupied before each test. Each test then starts a SwiperReader
 * or the app's com.elvodex.SwipeReader, waits for it to reach the recording state, swipes track
 * bytes on the dongle and waits on latches for the packet to come back through the listener.
 * tearDown calls into whichever reader a test made and unhooks both shadows.
 */
package com.newland.swiper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.AudioFormat;

import com.swiper.controller.api.SwiperListener;
import com.swiper.controller.api.SwiperState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import newlanddevice.AudioDongle;

@RunWith(RobolectricTestRunner.class)
public class SwiperReaderTest {
    /**
     * One dongle per test instance; the playback listener and the record source below both reach
     * this same object, which closes the loop between what is played and what is recorded.
     */
    private final AudioDongle dongle = new AudioDongle();
    private final ShadowAudioTrack.OnAudioDataWrittenListener earphone = new ShadowAudioTrack.OnAudioDataWrittenListener() {
        @Override
        public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
            // The written PCM bytes are little-endian 16-bit samples, so 2 bytes make one short: a
            // 6-byte write yields 3 samples.
            ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            short[] s = new short[b.remaining() / 2];
            b.asShortBuffer().get(s);
            dongle.heard(s);
        }
    };
    private SwiperReader reader;
    private com.elvodex.SwipeReader swipeReader;

    @Before
    public void setUp() {
        // the jack: what the phone plays reaches the dongle, what the dongle sends is recorded
        ShadowAudioTrack.addAudioDataListener(earphone);
        // Every AudioRecord read is served from the dongle, filling up to sizeInShorts samples at
        // the given offset and returning whatever count dongle.read returns.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                return dongle.read(audioData, offsetInShorts, sizeInShorts);
            }
        });
        Context context = RuntimeEnvironment.getApplication();
        // Sticky, so a receiver registered later still gets state 1, which is what lets
        // isHeadsetPlugged answer true in the first test.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
    }

    @After
    public void tearDown() {
        if (reader != null) {
            reader.release();
        }
        if (swipeReader != null) {
            swipeReader.a();
        }
        // The listener and source are held by the shadows, not by this instance, so they are
        // removed here; otherwise the next test's dongle would share the line with this one.
        ShadowAudioTrack.removeAudioDataListener(earphone);
        ShadowAudioRecord.clearSource();
    }

    /** A listener for the reader's announcements and packets; the other events pass unheard. */
    private abstract static class ReadListener implements SwiperListener {
        /**
         * Empty bodies for the events these tests ignore; onDeviceReady and onResponse stay
         * abstract, so each test must supply them.
         */
        public void onWaitingForDevice() { }
        public void onError(int code, String message) { }
        public void onDevicePlugged() { }
        public void onDeviceUnplugged() { }
        public void onDeviceDisconnected() { }
        public void onDetectFailed() { }
        public void onSendFailed(int attempts) { }
    }

    @Test
    public void readsASwipedCardThroughTheHeadsetJack() throws Exception {
        final CountDownLatch ready = new CountDownLatch(1);
        final CountDownLatch read = new CountDownLatch(1);
        final byte[][] data = new byte[1][];
        // One-element arrays let the anonymous listener hand back its packet and have its latch
        // swapped later, since captured locals must be effectively final.
        final CountDownLatch[] ready0 = {ready};
        // The reader is kept in the field so tearDown can release it even when an assertion fails.
        reader = SwiperReader.getInstance(RuntimeEnvironment.getApplication(), new ReadListener() {
            public void onDeviceReady() { ready0[0].countDown(); }
            public void onResponse(byte[] d, int resent) { data[0] = d; read.countDown(); }
        });
        assertTrue(reader.isHeadsetPlugged());
        reader.startReading();
        // onDeviceReady counts this latch down; ten seconds bound the wait for the reader to power
        // up over the simulated line.
        assertTrue("the reader powers up and announces itself", ready.await(10, TimeUnit.SECONDS));
        assertEquals(SwiperState.STATE_RECORDING, reader.getState());

        byte[] track2 = "6228480402564890018=2412201".getBytes();
        dongle.swipe(track2);
        assertTrue(read.await(10, TimeUnit.SECONDS));
        // The swiped bytes must come back unchanged as the packet given to onResponse.
        assertArrayEquals(track2, data[0]);
        assertTrue("the phone acknowledged the packet", dongle.getFramesHeard() > 0);

        // stopped, the reader goes unpowered; started again, it powers up and announces itself anew
        final CountDownLatch again = new CountDownLatch(1);
        // Pointing the array at a new latch before stop and start means the second onDeviceReady
        // counts down a live latch, not the spent first one.
        ready0[0] = again;
        reader.stop();
        Thread.sleep(500);
        reader.startReading();
        assertTrue(again.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void aListenerThatRestartsOnEachResponseReadsTheNextSwipe() throws Exception {
        final CountDownLatch[] ready = {new CountDownLatch(1)};
        final byte[][] data = new byte[1][];
        // Counted down once per packet, so the later await needs both the first swipe and the long
        // one to arrive.
        final CountDownLatch read = new CountDownLatch(2);
        reader = SwiperReader.getInstance(RuntimeEnvironment.getApplication(), new ReadListener() {
            public void onDeviceReady() { ready[0].countDown(); }
            public void onResponse(byte[] d, int resent) {
                data[0] = d;
                read.countDown();
                // Stop, wait and restart all run inside onResponse, on whatever thread delivers
                // it, so the next swipe is read only if the reader copes with being restarted from
                // its own callback.
                reader.stop();
                try {
                    Thread.sleep(500); // unpowered, the reader announces itself again when started
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                reader.startReading();
            }
        });
        reader.startReading();
        assertTrue(ready[0].await(10, TimeUnit.SECONDS));
        // The latch is replaced before the swipe, so the announcement that follows the restart
        // inside onResponse counts down this new one.
        ready[0] = new CountDownLatch(1);
        dongle.swipe("6228480402564890018=2412201".getBytes());
        // This wait passes only once the first packet has arrived and the listener has restarted
        // the reader.
        assertTrue(ready[0].await(10, TimeUnit.SECONDS));

        // tracks 2 and 3: a packet longer than one read of the jack
        byte[] tracks = "6217000010012345678=2612101;996217000010012345678=1561560000000000000003000000214000026121=000000000000=000000000000=00000000".getBytes();
        // These bytes must arrive whole as a single onResponse, even though they span more than
        // one read of the jack.
        dongle.swipe(tracks);
        // By now the latch has seen both responses, and data holds the later one.
        assertTrue(read.await(10, TimeUnit.SECONDS));
        assertArrayEquals(tracks, data[0]);
    }

    @Test
    public void theAppsSwipeReaderReadsThroughTheSameReader() throws Exception {
        final CountDownLatch read = new CountDownLatch(1);
        final byte[][] data = new byte[1][];
        // The app's SwipeReader is built on the same application context and so reads from the
        // same dongle through the shadows set up above.
        swipeReader = new com.elvodex.SwipeReader(RuntimeEnvironment.getApplication(),
                new com.elvodex.SwipeReader.SwipeListener() {
                    public void onStarted() { }
                    public void onStateChanged(int state) { }
                    public void onError(int code, String message) { }
                    public void onDecodeError(com.elvodex.SwipeReader.DecodeError error) { }
                    public void onDataReceived(byte[] resp, int i) { data[0] = resp; read.countDown(); }
                    public void onWaiting() { }
                    public void onRecording() { }
                    public void onDecoding() { }
                    public void onSuccess() { }
                    public void onFinished() { }
                });
        swipeReader.d();
        long end = System.currentTimeMillis() + 10000;
        // Polls every 10 ms for up to 10 seconds until c() returns STATE_RECORDING; the swipe
        // follows even if the deadline passes, and the latch wait below then decides the outcome.
        while (swipeReader.c() != com.elvodex.SwipeReader.ReaderState.STATE_RECORDING && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        byte[] track2 = "6228480402564890018=2412201".getBytes();
        dongle.swipe(track2);
        assertTrue(read.await(10, TimeUnit.SECONDS));
        // onDataReceived must receive the swiped bytes unchanged.
        assertArrayEquals(track2, data[0]);
    }
}
