/*
 * Stores RemoteID as an integer, with -1 standing for PendingCreation; every other stored value
 * reads back as a RealID, so a RealID of -1 would return as PendingCreation.
 */
package fr.elnobex.beaba.data.database.typeconverter

import androidx.room.TypeConverter
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.data.model.RemoteID.PendingCreation
import fr.elnobex.beaba.data.model.RemoteID.RealID

class RemoteIdTypeConverter {

    @TypeConverter
    fun fromID(id: Int): RemoteID = if (id == -1) PendingCreation else RealID(id)

    @TypeConverter
    fun fromRemoteId(remoteID: RemoteID): Int = when(remoteID){
        is PendingCreation -> -1
        is RealID -> remoteID.id
    }
}
