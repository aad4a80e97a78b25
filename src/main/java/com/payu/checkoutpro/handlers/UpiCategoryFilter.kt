package com.payu.checkoutpro.handlers

import com.payu.base.models.PaymentState
import com.payu.india.Model.PaymentProductDetails
import com.payu.india.Model.Upi

object UpiCategoryFilter {

    /**
     * Verify if the given upi object [Upi] contains category that is to be retained.
     */
    fun isIntentCategory(upiObject: Upi): Boolean {
        // Only the three state names listed here count as intent categories; a null or any other
        // category returns false.
        return arrayOf(
            PaymentState.Default.name,
            PaymentState.INTENT.name,
            PaymentState.VPAEligibility.name
        ).contains(upiObject.category)
    }

    /**
     * Retain all the payment types in the given list [ArrayList] with the given array of categories.
     * Remove all the other list items which does not contains the given categories.
     */
    fun retainCategories(paymentProductDetailsArrayList: ArrayList<*>, categoriesArray: Array<String?>) {
        if (paymentProductDetailsArrayList.size > 0) {
            val iterator = paymentProductDetailsArrayList.iterator()
            while (iterator.hasNext()) {
                // Every element must be a PaymentProductDetails, or the cast throws
                // ClassCastException.
                val value = iterator.next() as PaymentProductDetails
                if (!categoriesArray.contains(value.category)) {
                    // Removing through the iterator filters the list in place without a
                    // ConcurrentModificationException; an item whose category is null survives
                    // only if the array holds null.
                    iterator.remove()
                }
            }
        }
    }
}
