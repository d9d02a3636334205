/*
 * Replaces the purchase proof of one equipment with the file behind a Uri and returns the updated
 * Equipment from the repository.
 */
package fr.elnobex.beaba.data.usecase.equipment

import android.content.Context
import android.net.Uri
import fr.elnobex.beaba.data.model.Equipment
import fr.elnobex.beaba.data.repository.EquipmentRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class UpdatePurchaseProof(private val repository: EquipmentRepository, private val context: Context, private val uri: Uri, private val equipmentId: Int): UseCase<Equipment>(Dispatchers.IO, Dispatchers.Main) {

    /**
     * The Context, Uri and equipment ID are handed on in one call, and nothing here reads the
     * file.
     */
    override suspend fun executeOnBackground(): Equipment = repository.updatePurchaseProof(context, uri, equipmentId)
}
