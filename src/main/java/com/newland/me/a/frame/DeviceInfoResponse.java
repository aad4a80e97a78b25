/*
 * Defines the device-info command (code 0x11 0x01), whose only request field is a one-byte
 * payload, and a response entity that parses seven fields in index order.
 * DeviceInfoData.buildDeviceInfo wraps the parsed fields in an anonymous DeviceInfo. Key-load
 * flags come from bits of personalizationState, and several capability flags come from bits of
 * deviceState through isDeviceStateBitSet. Port and peripheral flags come from two-character
 * slices of the hardware config string held in CONFIG. The product ID is mapped to a DeviceType by
 * DeviceTypeSerializer, and the returned object reads the outer fields at each call, so they must
 * be parsed first.
 */
package com.newland.me.a.frame;

import android.newland.os.NlBuild;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.ByteSerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceType;
import com.newland.mtype.common.Const;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.entity.AbstractResponse;
import com.newland.mtypex.entity.CommandEntity;
import com.newland.mtypex.entity.EntityField;
import com.newland.mtypex.entity.ResponseEntity;
import com.newland.mtypex.serializer.FieldSerializer;

import java.lang.reflect.Method;
import java.util.Arrays;

@CommandEntity(commandCode = {0x11, 0x01}, responseClass = DeviceInfoResponse.DeviceInfoData.class)
public class DeviceInfoResponse extends AbstractCommand {
	// Used only by getCustomerID to record reflection failures.
	private static DeviceLogger logger = DeviceLoggerFactory.getLogger(DeviceInfoResponse.class);
	// One fixed byte; the constructor keeps the caller's array reference as given.
	@EntityField(description = "预留", index = 0, maxLength = 1, fixedLength = 1, serializer = ByteArraySerializer.class)
	byte[] payload;
	
	public DeviceInfoResponse(byte[] payload) {
		this.payload = payload;
	}


	@ResponseEntity
	public static class DeviceInfoData extends AbstractResponse {
		/**
		 * Read once at class initialisation and shared by every instance. The isSupport* checks
		 * slice it into two-character codes, and a null or too-short value makes each check return
		 * its own default.
		 */
		private static String CONFIG = NlBuild.VERSION.NL_HARDWARE_CONFIG;
		/**
		 * Used only by getPID to turn the two PID bytes into a DeviceType.
		 */
		private final DeviceTypeSerializer deviceTypeSerializer = new DeviceTypeSerializer();
		/**
		 * 设备个人化状态
		 */
		@EntityField(description = "设备个人化状态", index = 0, maxLength = 1, fixedLength = 1, serializer = ByteSerializer.class)
		private byte personalizationState;

		/**
		 * 应用版本
		 */
		@EntityField(description = "应用版本", index = 1, maxLength = 1, fixedLength = 1, serializer = ByteSerializer.class)
		private byte appVersion;

		/**
		 * 设备状态
		 */
		@EntityField(description = "设备状态", index = 2, maxLength = 1, fixedLength = 1, serializer = IntegerSerializer.class)
		private Integer deviceState;

		/**
		 * 客户序列号（CSN）
		 */
		@EntityField(description = "客户序列号（CSN）", index = 3, maxLength = 24, serializer = ByteArraySerializer.class)
		private byte[] csn;
		/**
		 * 密钥序列号（KSN）
		 */
		@EntityField(description = "密钥序列号（KSN）", index = 4, maxLength = 40, serializer = ByteArraySerializer.class)
		private byte[] ksn;

		/**
		 * 产品ID
		 */
		@EntityField(description = "产品ID", index = 5, maxLength = 2, fixedLength = 2, serializer = ByteArraySerializer.class)
		private byte[] pid;

		/**
		 * 附加信息域
		 */
		@EntityField(description = "附加信息域", index = 6, maxLength = 40, serializer = ByteArraySerializer.class)
		private byte[] extInfo;

		/**
		 * 设备状态中第 bitIndex 位（从高位数起，1 为最高位）是否为 1
		 */
		private boolean isDeviceStateBitSet(int bitIndex) {
			// If the response did not fill deviceState, every deviceState-backed capability query
			// throws instead of answering false.
			if (deviceState == null) {
				throw new UnsupportedOperationException("hardware not support this method yet!");
			}
			// bitIndex 1 shifts by 7 and reads bit 7 of the low byte; bitIndex 8 shifts by 0 and
			// reads bit 0. For example, deviceState 0x81 makes bits 1 and 8 true, so audio and LCD
			// report as supported.
			return (((deviceState >> (8 - bitIndex)) & 0x1) == 1);
		}

