/*
 * Drives the 3DS2 payment steps for the UI, publishing intermediate states as LiveData and
 * reporting final outcomes through the shared SdkUiInitializer callback. startThreeDsFlow
 * initialises the service and extracts device details, then either publishes the request data or
 * switches to fallback. Later API calls report back to this object, and onSuccess decides how to
 * cast and handle each response from currentCommand, so that field must be set before each call.
 * Final outcomes notify the merchant callback and clean the API layer, while intermediate ones
 * leave it running for the next step.
 */
package com.payu.threedsui.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.threedsbase.data.CardData
import com.payu.threedsbase.data.PArqResponse
import com.payu.threedsbase.data.apiResponse.BinInfoResponse
import com.payu.threedsbase.data.apiResponse.PArsResponse
import com.payu.threedsbase.enums.APICommand
import com.payu.threedsbase.enums.TransactionFlowType
import com.payu.threedsbase.interfaces.listeners.PayU3DS2Callback
import com.payu.threedsbase.interfaces.listeners.PayUHashGeneratedListener
import com.payu.threedsui.SdkUiInitializer
import org.json.JSONObject

class ThreeDSViewModel(application: Application) : AndroidViewModel(application), PayU3DS2Callback {

    /**
     * Only startAuthorization sets this here, but it is public and writable from outside; null
     * falls into the ignored branch of onSuccess.
     */
    var currentCommand: APICommand? = null

    /**
     * Writes here use value, which LiveData requires on the main thread.
     */
    val arqResponse = MutableLiveData<PArqResponse>()
    val binInfoResponse = MutableLiveData<BinInfoResponse>()
    val loading = MutableLiveData<Boolean>()
    val authenticationStarted = MutableLiveData<Boolean>()
    val fallbackAllowed = MutableLiveData<Boolean>()
    val challengeResponse = MutableLiveData<PArsResponse>()
    val authOnlySuccess = MutableLiveData<Boolean>()
    val fallbackPostData = MutableLiveData<String>()
    val authSuccess = MutableLiveData<Boolean>()

    override fun onSuccess(response: Any) {
        // Branches that complete the flow fall through to clean up the API layer.
        when (currentCommand) {
            APICommand.BinInfo -> {
                val binInfo = response as BinInfoResponse
                // A messageVersion such as "2.1.0" passes; null, empty or "1.0.2" goes to fallback
                // or error. The version is stored in the payment params before the UI is notified.
                if (!binInfo.messageVersion.isNullOrEmpty() && binInfo.messageVersion!!.startsWith("2.")) {
                    SdkUiInitializer.apiLayer?.paymentParams?.setThreeDSVersion(binInfo.messageVersion)
                    binInfoResponse.value = binInfo
                } else if (SdkUiInitializer.apiLayer!!.isFallbackAllowed) {
                    loading.value = false
                    fallbackAllowed.value = true
                } else {
                    loading.value = false
                    SdkUiInitializer.callback!!.onError(106, "Card is not supported on 3DS2.0 flow")
                    SdkUiInitializer.apiLayer!!.clean()
                }
                // Skips the shared clean at the end: both success and fallback still need the
                // layer, and the error branch has already cleaned it.
                return
            }
            APICommand.InitiatePayment -> {
                val payResponse: PArsResponse = response as PArsResponse
                when {
                    // The comparison is case-sensitive. Frictionless moves straight to
                    // authorization, which switches currentCommand so the next onSuccess takes the
                    // AuthorizePayment branch.
                    payResponse.threeDSTransStatus.equals(TransactionFlowType.Frictionless.value, false) -> startAuthorization(APICommand.AuthorizePayment)
                    payResponse.threeDSTransStatus.equals(TransactionFlowType.Challenge.value, false) -> challengeResponse.value = payResponse
                    else -> {
                        loading.value = false
                        SdkUiInitializer.callback!!.onError(1, "Transaction failed")
                        SdkUiInitializer.apiLayer!!.clean()
                    }
                }
                // Returns before cleaning, because the frictionless and challenge paths still need
                // the API layer.
                return
            }
            APICommand.AuthorizePayment -> {
                loading.value = false
                // The response is parsed from its string form; a missing metaData or statusCode
                // makes this throw. Only "E000" counts as success.
                val responseObj = JSONObject(response.toString())
                if (responseObj.getJSONObject("metaData").getString("statusCode") == "E000")
                    SdkUiInitializer.callback?.onPaymentSuccess(response)
                else
                    SdkUiInitializer.callback?.onPaymentFailure(response)
            }
            APICommand.AuthenticatePayment -> {
                loading.value = false
                val authPayResponse = JSONObject(response.toString())
                // Only a status of exactly "FAILURE" reports failure, with errorMessage as the
                // payload. Any other status reports success with the raw response.
                if (authPayResponse.getString("status") == "FAILURE")
                    SdkUiInitializer.callback?.onPaymentFailure(authPayResponse.getString("errorMessage"))
                else
                    SdkUiInitializer.callback?.onPaymentSuccess(response)
            }
            APICommand.ChallengeFlow -> {
                loading.value = false
                // The response must be a String, or the cast throws. "Y" publishes the success
                // flag that matches the authentication-only setting and returns without cleaning.
                if (response as String == "Y") {
                    if (SdkUiInitializer.apiLayer!!.isAuthenticationOnly)
                        authOnlySuccess.value = true
                    else
                        authSuccess.value = true
                    return
                } else {
                    loading.value = false
                    SdkUiInitializer.callback!!.onError(1, "Transaction failed")
                }
            }
            else -> {
                // Covers a null command and any command not handled above.
                return
            }
        }
        // Reached only after AuthorizePayment, AuthenticatePayment or a non-"Y" ChallengeFlow.
        SdkUiInitializer.apiLayer!!.clean()
    }

