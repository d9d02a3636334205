/*
 * Builds, sends and changes a user's own recipes: paged ingredient search, create, read, update
 * and delete, and picture upload. Implementations supply networkingManager, ingredientsApi and
 * recipeApi; the default method bodies do the rest. Create and update first turn an
 * OnBoardingRecipe into request JSON with getJsonObject, then await the request on the IO
 * dispatcher. The companion Provider builds RecipeCreationRepositoryImpl from a Context passed as
 * the first argument.
 */
package fr.elnobex.beaba.data.repository

import android.content.Context
import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.Config
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import fr.elnobex.beaba.data.datasource.SearchIngredientDataSource
import fr.elnobex.beaba.data.manager.NetworkingManager
import fr.elnobex.beaba.data.model.IngredientType
import fr.elnobex.beaba.data.model.OnBoardingIngredient
import fr.elnobex.beaba.data.model.OnBoardingRecipe
import fr.elnobex.beaba.data.model.Recipe
import fr.elnobex.beaba.data.network.NetworkState
import fr.elnobex.beaba.data.network.api.IngredientsApi
import fr.elnobex.beaba.data.network.api.RecipeApi
import fr.elnobex.beaba.data.network.response.BeabaResponse
import fr.elnobex.beaba.data.utility.Provider
import fr.elnobex.beaba.ui.extension.compress
import fr.elnobex.beaba.ui.extension.parseException

import java.io.File
import java.io.InputStream

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.Response

interface RecipeCreationRepository {
	//region  Settings
	val networkingManager: NetworkingManager
	//endregion
	
	//region Ingredients
	val ingredientsApi: IngredientsApi
	
	/**
	 * The data source receives the current ingredient list and the caller's MutableLiveData, which
	 * it updates with the search's network states.
	 */
	fun searchIngredient(
		context: Context,
		query: String?,
		currentIngredientList: List<OnBoardingIngredient>,
		_searchNetworkStates: MutableLiveData<NetworkState>
	): LiveData<PagedList<OnBoardingIngredient>> {
		val sourceFactory: SearchIngredientDataSource
		sourceFactory = SearchIngredientDataSource(
			networkingManager = networkingManager,
			context = context,
			api = ingredientsApi,
			query = query,
			currentIngredientList = currentIngredientList,
			_networkState = _searchNetworkStates
		)
		// The factory made by createFactory always returns the same source instance. Pages hold 20
		// items.
		return LivePagedListBuilder(
			sourceFactory.createFactory(),
			Config(
				pageSize = 20
			)
		).build()
	}
	//endregion
	
	//region Recipe
	val recipeApi: RecipeApi
	
	/**
	 * A failed status or an empty body throws IllegalStateException with a fixed message. The
	 * server's error body is not parsed, unlike getRecipeOverview and deleteRecipe.
	 */
	suspend fun createRecipe(onBoardingRecipe: OnBoardingRecipe): Recipe {
		val jsonObject = getJsonObject(onBoardingRecipe)
		return withContext(Dispatchers.IO) {
			val requestCreateRecipe: Deferred<Response<BeabaResponse<Recipe>>> =
				recipeApi.createRecipeAsync(
					accessToken = networkingManager.accessToken,
					json = jsonObject
				)
			
			val responseCreateRecipe = requestCreateRecipe.await()
			if (!responseCreateRecipe.isSuccessful || responseCreateRecipe.body() == null) {
				throw IllegalStateException("Not a success")
			}
			
			return@withContext responseCreateRecipe.body()!!.payload
		}
	}
	
	/**
	 * This is the only request here that passes accessTokenNullable instead of accessToken. An
	 * HTTP error throws the parsed exception; a success with no payload throws
	 * IllegalStateException.
	 */
	suspend fun getRecipeOverview(recipeId: Int): Recipe =
		recipeApi.getRecipeOverviewAsync(
			accessToken = networkingManager.accessTokenNullable,
			recipeId = recipeId
		).await().let {
			if (!it.isSuccessful) {
				throw it.parseException()
			}
			return@let (it.body()?.payload) ?: throw IllegalStateException("Not a OnBoardingRecipe")
		}
	
