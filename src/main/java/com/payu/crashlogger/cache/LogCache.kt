/*
 * Keeps a batch of logs as one JSON string in private shared preferences under a single key,
 * behind a process-wide singleton. getLogs reads and empties that entry, while saveLogs and
 * saveLogString replace it.
 */
package com.payu.crashlogger.cache

import android.content.Context
import android.content.SharedPreferences
import kotlin.jvm.Volatile
import org.json.JSONArray

class LogCache private constructor(context: Context?) {

    var context: Context? = null
        private set
    private var prefs: SharedPreferences? = null
    private var editor: SharedPreferences.Editor

    companion object Factory {
        @Volatile
        private var instance: LogCache? = null

        /**
         * Double-checked locking: the volatile field lets later callers skip the lock, and the
         * second check inside it stops two threads from creating separate instances.
         */
        fun getInstance(context: Context): LogCache {
            return instance ?: synchronized(this) {
                instance ?: LogCache(context).apply {
                    instance = this
                }
            }
        }
    }

    init {
        prefs = context?.getSharedPreferences("PAYU_CRASHLYTICS_APP_PREF", Context.MODE_PRIVATE)
        editor = prefs?.edit()!!
    }

    // Returns the cached logs and clears the cache.
    fun getLogs(): JSONArray {
        synchronized(this) {
            var logs = JSONArray()

            val rawCache: String = prefs?.getString("KEY_PAYU_LOGS", "")!!
            if (rawCache.isNotEmpty())
                logs = JSONArray(rawCache)

            // Clearing inside the same lock as the read means each stored batch is handed out at
            // most once.
            saveLogString("")
            return logs
        }
    }


    fun saveLogs(logs: JSONArray) {
        synchronized(this) {
            val raw = logs.toString()
            saveLogString(raw)
        }
    }

    fun saveLogString(raw: String?) {
        synchronized(this) {
            editor.putString("KEY_PAYU_LOGS", raw)
            editor.apply()
        }
    }
}
