package com.teldevik.microatmlib.appvitals

/**
 * Fixed values of the partner API: the static token sent with every call and the transaction
 * type codes that init and commit send.
 */
object ApplicationConstants {

    // Scrubbed placeholder, like the host app's APP_ID; the partner server checks it.
    private const val STATIC_TOKEN = "YOUR_STATIC_TOKEN"
    private const val TRANSACTION_TYPE_BE = "BE"
    private const val TRANSACTION_TYPE_CW = "CW"

    // Placeholder host of the partner API (the host app's placeholder domain); the system property
    // teldevik.baseUrl sets the real one.
    private const val BASE_URL = "https://company.example/"

    fun getStaticToken(): String = STATIC_TOKEN

    fun getTransactionTypeBE(): String = TRANSACTION_TYPE_BE

    fun getTransactionTypeCW(): String = TRANSACTION_TYPE_CW

    fun getBaseUrl(): String = System.getProperty("teldevik.baseUrl", BASE_URL)
}
