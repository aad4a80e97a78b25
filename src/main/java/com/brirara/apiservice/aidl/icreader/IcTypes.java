package com.brirara.apiservice.aidl.icreader;

 /**
  * 	 Possible values for an IC type.
  */
 public interface IcTypes {

	/**
	 * Type A
	 */
	int TYPE_A = 0x01;

	/**
	 * Type B
	 */
	int TYPE_B = 0x02;

	/**
	 * Type C
	 */
	int TYPE_C = 0x03;

	/**
	 * Type D
	 */
	int TYPE_D = 0x04;
	
	/**
	 * Type E
	 */
	int TYPE_E = 0x05;
	
	/**
	 * Type F
	 */
	int TYPE_F = 0x06;
	
	/**
	 * Type G
	 */
	int TYPE_G = 0x07;
	
}
