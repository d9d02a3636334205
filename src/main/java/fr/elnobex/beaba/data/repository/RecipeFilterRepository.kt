/*
 * Supplies the data behind recipe filters: the full allergy list, and ingredient search as a Flow
 * of PagingData. The interface's default methods need only ingredientsApi, allergyApi and
 * networkingManager. The companion's creator builds an anonymous implementation from a Context.
 * That implementation constructs both Retrofit services once, with the same Gson adapters,
 * coroutine call adapter, base URL and OkHttp client taken from NetworkingManager.
 */
package fr.elnobex.beaba.data.repository

import android.content.Context

import androidx.paging.DataSource
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import fr.elnobex.beaba.BuildConfig
import fr.elnobex.beaba.data.datasource.SearchFilterIngredientDataSource
import fr.elnobex.beaba.data.manager.NetworkingManager
import fr.elnobex.beaba.data.model.AgeRange
import fr.elnobex.beaba.data.model.Allergy
import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.data.model.DishType
import fr.elnobex.beaba.data.model.Equipment
import fr.elnobex.beaba.data.model.MealType
import fr.elnobex.beaba.data.model.OnBoardingIngredient
import fr.elnobex.beaba.data.model.Season
import fr.elnobex.beaba.data.model.StepCategory
import fr.elnobex.beaba.data.model.StepType
import fr.elnobex.beaba.data.model.Unit
import fr.elnobex.beaba.data.model.User
import fr.elnobex.beaba.data.network.api.AllergyApi
import fr.elnobex.beaba.data.network.api.IngredientsApi
import fr.elnobex.beaba.data.network.typeadapter.CommonAdapterFactory
import fr.elnobex.beaba.data.utility.Provider
import fr.elnobex.beaba.ui.extension.parseException

import kotlinx.coroutines.flow.Flow

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

interface RecipeFilterRepository {

    val ingredientsApi: IngredientsApi

    val allergyApi: AllergyApi

    val networkingManager: NetworkingManager

    private fun <K : Any, T : Any> DataSource<K, T>.createFactory() : DataSource.Factory<K, T> {
        return object: DataSource.Factory<K, T>() {
            override fun create(): DataSource<K, T> {
                return this@createFactory
            }
        }
    }

    /**
     * No access token is sent for this request. A failed status or a null body throws the
     * exception parsed from the response; otherwise the result list inside the payload is
     * returned.
     */
    suspend fun getAllAllergiesFromApiAsync(): List<Allergy> {
        val allergiesRequest = allergyApi.getAllAllergiesAsync()
        val response = allergiesRequest.await()
        val allergyAPIReply = response.body()
        if (!response.isSuccessful || allergyAPIReply == null) {
            throw response.parseException()
        }
        return allergyAPIReply.payload.result
    }

    suspend fun searchFilterIngredient(query: String?): Flow<PagingData<OnBoardingIngredient>> {
        // Pages and the first load both hold 15 items. With placeholders enabled, the paged list
        // can show empty slots for items not yet loaded when the source reports how many there
        // are.
        return Pager(
            PagingConfig(pageSize = 15, enablePlaceholders = true, initialLoadSize = 15)
        ) {
            // A new data source instance is made on every invalidation. A paging source
            // cannot be reused once it is invalidated, so refresh needs a new instance made here.
            SearchFilterIngredientDataSource(networkingManager, ingredientsApi, query)
        }.flow
    }

