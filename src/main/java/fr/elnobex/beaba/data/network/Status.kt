package fr.elnobex.beaba.data.network

//
//  Status to hold the state of a network request.
//

enum class Status {
    /**
     * RUNNING, SUCCESS and FAILED map one to one onto Loading, Success and Error.
     */
    RUNNING,
    SUCCESS,
    FAILED
}
