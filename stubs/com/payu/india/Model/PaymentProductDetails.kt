// Stand-in for the PayU India SDK (in.payu, not served): a payment product and its category.
package com.payu.india.Model

class PaymentProductDetails {
    var bankCode: String? = null
    var category: String? = null
}
