// Stand-in for the PayU base module (in.payu, not served): the payment option chosen and its flow state, as handed to the API layer.
package com.payu.base.models

import android.os.Parcel
import android.os.Parcelable

class PaymentModel() : Parcelable {
    var paymentOption: PaymentOption? = null
    var paymentFlowState: PaymentFlowState? = null

    constructor(paymentOption: PaymentOption?, paymentFlowState: PaymentFlowState?) : this() {
        this.paymentOption = paymentOption
        this.paymentFlowState = paymentFlowState
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(paymentOption, flags)
        dest.writeString(paymentFlowState?.paymentState?.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentModel> {
            override fun createFromParcel(source: Parcel): PaymentModel = PaymentModel().apply {
                @Suppress("DEPRECATION")
                paymentOption = source.readParcelable(PaymentOption::class.java.classLoader)
                paymentFlowState = source.readString()?.let { state -> PaymentFlowState().apply { paymentState = PaymentState.valueOf(state) } }
            }

            override fun newArray(size: Int): Array<PaymentModel?> = arrayOfNulls(size)
        }
    }
}
