package fr.elnobex.beaba.ui.extension

import com.google.gson.GsonBuilder
import fr.elnobex.beaba.data.exception.ApiException
import fr.elnobex.beaba.data.network.response.BeabaErrorResponse
import retrofit2.Response

/**
 * Turns a response the API did not accept into an [ApiException]. The error code is the HTTP
 * status; the message is read from the error body through [BeabaErrorResponse], so OAuth errors
 * such as INVALID_GRANT or SHOULD_RESET_PASSWORD come back as the message itself. When the body is
 * missing or not readable, the HTTP status message is used instead.
 */
@JvmName("parseResponseException")
fun <T> Response<T>.parseException(): ApiException = parseException(this)

fun parseException(response: Response<*>): ApiException {
    // Any failure reading or parsing the body gives null, so the status message is used instead.
    val errorResponse = try {
        response.errorBody()?.string()?.let {
            GsonBuilder()
                .registerTypeAdapter(BeabaErrorResponse::class.java, BeabaErrorResponse)
                .create()
                .fromJson(it, BeabaErrorResponse::class.java)
        }
    } catch (e: Exception) {
        null
    }
    // E.g. a 400 with an unreadable body gives code 400 and the HTTP status text as its message.
    return ApiException(
        errorCode = response.code(),
        errorMessage = errorResponse?.errorMessage ?: response.message()
    )
}
