/*
 * Pairs an ApiLayer with a timestamp string, formatted in local time when the context is created.
 */
package com.payu.threeDS2.network

import java.text.SimpleDateFormat
import java.util.Date

class ApiRequestContext(
    val apiLayer : ApiLayer
) {
    var dateTime: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
}
