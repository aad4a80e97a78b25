package com.newland.mtype.module.common.emv;

/**
 * One electronic-cash log entry of the card.
 */
public class EcTransLog {
}