		/**
		 * Each call returns a new view, but it holds no copy: every getter reads the current field
		 * values of this response.
		 */
		public DeviceInfo buildDeviceInfo() {
			return new DeviceInfo() {
				@Override
				public String getSN() {
					return "";
				}

				@Override
				public byte[] getKSNData() {
					return ksn;
				}

				@Override
				public String getKSN() {
					// A missing KSN yields null rather than a hex string; getCSN below follows the
					// same rule.
					return ksn == null ? null : ISOUtils.hexString(ksn);
				}

				@Override
				public byte[] getCSNData() {
					return csn;
				}

				@Override
				public String getCSN() {
					return csn == null ? null : ISOUtils.hexString(csn);
				}

				@Override
				public byte[] getPIDNums() {
					return pid;
				}

				@Override
				public String getCustomerID() {
					// The same default string is returned when the property is unset and when any
					// reflection step fails.
					String customer_id = "unkonwn";
					try {
						// SystemProperties is reached by reflection. Its get(key, default) is
						// static, so the object passed to invoke is ignored.
						Class<?> clazz = Class.forName("android.os.SystemProperties");
						Method method = clazz.getMethod("get", String.class, String.class);
						customer_id = (String)method.invoke(clazz, "ro.build.customer_id", "unkonwn");
					} catch (Exception e) {
						e.printStackTrace();
						logger.error("fetch customer_id failed!" + e.getMessage());
					} 
					return customer_id;
				}
				
				@Override
				public boolean isMainkeyLoaded() {
					// Bit 0 marks the main key. A state of -1 (0xFF) sets every bit, so the
					// factory state is excluded explicitly; the working-key and DUKPT checks below
					// do the same with bits 1 and 2.
					return ((personalizationState & 0x1) != 0) && !isFactoryModel();
				}

				@Override
				public boolean isFactoryModel() {
					// The byte -1 is 0xFF, the all-ones personalization value.
					return personalizationState == -1;
				}

				@Override
				public DeviceType getPID() {
					// A null PID and any exception from the serializer both map to UNKNOWN, so
					// callers get a DeviceType instead of an error.
					if (pid == null) {
						return DeviceType.UNKNOWN;
					}
					try {
						return (DeviceType)deviceTypeSerializer.deserialize(pid, 0, 2);
					} catch (Exception e) {
						return DeviceType.UNKNOWN;
					}
				}

				@Override
				public String getModel() {
					return NlBuild.VERSION.MODEL;
				}

				@Override
				public String getFirmwareVer() {
					return "";
				}

				@Override
				public String getBootVersion() {
					return "";
				}

				@Override
				public String getAppVer() {
					// Formats the byte as two uppercase hex digits, unsigned: appVersion 10 gives
					// "0A", and -1 gives "FF".
					return String.format("%02X", appVersion);
				}

				@Override
				public String getVID() {
					return "";
				}

				@Override
				public String getUdid() {
					return "";
				}

				@Override
				public boolean isWorkingkeyLoaded() {
					return ((personalizationState & 0x2) != 0) && !isFactoryModel();
				}

				@Override
				public boolean isDUKPTkeyLoaded() {
					return ((personalizationState & 0x4) != 0) && !isFactoryModel();
				}

				@Override
				public boolean isSupportAudio() {
					// Bit numbering counts from the top: 1 audio, 2 Bluetooth, 3 offline, 4
					// magnetic card, 5 IC card, 6 QuickPass, 7 print, 8 LCD.
					return isDeviceStateBitSet(1);
				}

				@Override
				public boolean isSupportLCD() {
					return isDeviceStateBitSet(8);
				}
				
				@Override
				public boolean isSupportSam() {
					// Characters 26–27 of CONFIG equal to "FF" mark the SAM as absent; any other
					// value, or a null or short config, reports it as supported.
					return !((CONFIG != null && CONFIG.length() >= 28) && 
							"FF".equals(CONFIG.substring(26, 28)));
				}
				
				@Override
				public boolean isSupportUSB() {
					// Same rule as the SAM check, using characters 30–31.
					return !((CONFIG != null && CONFIG.length() >= 32) && 
							"FF".equals(CONFIG.substring(30, 32)));
				}
				
				@Override
				public boolean isSupport232Port() {
					// Characters 28–29 encode the ports. "01" means a 232 port, "02" a pinpad
					// port, and "03" both, so this check and isSupportPinpadPort both accept "03".
					// A null or short config returns false.
					if (CONFIG != null && CONFIG.length() >= 30) {
						String portstatus = CONFIG.substring(28, 30);
						if ("01".equals(portstatus) || "03".equals(portstatus)) 
							return true;
					}
					return false;
				}
				
				@Override
				public boolean isSupportGPS() {
					// Unlike the checks that use "FF", GPS treats "00" in characters 10–11 as
					// absent and defaults to supported.
					return !((CONFIG != null && CONFIG.length() >= 12) &&
							"00".equals(CONFIG.substring(10, 12)));
				}
				
				@Override
				public boolean isSupportPinpadPort() {
					if (CONFIG != null && CONFIG.length() >= 30) {
						String portstatus = CONFIG.substring(28, 30);
						if ("02".equals(portstatus) || "03".equals(portstatus)) 
							return true;
					}
					return false;
				}
				
				@Override
				public boolean isSupportCamera() {
					// Characters 14–15 equal to "FF" mean no camera; otherwise the camera reports
					// as supported.
					return !((CONFIG != null && CONFIG.length() >= 16) &&
							"FF".equals(CONFIG.substring(14, 16)));
				}
				
				@Override
				public boolean isSupportCashBox() {
					// Opt-in rather than opt-out: only "01" in characters 24–25 reports a cash
					// box, so a null or short config gives false.
					return ((CONFIG != null && CONFIG.length() >= 26) && 
							"01".equals(CONFIG.substring(24, 26)));
				}
				
				@Override
				public boolean isSupportEthernet() {
					// Characters 22–23 equal to "FF" mean no Ethernet; otherwise it reports as
					// supported.
					return !((CONFIG != null && CONFIG.length() >= 24) && 
							"FF".equals(CONFIG.substring(22, 24)));
				}

				@Override
				public boolean isSupportMagCard() {
					return isDeviceStateBitSet(4);
				}

				@Override
				public boolean isSupportICCard() {
					return isDeviceStateBitSet(5);
				}

				@Override
				public boolean isSupportQuickPass() {
					return isDeviceStateBitSet(6);
				}

				@Override
				public boolean isSupportPrint() {
					return isDeviceStateBitSet(7);
				}

				@Override
				public boolean isSupportOffLine() {
					return isDeviceStateBitSet(3);
				}

				@Override
				public boolean isSupportBlueTooth() {
					return isDeviceStateBitSet(2);
				}

				@Override
				public String getCustomSN() {
					return null;
				}

				@Override
				public String toString() {
					// Calls the deviceState-backed checks, so it throws
					// UnsupportedOperationException when deviceState was not parsed. The port,
					// camera, cash-box and GPS flags are not included.
					String deviceinfo = "deviceInfo:[";

					String sn = "sn:" + getSN() + ",";
					String isFactoryModel = "isFactoryModel:" + isFactoryModel() + ",";
					String isMainkeyLoaded = "isMainkeyLoaded:" + isMainkeyLoaded() + ",";
					String isWorkingkeyLoaded = "isWorkingkeyLoaded:" + isWorkingkeyLoaded() + ",";
					String isDUKPTkeyLoaded = "isDUKPTkeyLoaded" + isDUKPTkeyLoaded() + ",";
					String udid = "udid:" + getUdid() + ",";
					String appVer = "appVer:" + getAppVer() + ",";
					String csn = "csn:" + getCSN() + ",";
					String ksn = "ksn:" + getKSN() + ",";
					String pid = "pid:" + getPID() + ",";
					String vid = "vid:" + getVID() + ",";
					String customsn = "customSN:" + getCustomSN() + ",";
					String isSupportAudio = "isSupportAudio:" + isSupportAudio() + ",";
					String isSupportBlueTooth = "isSupportBlueTooth:" + isSupportBlueTooth() + ",";
					String isSupportUSB = "isSupportUSB:" + isSupportUSB() + ",";
					String isSupportMagCard = "isSupportMagCard:" + isSupportMagCard() + ",";
					String isSupportICCard = "isSupportICCard:" + isSupportICCard() + ",";
					String isSupportQuickPass = "isSupportQuickPass:" + isSupportQuickPass() + ",";
					String isSupportPrint = "isSupportPrint:" + isSupportPrint() + ",";
					String isSupportlcd = "isSupportLCD:" + isSupportLCD() + ",";
					String firmwareVer = "firmwareVer:" + getFirmwareVer() + "]";

					deviceinfo = deviceinfo + sn + isFactoryModel + isMainkeyLoaded + isWorkingkeyLoaded + isDUKPTkeyLoaded + udid
							+ appVer + csn + ksn + pid + vid + customsn + isSupportAudio + isSupportBlueTooth + isSupportUSB
							+ isSupportMagCard + isSupportICCard + isSupportQuickPass + isSupportPrint + isSupportlcd
							+ firmwareVer;

					return deviceinfo;
				}
			};
		}

	}

