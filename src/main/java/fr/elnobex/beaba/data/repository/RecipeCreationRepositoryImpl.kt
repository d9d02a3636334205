/*
 * Builds the two HTTP clients that recipe creation uses: one for ingredients and one for recipes.
 * They are built eagerly when the repository is constructed, so any setup failure surfaces at
 * construction. Each client gets its own Retrofit instance with the same setup: a coroutine call
 * adapter, and a Gson converter that knows twelve model types plus a shared adapter factory. Both
 * use the base URL from the build config and the OkHttpClient held by NetworkingManager. If the
 * JSON handling of one client changes, the other must be changed the same way, or the two APIs
 * will parse the same models differently.
 */
package fr.elnobex.beaba.data.repository

import android.content.Context

import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import fr.elnobex.beaba.BuildConfig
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
import fr.elnobex.beaba.data.network.api.IngredientsApi
import fr.elnobex.beaba.data.network.api.RecipeApi
import fr.elnobex.beaba.data.network.typeadapter.CommonAdapterFactory

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Takes a Context only to reach NetworkingManager. It is used both by the networkingManager getter
 * and by the construction of each API property.
 */
internal class RecipeCreationRepositoryImpl(
    private val context: Context
): RecipeCreationRepository {
    
    /**
     * A custom getter, so NetworkingManager.get(context) runs on every read rather than being
     * cached in a field. The two API properties below call it once each at construction and keep
     * the OkHttpClient it returned at that moment.
     */
    override val networkingManager get() = NetworkingManager.get(context)
    
    //region Ingredients
    override val ingredientsApi: IngredientsApi = require(IngredientsApi::class.java.isInterface) {
        "IngredientsApi is not an interface"
    }.let {
        // The require guard throws IllegalArgumentException with the given message if
        // IngredientsApi is not an interface. Retrofit's create only accepts interfaces, so the
        // guard fails early with a clearer message. The twelve registerTypeAdapter calls pass each
        // model's companion object as the adapter, so every companion must be a Gson serializer,
        // deserializer or TypeAdapter, or Gson rejects it when registered. Unit here is the
        // imported model class, not kotlin.Unit. Retrofit also rejects a base URL whose path does
        // not end in a slash, so API_BASE_URL must end with one.
        return@let Retrofit.Builder()
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .registerTypeAdapter(
                            User::class.java,
                            User.Companion
                        )
                        .registerTypeAdapter(
                            OnBoardingIngredient::class.java,
                            OnBoardingIngredient.Companion
                        )
                        .registerTypeAdapter(
                            ChildWithItsAllergy::class.java,
                            ChildWithItsAllergy.Companion
                        )
                        .registerTypeAdapter(
                            Allergy::class.java,
                            Allergy.Companion
                        )
                        .registerTypeAdapter(
                            Unit::class.java,
                            Unit.Companion
                        )
                        .registerTypeAdapter(
                            DishType::class.java,
                            DishType.Companion
                        )
                        .registerTypeAdapter(
                            Season::class.java,
                            Season.Companion
                        )
                        .registerTypeAdapter(
                            StepCategory::class.java,
                            StepCategory.Companion
                        )
                        .registerTypeAdapter(
                            AgeRange::class.java,
                            AgeRange.Companion
                        )
                        .registerTypeAdapter(
                            StepType::class.java,
                            StepType.Companion
                        )
                        .registerTypeAdapter(
                            MealType::class.java,
                            MealType.Companion
                        )
                        .registerTypeAdapter(
                            Equipment::class.java,
                            Equipment.Companion
                        )
                        .registerTypeAdapterFactory(CommonAdapterFactory())
                        .create()
                )
            )
            .baseUrl(BuildConfig.API_BASE_URL)
            .client(NetworkingManager.get(context).okHttpClient)
            .build()
            .create(IngredientsApi::class.java)
    }
    //endregion
    
    //region Recipe
    override val recipeApi: RecipeApi = require(RecipeApi::class.java.isInterface) {
        "RecipeApi is not an interface"
    }.let {
        // Mirrors the ingredients setup line for line; only the interface passed to create
        // differs, giving RecipeApi its own Retrofit and Gson instances. The same twelve model
        // adapters and CommonAdapterFactory are registered, so a model shared by both APIs is read
        // and written identically through either one. Adding a model adapter here without adding
        // it above, or the reverse, would make the two clients disagree on that type.
        return@let Retrofit.Builder()
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .registerTypeAdapter(
                            User::class.java,
                            User.Companion
                        )
                        .registerTypeAdapter(
                            OnBoardingIngredient::class.java,
                            OnBoardingIngredient.Companion
                        )
                        .registerTypeAdapter(
                            ChildWithItsAllergy::class.java,
                            ChildWithItsAllergy.Companion
                        )
                        .registerTypeAdapter(
                            Allergy::class.java,
                            Allergy.Companion
                        )
                        .registerTypeAdapter(
                            Unit::class.java,
                            Unit.Companion
                        )
                        .registerTypeAdapter(
                            DishType::class.java,
                            DishType.Companion
                        )
                        .registerTypeAdapter(
                            Season::class.java,
                            Season.Companion
                        )
                        .registerTypeAdapter(
                            StepCategory::class.java,
                            StepCategory.Companion
                        )
                        .registerTypeAdapter(
                            AgeRange::class.java,
                            AgeRange.Companion
                        )
                        .registerTypeAdapter(
                            StepType::class.java,
                            StepType.Companion
                        )
                        .registerTypeAdapter(
                            MealType::class.java,
                            MealType.Companion
                        )
                        .registerTypeAdapter(
                            Equipment::class.java,
                            Equipment.Companion
                        )
                        .registerTypeAdapterFactory(CommonAdapterFactory())
                        .create()
                )
            )
            .baseUrl(BuildConfig.API_BASE_URL)
            .client(NetworkingManager.get(context).okHttpClient)
            .build()
            .create(RecipeApi::class.java)
    }
    //endregion
}
