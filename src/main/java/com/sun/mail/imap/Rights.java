/*
 * Holds a set of IMAP access-control rights as a 128-slot boolean array, where each right is
 * marked in the slot at its ASCII character code. Right interns its instances through a
 * synchronized cache, so each character maps to one shared object. Set operations, equality and
 * hashing all work slot by slot. toString and toArray list the rights in ascending character
 * order.
 */
package com.sun.mail.imap;

import java.util.Vector;

/**
 * An IMAP Rights object, used in Access Control Lists.
 */

public class Rights implements Cloneable {
    /**
     * A slot is true when the right with that character code is present. The size matches the
     * ASCII limit that Right enforces.
     */
    private boolean[] bits = new boolean[128];

    public static final class Right {
	/**
	 * The cache is declared before the constants, so it already exists when of() runs for LOOKUP
	 * and the others during class initialization.
	 */
	private static Right[] cache = new Right[128];
	public static final Right LOOKUP = of('l');
	public static final Right READ = of('r');
	public static final Right SEEN = of('s');
	public static final Right WRITE = of('w');
	public static final Right INSERT = of('i');
	public static final Right POST = of('p');
	public static final Right CREATE = of('c');
	public static final Right DELETE = of('d');
	public static final Right ADMINISTER = of('a');
	char value;

	private Right(char right) {
	    if (right >= 128)
		throw new IllegalArgumentException("Right must be ASCII");
	    value = right;
	}

	/**
	 * Synchronized so two callers cannot create separate objects for the same character; for
	 * example, of('r') always returns READ.
	 */
	public static synchronized Right of(char right) {
	    if (right >= 128)
		throw new IllegalArgumentException("Right must be ASCII");
	    if (cache[right] == null)
		cache[right] = new Right(right);
	    return cache[right];
	}

	@Override
	public String toString() {
	    return String.valueOf(value);
	}
    }

    public Rights() {
	// nothing to do
    }

    public Rights(Rights.Right right) {
	this.bits[right.value] = true;
    }

    /**
     * Copies the array, so later changes to either object do not affect the other.
     */
    public Rights(Rights rights) {
	System.arraycopy(rights.bits, 0, this.bits, 0, this.bits.length);
    }

    /**
     * For example, "lrs" sets the slots for 'l', 'r' and 's'. Repeated characters are harmless,
     * and a non-ASCII character throws.
     */
    public Rights(String rights) {
	for (int i = 0; i < rights.length(); i++)
	    add(Rights.Right.of(rights.charAt(i)));
    }

    public void add(Rights.Right right) {
	this.bits[right.value] = true;
    }

    public void addAll(Rights rights) {
	for (int i = 0; i < rights.bits.length; i++)
	    if (rights.bits[i])
		this.bits[i] = true;
    }
	
    public void remove(Rights.Right right) {
	this.bits[right.value] = false;
    }

    public void removeAll(Rights rights) {
	for (int i = 0; i < rights.bits.length; i++)
	    if (rights.bits[i])
		this.bits[i] = false;
    }

    public boolean contains(Rights.Right right) {
	return this.bits[right.value];
    }

    /**
     * Returns true when the argument is empty.
     */
    public boolean containsAll(Rights rights) {
	for (int i = 0; i < rights.bits.length; i++)
	    if (rights.bits[i] && !this.bits[i])
		return false;
	return true;
    }

    @Override
    public boolean equals(Object obj) {
	if (!(obj instanceof Rights))
	    return false;

	Rights rights = (Rights) obj;

	for (int i = 0; i < rights.bits.length; i++)
	    if (rights.bits[i] != this.bits[i])
		return false;
	return true;
    }

    @Override
    public int hashCode() {
	int hash = 0;
	// Counts the rights present, which stays consistent with equals because equal sets have equal
	// counts.
	for (int i = 0; i < this.bits.length; i++)
	    if (this.bits[i])
		hash++;
	return hash;
    }

    /**
     * Get the rights from the rights object
     *
     * @return		The rights object converted into an Right[] array.
     */
    public Rights.Right[] toArray() {
	Vector v = new Vector();
	for (int i = 0; i < this.bits.length; i++)
	    if (this.bits[i])
		v.addElement(Rights.Right.of((char) i));
	Rights.Right[] rights = new Rights.Right[v.size()];
	v.copyInto(rights);
	return rights;
    }

    /**
     * Return a clone of this rights object.
     */
    @Override
    public Object clone() {
	Rights r = null;
	try {
	    r = (Rights)super.clone();
	    // super.clone shares the array, so a fresh one is given to the clone to keep the two
	    // independent.
	    r.bits = new boolean[128];
	    System.arraycopy(this.bits, 0, r.bits, 0, this.bits.length);
	} catch (CloneNotSupportedException cex) {
	    // ignore, can't happen
	}
	return r;
    }

    @Override
    public String toString() {
	StringBuffer sb = new StringBuffer();
	// The output is in ascending code order, so new Rights("rl") gives "lr" because 'l' (108)
	// comes before 'r' (114).
	for (int i = 0; i < this.bits.length; i++)
	    if (this.bits[i])
		sb.append((char) i);
	return sb.toString();
    }
}
