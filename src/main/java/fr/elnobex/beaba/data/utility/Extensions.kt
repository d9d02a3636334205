/*
 * Small helpers for Gson objects, Android views, OkHttp bodies and arrays; the JsonObject getters
 * turn any failed lookup into null instead of an exception.
 */
package fr.elnobex.beaba.data.utility

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

fun JsonObject.getString(property: String): String? {
    // A missing property or a JsonNull makes the asString call throw, and the catch turns that
    // into null.
    return try {
        get(property).asString
    } catch (e: Exception) {
        null
    }
}

fun TabLayout.visible() {
    visibility = View.VISIBLE
}

fun TabLayout.gone() {
    visibility = View.GONE
}

fun JsonObject.getInt(property: String): Int? {
    return try {
        get(property).asInt
    } catch (e: Exception) {
        null
    }
}

fun JsonObject.getFloat(property: String): Float? {
    return try {
        get(property).asFloat
    } catch (e: Exception) {
        null
    }
}

fun JsonObject.getBoolean(property: String): Boolean? {
    return try {
        get(property).asBoolean
    } catch (e: Exception) {
        null
    }
}

@Throws(ClassCastException::class)
fun <T : Any> JsonObject.putProperty(property: String, value: T): JsonObject {
    // Returns the same object so calls can be chained; any other type, such as a nested object,
    // throws instead.
    when (value) {
        is String -> addProperty(property, value)
        is Number -> addProperty(property, value)
        is Char -> addProperty(property, value)
        is Boolean -> addProperty(property, value)
        else ->
                throw ClassCastException(
                        "Wrong dailyMenu type. Supported types are [String, Number, Char, Boolean]"
                )
    }
    return this
}

fun String.toRequestBody(): RequestBody {
    return RequestBody.create("text/plain".toMediaTypeOrNull(), this)
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Each byte becomes two lowercase digits with its sign ignored, so bytes 10 and -1 give "0aff".
 */
fun ByteArray.toHex(): String = joinToString(separator = "") { byte -> "%02x".format(byte) }

/**
 * Returns -1 when the element is absent.
 */
fun <T> Array<T>.indexOf(element: T): Int {
    // Null is checked separately so equals is only called on a non-null element; the first
    // matching index is returned.
    if (element == null) {
        for (index in indices) {
            if (this[index] == null) return index
        }
    } else {
        for (index in indices) {
            if (element == this[index]) return index
        }
    }
    return -1
}

fun Boolean.toInt(): Int {
    return if (this) 1 else 0
}
