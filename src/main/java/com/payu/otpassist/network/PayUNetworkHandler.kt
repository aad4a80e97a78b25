/*
 * executeApi builds an OkHttp request from PayUNetworkData, sending the URL through
 * GatewayUrl.resolve, then enqueues it. Either outcome, a failure or any HTTP answer, becomes
 * exactly one listener call carrying data.type, so one listener can tell several requests apart.
 */
package com.payu.otpassist.network

import android.os.Handler
import android.os.Looper
import com.payu.threeDS2.config.GatewayUrl
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Runs one call off the main thread and hands the answer to the listener on the main thread.
 */
class PayUNetworkHandler {

    fun executeApi(data: PayUNetworkData, listener: PayUAsyncTaskResponse?) {
        // A new client for each call. callTimeout bounds the whole call, so the default of 30
        // gives 30 seconds from start to finished body.
        val client = OkHttpClient.Builder()
            .callTimeout(data.timeOut.toLong(), TimeUnit.SECONDS)
            .build()
        val builder = Request.Builder().url(GatewayUrl.resolve(data.url)!!)
        if (data.requestType.equals("POST", true))
            // A null request is sent as an empty body of the given content type.
            builder.post((data.request ?: "").toRequestBody(data.contentType.toMediaType()))
        data.headers?.forEach { builder.addHeader(it.key, it.value) }
        client.newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // OkHttp runs callbacks on its own threads, so both answers are posted to the main
                // looper before the listener sees them.
                Handler(Looper.getMainLooper()).post {
                    // Only transport failures land here, with code 0 and the exception's message
                    // as the response.
                    listener?.onPayUAsyncTaskResponse(data.type, e.message ?: "", null, 0)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // Read on the background thread, because string() blocks and the body can be read
                // only once.
                val body = response.body?.string() ?: ""
                Handler(Looper.getMainLooper()).post {
                    // An HTTP error such as 500 still arrives here, with its own code and body.
                    listener?.onPayUAsyncTaskResponse(data.type, body, response.headers, response.code)
                }
            }
        })
    }
}
