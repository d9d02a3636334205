/*
 * Defines the app's network session contract and its factory: the companion builds a
 * NetworkingManagerImpl from a Context, and createApi turns a Retrofit service interface into a
 * client that runs on the manager's OkHttpClient. Token and guest-session state sit behind the
 * interface and are stored under the preference keys declared here, so callers read accessToken or
 * refreshToken instead of the preference file. Clients made here return Deferred results through
 * the coroutine call adapter and parse JSON with Gson, using the adapter object registered for
 * each model class.
 */
package fr.elnobex.beaba.data.manager

import android.content.Context

import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import fr.elnobex.beaba.BuildConfig
import fr.elnobex.beaba.data.model.AgeRange
import fr.elnobex.beaba.data.model.Allergy
import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.data.model.DishType
import fr.elnobex.beaba.data.model.Equipment
import fr.elnobex.beaba.data.model.MealType
import fr.elnobex.beaba.data.model.OAuthToken
import fr.elnobex.beaba.data.model.OnBoardingIngredient
import fr.elnobex.beaba.data.model.Season
import fr.elnobex.beaba.data.model.StepCategory
import fr.elnobex.beaba.data.model.StepType
import fr.elnobex.beaba.data.model.Unit
import fr.elnobex.beaba.data.model.User
import fr.elnobex.beaba.data.network.typeadapter.CommonAdapterFactory
import fr.elnobex.beaba.data.utility.Provider

import kotlinx.coroutines.Deferred

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

interface NetworkingManager {
    /**
     * Returns the raw Retrofit Response in a Deferred, so callers must check isSuccessful and read
     * the OAuthToken body themselves.
     */
    fun refreshTokenAsync(refreshToken:String): Deferred<Response<OAuthToken>>
    fun removeAuthentication()
    fun saveToken(oAuthToken: OAuthToken)
    val okHttpClient: OkHttpClient
    val isDeviceOnline: Boolean
    /**
     * In NetworkingManagerImpl this carries the "Bearer " prefix and throws when no token is held;
     * accessTokenNullable yields null in that case instead.
     */
    val accessToken: String
    val accessTokenNullable: String?
    val refreshToken: String

    /**
     * `true` if it is a guest user, otherwise it returns `false`.
     * by default, it returns `false` (registered user).
     */
    fun isGuestSession(): Boolean

    /**
     * Store the [isGuest] value to know if it is a guest user or not.
     * it will replace previous value.
     */
    fun setGuestSession(isGuest: Boolean)

    companion object :Provider<NetworkingManager>(){

        // args[0] must be the Context; an empty array or a non-Context first argument fails a
        // require with IllegalArgumentException, and extra arguments are ignored.
        override fun creator(args: Array<out Any>): NetworkingManager {
            require(args.isNotEmpty()) { "NetworkingManager need a context" }
            require(args[0] is Context) { "args[0] mus be a Context" }
            return NetworkingManagerImpl(args[0] as Context)
        }

        // Inline with reified T so the interface's Class is available at runtime for both the
        // require check and Retrofit.create.
        inline fun <reified T> createApi(context: Context): T {
            // Retrofit.create accepts only interfaces, so this fails early with the type's simple
            // name.
            require(T::class.java.isInterface) { "${T::class.java.simpleName} is not an interface" }

            // A new Retrofit is built on every call; each model class is registered with its own
            // object as the Gson adapter, which Gson accepts only if that object implements one of
            // its serializer, deserializer, instance creator or TypeAdapter interfaces.
            val retrofit = Retrofit.Builder()
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .addConverterFactory(
                    GsonConverterFactory.create(
                        GsonBuilder()
                            .registerTypeAdapter(User::class.java, User)
                            .registerTypeAdapter(OnBoardingIngredient::class.java, OnBoardingIngredient)
                            .registerTypeAdapter(ChildWithItsAllergy::class.java, ChildWithItsAllergy)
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
                .client(get(context).okHttpClient)
                .build()

            return retrofit.create(T::class.java)
        }

        const val TAG = "NetworkingManager"
        // Sent as the grant type by NetworkingManagerImpl.refreshTokenAsync.
        const val GRANT_TYPE_REFRESH_TOKEN = "refresh_token"
        // Written in the "Name:value" form used by Retrofit's @Headers annotation.
        const val HEADER_CONTENT_TYPE_JSON = "Content-Type:application/json"
        const val HEADER_AUTHORIZATION = "Authorization"


        // Preference
        const val PREFERENCE_FILE_TOKEN = "preference_file_token"
        // All these keys live in the one PREFERENCE_FILE_TOKEN file, so clearing that file in
        // removeAuthentication also drops the guest flag and the refresh-running flag.
        const val PREFERENCE_KEY_ACCESS_TOKEN = "preference_key_access_token"
        const val PREFERENCE_KEY_REFRESH_TOKEN = "preference_key_refresh_token"
        const val PREFERENCE_KEY_IS_GUEST = "is_guest"
        const val IS_REFRESH_API_RUNNING = "IS_REFRESH_API_RUNNING"
    }
}

// Parses a response body into [T] using the app's Gson type adapters
internal inline fun <reified T> ResponseBody.convert(): T? = Retrofit.Builder()
    .addConverterFactory(GsonConverterFactory.create(GsonBuilder()
        .registerTypeAdapter(User::class.java, User)
        .registerTypeAdapter(OnBoardingIngredient::class.java, OnBoardingIngredient)
        .registerTypeAdapter(ChildWithItsAllergy::class.java, ChildWithItsAllergy)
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
        .create())
    )
    .build().responseBodyConverter<T>(T::class.java, arrayOfNulls(0)).convert(this)
