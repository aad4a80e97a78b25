// Stand-in for the PayU base module (in.payu, not served): one payment option offered at checkout.
package com.payu.base.models

import android.os.Parcel
import android.os.Parcelable

open class PaymentOption() : Parcelable {
    var bankName: String = ""
    var isBankDown: Boolean = false
    var paymentType: PaymentType? = null
    var otherParams: Any? = null
    var additionalCharge: Double? = null
    var gst: Double? = null
    var optionList: ArrayList<PaymentOption>? = null
    var imageURL: String? = null
    var category: String? = null

    /** The payment's category (collect, intent...); null leaves it to the gateway. */
    @JvmName("putCategory")
    fun setCategory(category: String?) {
        this.category = category
    }

    override fun describeContents(): Int = 0

    /** The option's own fields travel in a parcel (a subclass's extra fields and the other params stay behind). */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bankName)
        dest.writeInt(if (isBankDown) 1 else 0)
        dest.writeString(paymentType?.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentOption> {
            override fun createFromParcel(source: Parcel): PaymentOption = PaymentOption().apply {
                bankName = source.readString() ?: ""
                isBankDown = source.readInt() == 1
                paymentType = source.readString()?.let { PaymentType.valueOf(it) }
            }

            override fun newArray(size: Int): Array<PaymentOption?> = arrayOfNulls(size)
        }
    }
}
