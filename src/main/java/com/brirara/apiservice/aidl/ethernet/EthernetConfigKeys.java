/*
 * Defines string key constants, each value equal to its field name in lower camel case, e.g.
 * isDhcp.
 */
package com.brirara.apiservice.aidl.ethernet;

public interface EthernetConfigKeys {
	String IS_DHCP = "isDhcp";
	String LOCAL_IP = "localIp";
	String GATEWAY = "gateway";
	String MASK = "mask";
	String DNS1 = "dns1";
	String DNS2 = "dns2";
	String MAC = "mac";
}
