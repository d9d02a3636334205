/*
 * Keeps a local child database in step with a backend for children, their allergies, diets, names,
 * birthdates and avatars. Updates write through the DAO first, then send a request carrying the
 * networkingManager access token and return the server's payload. Fetches, creations and avatar
 * changes go to the API first and cache the returned data via the DAO only on success. Failed
 * responses mostly become exceptions through parseException, and a successful response without a
 * payload throws. Fetching allergies is the only call that sends no token.
 */
package fr.elnobex.beaba.data.repository

import com.google.gson.Gson
import com.google.gson.JsonObject
import fr.elnobex.beaba.data.database.dao.ChildDao
import fr.elnobex.beaba.data.manager.NetworkingManager
import fr.elnobex.beaba.data.model.Allergy
import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.data.model.Diet
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.data.network.api.AllergyApi
import fr.elnobex.beaba.data.network.api.ChildApi
import fr.elnobex.beaba.ui.extension.parseException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChildRepositoryImpl(private val dao: ChildDao,
    private val childApi: ChildApi,
    private val allergyApi: AllergyApi,
    private val networkingManager: NetworkingManager) : ChildRepository {
  override suspend fun getAllChildrenAndTheirAllergies(): List<ChildWithItsAllergy> {
    val response = childApi.getAllChildrenAsync(networkingManager.accessToken).await()
    if (response.isSuccessful) {
      val result = response.body()?.payload?.result
        ?: throw Throwable("Can not fetch children and allergies")
      // Cached only after a non-null result, so a failed fetch leaves the stored children
      // untouched.
      dao.insertChildrenAndTheirAllergies(result)
      return result
    } else {
      throw parseException(response)
    }
  }
  
  override suspend fun getAllAllergiesFromApiAsync(): List<Allergy> {
    val response = allergyApi.getAllAllergiesAsync().await()
    val result = response.body()?.payload?.result
    if (response.isSuccessful && result != null) {
      // The DAO method takes varargs, so the list is spread into an array.
      dao.insertAllergies(*result.toTypedArray())
      return result
    } else {
      throw parseException(response)
    }
  }
  
  override suspend fun getChildWithItsAllergiesById(childID: Int): ChildWithItsAllergy =
      dao.getAllChildAllergiesByChildId(RemoteID.RealID(childID))
  
  override suspend fun updateChildWithItsAllergies(childID: Int,
      allergies: List<Allergy>): ChildWithItsAllergy {
    // The local change is written before the request and is not rolled back if the request then
    // fails.
    dao.updateChildAllergies(ChildWithItsAllergy(dao.getChildByID(RemoteID.RealID(childID)),allergies))
    // call to the backend API
    val response = childApi.putChildAllergiesAsync(networkingManager.accessToken, childID, JsonObject().apply {
      // Every allergy must carry a RealID, or the cast throws ClassCastException; only their ids
      // are sent under "allergenics", while "allergies" always goes as an empty array.
      add("allergenics", Gson().toJsonTree(allergies.map { (it.allergyID as RemoteID.RealID).id }))
      add("allergies", Gson().toJsonTree(listOf<Int>()))
    }).await()
    // A payload is returned when present; otherwise a failed response throws via parseException,
    // and a success with no payload reaches the IllegalStateException.
    return (response.body()?.payload ?: (if (response.isSuccessful) null else throw parseException(response))
    ?: throw IllegalStateException("The response is not a success"))
  }
  
  override suspend fun updateChildDiet(childID: Int, diet: Diet): ChildWithItsAllergy {
    dao.updateChildDiet(childID,diet)
    // call to the backend API
    val response = childApi.putChildDietAsync(networkingManager.accessToken, childID, JsonObject().apply {
      // A diet id of 0 is sent as an empty list, clearing the diet; id 3 would be sent as [3].
      if (diet.dietId.id == 0) {
        add("diets", Gson().toJsonTree(listOf<Int>()))
      } else {
        add("diets", Gson().toJsonTree(listOf(diet.dietId.id)))
      }
    }).await()
    
    return (response.body()?.payload ?: (if (response.isSuccessful) null else throw parseException(response))
    ?: throw Throwable("Can not update the child($childID)'s diet"))
  }
  
  override suspend fun addNewChildAndItsAllergies(childWithItsAllergy: ChildWithItsAllergy): ChildWithItsAllergy {
    //save the child with the backend API
    val response = childApi.postNewChildAsync(networkingManager.accessToken,childWithItsAllergy).await()
    if (response.isSuccessful) {
      val result = response.body()
      // On success with a null body nothing is cached, and the next line throws.
      result?.let {
        dao.insertChildrenAndTheirAllergies(listOf(it.payload))
      }
      return (result?.payload ?: throw IllegalStateException("The response is not a success"))
    } else {
      throw parseException(response)
    }
  }
  
  
  override suspend fun updateChildName(childID: Int,name: String?,dateOfBirth: Date?): ChildWithItsAllergy {
    // A null name or date leaves that stored field unchanged.
    name?.let {
      dao.updateChildName(childID, name)
    }
    dateOfBirth?.let {
      dao.updateChildDateOfBirth(childID,dateOfBirth)
    }
    // Reread after the updates so the request carries both current values, even for a field that
    // was not changed.
    val localChild = dao.getChildByID(RemoteID.RealID(childID))
    // call to the backend API
    val response = childApi.putChildGlobalInformationAsync(networkingManager.accessToken, childID, JsonObject().apply {
      addProperty("name", localChild.name)
      // Formats day-month-year, so 5 March 2020 becomes "05-03-2020".
      addProperty("birthdate", SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(localChild.dateOfBirth))
    }).await()
    return (response.body()?.payload ?: (if (response.isSuccessful) null else throw parseException(response))
    ?: throw IllegalStateException("The response is not a success"))
  }
  
  override suspend fun postChildAvatar(childID: Int,image: File) {
      val response = childApi.postChildAvatarAsync(networkingManager.accessToken, childID,
        MultipartBody.Part.createFormData("child_avatar", image.name, image.asRequestBody("image/*".toMediaTypeOrNull()))).await()
      if (response.isSuccessful) {
        response.body()?.payload?.let {
          dao.insertChildrenAndTheirAllergies(listOf(it))
          // Returns only after the child from the payload is cached; a success without a payload
          // falls through to the exception.
          return
        }
        throw IllegalStateException("Response is not a success")
      } else {
        throw parseException(response)
      }
  }
  
  override suspend fun removeChild(id: Int): List<ChildWithItsAllergy> {
    val response = childApi.deleteChildAsync(networkingManager.accessToken, id).await()
    if (response.isSuccessful) {
      dao.deleteChildWithId(RemoteID.RealID(id))
      // Returns the remaining children from the local database, not from the server.
      return dao.getAllChildrenWithTheirAllergies()
    }
    // A failed delete throws here without going through parseException, and nothing is removed
    // locally.
    throw IllegalStateException("Response is not a success")
  }
  
  override suspend fun removeChildPicture(id: Int): ChildWithItsAllergy {
    val response = childApi.deleteChildPictureAsync(networkingManager.accessToken, id).await()
    if (response.isSuccessful) {
      // A success without a payload skips caching and ends at the exception below.
      response.body()?.payload?.let {
        dao.insertChildrenAndTheirAllergies(listOf(it))
        return it
      }
    } else {
      throw parseException(response)
    }
    throw IllegalStateException("Response is not a success")
  }
}
