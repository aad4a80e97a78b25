/*
 * Declares operations only, with no behavior. Searching for or powering on a card yields an
 * RFResult, and call exchanges APDUs within a timeout. The block and value methods address data by
 * block number, and the two authenticate methods take a key mode with either an inline key or a
 * loaded one. storeKey and loadKey manage keys by index.
 */
package com.newland.mtype.module.common.rfcard;

import com.newland.mtype.Module;

import java.util.concurrent.TimeUnit;

/**
 * The reader's contactless card reader: power, APDUs, and the blocks, keys and values of Mifare
 * One cards.
 */
public interface RFCardModule extends Module {
    void authenticateByExtendKey(RFKeyMode keyMode, byte[] password, int blockNo, byte[] serial);

    void authenticateByLoadedKey(RFKeyMode keyMode, byte[] serial, int blockNo);

    byte[] call(byte[] apdu, long timeout, TimeUnit timeUnit);

    void chooseCard(byte[] serial);

    void decrementOperation(int blockNo, byte[] value);

    void incrementOperation(int blockNo, byte[] value);

    boolean isRfcardExist();

    void loadKey(RFKeyMode keyMode, int keyIndex);

    void powerOff(int delay);

    RFResult powerOn(RFCardType cardType, int waitTimeSec);

    RFResult powerOn(RFCardType cardType, int waitTimeSec, String deviceNo);

    /**
     * The array overload lets one call accept any of several card kinds, with its own time unit.
     */
    RFResult powerOn(RFCardType[] cardTypes, int waitTime, TimeUnit timeUnit);

    byte[] preventConflict();

    byte[] readDataBlock(int blockNo);

    RFResult searchCard(RFCardType cardType, int time);

    void storeKey(RFKeyMode keyMode, int keyIndex, byte[] value);

    void writeDataBlock(int blockNo, byte[] value);
}
