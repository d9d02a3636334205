package fr.elnobex.beaba.data.viewmodel

import fr.elnobex.beaba.data.model.Allergy
import fr.elnobex.beaba.data.model.RemoteID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Load every known allergy and return them with the OnBoarding child's saved allergies pre-selected.
 *
 * @param childID Identifier of the child currently being onboarded.
 * @param onLoading Callback notified on the main thread with true when loading starts and false when it ends.
 * @param onSuccess Callback containing the allergies with the selected state as the second field of each pair.
 * @param onError Callback notified on the main thread if the request fails.
 */
suspend fun ChildViewModel.getAllAllergiesWithOnBoardingChildOnesCheck(
    childID: Int?,
    onLoading: (Boolean) -> Unit,
    onSuccess: (List<Pair<Allergy, Boolean>>) -> Unit,
    onError: Throwable.() -> Unit
) {
    withContext(Dispatchers.Main) {
        onLoading(true)
    }
    try {
        // A null id goes through the catch below, so callers get onError and then onLoading(false)
        // rather than an exception.
        if (childID == null) throw IllegalArgumentException("Child id must not be null")
        // childrenAndTheirAllergies is lateinit and may not be loaded yet
        val cachedChildren = try {
            childrenAndTheirAllergies
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        // The cached list is preferred; the repository is only asked when the cache is unset or
        // holds no child with this id.
        val onboardingChild =
            cachedChildren?.find { (it.child.childID as RemoteID.RealID).id == childID }
                ?: childRepository.getChildWithItsAllergiesById(childID)
        // Stores the fetched list on the view model as well as using it here.
        allergies = childRepository.getAllAllergiesFromApiAsync()
        // CPU
        val result =
            withContext(Dispatchers.Default) {
                // Each allergy pairs with true when the child has one with the same apiUid, so
                // matching ignores object identity.
                allergies?.map {
                    Pair(it, onboardingChild.allergies.find { allergy -> allergy.apiUid == it.apiUid } != null)
                }
            }
        // Main
        withContext(Dispatchers.Main) {
            // A null allergy list reaches the caller as an empty list, never as null.
            onSuccess(result ?: emptyList())
        }
    } catch (e: Throwable) {
        withContext(Dispatchers.Main) {
            onError(e)
        }
    } finally {
        // Runs after success and after error, so the loading indicator is always cleared.
        withContext(Dispatchers.Main) {
            onLoading(false)
        }
    }
}
