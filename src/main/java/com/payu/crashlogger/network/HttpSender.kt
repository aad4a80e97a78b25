/*
 * Sends a JSON object as the body of an HTTPS POST with a Sentry auth header and returns the
 * parsed JSON reply. Setup and writing happen in a try block, and any failure there nulls the
 * connection. Only a live connection is then read, so a setup error yields an empty JSONObject
 * rather than a thrown exception.
 */
package com.payu.crashlogger.network

import com.payu.crashlogger.LogUtils
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import org.json.JSONException
import org.json.JSONObject

object HttpSender {

    @Throws(IOException::class, JSONException::class)
    fun post(url: String, message: JSONObject?, timeout: Int, sentryKey: String): JSONObject {
        var connection: HttpsURLConnection? = null
        var response = JSONObject()

        try {
            val jsonPacket = message?.toString()

            connection = URL(url).openConnection() as HttpsURLConnection
            connection.doOutput = true

            connection.requestMethod = "POST"

            // A timeout of -1 leaves the connection's default connect timeout in place.
            if (timeout != -1)
                connection.connectTimeout = timeout

            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.setRequestProperty("X-Sentry-Auth", "Sentry sentry_version=7,sentry_client=com.payu.crashlogger/1.1.3,sentry_key=$sentryKey");
            val body = jsonPacket?.toByteArray()
            if (body != null)
                // Content-Length counts the bytes of the encoded body, whatever characters it
                // holds.
                connection.setRequestProperty("Content-Length", body.size.toString())

            body?.let {
                connection.outputStream.write(it)
            }
        } catch (ex: Exception) {
            // a connection whose setup failed is not read from
            connection = null
            LogUtils.log("Ex " + ex.message)
        }

        connection?.let {
            LogUtils.log("Http Call to Server")

            // Reading responseCode sends the request, and on any status other than 200 the request
            // message is returned in place of a reply.
            if (it.responseCode != 200) {
                LogUtils.log("Error ")
                return message!!
            }

            val buffer = BufferedInputStream(it.inputStream)
            val jsonData = StringBuilder()

            val reader = BufferedReader(InputStreamReader(buffer))
            // Lines are joined without their line breaks before being parsed as one JSON object.
            reader.forEachLine {
                jsonData.append(it)
            }

            response =  JSONObject(jsonData.toString())
            LogUtils.log("Data $jsonData")
            LogUtils.log("response $response")
            LogUtils.log("Http Response ${it.responseCode}")

        } ?: run {
            LogUtils.log("Http null")
        }

        // Holds the parsed reply, or the empty initial object when setup failed.
        return response
    }
}
