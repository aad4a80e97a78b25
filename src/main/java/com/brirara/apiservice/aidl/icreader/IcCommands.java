/*
 * Declares eleven IC command codes; each name carries the decimal form of its hex value, so 0x1101
 * is CODE_4353.
 */
package com.brirara.apiservice.aidl.icreader;

/**
 * 	Possible values for an IC command code.
 */
 public interface IcCommands {

	int CODE_1 = 0x01;

	int CODE_2 = 0x02;

	int CODE_3 = 0x03;

	int CODE_4353 = 0x1101;

	int CODE_4354 = 0x1102;

	int CODE_4355 = 0x1103;

	int CODE_4609 = 0x1201;

	int CODE_4865 = 0x1301;

	int CODE_5121 = 0x1401;

	int CODE_5377 = 0x1501;

	int CODE_5378 = 0x1502;


}