    /**
     * The context must be an Activity, or the cast throws. A status of 0 means success at each
     * stage.
     */
    fun startThreeDsFlow(context: Context, cardData: CardData) {
        var result = SdkUiInitializer.apiLayer!!.initialise3DSService(context as Activity)
        if (result.status == 0) {
            result = SdkUiInitializer.apiLayer!!.extractDeviceDetails(cardData)
            if (result.status == 0) {
                arqResponse.value = result.result as PArqResponse
            } else {
                // Fallback leaves loading unchanged; the error path clears it, reports the failing
                // stage's status and message, and cleans the layer.
                if (SdkUiInitializer.apiLayer!!.isFallbackAllowed) {
                    fallbackAllowed.value = true
                } else {
                    loading.value = false
                    SdkUiInitializer.apiLayer!!.logData("Device Details", "Flow Completed marked because fallback was not passed by merchant")
                    SdkUiInitializer.callback!!.onError(result.status, result.errorMessage!!)
                    SdkUiInitializer.apiLayer!!.clean()
                }
            }
        } else {
            if (SdkUiInitializer.apiLayer!!.isFallbackAllowed) {
                fallbackAllowed.value = true
            } else {
                loading.value = false
                SdkUiInitializer.apiLayer!!.logData("SDK Initialisation", "Flow Completed marked because fallback was not passed by merchant")
                SdkUiInitializer.callback!!.onError(result.status, result.errorMessage!!)
                SdkUiInitializer.apiLayer!!.clean()
            }
        }
    }

    /**
     * The command is stored before the call so the resulting onSuccess or onError is handled under
     * it.
     */
    fun startAuthorization(command: APICommand) {
        this.currentCommand = command
        loading.value = true
        SdkUiInitializer.apiLayer!!.authorizePayment(this)
    }

    /**
     * Hash generation is delegated to the merchant callback, which must answer through the
     * listener it is given.
     */
    override fun generateHash(map: HashMap<String, String>, hashGenerationListener: PayUHashGeneratedListener) {
        SdkUiInitializer.callback!!.generateHash(map, hashGenerationListener)
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        // Fallback applies only to errors from the BinInfo step, and only when the merchant allows
        // it; in that case loading is not cleared.
        if (SdkUiInitializer.apiLayer!!.isFallbackAllowed && currentCommand == APICommand.BinInfo)
            fallbackAllowed.value = true
        else {
            loading.value = false
            // Error code 5 is reported as a cancel, and every other code as an error.
            if (errorCode == 5)
                SdkUiInitializer.callback?.onPaymentCancel(true)
            else
                SdkUiInitializer.callback?.onError(errorCode, errorMessage)
            SdkUiInitializer.apiLayer?.clean()
        }
    }
}
