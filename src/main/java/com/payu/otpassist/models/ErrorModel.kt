/*
 * Error pushed to OtpViewModel.error; code is null for non-numeric codes.
 */
package com.payu.otpassist.models

class ErrorModel {
    var code: Int? = null
    var message: String? = null
}
