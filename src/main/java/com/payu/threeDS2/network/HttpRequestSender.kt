/*
 * Sends one HTTP request with OkHttp and reports the outcome to an ApiResponseListener on the
 * Android main thread. sendRequest checks the body (for POST) and the URL, builds a client with
 * 10-second timeouts, then either form-encodes the body or appends query parameters, and enqueues
 * the call. HttpCallback reads the body on OkHttp's worker thread and posts to the main looper.
 * There, notifyResponse maps the status code and JSON validity to onSuccess or onError. Each
 * report carries the milliseconds elapsed since sendRequest started.
 */
package com.payu.threeDS2.network

import android.os.Handler
import android.os.Looper
import com.payu.threeDS2.interfaces.listeners.ApiResponseListener
import io.ktor.http.HttpMethod
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

internal class HttpRequestSender {
    private var call: Call? = null

    /**
     * Accepts only text that parses as a JSON object. Null fails through the exception thrown by
     * !!, and a JSON array or plain text also returns false.
     */
    private fun isValidJson(json: String?): Boolean {
        return try {
            JSONObject(json!!)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun sendRequest(
        httpMethod: HttpMethod,
        apiRequest: ApiRequest,
        responseListener: ApiResponseListener
    ) {
        val startTime = System.currentTimeMillis()
        // These checks report synchronously on the caller's thread with a duration near 0, unlike
        // network results, which arrive later on the main thread.
        if (httpMethod == HttpMethod.Post && apiRequest.body.isNullOrEmpty()) {
            responseListener.onError(
                1,
                "Request body missing",
                System.currentTimeMillis() - startTime
            )
            return
        }

        if (apiRequest.url.isNullOrEmpty()) {
            responseListener.onError(
                1,
                "API endpoint path missing",
                System.currentTimeMillis() - startTime
            )
            return
        }
        // A new client is built for every request, and connect, write and read may each take up to
        // 10 seconds separately.
        val client = OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
            .build()

        // Every POST body is sent as form-encoded, so callers must pass key=value&key=value text
        // rather than JSON.
        val mediaType = CONTENT_TYPE_URL_ENCODED.toMediaType()

        val requestBuilder = Request.Builder()
        requestBuilder.addHeader("accept", "application/json")

        if (httpMethod == HttpMethod.Post) {
            val requestBody = apiRequest.body!!.toRequestBody(mediaType)
            requestBuilder
                .post(requestBody)
                .url(apiRequest.url!!)
        } else {
            var queryParams = ""
            // Each pair gets a trailing &, and dropLast removes the last one. For example, {a=1,
            // b=2} gives "a=1&b=2&", then "a=1&b=2". Keys and values are inserted as they are.
            apiRequest.queryParams?.forEach { queryParams += "${it.key}=${it.value}&" }
            requestBuilder.url("${apiRequest.url}?${queryParams.dropLast(1)}")
        }

        // Custom headers are added after accept, and addHeader appends rather than replaces, so a
        // caller's own accept header becomes a second value.
        apiRequest.headers?.run {
            this.forEach { requestBuilder.addHeader(it.key, it.value) }
        }

        call = client.newCall(requestBuilder.build())
        // enqueue returns at once; HttpCallback runs later on an OkHttp worker thread.
        call?.enqueue(HttpCallback(responseListener, startTime, this@HttpRequestSender))
    }

    private class HttpCallback(
        private val responseListener: ApiResponseListener,
        private val startTime: Long,
        private val sender: HttpRequestSender
    ) : Callback {

        /**
         * The IOException detail is dropped, so every network failure, such as a timeout or no
         * connection, becomes error 1 with the generic message.
         */
        override fun onFailure(call: Call, e: IOException) {
            Handler(Looper.getMainLooper()).post {
                notifyFailure(
                    responseListener,
                    startTime
                )
            }
        }

        override fun onResponse(call: Call, response: Response) {
            // The body is read here, on the worker thread, because string() does blocking I/O and
            // consumes the body; the main-thread code only receives the finished string.
            val responseData = response.body?.string()
            Handler(Looper.getMainLooper()).post {
                notifyResponse(
                    response,
                    responseListener,
                    startTime,
                    sender,
                    responseData
                )
            }
        }


        companion object {

            private fun notifyResponse(
                response: Response,
                responseListener: ApiResponseListener,
                startTime: Long,
                sender: HttpRequestSender,
                responseBody: String?
            ) {

                // 504 is tested before the >= 500 branch, so it keeps its own code, while any
                // other 5xx, such as 502, is reported as 500.
                if (response.code == ERROR_OCCURRED_TIMEOUT_ERROR) {
                    responseListener.onError(
                        ERROR_OCCURRED_TIMEOUT_ERROR,
                        "Gateway timeout.",
                        System.currentTimeMillis() - startTime
                    )
                } else if (response.code >= ERROR_OCCURRED_SERVER_ERROR) {
                    responseListener.onError(
                        ERROR_OCCURRED_SERVER_ERROR,
                        "Something went wrong, please try again",
                        System.currentTimeMillis() - startTime
                    )
                } else if (!sender.isValidJson(responseBody) ||
                    response.code != STATUS_SUCCESS
                ) {
                    // A 2xx other than 200, any 4xx, or a 200 whose body is not a JSON object all
                    // land here, and all are reported as 500.
                    responseListener.onError(
                        ERROR_OCCURRED_SERVER_ERROR,
                        "Something went wrong, please try again",
                        System.currentTimeMillis() - startTime
                    )
                } else {
                    val responseData = if (responseBody.isNullOrEmpty()) "" else responseBody
                    // Only a 200 with a JSON object body reaches onSuccess, which gets the raw
                    // string rather than the parsed object.
                    responseListener.onSuccess(responseData, System.currentTimeMillis() - startTime)
                }
            }

            private fun notifyFailure(responseListener: ApiResponseListener, startTime: Long) {
                responseListener.onError(
                    1, "Something went wrong, please try again",
                    System.currentTimeMillis() - startTime
                )
            }
        }

    }

    companion object {
        private const val CONTENT_TYPE_URL_ENCODED = "application/x-www-form-urlencoded"
        private const val CONNECT_TIMEOUT_IN_SECONDS = 10L
        private const val WRITE_TIMEOUT_IN_SECONDS = 10L
        private const val READ_TIMEOUT_IN_SECONDS = 10L
        private const val ERROR_OCCURRED_TIMEOUT_ERROR = 504
        private const val ERROR_OCCURRED_SERVER_ERROR = 500
        private const val STATUS_SUCCESS = 200
    }

}
