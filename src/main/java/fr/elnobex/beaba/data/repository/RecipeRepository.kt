/*
 * Wraps the recipe and unit HTTP endpoints behind suspend functions that return domain models or
 * throw. Each method follows the same path: build a call from recipeApi or unitApi with a token
 * from networkingManager, await it, then unwrap the body's payload on success or throw on failure.
 * Units alone are cached, in unitDao, after the first successful download. Instances are built by
 * the companion Provider from a positional argument array, and the default method bodies only use
 * the four injected properties.
 */
package fr.elnobex.beaba.data.repository

import android.os.Bundle

import com.google.gson.JsonObject

import fr.elnobex.beaba.data.database.dao.UnitDao
import fr.elnobex.beaba.data.manager.NetworkingManager
import fr.elnobex.beaba.data.model.Recipe
import fr.elnobex.beaba.data.model.RecipeReview
import fr.elnobex.beaba.data.model.RecipeStep
import fr.elnobex.beaba.data.model.Unit
import fr.elnobex.beaba.data.network.api.RecipeApi
import fr.elnobex.beaba.data.network.api.UnitApi
import fr.elnobex.beaba.data.network.response.ApiResult
import fr.elnobex.beaba.data.utility.Provider
import fr.elnobex.beaba.ui.extension.parseException

import java.util.Locale

interface RecipeRepository {
    val recipeApi: RecipeApi
    val unitApi: UnitApi
    val unitDao: UnitDao
    val networkingManager: NetworkingManager

    companion object : Provider<RecipeRepository>() {
        /**
         * Expects args in the exact order RecipeApi, UnitApi, UnitDao, NetworkingManager; each
         * position is type-checked before any cast, so a wrong order fails with
         * IllegalArgumentException naming the slot.
         */
        override fun creator(args: Array<out Any>): RecipeRepository {
            if (args.isEmpty())
                throw IllegalArgumentException("args must contain RecipeApi")
            if (args[0] !is RecipeApi)
                throw IllegalArgumentException("args[0] must be a RecipeApi")
            if (args[1] !is UnitApi)
                throw IllegalArgumentException("args[1] must be a UnitApi")
            if (args[2] !is UnitDao)
                throw IllegalArgumentException("args[2] must be a UnitDao")
            if (args[3] !is NetworkingManager)
                throw IllegalArgumentException("args[3] must be a NetworkingManager")

            // The anonymous object only supplies the four properties; every operation comes from
            // the interface's default method bodies.
            return object : RecipeRepository {
                override val recipeApi = args[0] as RecipeApi
                override val unitApi = args[1] as UnitApi
                override val unitDao = args[2] as UnitDao
                override val networkingManager = args[3] as NetworkingManager
            }
        }
    }

    /**
     * The JSON body is sent to the API as given and not checked here.
     */
    suspend fun createRecipe(recipeInJson: JsonObject): Recipe {
        return recipeApi.createRecipeAsync(
            networkingManager.accessToken,
            recipeInJson
        ).await().run {
            if (isSuccessful)
                // A successful response with no payload is still an error: the error body text, or
                // a fixed message, becomes the Throwable.
                body()?.payload ?: throw Throwable(this.errorBody()?.string() ?: "No return form api")
            else
                throw parseException()
        }
    }

    suspend fun deleteRecipe(recipeID: Int): Boolean {
        return recipeApi.deleteRecipeAsync(
            networkingManager.accessToken,
            recipeID
        ).await().run {
            // Returns true or throws; it never returns false.
            if (isSuccessful) true else throw Throwable(errorBody()?.string() ?: "Not as success")
        }
    }

    // Units are served from the local database once cached, otherwise fetched and stored.
    suspend fun getAllUnits(): List<Unit> {
        // A non-zero count is trusted as a complete cache; the server is not asked again while any
        // unit row exists.
        return if (unitDao.getCount() != 0) {
            unitDao.getAllUnits()
        } else {
            unitApi.getAllUnitsAsync().await().run {
                if (isSuccessful && body() != null) {
                    // The units are stored before they are returned, so the next call reads the
                    // database. A failed or empty response throws and stores nothing, so a later
                    // call tries the network again.
                    body()!!.payload.result.also {
                        unitDao.insertUnits(it)
                    }
                } else
                    throw parseException()
            }
        }
    }

