/*
 * Wraps an integer process code in shared instances that are compared by code. Each factory method
 * returns a new mutable list of those instances for one flow. findMatch searches such a list.
 */
package com.newland.me.emv.module;

import java.util.ArrayList;
import java.util.List;

public class ProcessType {
	  /**
	   * Package-level shared instances; lists from the factories hold these same objects, not
	   * copies.
	   */
	  static ProcessType CODE_0 = new ProcessType(0x00);
	    static ProcessType CODE_1 = new ProcessType(0x01);
	    static ProcessType CODE_2 = new ProcessType(0x02);
	    static ProcessType CODE_3 = new ProcessType(0x03);
	    static ProcessType CODE_4 = new ProcessType(0x04);
	    static ProcessType CODE_5 = new ProcessType(0x05);
	    static ProcessType CODE_6 = new ProcessType(0x06);
	    static ProcessType CODE_7 = new ProcessType(0x07);
	    static ProcessType CODE_8 = new ProcessType(0x08);

	    private int code;

	    ProcessType(int code) {
	        this.code = code;
	    }

	    /**
	     * A new list on each call, so callers may change it without affecting other callers.
	     */
	    public static List<ProcessType> getFullTypes() {
	        List<ProcessType> list = new ArrayList<ProcessType>();
	        list.add(CODE_0);
	        list.add(CODE_1);
	        list.add(CODE_2);
	        list.add(CODE_4);
	        return list;
	    }

	    public static List<ProcessType> getPbocTypes() {
	        List<ProcessType> list = new ArrayList<ProcessType>();
	        list.add(CODE_0);
	        list.add(CODE_1);
	        list.add(CODE_4);
	        return list;
	    }

	    public static List<ProcessType> getQpbocTypes() {
	        List<ProcessType> list = new ArrayList<ProcessType>();
	        list.add(CODE_0);
	        list.add(CODE_2);
	        return list;
	    }

	    public static List<ProcessType> getEcTypes() {
	        List<ProcessType> list = new ArrayList<ProcessType>();
	        list.add(CODE_0);
	        list.add(CODE_8);
	        return list;
	    }

	    /**
	     * i is incremented before the comparison, so a match at index k returns the element at k +
	     * 1. With [0, 1, 2, 4] and code 1, the loop stops with i = 2 and returns code 2. A match
	     * in the last position, no match, or an empty list returns null.
	     */
	    public ProcessType findMatch(List<ProcessType> types) {
	        int i = 0;
	        for (ProcessType processType : types) {
	            i++;
	            if (processType.code == this.code) {
	                break;
	            }
	        }
	        return i < types.size() ? types.get(i) : null;
	    }

	    /**
	     * Equality goes by code alone, so an instance built with the same code equals the shared
	     * one.
	     */
	    @Override
	    public boolean equals(Object o) {
	        if (o == this) {
	            return true;
	        }
	        if (!(o instanceof ProcessType)) {
	            return false;
	        }
	        ProcessType pt = (ProcessType) o;
	        return pt.code == code;
	    }

	    @Override
	    public int hashCode() {
	        // Uses the code itself as the hash, consistent with equals.
	        return code;
	    }
	}
