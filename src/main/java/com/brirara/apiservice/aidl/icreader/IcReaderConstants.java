/*
 * Gathers the IC reader's int codes: two named errors, a flat list of numeric codes, and four
 * nested groups that reuse many of the same numbers. Values are compared as plain ints, so a code
 * that appears in several groups does not show which group it came from.
 */
package com.brirara.apiservice.aidl.icreader;

import com.brirara.apiservice.aidl.UsdkServiceBase;

/**
 * 	Provides well-known constants for the IC reader module.
 */
public class IcReaderConstants extends UsdkServiceBase {
	public static final int ERROR_OTHER = 0x01;

	/**
	 * Error occurred due to timeout.
	 */
	public static final int ERROR_TIMEOUT = 0x8A;
	
	public static final int CODE_137=137;
	public static final int CODE_139=139;
	public static final int CODE_143_A=143;
	public static final int CODE_162=162;
	public static final int CODE_178=178;
	public static final int CODE_193=193;
	public static final int CODE_194=194;
	public static final int CODE_226=226;
	public static final int CODE_227=227;
	public static final int CODE_230=230;
	public static final int CODE_231=231;
	public static final int CODE_251=251;
	public static final int CODE_141=141;
	/**
	 * 65280, 65281 and 65282 are 0xFF00, 0xFF01 and 0xFF02.
	 */
	public static final int CODE_65280=65280;
	public static final int CODE_65281=65281;
	public static final int CODE_65282=65282;

		
	public class StatusCodes { 
		/**
		 * Tied to ERROR_OTHER, so it changes with that constant; it is currently 1.
		 */
		public static final int CODE_1 = ERROR_OTHER;
		public static final int CODE_139 = 139;
		public static final int CODE_194 = 194;
		public static final int CODE_227 = 227;
		public static final int CODE_231 = 231;
		public static final int CODE_251 = 251;
		public static final int CODE_143 = 143;
	}
	
	public class ResultCodes { 
		public static final int CODE_80 = 80;
		public static final int CODE_81_A = 81;
		/**
		 * CODE_81_A and CODE_81_B are both 81, so they cannot both be case labels in one switch.
		 */
		public static final int CODE_81_B = 81;
		public static final int CODE_83 = 83;
		public static final int CODE_84 = 84;
		public static final int CODE_85 = 85;
		public static final int CODE_209 = 209;
	    public static final int CODE_210 = 210;
	    public static final int CODE_212 = 212;
	    public static final int CODE_213 = 213;
	    public static final int CODE_214 = 214;
	    public static final int CODE_217 = 217;
	    public static final int CODE_218 = 218;
	    public static final int CODE_219 = 219;
	    public static final int CODE_220 = 220;
	    public static final int CODE_221 = 221;
	    public static final int CODE_222 = 222;
	    public static final int CODE_223 = 223;
	    /**
	     * The four CODE_143 variants are all 143, equal to the outer CODE_143_A and to
	     * StatusCodes.CODE_143.
	     */
	    public static final int CODE_143_A = 143;
	    public static final int CODE_143_B = 143;
	    public static final int CODE_143_C = 143;
	    public static final int CODE_143_D = 143;
	    public static final int CODE_231 = 231;
	}
	
	public class MiscCodes {
		public static final int CODE_68 = 68;
		public static final int CODE_231 = 231;
	}
	
	public class TimeoutCodes {
		/**
		 * 231 is also defined in the outer class and in StatusCodes, ResultCodes and MiscCodes.
		 */
		public static final int CODE_231 = 231;
	}
	
}
