/*
 * Holds protected int command codes, readable from this package or a subclass. Each value lies
 * between 0 and 0x89.
 */
package unnamed;

/**
 * 命令代码常量。
 */
public class CommandCodes {
	protected static final int CodeThirtySeven = 0x44;
	protected static final int CodeThirtyEight = 0x45;
	protected static final int CodeThirtyNine = 0x46;
	protected static final int CodeForty = 0x47;
	protected static final int CodeFortyOne = 0x48;
	/**
	 * This run is not in step with the names: 0x51 and 0x52 come before CodeFortyFour's 0x49.
	 */
	protected static final int CodeFortyTwo = 0x51;
	protected static final int CodeFortyThree = 0x52;
	protected static final int CodeFortyFour = 0x49;
	/**
	 * Above 0x7F, so these turn negative when cast to byte: 0x88 becomes -120.
	 */
	protected static final int CodeFortyFive = 0x88;
	protected static final int CodeFortySix = 0x89;

	protected static final int CodeEleven = 0;
	protected static final int CodeTwelve = 0x20;
	protected static final int CodeThirteen = 0x21;
	protected static final int CodeFourteen = 0x22;
	protected static final int CodeFifteen = 0x23;
	/**
	 * Shares 0x23 with CodeFifteen, so a code of 0x23 cannot tell the two apart.
	 */
	protected static final int CodeSixteen = 0x23;

	protected static final int CodeSeventeen = 0x24;
	protected static final int CodeEighteen = 0x25;
	protected static final int CodeNineteen = 0x26;
	protected static final int CodeTwenty = 0x27;
	protected static final int CodeTwentyOne = 0x28;
	protected static final int CodeTwentyTwo = 0x29;
	/**
	 * Goes from 0x29 straight to 0x30; 0x2A to 0x2F are never used.
	 */
	protected static final int CodeTwentyThree = 0x30;
	protected static final int CodeTwentyFour = 0x31;
	protected static final int CodeTwentyFive = 0x32;
	protected static final int CodeTwentySix = 0x33;
	protected static final int CodeTwentySeven = 0x34;
	protected static final int CodeTwentyEight = 0x35;
	protected static final int CodeTwentyNine = 0x36;
	protected static final int CodeThirty = 0x37;
	protected static final int CodeThirtyOne = 0x38;
	protected static final int CodeThirtyTwo = 0x39;
	protected static final int CodeThirtyThree = 0x40;
	protected static final int CodeThirtyFour = 0x41;
	protected static final int CodeThirtyFive = 0x42;
	protected static final int CodeThirtySix = 0x43;
}
