/*
 * Transfers a product, identified by its serial number, through the equipment repository and
 * returns the resulting Equipment.
 */
package fr.elnobex.beaba.data.usecase.equipment

import fr.elnobex.beaba.data.model.Equipment
import fr.elnobex.beaba.data.repository.EquipmentRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class TransferProduct(private val repository: EquipmentRepository, private val serialNumber: String) : UseCase<Equipment>(Dispatchers.IO, Dispatchers.Main) {

    /**
     * The serial number is forwarded as given.
     */
    override suspend fun executeOnBackground(): Equipment = repository.transferProductAsync(serialNumber)
}
