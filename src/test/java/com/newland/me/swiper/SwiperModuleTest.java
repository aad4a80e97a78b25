/*
 * Checks magnetic track reading through the swiper module on the simulated terminal, in plain and
 * encrypted form, and the track MAC for an IC card's track data. The encrypted read and the MAC
 * use working keys loaded through the PIN input module. Each test therefore first loads a main key
 * under the transport key and a working key under that main key. It then compares the results with
 * triple DES and X9.19 values the PinPad helper computes in the clear.
 */
package com.newland.me.swiper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.newland.K21Fixture;
import com.newland.me.device2.DeviceManagerImpl;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.swiper.K21Swiper;
import com.newland.mtype.module.common.swiper.MSDAlgorithm;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.common.swiper.SwiperReadModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import javax.crypto.Cipher;

import newlanddevice.K21Terminal;
import newlanddevice.PinPad;

@RunWith(RobolectricTestRunner.class)
public class SwiperModuleTest {
    /**
     * Second track: the account number, the separator =, then 2412 as the expiry followed by the
     * remaining digits.
     */
    private static final String TRACK2 = "6228480402564890018=24122010000000000";
    private final K21Terminal terminal = new K21Terminal();
    private Swiper swiper;

    @Before
    public void setUp() throws Exception {
        DeviceManagerImpl.getInstance().init(K21Fixture.context(terminal), "com.newland.me.K21Driver", null, null);
        DeviceManagerImpl.getInstance().connect();
        swiper = (Swiper) DeviceManagerImpl.getInstance().getDevice().getStandardModule(ModuleType.COMMON_SWIPER);
    }

    @After
    public void tearDown() {
        DeviceManagerImpl.getInstance().destroy();
    }

    @Test
    public void readsTheSwipedCardsTracksPlainAndEncrypted() throws Exception {
        // Before any swipe, reading the second track reports NO_CARD.
        assertEquals(SwipResultType.NO_CARD, swiper.readPlainResult(new SwiperReadModel[]{SwiperReadModel.READ_SECOND_TRACK}).getRsltType());

        // Only the second track is swiped; the first and third are null.
        terminal.swipeCard(null, TRACK2, null);
        SwipResult plain = swiper.readPlainResult(new SwiperReadModel[]{SwiperReadModel.READ_SECOND_TRACK});
        assertEquals(SwipResultType.SUCCESS, plain.getRsltType());
        assertArrayEquals(TRACK2.getBytes(), plain.getSecondTrackData());
        assertNull(plain.getFirstTrackData());
        // The account is the digits before the =, and the valid date is the four digits right
        // after it.
        assertEquals("6228480402564890018", plain.getAccount().getAcctNo());
        assertEquals("2412", plain.getValidDate());

        byte[] mainKey = PinPad.hex("1111111111111111AAAAAAAAAAAAAAAA");
        byte[] dataKey = PinPad.hex("4444444444444444DDDDDDDDDDDDDDDD");
        PinInput pin = (PinInput) DeviceManagerImpl.getInstance().getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
        // Main key 1 arrives under the transport key and data key 4 under main key 1, the same
        // chain the PIN tests use.
        pin.loadMainKey(KekUsingType.ENCRYPT_TMK, 1, PinPad.tdes(Cipher.ENCRYPT_MODE, PinPad.TRANSPORT_KEY, mainKey), new byte[0], 0);
        pin.loadWorkingKey(WorkingKeyType.DATAENCRYPT, 4, 1, PinPad.tdes(Cipher.ENCRYPT_MODE, mainKey, dataKey), new byte[0]);
        SwipResult enc = swiper.readEncryptResult(new SwiperReadModel[]{SwiperReadModel.READ_SECOND_TRACK},
                new WorkingKey(4), MSDAlgorithm.ECB_TDES);
        // The decrypted bytes can run past the track's 37 characters, so only the first 37 are
        // compared.
        byte[] clear = PinPad.tdes(Cipher.DECRYPT_MODE, dataKey, enc.getSecondTrackData());
        assertArrayEquals(TRACK2.getBytes(), Arrays.copyOf(clear, TRACK2.length()));
        // The track MAC is X9.19 under the data key over the encrypted track followed by the
        // random value the reader returned.
        assertArrayEquals(PinPad.x919(dataKey, K21Terminal.concat(enc.getSecondTrackData(), enc.getTrackRandom())), enc.getTrackMac());
    }

    @Test
    public void calculatesTheTrackMacOfAnIcCardsTrack() throws Exception {
        byte[] mainKey = PinPad.hex("1111111111111111AAAAAAAAAAAAAAAA");
        byte[] pinKey = PinPad.hex("2222222222222222BBBBBBBBBBBBBBBB");
        PinInput pin = (PinInput) DeviceManagerImpl.getInstance().getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
        pin.loadMainKey(KekUsingType.ENCRYPT_TMK, 1, PinPad.tdes(Cipher.ENCRYPT_MODE, PinPad.TRANSPORT_KEY, mainKey), new byte[0], 0);
        // The PIN key at index 2 is the working key for this track MAC.
        pin.loadWorkingKey(WorkingKeyType.PININPUT, 2, 1, PinPad.tdes(Cipher.ENCRYPT_MODE, mainKey, pinKey), new byte[0]);

        // The trailing F of the track data is dropped and the second value appended, giving
        // 6228480402564890018D2412201041234FFFFFFFFFF. The MAC must be X9.19 under the PIN key
        // over that text followed by the returned random value.
        SwipResult r = ((K21Swiper) swiper).calculateTrackData("6228480402564890018D2412201F", "041234FFFFFFFFFF",
                new WorkingKey(2), MSDAlgorithm.ECB_TDES);
        assertEquals(SwipResultType.SUCCESS, r.getRsltType());
        assertArrayEquals(PinPad.x919(pinKey, K21Terminal.concat("6228480402564890018D2412201041234FFFFFFFFFF".getBytes(),
                r.getTrackRandom())), r.getTrackMac());
    }
}
