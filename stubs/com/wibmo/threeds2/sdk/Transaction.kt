// Stand-in for the Wibmo 3DS2 SDK (not served): one 3DS2 transaction; its authentication request
// parameters are a fresh transaction id, an ephemeral EC public key and the device's data; a
// challenge is not shown (doChallenge).
package com.wibmo.threeds2.sdk

import android.os.Build
import android.util.Base64
import org.json.JSONObject
import java.security.KeyPairGenerator
import java.util.UUID

class Transaction(private val messageVersion: String) {
    private val sdkTransactionID = UUID.randomUUID().toString()
    var isClosed = false
        private set

    fun getAuthenticationRequestParameters(): AuthenticationRequestParameters {
        check(!isClosed) { "Transaction closed" }
        val keyPair = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
        val deviceData = JSONObject()
            .put("DV", "1.0")
            .put("DD", JSONObject().put("C001", "Android").put("C002", Build.MODEL)
                .put("C003", Build.VERSION.RELEASE).put("C004", Build.MANUFACTURER))
        return AuthenticationRequestParameters(
            sdkTransactionID,
            Base64.encodeToString(deviceData.toString().toByteArray(), Base64.NO_WRAP),
            Base64.encodeToString(keyPair.public.encoded, Base64.NO_WRAP),
            "com.wibmo.threeds2.sdk",
            "3DS_LOA_SDK_WIBMO",
            messageVersion
        )
    }

    /**
     * The SDK's native challenge screens (the issuer's OTP page) are not part of this stand-in: the
     * challenge ends at once with a runtime error, so the payment ends with an error.
     */
    fun doChallenge(activity: android.app.Activity, acsSignedContent: String?, receiver: ChallengeStatusReceiver) {
        check(!isClosed) { "Transaction closed" }
        activity.runOnUiThread {
            receiver.runtimeError(com.wibmo.threeds2.sdk.event.RuntimeErrorEvent("1001", "Challenge screens are not available"))
        }
    }

    fun close() {
        isClosed = true
    }
}
