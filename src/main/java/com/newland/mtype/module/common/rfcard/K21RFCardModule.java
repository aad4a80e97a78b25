/*
 * Extends the general contactless contract with one-call activation, ATS retrieval, and a
 * multi-kind power-on that also takes a level byte.
 */
package com.newland.mtype.module.common.rfcard;

import java.util.concurrent.TimeUnit;

/**
 * The K21 terminal's contactless reader: also one-step activation and power-on at a field level.
 */
public interface K21RFCardModule extends RFCardModule {
    RFResult activateRFCard();

    byte[] getCardATS();

    RFResult powerOn(RFCardType[] cardTypes, int waitTime, TimeUnit timeUnit, byte level);
}
