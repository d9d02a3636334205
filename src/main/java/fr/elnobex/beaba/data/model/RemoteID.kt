/*
 * Names a remote record by its server ID, or marks it as not yet created.
 */
package fr.elnobex.beaba.data.model

sealed class RemoteID {
    data class RealID(val id: Int) : RemoteID()
    object PendingCreation : RemoteID()
}
