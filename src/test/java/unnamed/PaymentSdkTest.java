package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pnsol.sdk.miura.emv.tlv.ISOUtil;

import org.junit.Test;

/** The payment SDK's reader commands and hashing. */
public class PaymentSdkTest {

    @Test
    public void apduCommandsFrameTheCommandWithLengthLeAndCheckByte() throws Exception {
        CommandData display = ApduCommands.createDisplayText("HI".getBytes());
        assertTrue(display.isCommandCreated());
        assertEquals("010008D2010100024849" + "00D8", ISOUtil.hexString(display.getData()));
        assertEquals("010005D000000000D4", ISOUtil.hexString(ApduCommands.resetDevice().getData()));
    }

    @Test
    public void sha512HexIsTheDigestInHex() throws Exception {
        String hash = Sha512Hash.sha512Hex("abc");
        assertEquals(128, hash.length());
        assertTrue(hash.startsWith("DDAF35A193617ABACC417349AE204131"));
    }
}