    /**
     * Callers obtain the repository through this Provider by passing a Context as the first
     * argument.
     */
    companion object : Provider<RecipeFilterRepository>() {
        private const val TAG = "RecipeFilterRepository"
        /**
         * The only successful path returns from inside both checks. An empty array or a first
         * argument that is not a Context falls through to the throw at the end.
         */
        override fun creator(args: Array<out Any>): RecipeFilterRepository {
            if (args.isNotEmpty()) {
                val arg0 = args[0]
                if (arg0 is Context) {
                    return object : RecipeFilterRepository {
                        /**
                         * This is a getter, so NetworkingManager.get runs on every access instead
                         * of being cached in a field.
                         */
                        override val networkingManager: NetworkingManager get() = NetworkingManager.get(arg0)
                        override val ingredientsApi: IngredientsApi
                        override val allergyApi: AllergyApi

                        /**
                         * Both services are built once for each repository instance, when the
                         * anonymous object is created.
                         */
                        init {
                            // Retrofit can only create a service from an interface. This check
                            // fails early with a message that names the type.
                            if (!IngredientsApi::class.java.isInterface) throw IllegalArgumentException("IngredientsApi is not an interface")
                            // Each model class is registered with its companion object as its Gson
                            // type adapter, and CommonAdapterFactory handles the remaining types.
                            // CoroutineCallAdapterFactory lets the service methods return Deferred
                            // values, which callers then await.
                            ingredientsApi = Retrofit.Builder()
                                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                                .addConverterFactory(
                                    GsonConverterFactory.create(
                                        GsonBuilder()
                                            .registerTypeAdapter(User::class.java, User)
                                            .registerTypeAdapter(
                                                OnBoardingIngredient::class.java,
                                                OnBoardingIngredient
                                            )
                                            .registerTypeAdapter(
                                                ChildWithItsAllergy::class.java,
                                                ChildWithItsAllergy
                                            )
                                            .registerTypeAdapter(Allergy::class.java, Allergy)
                                            .registerTypeAdapter(Unit::class.java, Unit)
                                            .registerTypeAdapter(DishType::class.java, DishType)
                                            .registerTypeAdapter(Season::class.java, Season)
                                            .registerTypeAdapter(
                                                StepCategory::class.java,
                                                StepCategory
                                            )
                                            .registerTypeAdapter(AgeRange::class.java, AgeRange)
                                            .registerTypeAdapter(StepType::class.java, StepType)
                                            .registerTypeAdapter(MealType::class.java, MealType)
                                            .registerTypeAdapter(
                                                Equipment::class.java,
                                                Equipment.Companion
                                            )
                                            .registerTypeAdapterFactory(CommonAdapterFactory())
                                            .create()
                                    )
                                )
                                .baseUrl(BuildConfig.API_BASE_URL)
                                .client(NetworkingManager.get(arg0).okHttpClient)
                                .build()
                                .create(IngredientsApi::class.java)
                            if (!AllergyApi::class.java.isInterface) throw IllegalArgumentException("AllergyApi is not an interface")
                            // This builder repeats the ingredientsApi configuration. An adapter
                            // added to one builder is not seen by the other, so the two lists must
                            // be changed together.
                            allergyApi = Retrofit.Builder()
                                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                                .addConverterFactory(
                                    GsonConverterFactory.create(
                                        GsonBuilder()
                                            .registerTypeAdapter(User::class.java, User)
                                            .registerTypeAdapter(
                                                OnBoardingIngredient::class.java,
                                                OnBoardingIngredient)
                                            .registerTypeAdapter(
                                                ChildWithItsAllergy::class.java,
                                                ChildWithItsAllergy)
                                            .registerTypeAdapter(Allergy::class.java, Allergy)
                                            .registerTypeAdapter(Unit::class.java, Unit)
                                            .registerTypeAdapter(DishType::class.java, DishType)
                                            .registerTypeAdapter(Season::class.java, Season)
                                            .registerTypeAdapter(StepCategory::class.java, StepCategory)
                                            .registerTypeAdapter(AgeRange::class.java, AgeRange)
                                            .registerTypeAdapter(StepType::class.java, StepType)
                                            .registerTypeAdapter(MealType::class.java, MealType)
                                            .registerTypeAdapter(Equipment::class.java, Equipment)
                                            .registerTypeAdapterFactory(CommonAdapterFactory())
                                            .create()
                                    )
                                )
                                .baseUrl(BuildConfig.API_BASE_URL)
                                .client(NetworkingManager.get(arg0).okHttpClient)
                                .build()
                                .create(AllergyApi::class.java)
                        }
                    }
                }
            }
            // Reached when there are no arguments or when the first argument is not a Context.
            throw IllegalArgumentException("args[0] is not a Context")
        }

    }
}
