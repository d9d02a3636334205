/*
 * Builds repositories on demand and hands view model instances to Android's ViewModelProvider, so
 * the wiring of network, database and view models sits in one place. Each repository is a lazy
 * field. Most of them build a Retrofit service over a Gson converter that carries the model
 * adapters, the OkHttp client from NetworkingManager and the coroutine call adapter, and some also
 * take DAOs from BeabaDatabase. create matches the requested class and pulls only the repositories
 * that branch needs, so view models from one factory share repository objects:
 * ShoppingListViewModel and MenuViewModel get the same shoppingListRepository. The companion
 * invoke turns a type argument into the Class value that create takes.
 */
package fr.elnobex.beaba.data.viewmodel.factory

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import fr.elnobex.beaba.BuildConfig
import fr.elnobex.beaba.data.database.BeabaDatabase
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
import fr.elnobex.beaba.data.network.api.AuthApi
import fr.elnobex.beaba.data.network.api.ChildApi
import fr.elnobex.beaba.data.network.api.EquipmentApi
import fr.elnobex.beaba.data.network.api.HomeApi
import fr.elnobex.beaba.data.network.api.LocaleApi
import fr.elnobex.beaba.data.network.api.MenuApi
import fr.elnobex.beaba.data.network.api.RecipeApi
import fr.elnobex.beaba.data.network.api.SettingsApi
import fr.elnobex.beaba.data.network.api.ShoppingListApi
import fr.elnobex.beaba.data.network.api.UnitApi
import fr.elnobex.beaba.data.network.api.UserApi
import fr.elnobex.beaba.data.network.typeadapter.CommonAdapterFactory
import fr.elnobex.beaba.data.repository.AuthRepository
import fr.elnobex.beaba.data.repository.BabycookRepository
import fr.elnobex.beaba.data.repository.ChildRepository
import fr.elnobex.beaba.data.repository.EquipmentRepository
import fr.elnobex.beaba.data.repository.HomeRepository
import fr.elnobex.beaba.data.repository.LocaleRepository
import fr.elnobex.beaba.data.repository.MenuRepository
import fr.elnobex.beaba.data.repository.RecipeCreationRepository
import fr.elnobex.beaba.data.repository.RecipeFilterRepository
import fr.elnobex.beaba.data.repository.RecipeRepository
import fr.elnobex.beaba.data.repository.SettingsRepository
import fr.elnobex.beaba.data.repository.ShoppingListRepository
import fr.elnobex.beaba.data.repository.UserRepository
import fr.elnobex.beaba.data.viewmodel.AuthViewModel
import fr.elnobex.beaba.data.viewmodel.ChildViewModel
import fr.elnobex.beaba.data.viewmodel.EquipmentViewModel
import fr.elnobex.beaba.data.viewmodel.HomeViewModel
import fr.elnobex.beaba.data.viewmodel.LocaleViewModel
import fr.elnobex.beaba.data.viewmodel.MenuViewModel
import fr.elnobex.beaba.data.viewmodel.RecipeCreationViewModel
import fr.elnobex.beaba.data.viewmodel.RecipeFilterViewModel
import fr.elnobex.beaba.data.viewmodel.RecipeViewModel
import fr.elnobex.beaba.data.viewmodel.SettingsViewModel
import fr.elnobex.beaba.data.viewmodel.ShoppingListViewModel
import fr.elnobex.beaba.data.viewmodel.SmartBabycookViewModel
import fr.elnobex.beaba.data.viewmodel.UserViewModel

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.create

/**
 * The application default is evaluated once, at construction, by casting
 * context.applicationContext, and a context whose applicationContext is not an Application throws
 * ClassCastException right there. NewInstanceFactory's reflective creation is replaced by the
 * create override below, and each repository field lives as long as this factory instance.
 */
