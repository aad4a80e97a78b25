/*
 * Logs JSON events to PayU analytics, with or without a duration. Both log methods create the
 * client on their first call and remember that call's activity. The remembered activity's package
 * name then fills application_version on every later event. buildAnalyticsJson supplies the common
 * fields, and each method adds its event key and value.
 */
package com.payu.threeDS2.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.payu.payuanalytics.analytics.factory.AnalyticsFactory
import com.payu.payuanalytics.analytics.model.AnalyticsType
import com.payu.payuanalytics.analytics.model.PayUAnalytics
import com.payu.threeDS2.config.SdkConfig
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

object PayUAnalyticsLogger {
    private var payuAnalytics: PayUAnalytics? = null
    /**
     * This is set only alongside client creation, so it keeps the first activity seen even after
     * that activity is gone.
     */
    private var currentActivity: Activity? = null

    fun logEvent(activity: Activity, key: String, msg: String) {
        if (payuAnalytics == null) {
            currentActivity = activity
            payuAnalytics = AnalyticsFactory(activity)
                .getAnalyticsClass(AnalyticsType.PAYU_ANALYTICS) as PayUAnalytics
        }

        val jsonObject = buildAnalyticsJson(activity)
        jsonObject.put("event_key", key)
        jsonObject.put("event_value", msg)

        payuAnalytics?.log(jsonObject.toString())
    }

    fun logEventWithDuration(activity: Activity, key: String, msg: String, duration: Long) {
        if (payuAnalytics == null) {
            currentActivity = activity
            payuAnalytics = AnalyticsFactory(activity)
                .getAnalyticsClass(AnalyticsType.PAYU_ANALYTICS) as PayUAnalytics
        }

        val jsonObject = buildAnalyticsJson(activity)
        jsonObject.put("event_key", key)
        jsonObject.put("event_value", msg)
        // The duration is stored as a string of milliseconds.
        jsonObject.put("sdkTime", duration.toString())

        payuAnalytics?.log(jsonObject.toString())
    }

    @Throws(JSONException::class)
    fun buildAnalyticsJson(context: Context): JSONObject {
        val jsonObject = JSONObject()
        // The timestamp uses the device's default time zone and locale, with second precision.
        val timeStamp: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        jsonObject.put("ts", timeStamp)
        jsonObject.put("sdkIntegration", getCallerClassName())
        jsonObject.put("SDK version", "1.0.14")
        jsonObject.put("application_version", currentActivity?.applicationContext?.packageName)
        jsonObject.put("loggingSDK", "com.payu.threeDS2 1.0.14")
        jsonObject.put("txnid", SdkConfig.transactionId)
        jsonObject.put("merchant_key", SdkConfig.merchantKey)

        val deviceDetails = "${Build.MANUFACTURER}_${Build.MODEL}_${Build.VERSION.SDK_INT}"

        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // This divides bytes by 1048576 to get whole megabytes.
        val totalMemory = memoryInfo.totalMem / 1048576
        val activityManager1 = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo2 = ActivityManager.MemoryInfo()
        activityManager1.getMemoryInfo(memoryInfo2)
        // Available memory as a percentage of total memory (both in MB)
        val availableMemory = memoryInfo2.availMem / 1048576 * 100 / totalMemory
        // Integer math runs left to right. With 2048 MB available of 4096 MB, 2048*100/4096 = 50,
        // giving for example "MAKER_MODEL_33_50%".
        jsonObject.put("device_details", deviceDetails + "_" + availableMemory + "%")
        return jsonObject
    }

    // Returns the last com.payu class found on the current thread's stack trace
    fun getCallerClassName(): String? {
        // Later array elements are outer callers, so overwriting on each match keeps the outermost
        // com.payu frame. The result is null if no frame matches.
        var stackTrace = Thread.currentThread().stackTrace
        var returnVal: StackTraceElement? = null
        for (element in stackTrace) {
            if (element.className.startsWith("com.payu")) {
                returnVal = element
            }
        }
        return returnVal?.className
    }
}
