package fr.elnobex.beaba.data.network

/**
 * Holds the status of a network request, with an optional message and code.
 */
sealed class NetworkState(val status: Status, val msg: String? = null, var code: Code? = null) {

    object Loading : NetworkState(Status.RUNNING)
    /**
     * Error never sets code; callers needing a Code assign it afterwards since the field is
     * mutable.
     */
    class Error(msg: String? = null) : NetworkState(Status.FAILED, msg)
    object Success : NetworkState(Status.SUCCESS)
}