class ViewModelFactory(private val context: Context, private val application: Application = context.applicationContext as Application) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Kotlin's lazy runs in synchronized mode by default, so two threads reading this field first
     * at the same time still run the block once. If the block throws, nothing is cached and the
     * next read runs it again from the start.
     */
    private val userRepository: UserRepository by lazy {
        // The DAO is fetched before the service is built, so a database failure stops the block
        // before any Retrofit object exists.
        val userDao = BeabaDatabase.get(context).userDao

        // require throws IllegalArgumentException with this message when UserApi is a class.
        // Retrofit's create only accepts interfaces, so this check fails first, with a message
        // that names the type.
        require(UserApi::class.java.isInterface) { "UserApi is not an interface" }
        // CoroutineCallAdapterFactory lets UserApi methods return Deferred values, and the Gson
        // converter decodes bodies. The Unit registered in the chain is the imported model class:
        // an explicit import shadows kotlin.Unit in this file. Gson rejects any companion here
        // that is not a serializer, deserializer, TypeAdapter or InstanceCreator by throwing
        // IllegalArgumentException, and registerTypeAdapter binds each one to its exact class, not
        // to subclasses.
        UserRepository.get(
            userDao, Retrofit.Builder()
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .addConverterFactory(
                    GsonConverterFactory.create(
                        GsonBuilder()
                            .registerTypeAdapter(User::class.java, User.Companion)
                            .registerTypeAdapter(OnBoardingIngredient::class.java, OnBoardingIngredient.Companion)
                            .registerTypeAdapter(ChildWithItsAllergy::class.java, ChildWithItsAllergy.Companion)
                            .registerTypeAdapter(Allergy::class.java, Allergy.Companion)
                            .registerTypeAdapter(Unit::class.java, Unit.Companion)
                            .registerTypeAdapter(DishType::class.java, DishType.Companion)
                            .registerTypeAdapter(Season::class.java, Season.Companion)
                            .registerTypeAdapter(StepCategory::class.java, StepCategory.Companion)
                            .registerTypeAdapter(AgeRange::class.java, AgeRange.Companion)
                            .registerTypeAdapter(StepType::class.java, StepType.Companion)
                            .registerTypeAdapter(MealType::class.java, MealType.Companion)
                            .registerTypeAdapter(Equipment::class.java, Equipment.Companion)
                            .registerTypeAdapterFactory(CommonAdapterFactory())
                            .create()
                    )
                )
                .baseUrl(BuildConfig.API_BASE_URL)
                .client(NetworkingManager.get(context).okHttpClient)
                .build()
                .create<UserApi>(),
            NetworkingManager.get(context)
        )
    }

    /**
     * This is the only repository that needs two services, one for ChildApi and one for
     * AllergyApi. Each service gets its own Retrofit and Gson objects, and both use the same base
     * URL and client source.
     */
    private val childRepository: ChildRepository by lazy {
        // childDao comes from the same BeabaDatabase.get(context) call pattern that userRepository
        // uses.
        val childDao = BeabaDatabase.get(context).childDao

        // If this check fails, the DAO fetched above is dropped and the lazy field stays unset, so
        // the next read retries the whole block.
        require(ChildApi::class.java.isInterface) { "ChildApi is not an interface" }
        // Gson consults factories registered later before earlier ones, so CommonAdapterFactory,
        // added last, is asked first for every type. The per-type companion adapters in this chain
        // only take effect for types where CommonAdapterFactory returns null.
        val childApi = Retrofit.Builder()
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .registerTypeAdapter(User::class.java, User.Companion)
                        .registerTypeAdapter(OnBoardingIngredient::class.java, OnBoardingIngredient.Companion)
                        .registerTypeAdapter(ChildWithItsAllergy::class.java, ChildWithItsAllergy.Companion)
                        .registerTypeAdapter(Allergy::class.java, Allergy.Companion)
                        .registerTypeAdapter(Unit::class.java, Unit.Companion)
                        .registerTypeAdapter(DishType::class.java, DishType.Companion)
                        .registerTypeAdapter(Season::class.java, Season.Companion)
                        .registerTypeAdapter(StepCategory::class.java, StepCategory.Companion)
                        .registerTypeAdapter(AgeRange::class.java, AgeRange.Companion)
                        .registerTypeAdapter(StepType::class.java, StepType.Companion)
                        .registerTypeAdapter(MealType::class.java, MealType.Companion)
                        .registerTypeAdapter(Equipment::class.java, Equipment.Companion)
                        .registerTypeAdapterFactory(CommonAdapterFactory())
                        .create()
                )
            )
            .baseUrl(BuildConfig.API_BASE_URL)
            .client(NetworkingManager.get(context).okHttpClient)
            .build()
            .create<ChildApi>()

        // This check runs only after childApi is fully built, so a failure here throws that
        // service away together with the rest of the block.
        require(AllergyApi::class.java.isInterface) { "AllergyApi is not an interface" }
        // This Gson chain repeats the one for childApi, so allergy payloads decode with the same
        // adapters as child payloads. A change to one chain does not carry over to the other.
        val allergyApi = Retrofit.Builder()
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .registerTypeAdapter(User::class.java, User.Companion)
                        .registerTypeAdapter(OnBoardingIngredient::class.java, OnBoardingIngredient.Companion)
                        .registerTypeAdapter(ChildWithItsAllergy::class.java, ChildWithItsAllergy.Companion)
                        .registerTypeAdapter(Allergy::class.java, Allergy.Companion)
                        .registerTypeAdapter(Unit::class.java, Unit.Companion)
                        .registerTypeAdapter(DishType::class.java, DishType.Companion)
                        .registerTypeAdapter(Season::class.java, Season.Companion)
                        .registerTypeAdapter(StepCategory::class.java, StepCategory.Companion)
                        .registerTypeAdapter(AgeRange::class.java, AgeRange.Companion)
                        .registerTypeAdapter(StepType::class.java, StepType.Companion)
                        .registerTypeAdapter(MealType::class.java, MealType.Companion)
                        .registerTypeAdapter(Equipment::class.java, Equipment.Companion)
                        .registerTypeAdapterFactory(CommonAdapterFactory())
                        .create()
                )
            )
            .baseUrl(BuildConfig.API_BASE_URL)
            .client(NetworkingManager.get(context).okHttpClient)
            .build()
            .create<AllergyApi>()

        // Argument order is DAO, child service, allergy service, networking manager.
        // NetworkingManager.get(context) is called again here, separately from the call that
        // supplied the OkHttp client.
        ChildRepository.get(childDao, childApi, allergyApi, NetworkingManager.get(context))
    }

    /**
     * This one field serves two view models. ShoppingListViewModel and MenuViewModel both read it,
     * so within one factory they receive the same repository object.
     */
    private val shoppingListRepository: ShoppingListRepository by lazy {
        // The shopping list DAO is read first, then passed as the first argument of
        // ShoppingListRepository.get.
        val shoppingListDao = BeabaDatabase.get(context).shoppingListDao

        // The check guards the ShoppingListApi service built inside the get call below. A failure
        // leaves this field unset for a later retry.
        require(ShoppingListApi::class.java.isInterface) { "ShoppingListApi is not an interface" }
        // The service is built inline as the second argument. Kotlin evaluates arguments left to
        // right, so the DAO is already fetched and the networking manager is fetched last.
        ShoppingListRepository.get(
            shoppingListDao, Retrofit.Builder()
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .addConverterFactory(
                    GsonConverterFactory.create(
                        GsonBuilder()
                            .registerTypeAdapter(User::class.java, User.Companion)
                            .registerTypeAdapter(OnBoardingIngredient::class.java, OnBoardingIngredient.Companion)
                            .registerTypeAdapter(ChildWithItsAllergy::class.java, ChildWithItsAllergy.Companion)
                            .registerTypeAdapter(Allergy::class.java, Allergy.Companion)
                            .registerTypeAdapter(Unit::class.java, Unit.Companion)
                            .registerTypeAdapter(DishType::class.java, DishType.Companion)
                            .registerTypeAdapter(Season::class.java, Season.Companion)
                            .registerTypeAdapter(StepCategory::class.java, StepCategory.Companion)
                            .registerTypeAdapter(AgeRange::class.java, AgeRange.Companion)
                            .registerTypeAdapter(StepType::class.java, StepType.Companion)
                            .registerTypeAdapter(MealType::class.java, MealType.Companion)
                            .registerTypeAdapter(Equipment::class.java, Equipment.Companion)
                            .registerTypeAdapterFactory(CommonAdapterFactory())
                            .create()
                    )
                )
                .baseUrl(BuildConfig.API_BASE_URL)
                .client(NetworkingManager.get(context).okHttpClient)
                .build()
                .create<ShoppingListApi>(),
            NetworkingManager.get(context)
        )
    }

    /**
     * No DAO is involved. The repository gets only the AuthApi service and the networking manager,
     * and AuthViewModel pairs it with userRepository.
     */
    private val authRepository: AuthRepository by lazy {
        require(AuthApi::class.java.isInterface) { "AuthApi is not an interface" }
        // The service expression is evaluated before NetworkingManager.get(context) on the same
        // line, because arguments run left to right.
        AuthRepository.get(
            Retrofit.Builder()
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .addConverterFactory(
                    GsonConverterFactory.create(
                        GsonBuilder()
                            .registerTypeAdapter(User::class.java, User.Companion)
                            .registerTypeAdapter(OnBoardingIngredient::class.java, OnBoardingIngredient.Companion)
                            .registerTypeAdapter(ChildWithItsAllergy::class.java, ChildWithItsAllergy.Companion)
                            .registerTypeAdapter(Allergy::class.java, Allergy.Companion)
                            .registerTypeAdapter(Unit::class.java, Unit.Companion)
                            .registerTypeAdapter(DishType::class.java, DishType.Companion)
                            .registerTypeAdapter(Season::class.java, Season.Companion)
                            .registerTypeAdapter(StepCategory::class.java, StepCategory.Companion)
                            .registerTypeAdapter(AgeRange::class.java, AgeRange.Companion)
                            .registerTypeAdapter(StepType::class.java, StepType.Companion)
                            .registerTypeAdapter(MealType::class.java, MealType.Companion)
                            .registerTypeAdapter(Equipment::class.java, Equipment.Companion)
                            .registerTypeAdapterFactory(CommonAdapterFactory())
                            .create()
                    )
                )
                .baseUrl(BuildConfig.API_BASE_URL)
                .client(NetworkingManager.get(context).okHttpClient)
                .build()
                .create<AuthApi>(), NetworkingManager.get(context)
        )
    }

    /**
     * Unlike most blocks, this one passes the context itself rather than a NetworkingManager to
     * MenuRepository.get.
     */
    private val menuRepository: MenuRepository by lazy {
        require(MenuApi::class.java.isInterface) { "MenuApi is not an interface" }
        // The context is the first argument, and the MenuApi service built from the chain below is
        // the second.
        MenuRepository.get(context, Retrofit.Builder()
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder()
                .registerTypeAdapter(User::class.java, User.Companion)
                .registerTypeAdapter(OnBoardingIngredient::class.java, OnBoardingIngredient.Companion)
                .registerTypeAdapter(ChildWithItsAllergy::class.java, ChildWithItsAllergy.Companion)
                .registerTypeAdapter(Allergy::class.java, Allergy.Companion)
                .registerTypeAdapter(Unit::class.java, Unit.Companion)
                .registerTypeAdapter(DishType::class.java, DishType.Companion)
                .registerTypeAdapter(Season::class.java, Season.Companion)
                .registerTypeAdapter(StepCategory::class.java, StepCategory.Companion)
                .registerTypeAdapter(AgeRange::class.java, AgeRange.Companion)
                .registerTypeAdapter(StepType::class.java, StepType.Companion)
                .registerTypeAdapter(MealType::class.java, MealType.Companion)
                .registerTypeAdapter(Equipment::class.java, Equipment.Companion)
                .registerTypeAdapterFactory(CommonAdapterFactory())
                .create()))
            .baseUrl(BuildConfig.API_BASE_URL)
            .client(NetworkingManager.get(context).okHttpClient)
            .build()
            .create<MenuApi>()
        )
    }

    /**
     * This repository is built from the context alone, with no Retrofit service or DAO created in
     * this factory.
     */
    private val recipeCreationRepository: RecipeCreationRepository by lazy {
        RecipeCreationRepository.get(context)
    }

    /**
     * This also takes only the context, so reading it performs no network or database setup here.
     */
    private val recipeFilterRepository: RecipeFilterRepository by lazy {
        RecipeFilterRepository.get(context)
    }

    /**
     * This block builds two services, RecipeApi and UnitApi, plus a unit DAO. The recipe service
     * is fully built before the unit service is checked.
     */
    private val recipeRepository: RecipeRepository by lazy {
        // A failure here happens before any Retrofit object exists for this field.
        require(RecipeApi::class.java.isInterface) { "RecipeApi is not an interface" }
        // Same converter setup as the other services. The resulting recipeApi is held in a local
        // value until RecipeRepository.get receives it.
        val recipeApi = Retrofit.Builder()
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .registerTypeAdapter(User::class.java, User.Companion)
                        .registerTypeAdapter(OnBoardingIngredient::class.java, OnBoardingIngredient.Companion)
                        .registerTypeAdapter(ChildWithItsAllergy::class.java, ChildWithItsAllergy.Companion)
                        .registerTypeAdapter(Allergy::class.java, Allergy.Companion)
                        .registerTypeAdapter(Unit::class.java, Unit.Companion)
                        .registerTypeAdapter(DishType::class.java, DishType.Companion)
                        .registerTypeAdapter(Season::class.java, Season.Companion)
                        .registerTypeAdapter(StepCategory::class.java, StepCategory.Companion)
                        .registerTypeAdapter(AgeRange::class.java, AgeRange.Companion)
                        .registerTypeAdapter(StepType::class.java, StepType.Companion)
                        .registerTypeAdapter(MealType::class.java, MealType.Companion)
                        .registerTypeAdapter(Equipment::class.java, Equipment.Companion)
                        .registerTypeAdapterFactory(CommonAdapterFactory())
                        .create()
                )
            )
            .baseUrl(BuildConfig.API_BASE_URL)
            .client(NetworkingManager.get(context).okHttpClient)
            .build()
            .create<RecipeApi>()

        // If UnitApi fails this check, the recipeApi just built is dropped, and the next read of
        // recipeRepository rebuilds both services.
        require(UnitApi::class.java.isInterface) { "UnitApi is not an interface" }
        // A separate Retrofit instance is built for UnitApi even though its configuration matches
        // the one above.
        val unitApi = Retrofit.Builder()
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .registerTypeAdapter(User::class.java, User.Companion)
                        .registerTypeAdapter(OnBoardingIngredient::class.java, OnBoardingIngredient.Companion)
                        .registerTypeAdapter(ChildWithItsAllergy::class.java, ChildWithItsAllergy.Companion)
                        .registerTypeAdapter(Allergy::class.java, Allergy.Companion)
                        .registerTypeAdapter(Unit::class.java, Unit.Companion)
                        .registerTypeAdapter(DishType::class.java, DishType.Companion)
                        .registerTypeAdapter(Season::class.java, Season.Companion)
                        .registerTypeAdapter(StepCategory::class.java, StepCategory.Companion)
                        .registerTypeAdapter(AgeRange::class.java, AgeRange.Companion)
                        .registerTypeAdapter(StepType::class.java, StepType.Companion)
                        .registerTypeAdapter(MealType::class.java, MealType.Companion)
                        .registerTypeAdapter(Equipment::class.java, Equipment.Companion)
                        .registerTypeAdapterFactory(CommonAdapterFactory())
                        .create()
                )
            )
            .baseUrl(BuildConfig.API_BASE_URL)
            .client(NetworkingManager.get(context).okHttpClient)
            .build()
            .create<UnitApi>()

        // The unit DAO is fetched here, after both services exist, unlike the child and user
        // blocks, which fetch their DAO first.
        RecipeRepository.get(
            recipeApi,
            unitApi,
            BeabaDatabase.get(context).unitDao,
            NetworkingManager.get(context)
        )
    }

    /**
     * The home repository takes only the HomeApi service and the networking manager. HomeViewModel
     * is its only reader in create.
     */
    private val homeRepository: HomeRepository by lazy {
        require(HomeApi::class.java.isInterface) { "HomeApi is not an interface" }
        HomeRepository.get(Retrofit.Builder()
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder()
                .registerTypeAdapter(User::class.java, User.Companion)
                .registerTypeAdapter(OnBoardingIngredient::class.java, OnBoardingIngredient.Companion)
                .registerTypeAdapter(ChildWithItsAllergy::class.java, ChildWithItsAllergy.Companion)
                .registerTypeAdapter(Allergy::class.java, Allergy.Companion)
                .registerTypeAdapter(Unit::class.java, Unit.Companion)
                .registerTypeAdapter(DishType::class.java, DishType.Companion)
                .registerTypeAdapter(Season::class.java, Season.Companion)
                .registerTypeAdapter(StepCategory::class.java, StepCategory.Companion)
                .registerTypeAdapter(AgeRange::class.java, AgeRange.Companion)
                .registerTypeAdapter(StepType::class.java, StepType.Companion)
                .registerTypeAdapter(MealType::class.java, MealType.Companion)
                .registerTypeAdapter(Equipment::class.java, Equipment.Companion)
                .registerTypeAdapterFactory(CommonAdapterFactory())
                .create()))
            .baseUrl(BuildConfig.API_BASE_URL)
            .client(NetworkingManager.get(context).okHttpClient)
            .build()
            .create<HomeApi>(),
            NetworkingManager.get(context)
        )
    }

    /**
     * The equipment repository takes the EquipmentApi service and the networking manager, and it
     * is read only by the EquipmentViewModel branch.
     */
    private val equipmentRepository: EquipmentRepository by lazy {
        require(EquipmentApi::class.java.isInterface) { "EquipmentApi is not an interface" }
        // The Gson adapters registered in this chain include the Equipment companion, so Equipment
        // payloads from this service go through it unless CommonAdapterFactory claims that type
        // first.
        EquipmentRepository.get(Retrofit.Builder()
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder()
                .registerTypeAdapter(User::class.java, User.Companion)
                .registerTypeAdapter(OnBoardingIngredient::class.java, OnBoardingIngredient.Companion)
                .registerTypeAdapter(ChildWithItsAllergy::class.java, ChildWithItsAllergy.Companion)
                .registerTypeAdapter(Allergy::class.java, Allergy.Companion)
                .registerTypeAdapter(Unit::class.java, Unit.Companion)
                .registerTypeAdapter(DishType::class.java, DishType.Companion)
                .registerTypeAdapter(Season::class.java, Season.Companion)
                .registerTypeAdapter(StepCategory::class.java, StepCategory.Companion)
                .registerTypeAdapter(AgeRange::class.java, AgeRange.Companion)
                .registerTypeAdapter(StepType::class.java, StepType.Companion)
                .registerTypeAdapter(MealType::class.java, MealType.Companion)
                .registerTypeAdapter(Equipment::class.java, Equipment.Companion)
                .registerTypeAdapterFactory(CommonAdapterFactory())
                .create()))
            .baseUrl(BuildConfig.API_BASE_URL)
            .client(NetworkingManager.get(context).okHttpClient)
            .build()
            .create<EquipmentApi>(),
            NetworkingManager.get(context)
        )
    }

    /**
     * The locale repository takes the LocaleApi service and the networking manager.
     * LocaleViewModel builds on it through a direct constructor call.
     */
    private val localeRepository: LocaleRepository by lazy {
        require(LocaleApi::class.java.isInterface) { "LocaleApi is not an interface" }
        LocaleRepository.get(Retrofit.Builder()
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder()
                .registerTypeAdapter(User::class.java, User.Companion)
                .registerTypeAdapter(OnBoardingIngredient::class.java, OnBoardingIngredient.Companion)
                .registerTypeAdapter(ChildWithItsAllergy::class.java, ChildWithItsAllergy.Companion)
                .registerTypeAdapter(Allergy::class.java, Allergy.Companion)
                .registerTypeAdapter(Unit::class.java, Unit.Companion)
                .registerTypeAdapter(DishType::class.java, DishType.Companion)
                .registerTypeAdapter(Season::class.java, Season.Companion)
                .registerTypeAdapter(StepCategory::class.java, StepCategory.Companion)
                .registerTypeAdapter(AgeRange::class.java, AgeRange.Companion)
                .registerTypeAdapter(StepType::class.java, StepType.Companion)
                .registerTypeAdapter(MealType::class.java, MealType.Companion)
                .registerTypeAdapter(Equipment::class.java, Equipment.Companion)
                .registerTypeAdapterFactory(CommonAdapterFactory())
                .create()))
            .baseUrl(BuildConfig.API_BASE_URL)
            .client(NetworkingManager.get(context).okHttpClient)
            .build()
            .create<LocaleApi>(),
            NetworkingManager.get(context)
        )
    }

    /**
     * The settings repository takes the SettingsApi service and the networking manager, and the
     * SettingsViewModel constructor is its only reader.
     */
    private val settingsRepository: SettingsRepository by lazy {
        require(SettingsApi::class.java.isInterface) { "SettingsApi is not an interface" }
        SettingsRepository.get(Retrofit.Builder()
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder()
                .registerTypeAdapter(User::class.java, User.Companion)
                .registerTypeAdapter(OnBoardingIngredient::class.java, OnBoardingIngredient.Companion)
                .registerTypeAdapter(ChildWithItsAllergy::class.java, ChildWithItsAllergy.Companion)
                .registerTypeAdapter(Allergy::class.java, Allergy.Companion)
                .registerTypeAdapter(Unit::class.java, Unit.Companion)
                .registerTypeAdapter(DishType::class.java, DishType.Companion)
                .registerTypeAdapter(Season::class.java, Season.Companion)
                .registerTypeAdapter(StepCategory::class.java, StepCategory.Companion)
                .registerTypeAdapter(AgeRange::class.java, AgeRange.Companion)
                .registerTypeAdapter(StepType::class.java, StepType.Companion)
                .registerTypeAdapter(MealType::class.java, MealType.Companion)
                .registerTypeAdapter(Equipment::class.java, Equipment.Companion)
                .registerTypeAdapterFactory(CommonAdapterFactory())
                .create()))
            .baseUrl(BuildConfig.API_BASE_URL)
            .client(NetworkingManager.get(context).okHttpClient)
            .build()
            .create<SettingsApi>(),
            NetworkingManager.get(context)
        )
    }

    /**
     * This repository is built from a DAO alone, with no Retrofit service.
     */
    private val babycookRepository: BabycookRepository by lazy {
        val babycookDao = BeabaDatabase.get(context).babycookDao
        // It is read only by the SmartBabycookViewModel branch, so the database is not touched for
        // it until that view model is requested.
        BabycookRepository.get(babycookDao)
    }

    /**
     * The suppression covers the final cast to T, which the compiler cannot check because of
     * erasure.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // when compares Class objects by equality, so only the exact listed classes match. A
        // subclass of any of them falls through to the else branch. Only the repositories read by
        // the matching branch get initialized.
        val viewModel: ViewModel = when (modelClass) {
            // The first eight branches go through a companion get, and the rest call constructors
            // directly. Every create call for a constructor branch yields a new view model object.
            UserViewModel::class.java -> {
                UserViewModel.get(userRepository)
            }
            // Passes the same childRepository that RecipeViewModel receives below.
            ChildViewModel::class.java -> {
                ChildViewModel.get(childRepository)
            }
            // Passes equipmentRepository, the field above that takes the EquipmentApi service and
            // the networking manager.
            EquipmentViewModel::class.java -> {
                EquipmentViewModel.get(equipmentRepository)
            }
            // Passes shoppingListRepository. The same field also goes to MenuViewModel in the next
            // branch.
            ShoppingListViewModel::class.java -> {
                ShoppingListViewModel.get(shoppingListRepository)
            }
            MenuViewModel::class.java -> {
                // Requesting MenuViewModel first also initializes shoppingListRepository, so a
                // later ShoppingListViewModel request reuses it instead of building another
                // Retrofit service.
                MenuViewModel.get(menuRepository, shoppingListRepository)
            }
            RecipeViewModel::class.java -> {
                // Reading childRepository here builds the ChildApi and AllergyApi services as
                // well, even though this branch is for recipes.
                RecipeViewModel.get(recipeRepository, childRepository)
            }
            AuthViewModel::class.java -> {
                // Initializes both authRepository and userRepository when neither has been read
                // yet. userRepository is the same object UserViewModel receives.
                AuthViewModel.get(authRepository, userRepository)
            }
            HomeViewModel::class.java -> {
                // Passes homeRepository, the field above that takes the HomeApi service and the
                // networking manager.
                HomeViewModel.get(homeRepository)
            }
            RecipeCreationViewModel::class.java -> {
                // Receives the constructor's context, which may be an activity, not the
                // application value used by SmartBabycookViewModel.
                RecipeCreationViewModel(recipeCreationRepository, context)
            }
            RecipeFilterViewModel::class.java -> {
                // A new view model is constructed on every call, while recipeFilterRepository
                // stays the same object for this factory.
                RecipeFilterViewModel(recipeFilterRepository)
            }
            LocaleViewModel::class.java -> {
                // Built directly with localeRepository, so each call yields a new LocaleViewModel
                // over the one locale repository of this factory.
                LocaleViewModel(localeRepository)
            }
            SettingsViewModel::class.java -> {
                // Built directly with settingsRepository, so each call yields a new
                // SettingsViewModel over the one settings repository of this factory.
                SettingsViewModel(settingsRepository)
            }
            SmartBabycookViewModel::class.java -> {
                // SmartBabycookViewModel receives the application given to this factory's
                // constructor, or the context's application when none was passed.
                SmartBabycookViewModel(application, babycookRepository)
            }
            else -> {
                // The message does not include the requested class. ViewModelProvider passes this
                // exception to whoever asked for the view model.
                throw IllegalArgumentException("Not a ViewModel")
            }
        }

        // The cast is not checked at run time because of erasure. It matches T because every
        // branch builds an instance of exactly the class it matched.
        return viewModel as T
    }

    /**
     * Calls destroy on eight view model companions in the order shown, starting with
     * AuthViewModel. The lazy repository fields are not reset, so later create calls on this
     * factory reuse the repositories already built.
     */
    fun destroyAllViewModel() {
        AuthViewModel.destroy()
        UserViewModel.destroy()
        ChildViewModel.destroy()
        EquipmentViewModel.destroy()
        ShoppingListViewModel.destroy()
        MenuViewModel.destroy()
        RecipeViewModel.destroy()
        LocaleViewModel.destroy()
    }

    /**
     * Lets callers write ViewModelFactory<T>() to get a Class value. This call returns the class,
     * not a factory.
     */
    companion object {
        /**
         * For example, ViewModelFactory<HomeViewModel>() yields HomeViewModel::class.java, which
         * matches the HomeViewModel branch when passed to create. Reified T makes the class
         * available at the call site.
         */
        inline operator fun <reified T : ViewModel> invoke(): Class<T> = T::class.java
    }
}
