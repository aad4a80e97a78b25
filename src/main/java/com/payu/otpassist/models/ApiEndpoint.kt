package com.payu.otpassist.models

enum class ApiEndpoint(val path: String) {
    PAYMENT("_payment"),
    CHECK_SECURE_TXN("v1/checkSecureTxnStatus")
}
