// Stand-in for the Wibmo 3DS2 SDK (not served): one 3DS2 transaction; its authentication request
// parameters are a fresh transaction id, an ephemeral EC public key and the device's data; a
// challenge is a plain screen that takes the issuer's one-time code and asks the ACS (doChallenge).
package com.wibmo.threeds2.sdk

import android.app.AlertDialog
import android.os.Build
import android.text.InputType
import android.widget.EditText
import com.wibmo.threeds2.sdk.event.ACSPageEvents
import com.wibmo.threeds2.sdk.event.CompletionEvent
import com.wibmo.threeds2.sdk.event.RuntimeErrorEvent
import android.util.Base64
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.KeyPairGenerator
import java.util.UUID

class Transaction(private val messageVersion: String) {
    private val sdkTransactionID = UUID.randomUUID().toString()
    var isClosed = false
        private set

    /**
     * Here the device data is plain JSON in Base64 and the public key is its Base64 X.509
     * encoding; an EMV 3DS SDK gives the device data encrypted as a JWE for the directory server,
     * and the key as a JWK.
     */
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
     * The challenge screen: the payer types the one-time code that the issuer's ACS sent; the code
     * is posted to the ACS (acsURL in acsSignedContent), whose answer (Y or N) completes the
     * challenge. Cancel ends it as cancelled.
     */
    fun doChallenge(activity: android.app.Activity, acsSignedContent: String?, receiver: ChallengeStatusReceiver) {
        check(!isClosed) { "Transaction closed" }
        // Here acsSignedContent is read as plain JSON and the code goes to the ACS as a form post;
        // an EMV 3DS SDK verifies it as a JWS signed by the ACS and sends the challenge as
        // encrypted CReq messages.
        val acs = try { JSONObject(acsSignedContent ?: "") } catch (e: Exception) {
            return activity.runOnUiThread { receiver.runtimeError(RuntimeErrorEvent("1001", "Invalid ACS content")) }
        }
        val code = EditText(activity).apply {
            id = android.R.id.edit
            hint = "One-time password"
            inputType = InputType.TYPE_CLASS_NUMBER
        }
        activity.runOnUiThread {
            receiver.acsPageActionTaken(ACSPageEvents.THREEDS_ACS_LOADED)
            AlertDialog.Builder(activity)
                .setTitle("Verify your payment")
                .setMessage("Enter the one-time password sent by your bank")
                .setView(code)
                .setCancelable(false)
                .setPositiveButton("Submit") { _, _ ->
                    receiver.acsPageActionTaken(ACSPageEvents.SUBMIT_OTP)
                    val otp = code.text.toString()
                    Thread {
                        val status = try {
                            val connection = URL(acs.getString("acsURL")).openConnection() as HttpURLConnection
                            connection.requestMethod = "POST"
                            connection.doOutput = true
                            connection.outputStream.use {
                                it.write(("acsTransID=" + acs.optString("acsTransID") + "&otp=" + URLEncoder.encode(otp, "UTF-8")).toByteArray())
                            }
                            JSONObject(connection.inputStream.bufferedReader().use { it.readText() }).getString("transStatus")
                        } catch (e: Exception) {
                            null
                        }
                        activity.runOnUiThread {
                            if (status == null) receiver.runtimeError(RuntimeErrorEvent("1002", "The ACS did not answer"))
                            else receiver.completed(CompletionEvent(sdkTransactionID, status))
                        }
                    }.start()
                }
                .setNegativeButton("Cancel") { _, _ -> receiver.cancelled(CompletionEvent(sdkTransactionID, "N", "Challenge cancelled")) }
                .show()
        }
    }

    fun close() {
        isClosed = true
    }
}
