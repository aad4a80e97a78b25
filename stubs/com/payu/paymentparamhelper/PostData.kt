// Stand-in for the PayU payment-param helper (in.payu, not served): a built post body, or why it could not be built.
package com.payu.paymentparamhelper

class PostData(var status: String, var code: Int, var result: String)
