/*
 * Loads the Home model by passing the isSmart flag unchanged to HomeRepository.getHomeAsync, and
 * hands the UseCase base Dispatchers.IO and Dispatchers.Main.
 */
package fr.elnobex.beaba.data.usecase.home

import fr.elnobex.beaba.data.model.Home
import fr.elnobex.beaba.data.repository.HomeRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class GetHomeAsync(private val repository: HomeRepository,private val isSmart:Boolean) : UseCase<Home>(
    Dispatchers.IO,
    Dispatchers.Main) {
    override suspend fun executeOnBackground() = repository.getHomeAsync(isSmart)
}