    suspend fun getRecipeOverview(
        recipeId: Int,
        childId: Int?,
        quantity: Float?,
        numberPortion: Int?
    ): Recipe {
        // Uses accessTokenNullable, unlike the create, delete and update calls, and passes the
        // optional child, quantity and portion values through unchanged, nulls included.
        return recipeApi.getRecipeOverviewAsync(
            networkingManager.accessTokenNullable,
            recipeId,
            childId,
            quantity,
            numberPortion
        ).await().run {
            if (isSuccessful) {
                body()?.payload ?: throw Throwable("No recipe found")
            } else {
                throw parseException()
            }
        }
    }

    suspend fun getRecipeReviews(recipeID: Int, url: String): ApiResult<List<RecipeReview>> {
        // An empty url loads page 1 with 20 reviews per page; any other url is requested as given,
        // with no recipe ID.
        return (if (url.isEmpty())
            recipeApi.getRecipeReviewsAsync(
                networkingManager.accessTokenNullable,
                recipeID,
                1,
                20
            )
        else
            recipeApi.getRecipeReviewsAsyncPagination(
                networkingManager.accessTokenNullable,
                url
            )).await().run {
            if (isSuccessful) {
                body()?.payload ?: throw Throwable("Response is empty")
            } else {
                throw parseException()
            }
        }
    }

    suspend fun getRecipeSteps(recipeId: Int): List<RecipeStep> {
        return recipeApi.getRecipeStepsAsync(networkingManager.accessToken, recipeId)
            .await().run {
                // Only the steps list of the payload is returned; the rest of the payload is
                // dropped.
                if (isSuccessful) {
                    (body()?.payload ?: throw Throwable("Response is empty")).steps
                } else throw parseException()
            }
    }

    suspend fun postRecipeReview(recipeID: Int, comment: String): RecipeReview {
        return recipeApi.postRecipeReviewAsync(
            networkingManager.accessToken,
            recipeID,
            JsonObject().apply {
                // The review is sent as a one-field JSON object, for example {"comment":"Great"}.
                addProperty("comment", comment)
            }).await().run {
            if (isSuccessful) body()?.payload ?: throw Throwable("Response is empty")
            else throw parseException()
        }
    }

    suspend fun publishRecipe(id: Int): Recipe {
        return recipeApi.publishRecipeAsync(networkingManager.accessToken, id).await().run {
            if (this.isSuccessful) {
                body()?.payload ?: throw Throwable("No recipe found")
            } else {
                throw parseException()
            }
        }
    }

    /**
     * Returns true or throws; the response body is not read.
     */
    suspend fun reportReview(id: Int): Boolean {
        return recipeApi.reportReviewAsync(networkingManager.accessToken, id)
            .await().run {
                if (isSuccessful) {
                    true
                } else {
                    throw parseException()
                }
            }
    }

    suspend fun searchRecipe(
        name: String? = null,
        page: Int = 1,
        limit: Int = 100,
        args: Bundle? = null
    ): ApiResult<List<Recipe>> {
        // The locale is the default language tag with '-' turned into '_', so fr-FR becomes fr_FR.
        // Most Bundle values pass through as strings. salted and sweet use get plus a safe cast,
        // so a missing or non-Boolean value becomes null rather than false.
        return recipeApi.searchRecipesAsync(
            accessToken = networkingManager.accessTokenNullable,
            page = page,
            limit = limit,
            locale = Locale.getDefault().toLanguageTag().replace('-', '_'),
            name = name,
            filter = args?.run {
                // An absent filter key gives null. A stored -1 also gives null, while any other
                // int, such as 3, is passed as is.
                if (!containsKey("filter"))
                    return@run null
                else
                    return@run getInt("filter")
                        .run r@{
                            if (this == -1)
                                return@r null
                            return@r this
                        }
            },
            orderBy = args?.getString("orderBy"),
            sort = args?.getString("sort"),
            ingredientsId = args?.getString("includeIngs"),
            types = args?.getString("types"),
            isSalted = args?.get("salted") as? Boolean,
            isSweet = args?.get("sweet") as? Boolean,
            seasons = args?.getString("seasons"),
            rangeTypes = args?.getString("rangeTypes", null),
            allergenics = args?.getString("allergenics"),
            diets = args?.getString("diets"),
            author = args?.getString("author"),
            isSmart = args?.run {
                // Only a stored true is sent; a false or missing isSmart becomes null. A null
                // Bundle also gives null.
                return@run if (getBoolean("isSmart")) true else null
            }
        ).await().run {
            if (isSuccessful) {
                body()?.payload ?: throw Throwable("Response is empty")
            } else {
                throw parseException()
            }
        }
    }

