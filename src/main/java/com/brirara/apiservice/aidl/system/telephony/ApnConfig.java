/*
 * Holds one access point entry as a mutable bean and moves it across Binder as a Parcelable. Plain
 * fields travel as strings. The four nested enums travel as their wire values: ints for auth type
 * and bearer, strings for the protocols and MVNO type. Their fromValue methods map those values
 * back and fall back to a default on unknown input. writeToParcel and copyFromParcel must handle
 * fields in the same order; the creator builds a new object from a parcel, while readFromParcel
 * refills an existing one.
 */
package com.brirara.apiservice.aidl.system.telephony;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * apn info instance
 */
public class ApnConfig implements Parcelable {
    private String name; // the APN entry's display name

    private String apn;

    private String proxy;

    private String port;

    private String user;

    private String server;

    private String password;

    private String mmsc;

    private String mcc;

    private String mnc;

    private String numeric;

    private String mmsProxy;

    private String mmsPort;

    /**
     * These enum defaults apply only to objects made with new; reading a parcel replaces them with
     * whatever fromValue returns.
     */
    private AuthType authType = AuthType.NONE;

    private String apnType;

    private ApnProtocol protocol = ApnProtocol.IPV4;

    private ApnProtocol roamingProtocol = ApnProtocol.IPV4;

    /**
     * Defaults to false; it travels as int 1 or 0.
     */
    private boolean carrierEnabled;

    private Bearer bearer = Bearer.UNSPECIFIED;

    private MvnoType mvnoType = MvnoType.NONE;

    private String mvnoMatchData;

    private String pppNumber;

