/*
 * Turns the merchant's form-encoded post data into a map and builds gateway URLs from a host and
 * an ApiEndpoint.
 */
package com.payu.otpassist.utils

import com.payu.otpassist.models.ApiEndpoint
import com.payu.otpassist.models.UrlType
import java.net.URLDecoder

object ConfigUtils {

    /** "key=k&txnid=t" as a map, values decoded. */
    fun parsePostData(postData: String): HashMap<String, String> {
        val map = HashMap<String, String>()
        // Parts without "=" are dropped, and a repeated name keeps its last value.
        postData.split("&").filter { it.contains("=") }.forEach {
            // A limit of 2 keeps later "=" in the value, so "hash=a=b" gives hash to "a=b". Names
            // are not decoded.
            val (name, value) = it.split("=", limit = 2)
            map[name] = URLDecoder.decode(value, "UTF-8")
        }
        return map
    }

    fun buildUrl(isProduction: Boolean, urlType: UrlType, endpoint: ApiEndpoint): String {
        // For example, test SECURE with PAYMENT gives the test secure host followed by "_payment".
        val host = when (urlType) {
            UrlType.SECURE -> if (isProduction) "https://secure.gateway.example/" else "https://test.gateway.example/"
            UrlType.INFO -> if (isProduction) "https://info.gateway.example/" else "https://apitest.gateway.example/"
        }
        return host + endpoint.path
    }
}
