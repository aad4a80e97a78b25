/*
 * A reader API in which each call takes its own listener for its result instead of sharing one;
 * only getMPosStatus returns a value directly. Keys load with arith and keyLen parameters, and
 * AIDs and CAPKs load as string arrays. Card reading and PIN entry each take a Flow value.
 */
package com.dorvafen.mpos;

import com.dorvafen.mposcallback.AWorkKeyListener;
import com.dorvafen.mposcallback.AidListener;
import com.dorvafen.mposcallback.AlertListener;
import com.dorvafen.mposcallback.CapkListener;
import com.dorvafen.mposcallback.ConnectionListener;
import com.dorvafen.mposcallback.DisconnectListener;
import com.dorvafen.mposcallback.ElectricityListener;
import com.dorvafen.mposcallback.LoadListener;
import com.dorvafen.mposcallback.MainKeyListener;
import com.dorvafen.mposcallback.MposInfoListener;
import com.dorvafen.mposcallback.OperationListener;
import com.dorvafen.mposcallback.StateListener;
import com.dorvafen.mposcallback.StatusListener;
import com.dorvafen.mposcallback.TextResultListener;
import com.dorvafen.mposcallback.WorkKeyListener;

/**
 * The mPOS reader API: connection, device information, keys, card reading and PIN entry.
 */
public interface MposApi {
    /**
     * The listener is registered on its own; getMPosStatus returns an int without using it.
     */
    void setMPosStatusL(StatusListener listener);

    int getMPosStatus();

    void connectMPos(String deviceAddr, ConnectionListener listener);

    void disconnectMPos(DisconnectListener listener);

    void getMPosInfo(MposInfoListener listener);

    void getMPosElectricity(ElectricityListener listener);

    void getMPosDateTime(LoadListener listener);

    /**
     * keyIndex selects the slot, and pucKey carries the key as a string.
     */
    void loadMainKey(int keyIndex, int arith, int keyLen, String pucKey, MainKeyListener listener);

    void loadWorkKey(int keyIndex, int arith, int keyLen, String pucKey, WorkKeyListener listener);

    /**
     * Unlike loadMainKey and loadWorkKey, it takes no keyIndex.
     */
    void loadAWorkKey(int arith, int keyLen, String pucKey, AWorkKeyListener listener);

    void loadAid(String[] aid, AidListener listener);

    void loadCapk(String[] lpCapk, CapkListener listener);

    void cancelOperate(OperationListener listener);

    /**
     * keytype and keyindex select the key; the result goes to an AlertListener.
     */
    void des3Encrypt(int keytype, int keyindex, String inData, AlertListener listener);

    /**
     * cTimeout is a signed byte, so values above 127 wrap negative; 200, for example, becomes -56.
     */
    void getCardInfo(int bType, byte cTimeout, int cType, int trade, int alAmount, int Flow, StateListener listener);

    /**
     * bTimeout is an int here, unlike getCardInfo's byte cTimeout, and the result arrives as text.
     */
    void getPinblock(int bPinType, int bMinLen, int bMaxLen, int bTimeout, int Flow, String cardNo, TextResultListener resultL);
}
