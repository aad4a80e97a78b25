/*
 * Holds the card number that a PIN-entry request binds its PIN block to.
 */
package com.mf.mpos.lefu;

/**
 * Parameters of MfinputPin: the card number the PIN block is bound to.
 */
public class InputPinParameter {
	public String cardNO;
}
