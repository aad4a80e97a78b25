/*
 * Drives the contact IC card reader module through one card's life in slot IC1 on the simulated
 * terminal. The test watches the slot go from empty to inserted to powered, and powers the card on
 * to compare its answer to reset. It then exchanges two SELECT commands, powers off, and checks
 * that any further command is refused with a device error.
 */
package com.newland.me.iccard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.newland.K21Fixture;
import com.newland.me.device2.DeviceManagerImpl;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.iccard.ICCardModule;
import com.newland.mtype.module.common.iccard.ICCardSlot;
import com.newland.mtype.module.common.iccard.ICCardSlotState;
import com.newland.mtype.module.common.iccard.ICCardType;
import com.newland.mtype.util.ISOUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import newlanddevice.ContactCard;
import newlanddevice.K21Terminal;

@RunWith(RobolectricTestRunner.class)
public class ICCardReaderModuleTest {
    private final K21Terminal terminal = new K21Terminal();
    private ICCardModule icCard;

    @Before
    public void setUp() throws Exception {
        DeviceManagerImpl.getInstance().init(K21Fixture.context(terminal), "com.newland.me.K21Driver", null, null);
        DeviceManagerImpl.getInstance().connect();
        // Every test works through this one reader module, fetched from the freshly connected
        // device.
        icCard = (ICCardModule) DeviceManagerImpl.getInstance().getDevice().getStandardModule(ModuleType.COMMON_ICCARDREADER);
    }

    @After
    public void tearDown() {
        DeviceManagerImpl.getInstance().destroy();
    }

    @Test
    public void powersTheInsertedCardAndSelectsItsApplication() {
        assertEquals(ICCardSlotState.NO_CARD, icCard.checkSlotsState().get(ICCardSlot.IC1));
        terminal.presentCard(0x02);
        // checkSlotsState reports every slot, so each check picks out IC1 only.
        assertEquals(ICCardSlotState.CARD_INSERTED, icCard.checkSlotsState().get(ICCardSlot.IC1));
        // The card type is set before powerOn, and powerOn returns the card's answer to reset.
        icCard.setICCardType(ICCardSlot.IC1, ICCardType.CPUCARD);
        assertArrayEquals(ContactCard.ATR, icCard.powerOn(ICCardSlot.IC1, ICCardType.CPUCARD));
        assertEquals(ICCardSlotState.CARD_POWERED, icCard.checkSlotsState().get(ICCardSlot.IC1));

        // An ISO 7816 SELECT by name carrying eight bytes of AID, ending with Le 00.
        byte[] select = ISOUtils.hex2byte("00A4040008A00000033301010100");
        byte[] response = icCard.call(ICCardSlot.IC1, ICCardType.CPUCARD, select, 5, TimeUnit.SECONDS);
        // The last two bytes are the status word, where 9000 means success. The data before it
        // starts with tag 6F, the FCI template.
        assertEquals("9000", ISOUtils.hexString(Arrays.copyOfRange(response, response.length - 2, response.length)));
        assertEquals(0x6F, response[0]);
        // Selecting an application the card does not hold returns only the status word 6A82, file
        // or application not found.
        byte[] unknown = icCard.call(ICCardSlot.IC1, ICCardType.CPUCARD, ISOUtils.hex2byte("00A4040002A00100"), 5, TimeUnit.SECONDS);
        assertEquals("6A82", ISOUtils.hexString(unknown));

        // After powerOff, a command to the same slot throws a DeviceInvokeException with code 0xE5
        // instead of returning a status word.
        icCard.powerOff(ICCardSlot.IC1, ICCardType.CPUCARD);
        try {
            icCard.call(ICCardSlot.IC1, ICCardType.CPUCARD, select, 5, TimeUnit.SECONDS);
            // Reaching this line means the call was not refused, so the test fails.
            throw new AssertionError("the card is powered off");
        } catch (DeviceInvokeException e) {
            assertEquals(0xE5, e.getCode());
        }
    }
}
