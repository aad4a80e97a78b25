// Stand-in for the PayU base module (in.payu, not served): an error the API layer reports to the UI.
package com.payu.base.models

class ErrorResponse(var errorMessage: String = "", var errorCode: Int? = null)
