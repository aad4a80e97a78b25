/*
 * Describes the 0x11 0x01 device information exchange: the request carries a one-byte payload, and
 * the response decodes into seven fields numbered by index, from personalization state at 0 to
 * extended info at 6. getDeviceInfo wraps those decoded fields in an anonymous DeviceInfo whose
 * getters read them at call time rather than copying them. The two PID bytes become a DeviceType
 * through PidSerializer. Feature flags are read bit by bit from the low byte of deviceState, and
 * key-loaded flags from personalizationState.
 */
package com.newland.mpos.payswiff.me.device;

import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.me.field.ByteSerializer;
import com.newland.mpos.payswiff.me.field.HexStringSerializer;
import com.newland.mpos.payswiff.me.field.IntegerSerializer;
import com.newland.mpos.payswiff.mtype.DeviceInfo;
import com.newland.mpos.payswiff.mtype.DeviceType;
import com.newland.mpos.payswiff.mtype.common.Const;
import com.newland.mpos.payswiff.mtype.log.DeviceLogger;
import com.newland.mpos.payswiff.mtype.log.DeviceLoggerFactory;
import com.newland.mpos.payswiff.mtypex.command.PacketBase;
import com.newland.mpos.payswiff.mtypex.packet.CommandEntity;
import com.newland.mpos.payswiff.mtypex.packet.PacketField;
import com.newland.mpos.payswiff.mtypex.packet.ResponseBase;
import com.newland.mpos.payswiff.mtypex.packet.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.serializer.Serializer;

import java.util.Arrays;

@CommandEntity(code = { 0x11, 0x01 }, response = DeviceInfoResponse.DeviceInfoData.class)
public class DeviceInfoResponse extends PacketBase {

    private static DeviceLogger logger = DeviceLoggerFactory.getLogger(DeviceInfoResponse.class);

    // The annotation declares exactly one byte, while ByteArraySerializer.pack itself returns
    // whatever array it is given.
    @PacketField(serializer = ByteArraySerializer.class, description = "", index = 0, maxLen = 1, minLen = 1)
    byte[] payload;

    // Keeps the caller's array reference, so later changes to rsp show up in the packet.
    public DeviceInfoResponse(byte[] rsp) {
        this.payload = rsp;
    }

    // Decodes only, by comparing the entire bytes array with each known PID list in turn. offset
    // and len are ignored, so the array must hold exactly the PID and nothing else. The first
    // match wins, and no match gives DeviceType.UNKNOWN instead of an exception.
    public static class PidSerializer implements Serializer {

        @Override
        public Object unpack(byte[] bytes, int offset, int len) throws Exception {
            if (Arrays.equals(Const.PidLists.ME30, bytes)) {
                return DeviceType.ME30;
            } else if (Arrays.equals(Const.PidLists.ME31, bytes)) {
                return DeviceType.ME31;
            } else if (Arrays.equals(Const.PidLists.ME11, bytes)) {
                return DeviceType.ME11;
            } else if (Arrays.equals(Const.PidLists.IM81, bytes)) {
                return DeviceType.IM81;
            } else if (Arrays.equals(Const.PidLists.ME30C, bytes)) {
                return DeviceType.ME30C;
            } else if (Arrays.equals(Const.PidLists.ME30S, bytes)) {
                return DeviceType.ME30S;
            } else if (Arrays.equals(Const.PidLists.ME31_NEW, bytes)) {
                return DeviceType.ME31_NEW;
            } else {
                return DeviceType.UNKNOWN;
            }
        }

        /**
         * Encoding a DeviceType back to bytes is not offered; any call throws
         * UnsupportedOperationException.
         */
        @Override
        public byte[] pack(Object data) throws Exception {
            throw new UnsupportedOperationException("not support this method!");
        }

    }

    @ResponseEntity
    public static class DeviceInfoData extends ResponseBase {
        @PacketField(serializer = ByteSerializer.class, description = "", index = 1, maxLen = 1, minLen = 1)
        private byte appVersion;

        /**
         * KSN bytes shown as a hex string, up to 40 bytes on the wire.
         */
        @PacketField(serializer = HexStringSerializer.class, description = "", maxLen = 40, index = 4)
        private String ksn;

        @PacketField(serializer = HexStringSerializer.class, description = "", maxLen = 24, index = 3)
        private String csn;

        /**
         * Exactly two bytes, later matched against the PID lists by getPID.
         */
        @PacketField(serializer = ByteArraySerializer.class, description = "", maxLen = 2, minLen = 2, index = 5)
        private byte[] pid;

        /**
         * Bit 0x01 marks the main key as loaded, 0x02 the working key and 0x04 the DUKPT key. The
         * value -1 (0xFF) marks a factory model and forces all three key flags to false.
         */
        @PacketField(serializer = ByteSerializer.class, description = "设备个人化状态", maxLen = 1, minLen = 1, index = 0)
        private byte personalizationState;

        /**
         * Decoded from one byte by IntegerSerializer. If it stays null, every feature query except
         * isSupportUSB throws.
         */
        @PacketField(serializer = IntegerSerializer.class, description = "", maxLen = 1, minLen = 1, index = 2)
        private Integer deviceState;

        @PacketField(serializer = ByteArraySerializer.class, description = "", maxLen = 40, index = 6)
        private byte[] extInfo;

        /**
         * Holds no state, so one instance per response is enough for getPID.
         */
        private final PidSerializer deviceTypeSerializer = new PidSerializer();

