/*
 * Sends command 0xF1 0x01 to read a device's identity and capabilities, then decodes the reply.
 * DeviceInfoResponse is filled field by field from the annotated positions. These are serial
 * number, personalization byte, application version, UDID, capability byte, firmware version, CSN,
 * KSN, PID, VID, custom serial number and boot version. getDeviceInfo wraps these fields in a
 * DeviceInfo view that reads them live. It derives key-load flags from the personalization byte
 * and feature support from bits of the capability byte. It turns the two PID bytes into a
 * DeviceType through DeviceTypeSerializer.
 */
package com.newland.mpos.payswiff.me.device;

import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.me.field.ByteSerializer;
import com.newland.mpos.payswiff.me.field.HexStringSerializer;
import com.newland.mpos.payswiff.me.field.IntegerSerializer;
import com.newland.mpos.payswiff.me.field.StringSerializer;
import com.newland.mpos.payswiff.mtype.DeviceInfo;
import com.newland.mpos.payswiff.mtype.DeviceType;
import com.newland.mpos.payswiff.mtype.common.Const;
import com.newland.mpos.payswiff.mtype.log.DeviceLogger;
import com.newland.mpos.payswiff.mtype.log.DeviceLoggerFactory;
import com.newland.mpos.payswiff.mtypex.meta.CommandMeta;
import com.newland.mpos.payswiff.mtypex.meta.FieldMeta;
import com.newland.mpos.payswiff.mtypex.meta.ResponseMarker;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;
import com.newland.mpos.payswiff.mtypex.meta.ResponseBase;
import com.newland.mpos.payswiff.mtypex.serializer.FieldSerializer;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * 获取设备信息指令
 */
@CommandMeta(
        commandCode = {(byte) 0xf1,0x01},
        responseClass = DeviceInfoCommand.DeviceInfoResponse.class
)
public class DeviceInfoCommand extends PacketBase {

	private static DeviceLogger logger = DeviceLoggerFactory.getLogger(DeviceInfoCommand.class);


	// 根据PID字节匹配设备类型,仅支持解析
	public static class DeviceTypeSerializer implements FieldSerializer {

		/**
		 * Compares the whole data array against each known PID constant in a fixed order and
		 * returns the first matching DeviceType. It returns DeviceType.UNKNOWN when nothing
		 * matches, so an unrecognised PID never throws here.
		 */
		@Override
		public Object deserialize(byte[] data, int offset, int length) throws Exception {
			if (Arrays.equals(Const.PidLists.ME30, data)) {
				return DeviceType.ME30;
			} else if (Arrays.equals(Const.PidLists.ME31, data)) {
				return DeviceType.ME31;
			} else if (Arrays.equals(Const.PidLists.ME11, data)) {
				return DeviceType.ME11;
			} else if (Arrays.equals(Const.PidLists.IM81, data)) {
				return DeviceType.IM81;
			} else if (Arrays.equals(Const.PidLists.ME30C, data)) {
				return DeviceType.ME30C;
			} else if (Arrays.equals(Const.PidLists.ME30S, data)) {
				return DeviceType.ME30S;
			} else if (Arrays.equals(Const.PidLists.ME31_NEW, data)) {
				return DeviceType.ME31_NEW;
			} else if (Arrays.equals(Const.PidLists.ME15, data)) {
				return DeviceType.ME15;
			} else if (Arrays.equals(Const.PidLists.ME15B, data)) {
				return DeviceType.ME15B;
			}
			return DeviceType.UNKNOWN;
		}

		/**
		 * This serializer only decodes. Trying to encode a DeviceType throws
		 * UnsupportedOperationException.
		 */
		@Override
		public byte[] serialize (Object o) throws Exception {
			throw new UnsupportedOperationException("not support this method!");
		}
	}

	// Marks this nested class as the reply type for the command; CommandMeta.responseClass points
	// at it.
	@ResponseMarker
	public static class DeviceInfoResponse extends ResponseBase {

        @FieldMeta(
                description = "",
                index = 0,
                maxLength = 12,minLength = 12,
                serializer = StringSerializer.class
        )
        private String sn;