	// Matches the whole array b against each known PID constant in order and returns UNKNOWN when
	// none matches. off and len are not used, so callers pass an array holding exactly the PID.
	public static class DeviceTypeSerializer implements FieldSerializer {

		@Override
		public Object deserialize(byte[] b, int off,int len) throws Exception {
			if (Arrays.equals(Const.PidLists.ME30, b)) {
				return DeviceType.ME30;
			} else if (Arrays.equals(Const.PidLists.ME31, b)) {
				return DeviceType.ME31;
			} else if (Arrays.equals(Const.PidLists.ME11, b)) {
				return DeviceType.ME11;
			} else if (Arrays.equals(Const.PidLists.IM81, b)) {
				return DeviceType.IM81;
			} else if (Arrays.equals(Const.PidLists.ME30C, b)) {
				return DeviceType.ME30C;
			} else if (Arrays.equals(Const.PidLists.ME30S, b)) {
				return DeviceType.ME30S;
			} else if (Arrays.equals(Const.PidLists.ME31_NEW, b)) {
				return DeviceType.ME31_NEW;
			} else {
				return DeviceType.UNKNOWN;
			}
		}

		@Override
		public byte[] serialize(Object data) throws Exception {
			// The mapping only decodes: a DeviceType cannot be encoded back into PID bytes.
			throw new UnsupportedOperationException("not support this method!");
		}

	}

}
