/*
 * Creates an equipment from a map of field values through the equipment repository and returns the
 * new Equipment.
 */
package fr.elnobex.beaba.data.usecase.equipment

import fr.elnobex.beaba.data.model.Equipment
import fr.elnobex.beaba.data.repository.EquipmentRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class AddEquipment(private val repository: EquipmentRepository, private val map: Map<String, Any>) : UseCase<Equipment>(Dispatchers.IO, Dispatchers.Main) {

    /**
     * The map reaches the repository unchanged, and nothing here checks its keys.
     */
    override suspend fun executeOnBackground(): Equipment = repository.addEquipmentAsync(map)
}
