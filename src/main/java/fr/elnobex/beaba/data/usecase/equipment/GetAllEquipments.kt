package fr.elnobex.beaba.data.usecase.equipment

import fr.elnobex.beaba.data.model.Equipment
import fr.elnobex.beaba.data.repository.EquipmentRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

/**
 * Returns every equipment of the user, as given by the repository.
 */
class GetAllEquipments(private val repository: EquipmentRepository) : UseCase<List<Equipment>>(Dispatchers.IO, Dispatchers.Main) {

    override suspend fun executeOnBackground(): List<Equipment> = repository.getAllEquipmentsAsync()
}