        @FieldMeta(
                description = "设备个人化状态",
                index = 1,
                maxLength = 1,minLength = 1,
                serializer = ByteSerializer.class
        )
        private byte personalizationState;

		// 检查设备能力位,位序号从高位起为1
		private boolean checkDeviceState(int offset) {
			// A reply without the capability byte leaves deviceState null. In that case every
			// isSupport* query except USB throws, and so does toString, which calls them.
			if (deviceState == null) {
				throw new UnsupportedOperationException("hardware not support this method yet!");
			}
			// Addition binds tighter than shift, so this tests bit (8 - offset), with offset 1
			// being the top bit. For example, with deviceState 0xA0 (1010 0000): offset 1 gives
			// 0xA0 >> 7 = 1, which is true. Offset 2 gives 0xA0 >> 6 = 2, and 2 & 1 = 0, which is
			// false.
			return (deviceState >> 8 - offset & 0x01) == 0x01;
		}


		@FieldMeta(
				description = "",
				index = 2,
				maxLength = 16,minLength = 16,
				serializer = StringSerializer.class
		)
		private String appVersion;


		/**
		 * An Integer rather than an int, so that a missing value stays null and checkDeviceState
		 * can detect it.
		 */
		@FieldMeta(
			description = "",
			index = 4,
			maxLength = 1,minLength = 1,
			serializer = IntegerSerializer.class
		)
		private Integer deviceState;

		@FieldMeta(
				description = "",
				index = 5,
				maxLength = 16,minLength = 16,
				serializer = StringSerializer.class
		)
		private String firmwareVersion;

		@FieldMeta(
				description = "",
				index = 6,
				maxLength = 24,
				serializer = HexStringSerializer.class
		)
		private String csn;

		@FieldMeta(
				description = "",
				index = 7,
				maxLength = 40,
				serializer = HexStringSerializer.class
		)
		private String ksn;

		@FieldMeta(
				description = "",
				index = 8,
				maxLength = 2,minLength = 2,
				serializer = ByteArraySerializer.class
		)
		private byte[] pid;

		@FieldMeta(
				description = "",
				index = 9,
				maxLength = 2,minLength = 2,
				serializer = StringSerializer.class
		)
		private String vid;

		@FieldMeta(
				description = "",
				index = 10,
				maxLength = 40,
				serializer = StringSerializer.class
		)
		private String customSN;

		@FieldMeta(
				description = "",
				index = 11,
				maxLength = 40,
				serializer = StringSerializer.class
		)
		private String bootVersion;

		/**
		 * Declared last, but its index of 3 places it between appVersion (index 2) and deviceState
		 * (index 4).
		 */
		@FieldMeta(
				description = "设备应用编号(UDID)",
				index = 3,
				maxLength = 10,minLength = 10,
				serializer = StringSerializer.class
		)
		private String udId;


		/**
		 * Each response owns a single decoder instance, which getPID reuses.
		 */
		private final DeviceTypeSerializer deviceTypeSerializer = new DeviceTypeSerializer();


