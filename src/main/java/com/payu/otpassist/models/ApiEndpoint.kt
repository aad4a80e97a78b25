/*
 * Paths appended to a host by ConfigUtils.buildUrl, e.g. SECURE plus PAYMENT.
 */
package com.payu.otpassist.models

enum class ApiEndpoint(val path: String) {
    PAYMENT("_payment"),
    BANK_PAGE("payuAuth"),
    CHECK_SECURE_TXN("v1/checkSecureTxnStatus")
}
