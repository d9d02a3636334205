/*
 * Exception carrying an optional API error code and message; the message also becomes the
 * exception's own message.
 */
package fr.elnobex.beaba.data.exception

import fr.elnobex.beaba.data.network.response.BeabaErrorResponse

/**
 * An wrapper for any exception from the API calls.
 */
class ApiException : Exception {
    val errorCode: Int?
    val errorMessage: String?

    constructor(errorCode: Int? = null, errorMessage: String? = null) : super(errorMessage) {
        this.errorCode = errorCode
        this.errorMessage = errorMessage
    }

    /**
     * Copies the code and message out of an error response.
     */
    constructor(errorResponse: BeabaErrorResponse) : this(errorResponse.errorCode, errorResponse.errorMessage)
}