	/**
	 * Same flow as createRecipe, except that the recipe id goes into the request and the server
	 * returns the updated recipe.
	 */
	suspend fun updateRecipe(onBoardingRecipe: OnBoardingRecipe, recipeId: Int): Recipe {
		val jsonObject = getJsonObject(onBoardingRecipe)
		return withContext(Dispatchers.IO) {
			val requestUpdateRecipe: Deferred<Response<BeabaResponse<Recipe>>> =
				recipeApi.updateRecipeAsync(
					accessToken = networkingManager.accessToken,
					recipeId = recipeId,
					json = jsonObject
				)
			
			val responseUpdateRecipe = requestUpdateRecipe.await()
			if (!responseUpdateRecipe.isSuccessful || responseUpdateRecipe.body() == null) {
				throw IllegalStateException("Not a success")
			}
			
			return@withContext responseUpdateRecipe.body()!!.payload
		}
	}
	
	/**
	 * The response body is never read. Any successful status gives true, and failures throw rather
	 * than returning false.
	 */
	suspend fun deleteRecipe(recipeID: Int): Boolean {
		val request = recipeApi.deleteRecipeAsync(
			accessToken = networkingManager.accessToken,
			recipeId = recipeID
		)
		
		val response = request.await()
		if (!response.isSuccessful) {
			throw response.parseException()
		}
		
		return true
	}
	
	/**
	 * The whole image behind the uri is read into memory and written to a temporary .jpg in the
	 * cache directory. It is compressed with compress and sent as a multipart upload. Reading,
	 * writing and compressing all report failure as the same IllegalStateException.
	 */
	suspend fun updateRecipeImage(context: Context, uri: Uri, recipeId: Int): Recipe {
		return withContext(Dispatchers.IO) {
			var fileFinal: File? = null
			try {
				val byteArray = context.contentResolver.openInputStream(uri)
					?.use(InputStream::readBytes)
					?: throw IllegalStateException("No data available for $uri")
				
				// The current time in milliseconds goes into the prefix, and createTempFile adds
				// its own random part, so repeated uploads do not share a file name.
				val fileTemp = createTempFile(
					"user_${System.currentTimeMillis()}",
					".jpg",
					context.cacheDir
				)
				
				fileTemp.outputStream().use { it.write(byteArray) }
				
				fileFinal = fileTemp.compress()
			} catch (exception: Exception) {
				// Any failure leaves fileFinal null and is reported just below
			}
			
			if (fileFinal == null) {
				throw IllegalStateException("Can not create file for $uri")
			}
			
			val partImage = MultipartBody.Part.createFormData(
				"thumbnail_recipe",
				fileFinal.name,
				fileFinal.asRequestBody(
					"image/*".toMediaTypeOrNull()
				)
			)
			
			val requestUpdateRecipeImage: Deferred<Response<BeabaResponse<Recipe>>> = recipeApi.uploadRecipePicture(
				accessToken = networkingManager.accessToken,
				recipeId = recipeId,
				data = partImage
			)
			
			requestUpdateRecipeImage.await()
				.let {
					// A failed status and a successful response without a body both throw the same
					// IllegalStateException.
					return@let when (it.isSuccessful) {
						true -> (it.body() ?: throw IllegalStateException("Not a success")).payload
						false -> throw IllegalStateException("Not a success")
					}
				}
		}
	}
	//endregion
	
