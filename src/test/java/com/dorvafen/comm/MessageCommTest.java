/*
 * Robolectric test of the driver's Bluetooth link to an MfReader. With corruptNextLength set,
 * GetDatetime must time out, and the next ReadPosInfo2 must still return the reader's serial
 * number.
 */
package com.dorvafen.comm;

import static org.junit.Assert.assertEquals;

import com.mf.mpos.ReaderLink;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mfreader.MfReader;

@RunWith(RobolectricTestRunner.class)
public class MessageCommTest {
    MfReader reader = new MfReader();

    @After
    public void tearDown() {
        // Detaching the reader and destroying the controller lets the next test connect afresh.
        reader.detach();
        Controler.Destory();
    }

    @Test
    public void replyWithBadLengthFieldIsDroppedAndTheLinkGoesOn() throws Exception {
        ReaderLink.connect(reader);

        reader.corruptNextLength = true;
        assertEquals(CommEnum.COMMRET.TIMEOUT, Controler.GetDatetime().commResult);
        assertEquals("MF6000000123", Controler.ReadPosInfo2().sn);
    }
}
