/*
 * Asks the equipment repository whether a bar code needs a serial number and returns the
 * repository's SerialNumberResponse unchanged.
 */
package fr.elnobex.beaba.data.usecase.equipment

import fr.elnobex.beaba.data.network.response.SerialNumberResponse
import fr.elnobex.beaba.data.repository.EquipmentRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

/**
 * The bar code is fixed at construction, so each lookup needs a new instance.
 */
class CheckSerialNumberRequired(private val repository: EquipmentRepository, private val barCode: String) : UseCase<SerialNumberResponse>(Dispatchers.IO, Dispatchers.Main) {

    override suspend fun executeOnBackground(): SerialNumberResponse = repository.checkSerialNumberRequired(barCode)
}
