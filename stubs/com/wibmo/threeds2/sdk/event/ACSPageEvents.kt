// Stand-in for the Wibmo 3DS2 SDK (not served): what the user did on the issuer's (ACS) challenge page.
package com.wibmo.threeds2.sdk.event

enum class ACSPageEvents { THREEDS_ACS_LOADED, OTP_AUTO_SUBMIT, SUBMIT_OTP, RESEND_OTP, CANCEL }
