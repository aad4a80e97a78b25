/*
 * String constants naming Ethernet settings: one inner IP key, plus WAN0 keys for IP, three DNS
 * servers, gateway, MAC, mode and netmask. WAN0_MAC has no matching field in EthernetConfig.
 */
package com.brirara.apiservice.aidl.dock.ethernet;

public abstract interface EthernetConfigKeys
{
  public static final String INNER_IP_KEY = "INNER_IP";
  public static final String WAN0_IP_KEY = "WAN0_IP";
  public static final String WAN0_DNS1_KEY = "WAN0_DNS1";
  public static final String WAN0_DNS2_KEY = "WAN0_DNS2";
  public static final String WAN0_DNS3_KEY = "WAN0_DNS3";
  public static final String WAN0_GATEWAY_KEY = "WAN0_GATEWAY";
  public static final String WAN0_MAC_KEY = "WAN0_MAC";
  public static final String WAN0_MODE_KEY = "WAN0_MODE";
  public static final String WAN0_NETMASK_KEY = "WAN0_NETMASK";
}
