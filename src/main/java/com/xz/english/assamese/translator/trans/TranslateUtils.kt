/*
 * Sends one text to the endpoint in url as a signed GET query and hands the raw reply body back on
 * the UI thread. The query is built on the caller's thread. The fetch runs on one shared
 * background thread, so calls are served one at a time in the order made. The body, or the
 * exception's text, reaches TranslateResponse through activity.runOnUiThread.
 */
package com.xz.english.assamese.translator.trans

import android.app.Activity
import java.net.URL
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.concurrent.Executors

class TranslateUtils {
    interface TranslateResponse {
        fun onSuccess(result: String)
        fun onError(err: String)
    }

    fun translateText(activity: Activity, text: String, from: String, to: String, response: TranslateResponse) {
        val salt = System.nanoTime().toString()
        // The sign is the MD5 of appid, text, salt and key joined in that order. The salt comes
        // from nanoTime, so each call signs differently.
        val sign = MessageDigest.getInstance("MD5").digest((APP_ID + text + salt + KEY).toByteArray())
        val query = mapOf("q" to text, "from" to from, "to" to to, "appid" to APP_ID, "salt" to salt,
            "sign" to sign.joinToString("") { "%02x".format(it) })
        // Values are URL-encoded as UTF-8, so "a b" is sent as "a+b".
        val request = URL(url + "?" + query.map { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }.joinToString("&"))
        worker.execute {
            val answer = runCatching { request.readText() }
            activity.runOnUiThread { answer.fold(response::onSuccess) { response.onError(it.toString()) } }
        }
    }

    companion object {
        /**
         * url is mutable, so the endpoint can be redirected, as the tests do.
         */
        var url = "https://fanyi-api.baidu.com/api/trans/vip/translate"
        private const val APP_ID = "YOUR_APP_ID"
        private const val KEY = "YOUR_KEY"
        private val worker = Executors.newSingleThreadExecutor()
    }
}
