// Stand-in for the PayU base module (in.payu, not served): one offer of the merchant (on the whole order or on one item, SKU).
package com.payu.base.models

import android.os.Parcel
import android.os.Parcelable

class OfferInfo() : Parcelable {
    var offerKey: String? = null
    var title: String? = null
    var description: String? = null
    var offerType: String? = null
    var isSkuOffer: Boolean = false
    var isNoCostEmi: Boolean = false
    var sku: SKU? = null
    var discountDetailsOfOffers: DiscountDetails? = null

    override fun describeContents(): Int = 0

    /** The offer's texts and kind travel in a parcel (its item and discount stay behind). */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(offerKey)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(offerType)
        dest.writeInt(if (isSkuOffer) 1 else 0)
        dest.writeInt(if (isNoCostEmi) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OfferInfo> {
            override fun createFromParcel(source: Parcel): OfferInfo = OfferInfo().apply {
                offerKey = source.readString()
                title = source.readString()
                description = source.readString()
                offerType = source.readString()
                isSkuOffer = source.readInt() == 1
                isNoCostEmi = source.readInt() == 1
            }

            override fun newArray(size: Int): Array<OfferInfo?> = arrayOfNulls(size)
        }
    }
}

class DiscountDetails(var discount: Double? = null)
