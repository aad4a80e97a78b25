/*
 * A plain public-field holder despite its name. Callers fill it directly, with no validation.
 */
package com.dorvafen.device;

/**
 * What startWaitingCard waits for: cardType 1 magnetic/IC, 2 contactless, 3 any; the amount
 * shown (timeout, as the reader's API names it) and the seconds to wait (interval).
 */
public class CardSwipeCallback {
    public int cardType;
    public String timeout;
    public long interval;
}
