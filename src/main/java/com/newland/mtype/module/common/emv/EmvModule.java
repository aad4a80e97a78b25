/*
 * Manages the kernel's stored configuration and hands out controllers. AIDs and CA keys can be
 * added as objects or as raw TLV, fetched, deleted one by one or cleared, and each of these calls
 * returns a boolean. Single tags are read or written with getEmvData, setEmvData and getICCdata.
 * Transactions run through the controller returned by getEmvTransController, getEmvQueryController
 * or getEmvExtController, which calls back the listener it was given.
 */
package com.newland.mtype.module.common.emv;

import com.newland.mtype.Module;
import com.newland.mtype.module.common.emv.level2.EmvExtCardReaderListener;

import java.util.List;

/**
 * The reader's EMV kernel: its applications, CA keys and terminal parameters, and the controllers
 * that run transactions.
 */
public interface EmvModule extends Module {
    boolean addAID(AIDConfig aidConfig);

    boolean addAIDWithDataSource(byte[] tlvData);

    /**
     * Takes the RID separately, even though CAPublicKey has its own rid field.
     */
    boolean addCAPublicKey(byte[] rid, CAPublicKey caPublicKey);

    boolean addCAPublicKeyWithDataSource(byte[] tlvData);

    boolean clearAllAID();

    boolean clearAllCAPublicKey();

    boolean clearCAPublicKeyByRid(byte[] rid);

    boolean deleteAID(byte[] aid);

    boolean deleteCAPublicKey(byte[] rid, int index);

    List<AIDConfig> fetchAllAID();

    List<CAPublicKey> fetchAllCAPublicKey();

    List<EcTransLog> fetchEcLog();

    String fetchEmvData(int[] tags);

    List<PbocTransLog> fetchPbocLog();

    AIDConfig fetchSpecifiedAID(byte[] aid);

    CAPublicKey fetchSpecifiedCAPublicKey(byte[] rid, int index);

    byte[] getEmvData(int tag);

    EmvTransController getEmvExtController(int type, EmvExtCardReaderListener extCardReaderListener);

    EmvTransController getEmvQueryController(EmvControllerListener controllerListener);

    EmvTransController getEmvTransController(EmvControllerListener emvControllerListener);

    byte[] getICCdata(int tag);

    EmvTagRef getSystemSupportTagRef(int tag);

    boolean setEmvData(int tag, byte[] value);

    boolean setTrmnlParams(TerminalConfig params);

    void setWorkingMode(EmvWorkingMode workingMode);
}
