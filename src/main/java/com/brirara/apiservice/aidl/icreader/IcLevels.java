package com.brirara.apiservice.aidl.icreader;

 /**
  * 	Possible values for an IC level.
  */
 public interface IcLevels {

	/**
	 * DEFAULT and LEVEL_ONE are both 0x01, so a level of 1 cannot be told apart from the default.
	 */
	int DEFAULT = 0x01;
	int LEVEL_ONE = 0x01;

	/**
	 * Level 2.
	 */
	int LEVEL_2 = 0x02;

	/**
	 * Level 3.
	 */
	int LEVEL_3 = 0x03;

	int LEVEL_4 = 0x04;

	/**
	 * Level 5.
	 */
	int LEVEL_5 = 0x05;

	/**
	 * Level 6.
	 */
	int LEVEL_6 = 0x06;

	int LEVEL_7 = 0x07;
	
}
