// Stand-in for the PayU payment-param helper (in.payu, not served): the hashes a host signs, by their names.
package com.payu.paymentparamhelper

enum class HashCommand(val hashName: String) {
    PaymentHash("payment_hash"),
    BinInfoHash("getBinInfo"),
    AuthorizePaymentHash("authorize_payment_hash"),
    AuthenticatePaymentHash("authenticate_payment_hash")
}
