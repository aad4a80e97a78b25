package com.brirara.apiservice.aidl.icreader;

 /**
  * 	Miscellaneous flags for the IC commands.
  */
 public interface IcFlags {

	/**
	 * Flag values are 0, 3 and 5. Each name repeats its decimal value.
	 */
	int CODE_0 = 0x00;

	int CODE_3 = 0x03;

	int CODE_5 = 0x05;
	
}
