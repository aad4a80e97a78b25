package com.sun.mail.imap;

import com.sun.mail.imap.protocol.MessageSet;
import com.sun.mail.imap.protocol.UIDSet;

import java.util.Vector;

/**
 * Utility methods for converting arrays of Message objects
 * into IMAP sequence sets - MessageSet[] and UIDSet[].
 */

/*
 * The method used for finding the MessageSet/UIDSet is quite simplistic,
 * will give a new MessageSet if there is any break in the message array.
 * Cleverer methods are certainly possible, but this method is simple
 * and works well in common cases.
 */

public final class MessageSetUtils {

    /**
     * Caller fills this in, used as a predicate in toSequenceSets.
     * The caller can restrict the MessageSets returned to only
     * those Messages that match.
     */
    public static interface MessageCondition {
	public boolean matches(IMAPMessage msg);
    }

    /**
     * Turns an array of Messages into a MessageSet array. Only
     * the Messages that meet the condition are put in the set.
     *
     * The general technique is to find the first-n seq-numbers that
     * meet the condition and then to create MessageSets only containing
     * those seq-numbers that meet the condition.
     * Example:
     * Given MessageCondition that only matches non-deleted messages
     * SeqNum = { 1, 2, 4, 6, 7, 8 }
     * Del    = { F, F, T, T, F, F }
     * Match  = { T, T, F, F, T, T }
     * Here we have two possible MessageSets { 1,2, 7,8 }.
     *
     * @param	list  an array of message object
     * @param	c     The condition to evaluate. If the value is null,
     *		       matches are performed for each element in the list.
     *		       Otherwise only messages that return true in
     *		       matches(IMAPMessage) are included in the set.
     * @return	IMAP MessageSet[] array
     */
    public static MessageSet[] toSequenceSets(
	javax.mail.Message[] list, MessageCondition c) {
	// Returns null, not an empty array, when the list is empty or nothing matches.
	Vector v = new Vector(1);

	for (int i = 0; i < list.length; i++) {
	    // Every element must be an IMAPMessage, otherwise this throws ClassCastException.
	    IMAPMessage msg = (IMAPMessage)list[i];
	    if (msg.isExpunged())
		continue;		// skip removed messages
	    int current = msg.getSequenceNumber();
	    if (c != null && !c.matches(msg))
		continue;		// skip filtered messages

	    MessageSet set = new MessageSet();
	    set.start = current;

	    // Shares i with the outer loop. Skipped messages don't end a run, but a gap in sequence
	    // numbers does. For the example above, 2 is followed by 7, so the sets are 1:2 and 7:8.
	    // Messages out of ascending order just produce more, shorter sets.
	    while (++i < list.length) {
		msg = (IMAPMessage)list[i];
		if (msg.isExpunged())
		    continue;		// skip removed messages
		int next = msg.getSequenceNumber();
		if (c != null && !c.matches(msg))
		    continue;		// skip filtered messages
		if ((next == current + 1))
		    current++;
		else {
		    // Steps back so the outer loop's i++ lands on the breaking message and starts the next
		    // set there.
		    --i;
		    break;
		}
	    }

	    set.end = current;
	    v.addElement(set);
	}

	if (v.isEmpty())
	    return null;

	MessageSet[] sets = new MessageSet[v.size()];
	v.copyInto(sets);
	return sets;
    }

    /**
     * Turns an array of Messages into a UidSets array.
     *
     * @param	list  an array of message object
     * @return	IMAP UIDSet[] array
     */
    public static UIDSet[] toUidSets(javax.mail.Message[] list) {
	// Same run grouping as toSequenceSets, but with no condition and grouping by UID value. UIDs
	// 5,6,9 give 5:6 and 9:9. Returns null when nothing remains.
	Vector v = new Vector(1);

	for (int i = 0; i < list.length; i++) {
	    IMAPMessage msg = (IMAPMessage)list[i];
	    if (msg.isExpunged())
		continue;		// skip removed messages
	    long current = msg.getUID();

	    UIDSet set = new UIDSet();
	    set.start = current;

	    while (++i < list.length) {
		msg = (IMAPMessage)list[i];
		if (msg.isExpunged())
		    continue;		// skip removed messages
		long next = msg.getUID();
		if ((next == current + 1))
		    current++;
		else {
		    // Steps back so the breaking message starts the next set.
		    --i;
		    break;
		}
	    }

	    set.end = current;
	    v.addElement(set);
	}

	if (v.isEmpty())
	    return null;

	UIDSet[] sets = new UIDSet[v.size()];
	v.copyInto(sets);
	return sets;
    }

    private MessageSetUtils() {
	// nothing to do
    }
}
