/*
 * Setter-only contract for M1 card authentication input: a card crypt string, a sector number and
 * a crypt type.
 */
package com.mf.mpos.lefu;

public interface M1CardAuthModel {
    abstract void setCardCrypt(String cardCrypt);

    abstract void setSectorNo(int sectorNo);

    abstract void setCyptType(String cryptType);
}