    suspend fun searchRecipePagination(
        url: String,
        name: String? = null,
        args: Bundle? = null
    ): ApiResult<List<Recipe>> {
        // Takes the same Bundle keys as searchRecipe but asks for the given url in place of a page
        // and limit.
        return recipeApi.searchRecipePagination(
            accessToken = networkingManager.accessTokenNullable,
            url = url,
            locale = Locale.getDefault().toLanguageTag().replace('-', '_'),
            name = name,
            filter = args?.run {
                if (!containsKey("filter"))
                    return@run null
                else
                    return@run getInt("filter")
                        .run r@{
                            if (this == -1)
                                return@r null
                            return@r this
                        }
            },
            orderBy = args?.getString("orderBy"),
            sort = args?.getString("sort"),
            ingredientsId = args?.getString("includeIngs"),
            types = args?.getString("types"),
            isSalted = args?.get("salted") as? Boolean,
            isSweet = args?.get("sweet") as? Boolean,
            seasons = args?.getString("seasons"),
            rangeTypes = args?.getString("rangeTypes", null),
            allergenics = args?.getString("allergenics"),
            diets = args?.getString("diets"),
            author = args?.getString("author"),
            isSmart = args?.run {
                // Here getBoolean is passed straight through, so a missing or false isSmart is
                // sent as false, not null. Only a null Bundle gives null.
                return@run getBoolean("isSmart")
            }
        ).await().run {
            if (isSuccessful) {
                body()?.payload ?: throw Throwable("Response is empty")
            } else {
                throw parseException()
            }
        }
    }

    suspend fun updateRecipe(recipeID: Int, updatedRecipe: JsonObject): Recipe {
        // The whole updated JSON is sent for the given ID, and the server's version of the recipe
        // is returned.
        return recipeApi.updateRecipeAsync(
            networkingManager.accessToken,
            recipeID,
            updatedRecipe
        )
            .await().run {
                if (isSuccessful) {
                    body()?.payload ?: throw Throwable("Response is empty")
                } else {
                    throw parseException()
                }
            }
    }

    suspend fun setRecipeToFavorite(recipeID: Int, isFavorite: Boolean): Boolean {
        // The isFavorite flag is sent as given, so the same call can set or clear the favorite.
        // The result is true or a thrown Throwable.
        return recipeApi.setRecipeToFavoriteAsync(
            networkingManager.accessToken,
            recipeID,
            isFavorite
        ).await().run {
            if (isSuccessful) true else throw Throwable(errorBody()?.string() ?: "Not as success")
        }
    }

    suspend fun checkBeabaetMoi(recipeID: Int): Boolean {
        // The two fixed 1 arguments are sent on every call.
        return recipeApi.checkBeabaetMoiAsync(
            networkingManager.accessToken,
            recipeID,
            1,
            1
        )
            .await().run {
                // Unlike the other methods, this never throws on an HTTP error. Any failed status
                // is reported as false, and the body is ignored.
                isSuccessful
            }
    }

    suspend fun setBeabaetMoi(recipeID: Int, isBeabaetMoi: Boolean): Boolean {
        return recipeApi.setBeabaetMoiAsync(
            networkingManager.accessToken,
            recipeID,
            isBeabaetMoi
        ).await().run {
            // Same pattern as setRecipeToFavorite: true on success, otherwise a Throwable carrying
            // the error body text or a fixed message.
            if (isSuccessful) true else throw Throwable(errorBody()?.string() ?: "Not as success")
        }
    }
}