	suspend fun getJsonObject(onBoardingRecipe: OnBoardingRecipe): JsonObject {
		
		// This runs on the Default dispatcher because it is pure JSON building. A null isSalted or
		// dishType throws IllegalArgumentException before any request is sent.
		return withContext(Dispatchers.Default) {
			val gson = Gson()
			
			val jsonObjectReturned = JsonObject()
			jsonObjectReturned.addProperty("name", onBoardingRecipe.name)
			jsonObjectReturned.addProperty("shouldKeepHot", onBoardingRecipe.shouldKeepHot)
			jsonObjectReturned.addProperty(
				"isSalted",
				onBoardingRecipe.isSalted ?: throw IllegalArgumentException("isSalted is empty")
			)
			jsonObjectReturned.addProperty("preparationTime", onBoardingRecipe.preparationTime)
			jsonObjectReturned.addProperty(
				"dishTypeId",
				(onBoardingRecipe.dishType ?: throw IllegalArgumentException("dishTypeId is empty")).id
			)
			// Seasons are sent only as a JSON array of their ids.
			jsonObjectReturned.add("seasonsId", gson.toJsonTree(onBoardingRecipe.seasons.map { it.id }))
			
			// Holds one copy per ingredientId taken from steps whose ingredient is
			// ElementOfSearch. It becomes the top-level ingredients array after the steps are
			// built.
			val separatedIngredient = mutableListOf<OnBoardingIngredient>()
			
			//region Steps
			val stepsArray = JsonArray()
			onBoardingRecipe.steps.forEachIndexed { index, step ->
				val stepObject = JsonObject()
				
				// Step indexes are one-based, so the third step in the list is sent as 3.
				stepObject.addProperty("stepIndex", index + 1)
				// stepType comes from stepType2, and stepCategory comes from stepType.
				stepObject.addProperty("stepType", step.stepType2.id)
				stepObject.addProperty("stepCategory", step.stepType.id)
				
				if (step.mixingType != null) {
					stepObject.addProperty("mixingTexture", step.mixingType!!.id)
				}
				
				if (step.bakingTime != null) {
					stepObject.addProperty("bakingDuration", step.bakingTime!!)
				}
				
				// Every step is sent with bakingAutoMix false, whatever the step holds.
				stepObject.addProperty("bakingAutoMix", false)
				
				//region Ingredient separation
				if (step.ingredient != null && step.ingredient!!.type == IngredientType.ElementOfSearch) {
					// Search an Ingredient that has the same ID in separated Ingredient
					var ingredientAlreadyExist =
						separatedIngredient.firstOrNull { it.ingredientId == step.ingredient?.ingredientId }
					
					// If ingredient already exists, we edit Quantity with the sum with his own quantity
					if (ingredientAlreadyExist != null) {
						// Quantities are summed on the copy first stored, so the first step keeps
						// its own quantity. If its quantity is null it stays null, whatever is added.
						ingredientAlreadyExist.quantity =
							ingredientAlreadyExist.quantity?.plus(step.ingredient?.quantity ?: 0f)
					} else {
						// Otherwise, we add Ingredient to Separated Ingredient to create all of them later
						separatedIngredient.add(step.ingredient!!.copy())
					}
				}
				//endregion
				
				//region Add ingredient Object in Step
				if (step.ingredient != null && step.ingredient!!.type != IngredientType.ContentInBasket) {
					// Every ingredient type except ContentInBasket gets this object. A basket step
					// carries only isBasketContent true, and alreadyUsed is true only for
					// AlreadyUsed.
					val ingredientObject = JsonObject()
					ingredientObject.addProperty("ingredientId", step.ingredient!!.ingredientId)
					ingredientObject.addProperty("quantity", step.ingredient!!.quantity)
					ingredientObject.addProperty("unitId", step.ingredient!!.unitId)
					ingredientObject.addProperty(
						"alreadyUsed",
						step.ingredient!!.type == IngredientType.AlreadyUsed
					)
					
					stepObject.add("ingredient", ingredientObject)
				}
				//endregion
				
				stepObject.addProperty(
					"isBasketContent",
					step.ingredient != null && step.ingredient!!.type == IngredientType.ContentInBasket
				)
				
				// A null instruction is sent as empty text, so the key is always present.
				stepObject.addProperty("freeStepInstruction", step.instruction ?: "")
				
				stepsArray.add(stepObject)
			}
			jsonObjectReturned.add("steps", stepsArray)
			//endregion
			
			//region Add Ingredient Recipe
			val ingredientArray = JsonArray()
			// Example: two ElementOfSearch steps with the same ingredientId and quantities 50 and
			// 30 give one entry with quantity 80 and the first step's unitId.
			separatedIngredient.forEach {
				val ingredientObject = JsonObject()
				ingredientObject.addProperty("ingredientId", it.ingredientId)
				ingredientObject.addProperty("quantity", it.quantity)
				ingredientObject.addProperty("unitId", it.unitId)
				
				ingredientArray.add(ingredientObject)
			}
			jsonObjectReturned.add("ingredients", ingredientArray)
			//endregion
			
			jsonObjectReturned
		}
	}
	
	/**
	 * Provider calls creator with its arguments. Only a Context in first position is accepted;
	 * anything else, including no arguments, throws IllegalArgumentException.
	 */
	companion object: Provider<RecipeCreationRepository>() {
		
		override fun creator(args: Array<out Any>): RecipeCreationRepository {
			return when (val arg0 = args.getOrNull(0)) {
				is Context -> RecipeCreationRepositoryImpl(context = arg0)
				else -> throw IllegalArgumentException(
					"args[0] is not a Context"
				)
			}
		}
	}
	
	/**
	 * Wraps an existing source in a factory that returns that same instance on every create call,
	 * instead of building a new one.
	 */
	private fun <K: Any, T: Any> DataSource<K, T>.createFactory() =
		object: DataSource.Factory<K, T>() {
			override fun create() = this@createFactory
		}
}
