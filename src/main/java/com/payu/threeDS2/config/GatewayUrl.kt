/*
 * Every gateway call in these files sends its URL through resolve.
 */
package com.payu.threeDS2.config

/**
 * The gateway's hosts are *.gateway.example; the system property "payu.gateway.baseUrl" (e.g.
 * "http://127.0.0.1:8080/") points them all at another server, such as a local stand-in.
 */
object GatewayUrl {
    /**
     * Anchored at the start, so only an https host under the gateway domain is replaced, and any
     * path is kept.
     */
    private val GATEWAY = Regex("^https://[a-z0-9-]+\\.gateway\\.example/")

    fun resolve(url: String?): String? {
        val base = System.getProperty("payu.gateway.baseUrl")
        // A null url gives null; with no property set, the url is returned unchanged.
        if (url == null || base.isNullOrEmpty()) return url
        // A base with or without a trailing "/" gives exactly one slash before the path.
        return url.replace(GATEWAY, base.trimEnd('/') + "/")
    }
}
