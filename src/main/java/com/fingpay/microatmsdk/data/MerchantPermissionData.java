package com.fingpay.microatmsdk.data;

/**
 * Held in garteto.AppState; no job of this program reads or fills it, so it has no fields.
 */
public class MerchantPermissionData {
}
