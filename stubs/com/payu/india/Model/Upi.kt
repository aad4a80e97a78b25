// Stand-in for the PayU India SDK (in.payu, not served): a UPI entry of the payment options.
package com.payu.india.Model

class Upi {
    var title: String? = null
    var category: String? = null
}
