/*
 * Builds the test rig for the micro-ATM screen. The constructor seeds the server with one merchant
 * and one card account and inserts a matching card into the reader. It then publishes both
 * addresses as JVM-wide system properties, which stop clears again. luhnPan completes the card
 * number so that the server account and the inserted card agree. await polls a condition while
 * pumping the main looper.
 */
package com.fingpay.microatmsdk;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

import fingpayreader.CardReaderStandIn;
import fingpayserver.FingpayServer;

/**
 * Test rig: the micro-ATM SDK's server and the card reader stand-ins, a merchant and a card
 * account, and the settings that point MicroAtmLoginScreen at them.
 */
public final class MicroAtmRig {
    /**
     * The tests put these same values into their intents, so they must match what the constructor
     * seeds into the server.
     */
    public static final String MERCHANT = "FPM001", PASSWORD = "fp@1234", SUPER_MERCHANT = "266";
    // The card's first 15 digits; luhnPan() adds the check digit.
    public static final String PAN = "607012345678901";

    public final FingpayServer server;
    public final CardReaderStandIn reader;

    public MicroAtmRig(long balancePaise) throws Exception {
        server = new FingpayServer().merchant(MERCHANT, PASSWORD, SUPER_MERCHANT, "Agent Store", "TRM00042")
                .account(luhnPan(), "State Bank", balancePaise).start();
        reader = new CardReaderStandIn();
        reader.insertCard(luhnPan(), "301231");
        // System properties are global to the JVM, so stop must clear them or a later test would
        // see stale addresses.
        System.setProperty("fingpay.baseUrl", server.baseUrl());
        System.setProperty("fingpay.reader.address", reader.address());
    }

    /** PAN with its Luhn check digit. */
    public static String luhnPan() {
        // Walks the digits from the right and doubles every second one, starting with the
        // rightmost body digit, because that digit sits second from the right once the check digit
        // is appended. A doubled value above 9 has 9 taken away, so 7 gives 14 and then 5. For
        // this PAN the sum is 53, giving the check digit (10 - 3) % 10 = 7.
        String body = PAN;
        int sum = 0;
        for (int i = 0; i < body.length(); i++) {
            int d = body.charAt(body.length() - 1 - i) - '0';
            if (i % 2 == 0) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
        }
        // The outer % 10 turns a sum that ends in 0 into check digit 0 instead of 10.
        return body + ((10 - sum % 10) % 10);
    }

    public void stop() throws Exception {
        server.stop();
        reader.stop();
        System.clearProperty("fingpay.baseUrl");
        System.clearProperty("fingpay.reader.address");
    }

    /**
     * Checks the condition before every round and gives up with an AssertionError after 20
     * seconds. Each round idles the main looper so that posted UI work runs, then sleeps 10 ms so
     * that background threads can move on.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the SDK screen with the caller's intent: the agent presses proceed; answers its result. */
    public static ShadowActivity runLoginScreen(Intent intent) throws InterruptedException {
        Activity screen = Robolectric.buildActivity(MicroAtmLoginScreen.class, intent).setup().get();
        screen.findViewById(R.id.btn_proceed_fingpay).performClick();
        // The screen finishes on its own thread of events, so this polls until it is finishing and
        // then returns its shadow for reading the result.
        await(screen::isFinishing);
        return shadowOf(screen);
    }
}
