/*
 * Deletes one equipment by its ID through the repository's deleteProduct and returns the Boolean
 * that call gives.
 */
package fr.elnobex.beaba.data.usecase.equipment

import fr.elnobex.beaba.data.repository.EquipmentRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class DeleteEquipment(private val repository: EquipmentRepository, private val equipmentId: Int) : UseCase<Boolean>(Dispatchers.IO, Dispatchers.Main) {

    override suspend fun executeOnBackground(): Boolean = repository.deleteProduct(equipmentId)
}