        // bit 1 is the most significant bit of the low byte of deviceState
        private boolean isFeatureSupported(int bit) {
            // Throws instead of returning false, so a caller can tell "field absent" apart from
            // "feature off".
            if (deviceState == null) {
                throw new UnsupportedOperationException("hardware not support this method yet!");
            }
            // Shifts by 8 - bit so that bit 1 is 0x80 and bit 8 is 0x01. Example: deviceState 0x20
            // and bit 3 give 0x20 >> 5 = 1, so offline is reported as supported. Bits above the
            // low byte are never tested for bits 1 to 8.
            return (((deviceState >> (8 - bit)) & 0x01) == 1);
        }

        /**
         * get the device information
         *
         * @return the device information
         */
        public DeviceInfo getDeviceInfo() {

            // The boot version, firmware version, SN, UDID and VID getters return empty strings,
            // the custom SN getter returns null and USB support is always true. Only the remaining
            // getters depend on the decoded response.
            return new DeviceInfo() {

                @Override
                public byte[] getPIDNums() {
                    return pid;
                }

                @Override
                public String getAppVer() {
                    return String.format("", appVersion);
                }

                @Override
                public String getBootVersion() {
                    return "";
                }

                @Override
                public String getCustomSN() {
                    return null;
                }

                @Override
                public String getFirmwareVer() {
                    return "";
                }

                @Override
                public String getCSN() {
                    return csn;
                }

                @Override
                public String getKSN() {
                    return ksn;
                }

                @Override
                public DeviceType getPID() {
                    // Never throws: a null pid and any exception from unpack both end in UNKNOWN.
                    if (pid == null) {
                        return DeviceType.UNKNOWN;
                    }
                    try {
                        return (DeviceType) deviceTypeSerializer.unpack(pid, 0, 2);
                    } catch (Exception e) {
                        return DeviceType.UNKNOWN;
                    }
                }

                @Override
                public String getSN() {
                    return "";
                }

                @Override
                public String getUdid() {
                    return "";
                }

                @Override
                public String getVID() {
                    return "";
                }

                @Override
                public boolean isDUKPTkeyLoaded() {
                    // Example: state 0x05 gives main key true, working key false and DUKPT true.
                    // State 0xFF has all bits set but counts as factory, so every key flag reads
                    // false.
                    return (personalizationState & 0x04) != 0 ? (!isFactoryModel()) : false;
                }

                @Override
                public boolean isFactoryModel() {
                    // A byte of 0xFF compares equal to -1 because Java bytes are signed.
                    return personalizationState == -1 ? true : false;
                }

                @Override
                public boolean isMainkeyLoaded() {
                    return (personalizationState & 0x01) != 0 ? (!isFactoryModel()) : false;
                }

                @Override
                public boolean isWorkingkeyLoaded() {
                    return (personalizationState & 0x02) != 0 ? (!isFactoryModel()) : false;
                }

                @Override
                public boolean isSupportAudio() {
                    // Bit 1 is mask 0x80 of deviceState's low byte. Bluetooth through LCD use bits
                    // 2 to 8 in the order below.
                    return isFeatureSupported(0x01);
                }

                @Override
                public boolean isSupportBlueTooth() {
                    return isFeatureSupported(0x02);
                }

                @Override
                public boolean isSupportUSB() {
                    // Constant, so it works even when deviceState is null.
                    return true;
                }

                @Override
                public boolean isSupportOffLine() {
                    return isFeatureSupported(0x03);
                }

                @Override
                public boolean isSupportMagCard() {
                    return isFeatureSupported(0x04);
                }

                @Override
                public boolean isSupportICCard() {
                    return isFeatureSupported(0x05);
                }

                @Override
                public boolean isSupportQuickPass() {
                    return isFeatureSupported(0x06);
                }

                @Override
                public boolean isSupportPrint() {
                    return isFeatureSupported(0x07);
                }

                @Override
                public boolean isSupportLCD() {
                    return isFeatureSupported(0x08);
                }

                @Override
                public String toString() {
                    // Calls every feature getter, so building the string throws
                    // UnsupportedOperationException when deviceState is null. Several values, such
                    // as the app version, CSN, KSN and the LCD flag, are appended without labels.
                    StringBuilder sb = new StringBuilder("deviceInfo:[");
                    sb.append(getSN()).append(",");
                    sb.append("isFactoryModel:").append(isFactoryModel()).append(",");
                    sb.append("isMainkeyLoaded:").append(isMainkeyLoaded()).append(",");
                    sb.append("isWorkingkeyLoaded:").append(isWorkingkeyLoaded()).append(",");
                    sb.append("isDUKPTkeyLoaded").append(isDUKPTkeyLoaded()).append(",");
                    sb.append("udid:").append(getUdid()).append(",");
                    sb.append(getAppVer()).append(",");
                    sb.append(getCSN()).append(",");
                    sb.append(getKSN()).append(",");
                    sb.append("pid:").append(getPID()).append(",");
                    sb.append(getVID()).append(",");
                    sb.append("customSN:").append(getCustomSN()).append(",");
                    sb.append("isSupportAudio:").append(isSupportAudio()).append(",");
                    sb.append("isSupportBlueTooth:").append(isSupportBlueTooth()).append(",");
                    sb.append("isSupportUSB:").append(isSupportUSB()).append(",");
                    sb.append("isSupportMagCard:").append(isSupportMagCard()).append(",");
                    sb.append("isSupportICCard:").append(isSupportICCard()).append(",");
                    sb.append("isSupportQuickPass:").append(isSupportQuickPass()).append(",");
                    sb.append("isSupportPrint:").append(isSupportPrint()).append(",");
                    sb.append(isSupportLCD()).append(",");
                    sb.append("firmwareVer:").append(getFirmwareVer()).append("]");
                    return sb.toString();
                }
            };
        }
    }

}
