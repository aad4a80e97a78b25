/*
 * start installs an uncaught-exception handler once per process. A crash with any com.payu. frame
 * becomes a JSON event that is appended to LogCache, and the crash then goes on to the handler
 * that was replaced. Every start also runs a thread that posts each cached event and writes the
 * unsent ones back. The handler and that thread share the cache, and both lock on it for every
 * read and write.
 */
package com.payu.crashlogger

import android.content.Context
import android.os.Build
import com.google.gson.Gson
import com.payu.crashlogger.cache.LogCache
import com.payu.crashlogger.network.HttpSender
import com.payu.crashlogger.request.App
import com.payu.crashlogger.request.Contexts
import com.payu.crashlogger.request.Device
import com.payu.crashlogger.request.EventId
import com.payu.crashlogger.request.ExceptionDetails
import com.payu.crashlogger.request.OperatingSystem
import com.payu.crashlogger.request.SdkInfo
import com.payu.crashlogger.request.SentryEvent
import com.payu.crashlogger.request.ThreadsInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * The crash logger, started with the checkout: a crash thrown from PayU code is cached as a
 * Sentry event (LogCache) before the app dies, and the events cached are sent to the crash
 * endpoint (HttpSender) when the logger starts again; an event the endpoint does not take stays
 * cached. The endpoint's URL is the setting "payu.crashlogger.url".
 */
object PayUCrashLogger {
    /**
     * Passed with every post to HttpSender.
     */
    const val SENTRY_KEY = "payu-checkout"
    private const val URL = "https://crash.gateway.example/api/store/"
    /**
     * Guarded by the object's lock, so a repeat start only resends cached events.
     */
    private var started = false

    fun start(context: Context) {
        // Uses the application context, so the handler never holds an Activity.
        val app = context.applicationContext
        val cache = LogCache.getInstance(app)
        synchronized(this) {
            if (!started) {
                started = true
                // Kept so that every crash still reaches the earlier handler, which may be the
                // platform's own.
                val previous = Thread.getDefaultUncaughtExceptionHandler()
                Thread.setDefaultUncaughtExceptionHandler { thread, error ->
                    if (error.stackTrace.any { it.className.startsWith("com.payu.") }) {
                        // The read, the append and the save happen under one lock, so they never
                        // interleave with the sender thread's read and rewrite.
                        synchronized(cache) { cache.saveLogs(cache.getLogs().put(event(app, thread, error))) }
                    }
                    // Called only after the event is saved, because the next handler may end the
                    // process.
                    previous?.uncaughtException(thread, error)
                }
            }
        }
        // Posting runs on its own thread because each network call blocks.
        Thread {
            val logs = synchronized(cache) { cache.getLogs() }
            val kept = JSONArray()
            for (i in 0 until logs.length()) {
                val event = logs.getJSONObject(i)
                // A post that throws yields the event itself as its answer, which then goes
                // through the same id check.
                val answer = try {
                    // The system property overrides the built-in endpoint. The getProperty call
                    // has a default, so the non-null assertion always holds.
                    HttpSender.post(System.getProperty("payu.crashlogger.url", URL)!!, event, 10000, SENTRY_KEY)
                } catch (e: Exception) {
                    event
                }
                // Only an answer that carries an id counts as taken.
                if (!answer.has("id")) kept.put(event)
            }
            if (kept.length() > 0) synchronized(cache) {
                val now = cache.getLogs()
                for (i in 0 until now.length()) kept.put(now.get(i))
                cache.saveLogs(kept)
            }
        }.start()
    }

    private fun event(context: Context, thread: Thread, error: Throwable): JSONObject {
        // A match is always found, because the handler calls this only after its any check on the
        // same stack. The first match is taken as the crash's origin.
        val origin = error.stackTrace.first { it.className.startsWith("com.payu.") }
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        val event = SentryEvent().apply {
            message = error.toString()
            exception = ExceptionDetails(error.javaClass.name, error.message ?: "", origin.className)
            platform = "java"
            release = info.versionName ?: ""
            environment = "android"
            threads = ThreadsInfo(thread.id, thread.name, true)
            logger = "com.payu.crashlogger"
            sdk = SdkInfo("com.payu.crashlogger", "1.1.3")
            level = "fatal"
            // For example, a frame in class com.payu.X with method pay gives com.payu.X.pay.
            transaction = origin.className + "." + origin.methodName
            // versionCode is deprecated from API 28, but it still gives the int code.
            @Suppress("DEPRECATION")
            contexts = Contexts(App(info.versionCode.toString(), context.packageName, info.versionName ?: ""),
                Device(Build.MODEL, Build.MANUFACTURER, Build.BRAND), OperatingSystem("Android", Build.VERSION.RELEASE))
        }
        // Gson serialises the event, then an event_id and a timestamp in whole seconds are added;
        // 1234567 ms gives 1234.
        return JSONObject(Gson().toJson(event)).put("event_id", EventId().toString())
            .put("timestamp", System.currentTimeMillis() / 1000)
    }
}
