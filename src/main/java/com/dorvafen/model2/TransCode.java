/*
 * Integer code constants with no behaviour. Each name is CODE_ followed by its own decimal value,
 * so the values fall into three groups: 0 and 1, 1001 to 1002, and 2001 to 2011.
 */
package com.dorvafen.model2;

public class TransCode {

    public static final int CODE_0 = 0;

    public static final int CODE_1 = 1;
    public static final int CODE_1001 = 1001;

    public static final int CODE_1002 = 1002;
    public static final int CODE_2001 = 2001;

    public static final int CODE_2002 = 2002;

    public static final int CODE_2003 = 2003;

    public static final int CODE_2004 = 2004;

    public static final int CODE_2005 = 2005;

    public static final int CODE_2006 = 2006;

    public static final int CODE_2007 = 2007;

    public static final int CODE_2008 = 2008;

    public static final int CODE_2009 = 2009;

    public static final int CODE_2010 = 2010;

    public static final int CODE_2011 = 2011;
}