    private String localizedName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public String getProxy() {
        return proxy;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMmsc() {
        return mmsc;
    }

    public void setMmsc(String mmsc) {
        this.mmsc = mmsc;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getNumeric() {
        return numeric;
    }

    public void setNumeric(String numeric) {
        this.numeric = numeric;
    }

    public String getMmsProxy() {
        return mmsProxy;
    }

    public void setMmsProxy(String mmsProxy) {
        this.mmsProxy = mmsProxy;
    }

    public String getMmsPort() {
        return mmsPort;
    }

    public void setMmsPort(String mmsPort) {
        this.mmsPort = mmsPort;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public void setAuthType(AuthType authType) {
        this.authType = authType;
    }

    public String getApnType() {
        return apnType;
    }

    public void setApnType(String apnType) {
        this.apnType = apnType;
    }

    public ApnProtocol getProtocol() {
        return protocol;
    }

    public void setProtocol(ApnProtocol protocol) {
        this.protocol = protocol;
    }

    public ApnProtocol getRoamingProtocol() {
        return roamingProtocol;
    }

    public void setRoamingProtocol(ApnProtocol roamingProtocol) {
        this.roamingProtocol = roamingProtocol;
    }

    public boolean isCarrierEnabled() {
        return carrierEnabled;
    }

    public void setCarrierEnabled(boolean carrierEnabled) {
        this.carrierEnabled = carrierEnabled;
    }

    public Bearer getBearer() {
        return bearer;
    }

    public void setBearer(Bearer bearer) {
        this.bearer = bearer;
    }

    public MvnoType getMvnoType() {
        return mvnoType;
    }

    public void setMvnoType(MvnoType mvnoType) {
        this.mvnoType = mvnoType;
    }

    public String getMvnoMatchData() {
        return mvnoMatchData;
    }

    public void setMvnoMatchData(String mvnoMatchData) {
        this.mvnoMatchData = mvnoMatchData;
    }

    public String getPppNumber() {
        return pppNumber;
    }

    public void setPppNumber(String pppNumber) {
        this.pppNumber = pppNumber;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public void setLocalizedName(String localizedName) {
        this.localizedName = localizedName;
    }

    /**
     * Maps each protocol to the string used on the wire; IPV4 travels as "IP", not as its constant
     * name.
     */
    public enum ApnProtocol {
        /** IP protocol, IPv4 version */
        IPV4("IP"),
        /** IP protocol, IPv6 version */
        IPV6("IPV6"),
        /** IP protocol, both IPv4 and IPv6 versions */
        IPV4_IPV6("IPV4V6"),
        ;

        private String value;
        ApnProtocol(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Matching is exact and case-sensitive, and null or any unmatched string becomes IPV4. For
         * example, "IPV4V6" gives IPV4_IPV6, but "IPv4v6" gives IPV4.
         */
        public static ApnProtocol fromValue(String value) {
            if (IPV4.getValue().equals(value)) {
                return IPV4;
            } else if (IPV6.getValue().equals(value)) {
                return IPV6;
            } else if (IPV4_IPV6.getValue().equals(value)) {
                return IPV4_IPV6;
            }
            return IPV4;
        }
    }

    /**
     * Wire values 0 to 3 cover the known auth kinds; UNKNOWN carries -1 and stands for any other
     * int.
     */
    public enum AuthType {
        NONE(0),
        PAP(1),
        CHAP(2),
        PAP_CHAP(3),
        UNKNOWN(-1),
        ;

        int value;
        AuthType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Any int outside 0..3, for example 7, yields UNKNOWN. UNKNOWN writes -1, which reads back
         * as UNKNOWN, so it survives a round trip while the original number is lost.
         */
        public static AuthType fromValue(int value) {
            switch (value) {
                case 0: return  NONE;
                case 1: return  PAP;
                case 2: return  CHAP;
                case 3: return  PAP_CHAP;
                default: return UNKNOWN;
            }
        }
    }

    /**
     * Each MVNO match kind travels as its lower-case string value.
     */
    public enum MvnoType {
        /** No MVNO. */
        NONE(""),
        /** Service provider name. */
        SPN("spn"),
        /** International mobile subscriber identity. */
        IMSI("imsi"),
        /** Group identifier level 1. */
        GID("gid");

        private String value;
        MvnoType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Null or any string matching none of the four values, for example "SPN" in upper case,
         * yields NONE, so unknown input cannot be told apart from NONE after reading.
         */
        public static MvnoType fromValue(String value) {
            if (NONE.getValue().equals(value)) {
                return NONE;
            } else if (SPN.getValue().equals(value)) {
                return SPN;
            } else if (IMSI.getValue().equals(value)) {
                return IMSI;
            } else if (GID.getValue().equals(value)) {
                return GID;
            }
            return NONE;
        }
    }


    /**
     * Only three bearer codes are modelled here.
     */
    public enum Bearer {
        /** Long-Term Evolution, a network technology */
        LTE(14),
        /** Evolved High Rate Packet Data, a network technology */
        E_HRPD(13),
        /** Unknown bearer. */
        UNSPECIFIED(0),
        ;

        int value;
        Bearer(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Any other code, for example 20, becomes UNSPECIFIED, so a parcel carrying an unlisted
         * bearer loses that value on read.
         */
        public static Bearer fromValue(int value) {
            switch (value) {
                case 0: return  UNSPECIFIED;
                case 13: return  E_HRPD;
                case 14: return  LTE;
                default: return UNSPECIFIED;
            }
        }
    }

    /**
     * Builds a fresh object and fills it through the same reader as readFromParcel, so both read
     * paths stay in step with writeToParcel.
     */
    public static final Parcelable.Creator<ApnConfig> CREATOR = new Creator<ApnConfig>() {
        @Override
        public ApnConfig createFromParcel(Parcel source) {
            final ApnConfig info = new ApnConfig();
            copyFromParcel(info, source);
            return info;
        }

        @Override
        public ApnConfig[] newArray(int size) {
            return new ApnConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 23 values in a fixed order, which copyFromParcel reads back one by one. Adding,
     * removing or reordering a value here without the same change there shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(apn);
        dest.writeString(proxy);
        dest.writeString(port);
        dest.writeString(user);
        dest.writeString(server);
        dest.writeString(password);
        dest.writeString(mmsc);
        dest.writeString(mcc);
        dest.writeString(mnc);
        dest.writeString(numeric);
        dest.writeString(mmsProxy);
        dest.writeString(mmsPort);
        // A null enum field is written as that enum's default wire value, so setting null never
        // throws here. For example, a null authType is sent as 0 and reads back as NONE.
        dest.writeInt((authType == null ? AuthType.NONE : authType).getValue());
        dest.writeString(apnType);
        dest.writeString((protocol == null ? ApnProtocol.IPV4 : protocol).getValue());
        dest.writeString((roamingProtocol == null ? ApnProtocol.IPV4 : roamingProtocol).getValue());
        // Only an exact 1 reads back as true.
        dest.writeInt(carrierEnabled ? 1 : 0);
        dest.writeInt((bearer == null ? Bearer.UNSPECIFIED : bearer).getValue());
        dest.writeString((mvnoType == null ? MvnoType.NONE : mvnoType).getValue());
        dest.writeString(mvnoMatchData);
        dest.writeString(pppNumber);
        dest.writeString(localizedName);
    }

    /**
     * Overwrites every field of this object from the parcel. The parcel must be positioned at data
     * laid out by writeToParcel.
     */
    public void readFromParcel(Parcel _reply) {
        copyFromParcel(this, _reply);
    }

    /**
     * Shared by the creator and readFromParcel. It reads strictly in writeToParcel's order, so
     * each read consumes the next value of the expected type.
     */
    private static void copyFromParcel(ApnConfig dest, Parcel source) {
        dest.name = source.readString();
        dest.apn = source.readString();
        dest.proxy = source.readString();
        dest.port = source.readString();
        dest.user = source.readString();
        dest.server = source.readString();
        dest.password = source.readString();
        dest.mmsc = source.readString();
        dest.mcc = source.readString();
        dest.mnc = source.readString();
        dest.numeric = source.readString();
        dest.mmsProxy = source.readString();
        dest.mmsPort = source.readString();
        // Enum values pass through fromValue, so an unknown code from a peer becomes a default
        // instead of throwing.
        dest.authType = AuthType.fromValue(source.readInt());
        dest.apnType = source.readString();
        dest.protocol = ApnProtocol.fromValue(source.readString());
        dest.roamingProtocol = ApnProtocol.fromValue(source.readString());
        // Any int other than 1, such as 0 or 2, reads as false.
        dest.carrierEnabled = source.readInt() == 1;
        dest.bearer = Bearer.fromValue(source.readInt());
        dest.mvnoType = MvnoType.fromValue(source.readString());
        dest.mvnoMatchData = source.readString();
        dest.pppNumber = source.readString();
        dest.localizedName = source.readString();
    }
}
