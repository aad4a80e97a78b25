/*
 * Command surface for one transaction. startEmv begins it; the application then answers listener
 * requests with selectApplication, sendPinInputResult, transferConfirm or secondIssuance, or stops
 * it with cancelEmv. Balances and tag data can be queried in between.
 */
package com.newland.mtype.module.common.emv;

import java.math.BigDecimal;
import java.util.Set;

/**
 * Drives one EMV transaction step by step, calling back its EmvControllerListener.
 */
public interface EmvTransController {
    void startEmv(int transactionType, int authAmtLimitBalance, BigDecimal limitAuthAmt, BigDecimal categoryCode,
                  boolean ecFirstThenEmv);

    void startEmv(int transactionType, int authAmtLimitBalance, BigDecimal limitAuthAmt, BigDecimal categoryCode,
                  boolean ecFirstThenEmv, boolean fetchCardNumber);

    void cancelEmv();

    void cancelEmv(boolean isSuccess);

    EmvTransInfo secondIssuance(SecondIssuanceRequest request);

    void selectApplication(byte[] aid);

    void sendPinInputResult(int result, byte[] pinBlock);

    void transferConfirm(boolean isConfirm);

    byte[] getBalance(int paramBalance);

    void sendIccResult(byte[] resultData);

    void setBalance(int balanceType, byte[] balanceData);

    void setBalanceWithLimit(int balanceType, byte[] balanceData, int singleAmountLimit);

    /**
     * Takes the wanted tags as a set, for example getRelativeTags(EmvCardInfo.class).
     */
    EmvCardInfo getCardInfo(Set<Integer> tagSet);

    EmvTransInfo getTransferInfo(Set<Integer> tagSet);
}