		/**
		 * Returns an anonymous DeviceInfo that reads this response's fields at call time instead
		 * of copying them. Any later change to the response therefore shows through the view.
		 */
		public DeviceInfo getDeviceInfo() {

			return new DeviceInfo() {

				@Override
				public String getAppVer() {
					// Cuts the version at the first zero byte, so padding after the text is
					// dropped. If there is no zero byte, or the byte conversion throws, the stored
					// string is returned unchanged.
					if (null != appVersion) {
						try {
							byte[] bytes = appVersion.getBytes("");
							for (int i = 0; i < bytes.length; i++) {
								if (bytes[i] == 0) {
									return new String(bytes, 0, i, "");
								}
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					return appVersion;
				}

				@Override
				public String getBootVersion() {
					return bootVersion;
				}


				@Override
				public String getCSN() {
					return csn;
				}

				@Override
				public String getCustomSN() {
					return customSN;
				}

				@Override
				public String getFirmwareVer() {
					return firmwareVersion;
				}

				@Override
				public String getKSN() {
					return ksn;
				}

				@Override
				public DeviceType getPID() {
					// A missing PID gives UNKNOWN. Any exception from decoding also gives UNKNOWN,
					// so callers always get a non-null DeviceType.
					if (pid == null) {
						return DeviceType.UNKNOWN;
					}
					try {
						return (DeviceType) deviceTypeSerializer.deserialize(pid, 0, 2);
					} catch (Exception e) {
						return DeviceType.UNKNOWN;
					}
				}

				@Override
				public byte[] getPIDNums() {
					return pid;
				}

				@Override
				public String getSN() {
					return sn;
				}

				@Override
				public String getUdid() {
					return udId;
				}

				@Override
				public String getVID() {
					return vid;
				}

				// Bit 0x04 of the personalization byte marks the DUKPT key. Like the main-key
				// (0x01) and working-key (0x02) checks, it reports false in factory mode. For
				// example, 0x03 gives main and working true and DUKPT false. 0xFF sets every bit,
				// but all three report false.
				@Override
				public boolean isDUKPTkeyLoaded() {
					return (personalizationState & 0x04) != 0 && !isFactoryModel();
				}

				// The whole byte equal to 0xFF means factory mode. It overrides the individual key
				// bits above.
				@Override
				public boolean isFactoryModel() {
					return personalizationState == (byte) 0xFF;
				}

				@Override
				public boolean isMainkeyLoaded() {
					return (personalizationState & 0x01) != 0 && !isFactoryModel();
				}

				@Override
				public boolean isSupportAudio() {
					return checkDeviceState(1);
				}

				@Override
				public boolean isSupportBlueTooth() {
					return checkDeviceState(2);
				}

				@Override
				public boolean isSupportICCard() {
					return checkDeviceState(5);
				}

				@Override
				public boolean isSupportLCD() {
					return checkDeviceState(8);
				}

				@Override
				public boolean isSupportMagCard() {
					return checkDeviceState(4);
				}

				@Override
				public boolean isSupportOffLine() {
					return checkDeviceState(3);
				}

				@Override
				public boolean isSupportPrint() {
					return checkDeviceState(7	);
				}

				@Override
				public boolean isSupportQuickPass() {
					return checkDeviceState(6);
				}

				// Does not consult the capability byte; USB support is always reported as true.
				@Override
				public boolean isSupportUSB() {
					return true;
				}

				@Override
				public boolean isWorkingkeyLoaded() {
					return (personalizationState & 0x02) != 0 && !isFactoryModel();
				}


				// Builds a one-line summary by calling each getter. Some values appear without
				// labels, such as the version strings, CSN, KSN, VID and the LCD flag.
				@Override
				public String toString() {
					String logStr = "";
					logStr += "deviceInfo:[";
					logStr += getSN() + ",";
					logStr += "isFactoryModel:" + isFactoryModel() + ",";
					logStr += "isMainkeyLoaded:" + isMainkeyLoaded() + ",";
					logStr += "isWorkingkeyLoaded:" + isWorkingkeyLoaded() + ",";
					logStr += "isDUKPTkeyLoaded" + isDUKPTkeyLoaded() + ",";
					logStr += "udid:" + getUdid() + ",";
					logStr += getAppVer() + ",";
					logStr += getCSN() + ",";
					logStr += getKSN() + ",";
					logStr += "pid:" + getPID() + ",";
					logStr += getVID() + ",";
					logStr += "customSN:" + getCustomSN() + ",";
					logStr += "isSupportAudio:" + isSupportAudio() + ",";
					logStr += "isSupportBlueTooth:" + isSupportBlueTooth() + ",";
					logStr += "isSupportUSB:" + isSupportUSB() + ",";
					logStr += "isSupportMagCard:" + isSupportMagCard() + ",";
					logStr += "isSupportICCard:" + isSupportICCard() + ",";
					logStr += "isSupportQuickPass:" + isSupportQuickPass() + ",";
					logStr += "isSupportPrint:" + isSupportPrint() + ",";
					logStr += isSupportLCD() + ",";
					logStr += "firmwareVer:" + getFirmwareVer() + "]";
					return logStr;
				}
			};
		}

	}
}
