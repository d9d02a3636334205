package fr.elnobex.beaba.data.usecase.equipment

import fr.elnobex.beaba.data.repository.EquipmentRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

/**
 * The result type is Any?, so callers must check the type and handle null themselves.
 */
class GetAllEquipments(private val repository: EquipmentRepository) : UseCase<Any?>(Dispatchers.IO, Dispatchers.Main) {

    override suspend fun executeOnBackground(): Any? = repository.getAllEquipmentsAsync()
}
