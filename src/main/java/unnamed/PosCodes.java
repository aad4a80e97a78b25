/*
 * A flat table of integer codes whose constant names repeat their own values, covering 30001
 * through 30071 with 30010 skipped. Each one is a compile-time constant, so the compiler copies
 * its value into every class that uses it, and changing a value means rebuilding those classes.
 * All but one are protected, so only this package or subclasses can reach them.
 */
package unnamed;

public class PosCodes {
	/**
	 * Declaration order is not numeric: this run covers 30028 to 30053, and the lower codes come
	 * further down.
	 */
	protected static final int CODE_30028 = 30028;
	protected static final int CODE_30029 = 30029;
	protected static final int CODE_30030 = 30030;
	protected static final int CODE_30031 = 30031;
	protected static final int CODE_30032 = 30032;
	protected static final int CODE_30033 = 30033;
	protected static final int CODE_30034 = 30034;
	protected static final int CODE_30035 = 30035;
	protected static final int CODE_30036 = 30036;
	protected static final int CODE_30037 = 30037;
	protected static final int CODE_30038 = 30038;
	protected static final int CODE_30039 = 30039;
	protected static final int CODE_30040 = 30040;
	protected static final int CODE_30041 = 30041;
	protected static final int CODE_30042 = 30042;
	protected static final int CODE_30043 = 30043;
	protected static final int CODE_30044 = 30044;
	protected static final int CODE_30045 = 30045;
	protected static final int CODE_30046 = 30046;
	protected static final int CODE_30047 = 30047;
	protected static final int CODE_30048 = 30048;
	protected static final int CODE_30049 = 30049;
	protected static final int CODE_30050 = 30050;
	protected static final int CODE_30051 = 30051;
	protected static final int CODE_30052 = 30052;
	protected static final int CODE_30053 = 30053;
	/**
	 * The lone 30001 here starts the low range that picks up again at 30002 further down.
	 */
	protected static final int CODE_30001 = 30001;
	protected static final int CODE_30054 = 30054;
	protected static final int CODE_30055 = 30055;
	protected static final int CODE_30056 = 30056;
	protected static final int CODE_30057 = 30057;
	protected static final int CODE_30058 = 30058;
	protected static final int CODE_30059 = 30059;
	protected static final int CODE_30060 = 30060;
	protected static final int CODE_30061 = 30061;
	/**
	 * 30063 is declared before 30062, but the values are distinct, so the order has no effect.
	 */
	protected static final int CODE_30063 = 30063;
	protected static final int CODE_30062 = 30062;
	protected static final int CODE_30064 = 30064;
	protected static final int CODE_30065 = 30065;
	protected static final int CODE_30066 = 30066;
	protected static final int CODE_30067 = 30067;
	protected static final int CODE_30068 = 30068;
	protected static final int CODE_30069 = 30069;
	protected static final int CODE_30070 = 30070;
	protected static final int CODE_30071 = 30071;
	protected static final int CODE_30002 = 30002;
	protected static final int CODE_30003 = 30003;
	protected static final int CODE_30004 = 30004;
	protected static final int CODE_30005 = 30005;
	protected static final int CODE_30006 = 30006;
	protected static final int CODE_30007 = 30007;
	/**
	 * This is the only public code, so it is the one that callers outside this package and its
	 * subclasses can read.
	 */
	public static final int CODE_30008 = 30008;
	protected static final int CODE_30009 = 30009;
	/**
	 * The numbering jumps from 30009 to 30011 here.
	 */
	protected static final int CODE_30011 = 30011;
	protected static final int CODE_30012 = 30012;
	protected static final int CODE_30013 = 30013;
	protected static final int CODE_30014 = 30014;
	protected static final int CODE_30015 = 30015;
	protected static final int CODE_30016 = 30016;
	protected static final int CODE_30017 = 30017;
	protected static final int CODE_30018 = 30018;
	protected static final int CODE_30019 = 30019;
	protected static final int CODE_30020 = 30020;
	protected static final int CODE_30021 = 30021;
	protected static final int CODE_30022 = 30022;
	protected static final int CODE_30023 = 30023;
	protected static final int CODE_30024 = 30024;
	protected static final int CODE_30025 = 30025;
	protected static final int CODE_30026 = 30026;
	/**
	 * The last declared code closes the 30011 to 30027 run, which leads back up to the 30028 the
	 * list began with.
	 */
	protected static final int CODE_30027 = 30027;
}
