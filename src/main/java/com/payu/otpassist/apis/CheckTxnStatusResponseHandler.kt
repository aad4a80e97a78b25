/*
 * Turns a raw status-API reply into a TxnStatusModel and passes it to the listener given at
 * construction. The reply is logged first, and response codes 0 and 504 end handling with no
 * callback at all.
 */
package com.payu.otpassist.apis

import com.payu.otpassist.listeners.TxnStatusListener
import com.payu.otpassist.models.TxnStatusModel
import com.payu.otpassist.network.PayUAsyncTaskResponse
import okhttp3.Headers
import org.json.JSONObject

class CheckTxnStatusResponseHandler(val listener: TxnStatusListener) : PayUAsyncTaskResponse {
    override fun onPayUAsyncTaskResponse(requestType: String, response: String, headers: Headers?, responseCode: Int) {
        TxnStatusChecker.viewModel?.logEvent("api", "Response: $response")
        if (responseCode in arrayOf(0, 504)) {
            return
        }
        val obj = JSONObject(response)
        val status = TxnStatusModel()
        status.status = obj.getInt("status")
        status.message = obj.getString("message")
        // Only the first element of the result array is kept, as its JSON text.
        status.result = obj.getJSONArray("result")?.get(0)?.toString() ?: ""
        listener.onTxnStatus(status)
    }
}
