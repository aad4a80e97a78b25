// Stand-in for the PayU base module (in.payu, not served): standing-instruction (recurring payment) parameters.
package com.payu.base.models

class PayUSIParams {
    var billingAmount: String? = null
    var billingCurrency: String? = null
    var billingCycle: PayUBillingCycle? = null
    var billingInterval: Int? = null
    var paymentStartDate: String? = null
    var paymentEndDate: String? = null
    var remarks: String? = null
    var billingLimit: PayUBillingLimit? = null
    var billingRule: PayUBillingRule? = null
    var isFreeTrial: Boolean = false
}

enum class PayUBillingCycle { DAILY, WEEKLY, MONTHLY, YEARLY, ONCE, ADHOC }

enum class PayUBillingLimit { ON, BEFORE, AFTER }

enum class PayUBillingRule { MAX, EXACT }
