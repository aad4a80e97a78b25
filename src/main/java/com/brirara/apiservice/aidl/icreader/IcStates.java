/*
 * Lists nine IC state values as consecutive ints from 0x00 to 0x08, one distinct value per state.
 */
package com.brirara.apiservice.aidl.icreader;

/**
 * 	Possible values for an IC state.
 */
 public interface IcStates {

	int STATE_OFF = 0x00;

	int STATE_INIT = 0x01;

	int STATE_READY = 0x02;

	int STATE_BUSY = 0x03;

	int STATE_WAIT = 0x04;

	int STATE_DONE = 0x05;

	int STATE_ERROR = 0x06;

	int STATE_RESET = 0x07;

	int STATE_HALT = 0x08;
}
