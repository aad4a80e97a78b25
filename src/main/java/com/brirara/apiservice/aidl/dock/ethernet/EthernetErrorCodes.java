/*
 * Integer error codes added to those of BaseError. Only OTHER and TIMEOUT have descriptive names;
 * the rest are named after their numeric values, and TIMEOUT (138) falls between them.
 */
package com.brirara.apiservice.aidl.dock.ethernet;

import com.brirara.apiservice.aidl.BaseError;

public class EthernetErrorCodes extends BaseError
{
  public static final int OTHER = 1;
  public static final int ERROR_37 = 37;
  public static final int ERROR_137 = 137;
  public static final int ERROR_139 = 139;
  public static final int ERROR_141 = 141;
  public static final int ERROR_165 = 165;
  public static final int ERROR_167 = 167;
  public static final int ERROR_168 = 168;
  public static final int ERROR_193 = 193;
  public static final int ERROR_194 = 194;
  public static final int TIMEOUT = 138;
}
