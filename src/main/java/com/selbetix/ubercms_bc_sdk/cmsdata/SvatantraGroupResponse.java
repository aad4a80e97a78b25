/*
 * Declares no fields or methods, so it is an empty type.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class SvatantraGroupResponse {
}
