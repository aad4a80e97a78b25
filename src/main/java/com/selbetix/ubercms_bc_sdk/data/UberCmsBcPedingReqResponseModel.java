/*
 * Declares no members, so an instance holds no data.
 */
package com.selbetix.ubercms_bc_sdk.data;

public class UberCmsBcPedingReqResponseModel {
}
