package com.velsalin.fireworklibrary.utils

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.util.Log
import java.math.BigInteger
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * Device, locale, time and hashing helpers shared by the SDK's requests and events.
 */
object Util {

    // The SDK's API and OAuth host, without a trailing slash
    const val host = "https://api.videoplatform.example"

    fun getProductName(): String = "video_feed_sdk"

    fun getVersion(): String = "1.0.0"

    fun getTrackVersion(): String = "2"

    fun getPlatform(): String = "android"

    fun getOS(): String = "android"

    fun getAndroidVersion(): String = Build.VERSION.RELEASE

    fun getCurrentLanguage(): String = Locale.getDefault().language

    fun getCountryCode(): String = Locale.getDefault().country

    fun getAcceptLanguage(): String = Locale.getDefault().toLanguageTag()

    // e.g. "com.example.app/1.2 (Linux; Android 14; Pixel) video_feed_sdk/1.0.0"
    fun getUserAgentInfo(context: Context, packageName: String): String {
        val versionName = runCatching {
            context.packageManager.getPackageInfo(packageName, 0).versionName
        }.getOrNull() ?: ""
        return "$packageName/$versionName (Linux; Android ${Build.VERSION.RELEASE}; ${Build.MODEL}) " +
                "${getProductName()}/${getVersion()}"
    }

    // UTC, e.g. 2024-05-01T10:00:00.000Z
    fun getNowTimeISO(): String {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(Date())
    }

    // Local time with its offset, e.g. 2024-05-01T15:30:00.000+05:30
    fun getNowTimeISOLocal(): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format(Date())

    // Seconds with millisecond precision, e.g. 12.5 -> "12.500"
    fun format(value: Double): String = String.format(Locale.US, "%.3f", value)

    // A new id for each play of a video
    fun getPlayUid(): String = UUID.randomUUID().toString()

    fun getCurrentVolume(context: Context): Int {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    }

    /**
     * The tag with a fresh correlator, so ad servers do not answer from a cache: an existing
     * correlator value is replaced, otherwise one is appended. A blank tag gives null.
     */
    fun getVastTagUrlWithCorrelator(adTag: String?): String? {
        if (adTag.isNullOrBlank()) {
            return null
        }
        val correlator = System.currentTimeMillis().toString()
        val existing = Regex("([?&]correlator=)[^&]*")
        if (existing.containsMatchIn(adTag)) {
            return existing.replace(adTag) { it.groupValues[1] + correlator }
        }
        return adTag + (if (adTag.contains("?")) "&" else "?") + "correlator=" + correlator
    }

    fun md5(text: String): String = hex("MD5", text)

    fun sha256Hash(text: String): String = hex("SHA-256", text)

    private fun hex(algorithm: String, text: String): String {
        val digest = MessageDigest.getInstance(algorithm).digest(text.toByteArray(Charsets.UTF_8))
        return String.format("%0" + digest.size * 2 + "x", BigInteger(1, digest))
    }

    // level is the first letter of the log priority: v, d, i, w or e; forced logs go out as errors
    fun logger(level: String, tag: String, message: String, forced: Boolean) {
        val priority = when {
            forced -> Log.ERROR
            level == "e" -> Log.ERROR
            level == "w" -> Log.WARN
            level == "i" -> Log.INFO
            level == "d" -> Log.DEBUG
            else -> Log.VERBOSE
        }
        Log.println(priority, tag, message)
    }
}
