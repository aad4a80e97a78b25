// Stand-in for the PayU base module (in.payu, not served): a UPI option (a VPA or an app).
package com.payu.base.models

class UPIOption : PaymentOption() {
    var vpa: String? = null

    @JvmName("putVpa")
    fun setVpa(vpa: String?) {
        this.vpa = vpa
    }
}
