/*
 * Logging helpers that forward to android.util.Log only when BuildConfig.DEBUG is true, so release
 * builds log nothing. The optional throwable defaults to null and is passed through unchanged.
 */
package fr.elnobex.beaba.ui.extension

import android.util.Log
import fr.elnobex.beaba.BuildConfig

fun error(tag: String, message: String, e: Throwable? = null) {
    if (BuildConfig.DEBUG) {
        Log.e(tag, message, e)
    }
}

fun info(tag: String, message: String, e: Throwable? = null) {
    if (BuildConfig.DEBUG) {
        Log.i(tag, message, e)
    }
}

fun warning(tag: String, message: String, e: Throwable? = null) {
    if (BuildConfig.DEBUG) {
        Log.w(tag, message, e)
    }
}

fun debug(tag: String, message: String, e: Throwable? = null) {
    if (BuildConfig.DEBUG) {
        Log.d(tag, message, e)
    }
}
