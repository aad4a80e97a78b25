/*
 * Checks BaseSwiper's IC card read and online response against the simulated reader. It also tests
 * the TLV and byte helpers in Misc on small worked inputs, and checks that Controler.GetEmvData
 * reads a tag placed after a value longer than 255 bytes. BaseSwiper reports progress text through
 * the callback it is built with, which here collects the messages into a list.
 */
package com.mf.mpos.pub.swiper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mf.mpos.ReaderLink;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.util.Misc;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mfreader.MfReader;

@RunWith(RobolectricTestRunner.class)
public class BaseSwiperTest {
    MfReader reader = new MfReader();

    @After
    public void tearDown() {
        reader.detach();
        Controler.Destory();
    }

    @Test
    public void icCardSwipeAndOnlineResult() throws Exception {
        ReaderLink.connect(reader);
        final List<String> shown = new ArrayList<>();
        BaseSwiper swiper = new BaseSwiper(shown::add);

        reader.card = ReaderLink.icCard();
        SwiperInfo info = swiper.StartCSwiper(1500, CommEnum.TRANSTYPE.FUNC_SALE, 30, true);
        assertEquals(Error.NOERROR, info.result);
        assertTrue(info.isIcCard);
        assertEquals("6222021234567890123", info.sPan);
        assertEquals("281231", info.sExpData);
        assertTrue(MfReader.hexOf(info.tlvData).startsWith("9F2608"));
        // The progress messages reach the callback on the main looper, so the looper has to be
        // idled before the list is checked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // messages go by the main thread
        assertTrue(shown.contains("Reading IC card data.."));

        // Once the online response is handled, the reader's EMV session is no longer marked as
        // started.
        assertTrue(swiper.EmvDealOnlineRsp(true, MfReader.hex("8A023030")));
        assertFalse(reader.emvStarted);
    }

    @Test
    public void packsATlvLengthOverTwoHundredFiftyFiveHighByteFirst() {
        byte[] buff = new byte[0x200];
        // A length of 0x123 does not fit one byte, so it is coded as 82 01 23; the size returned
        // is 2 tag bytes plus 3 length bytes plus 0x123 value bytes, 0x128.
        assertEquals(0x128, Misc.packTlv(buff, 0, MfReader.hex("9F4B"), 2, new byte[0x123], 0x123));
        assertEquals("9F4B820123", MfReader.hexOf(Arrays.copyOf(buff, 5)));
    }

    @Test
    public void anEmptyStringIsPaddedAndPackedAsNoBytes() {
        assertEquals("000", Misc.fillstr("", "0", 3, 0));
        byte[] buff = new byte[4];
        // An empty value packs as the two tag bytes and a zero length byte, 3 bytes in all; the
        // fourth byte of the buffer stays 00.
        assertEquals(3, Misc.packTlv(buff, 0, MfReader.hex("9F4B"), 2, ""));
        assertEquals("9F4B0000", MfReader.hexOf(buff));
    }

    @Test
    public void replaceZeroKeepsTheBytesAfterAZero() {
        // Each zero byte is dropped rather than taken as the end, so 41 00 42 00 gives 41 42.
        assertEquals("4142", MfReader.hexOf(Misc.replaceZero(MfReader.hex("41004200"))));
    }

    @Test
    public void byte2LLxxOfSeveralArraysPrefixesTheirByteLength() {
        // The three bytes of the two arrays follow a two-byte length 0003, and LLxx2Byte strips
        // that length again.
        byte[] field = Misc.byte2LLxx(3, MfReader.hex("0102"), MfReader.hex("03"));
        assertEquals("0003010203", MfReader.hexOf(field));
        assertEquals("010203", MfReader.hexOf(Misc.LLxx2Byte(field)));
    }

    @Test
    public void findStrInStringIgnoresAPartMatchAtTheEnd() {
        // The source's last byte 43 matches the start of the pattern, but 44 has nothing to match,
        // so the result is 0.
        assertEquals(0, Misc.FindStrInString(MfReader.hex("414243"), 1, MfReader.hex("4344")));
    }

    @Test
    public void emvDataAfterAValueOverTwoHundredFiftyFiveBytesIsReadRight() throws Exception {
        ReaderLink.connect(reader);
        reader.card = ReaderLink.icCard();
        // A 256-byte value needs the length field 82 01 00, so the parser must step over three
        // length bytes to reach tag 5A.
        reader.card.emv.put("9F4B", MfReader.hexOf(new byte[256])); // signed dynamic data of a 2048-bit card key
        reader.card.emv.put("5A", "6222021234567890123F");
        Controler.StartEmv(1500, 0, CommEnum.TRANSTYPE.FUNC_SALE, CommEnum.ECASHPERMIT.FORBIT,
                CommEnum.EMVEXECTYPE.FULL, CommEnum.FORCEONLINE.YES);
        // The PAN comes back without its F pad.
        assertEquals("6222021234567890123", Controler.GetEmvData(Arrays.asList(MfReader.hex("9F4B"), MfReader.hex("5A"))).pan);
    }
}
