/*
 * Parcelable value object for an Ethernet address setup: IP, inner IP, gateway, netmask and three
 * DNS servers as strings, plus an integer mode. writeToParcel writes these eight fields,
 * readFromParcel reads them back in the same order, and CREATOR rebuilds instances through the
 * protected constructor.
 */
package com.brirara.apiservice.aidl.dock.ethernet;

import android.os.Parcel;
import android.os.Parcelable;

public class EthernetConfig
  implements Parcelable
{
  /**
   * createFromParcel and newArray delegate to the two helper methods below. These build the object
   * from the Parcel, or an array of the requested size whose slots are all null.
   */
  public static final Parcelable.Creator<EthernetConfig> CREATOR = new Parcelable.Creator<EthernetConfig>() {
    public EthernetConfig createFromParcel(Parcel parcel) {
      return newConfigFromParcel(parcel);
    }

    public EthernetConfig[] newArray(int size) {
      return newConfigArray(size);
    }

    public EthernetConfig[] newConfigArray(int size) {
      return new EthernetConfig[size];
    }

    public EthernetConfig newConfigFromParcel(Parcel source) {
      return new EthernetConfig(source);
    }
  };
  private String ip;
  private String innerIp;
  private String gateway;
  private String netmask;
  private String dns1;
  private String dns2;
  private String dns3;
  private int mode;

  /**
   * Used by CREATOR; the whole state comes from the Parcel.
   */
  protected EthernetConfig(Parcel in) {
    readFromParcel(in);
  }

  /**
   * Leaves every string null and mode at 0 until the setters run.
   */
  public EthernetConfig()
  {
  }

  /**
   * The read order must mirror writeToParcel exactly: seven strings, then one int. Swapping two
   * lines would silently put values into the wrong fields.
   */
  public void readFromParcel(Parcel in)
  {
    this.ip = in.readString();
    this.innerIp = in.readString();
    this.gateway = in.readString();
    this.netmask = in.readString();
    this.dns1 = in.readString();
    this.dns2 = in.readString();
    this.dns3 = in.readString();
    this.mode = in.readInt();
  }

  /**
   * Zero means the contents hold no file descriptors.
   */
  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.ip);
    dest.writeString(this.innerIp);
    dest.writeString(this.gateway);
    dest.writeString(this.netmask);
    dest.writeString(this.dns1);
    dest.writeString(this.dns2);
    dest.writeString(this.dns3);
    dest.writeInt(this.mode);
  }

  public String toString()
  {
    // The int mode is boxed for %s, so mode 2 prints as "mode = 2", and null strings print as
    // "null".
    return String.format("[ip = %s, innerIp = %s, gateway = %s, netmask = %s, DNS1 = %s, DNS2 = %s, DNS3 = %s, mode = %s]", this.ip, this.innerIp, this.gateway, this.netmask, this.dns1, this.dns2, this.dns3, this.mode);
  }

  public String getIp()
  {
    return this.ip;
  }

  public void setIp(String ip) {
    this.ip = ip;
  }

  public String getInnerIp() {
    return this.innerIp;
  }

  public void setInnerIp(String innerIp) {
    this.innerIp = innerIp;
  }

  public String getGateway() {
    return this.gateway;
  }

  public void setGateway(String gateway) {
    this.gateway = gateway;
  }

  public String getNetmask() {
    return this.netmask;
  }

  public void setNetmask(String netmask) {
    this.netmask = netmask;
  }

  public String getDns1() {
    return this.dns1;
  }

  public void setDns1(String dns1) {
    this.dns1 = dns1;
  }

  public String getDns2() {
    return this.dns2;
  }

  public void setDns2(String dns2) {
    this.dns2 = dns2;
  }

  public String getDns3() {
    return this.dns3;
  }

  public void setDns3(String dns3) {
    this.dns3 = dns3;
  }

  public int getMode() {
    return this.mode;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }
}
