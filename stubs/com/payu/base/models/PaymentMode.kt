// Stand-in for the PayU base module (in.payu, not served): one payment mode of the checkout (a tile: cards, net banking, a saved card...) with its options.
package com.payu.base.models

import android.os.Parcel
import android.os.Parcelable

class PaymentMode() : Parcelable {
    var name: String? = null
    var type: PaymentType? = null
    var l1OptionSubText: String? = null
    var optionDetail: ArrayList<PaymentOption>? = null
    var globalVaultPaymentMode: Boolean = false
    var isOfferValid: Boolean = false

    constructor(name: String?, type: PaymentType?, optionDetail: ArrayList<PaymentOption>?) : this() {
        this.name = name
        this.type = type
        this.optionDetail = optionDetail
    }

    override fun describeContents(): Int = 0

    /** Only the mode's own fields travel in a parcel; its options stay with the checkout. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(type?.name)
        dest.writeString(l1OptionSubText)
        dest.writeInt(if (globalVaultPaymentMode) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentMode> {
            override fun createFromParcel(source: Parcel): PaymentMode = PaymentMode().apply {
                name = source.readString()
                type = source.readString()?.let { PaymentType.valueOf(it) }
                l1OptionSubText = source.readString()
                globalVaultPaymentMode = source.readInt() == 1
            }

            override fun newArray(size: Int): Array<PaymentMode?> = arrayOfNulls(size)
        }
    }
}
