/*
 * Implements the network session on top of OAuthManager: it supplies an OkHttpClient whose
 * authenticator is this object, keeps access and refresh tokens in memory fields backed by a
 * private preference file, and refreshes them through AuthApi. Token getters look in memory first
 * and fall back to the file, while saveToken writes both. A failed refresh ends in disconnectUser,
 * which clears tokens, view models, the database and the Facebook login before returning to
 * ConnectionActivity.
 */
package fr.elnobex.beaba.data.manager

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.util.Log

import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import fr.elnobex.beaba.BuildConfig
import fr.elnobex.beaba.data.database.BeabaDatabase
import fr.elnobex.beaba.data.manager.NetworkingManager.Companion.GRANT_TYPE_REFRESH_TOKEN
import fr.elnobex.beaba.data.manager.NetworkingManager.Companion.PREFERENCE_FILE_TOKEN
import fr.elnobex.beaba.data.manager.NetworkingManager.Companion.PREFERENCE_KEY_ACCESS_TOKEN
import fr.elnobex.beaba.data.manager.NetworkingManager.Companion.PREFERENCE_KEY_IS_GUEST
import fr.elnobex.beaba.data.manager.NetworkingManager.Companion.PREFERENCE_KEY_REFRESH_TOKEN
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
import fr.elnobex.beaba.data.network.api.AuthApi
import fr.elnobex.beaba.data.utility.toRequestBody
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.ui.view.authentication.ConnectionActivity

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class NetworkingManagerImpl(private val context: Context) : // Ceci est une instance de type Context
    OAuthManager<OAuthToken>(), NetworkingManager { // elle permet d'utiliser certaine fonctionnalité Android

    private val connectivityManager by lazy { context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }

    /**
     * Takes its client from NetworkingManager.get(context) rather than from this instance's
     * okHttpClient property directly.
     */
    private val authApi by lazy {
        require(AuthApi::class.java.isInterface) { "AuthApi is not an interface" }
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
                        .registerTypeAdapterFactory(fr.elnobex.beaba.data.network.typeadapter.CommonAdapterFactory())
                        .create()
                )
            )
            .baseUrl(BuildConfig.API_BASE_URL) //Base URL!
            .client(NetworkingManager.get(context).okHttpClient).build()
        retrofit.create(AuthApi::class.java)
    }

    /**
     * The interceptor only adds the device locale as Accept-Language, for example "fr_FR" for
     * Locale.FRANCE; a 401 reply is passed to this object as the OkHttp Authenticator. The whole
     * call and each read are capped at 25 seconds.
     */
    override val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().authenticator(this).addInterceptor {
            val authenticatedRequest = it.request().newBuilder()
                .addHeader("Accept-Language", Locale.getDefault().toString())
                .build()
            it.proceed(authenticatedRequest)
        }.callTimeout(25, TimeUnit.SECONDS).readTimeout(25, TimeUnit.SECONDS).build()
    }

    /**
     * Picks client credentials by login type: app credentials when the Facebook SDK holds no
     * current access token, Facebook ones otherwise. The refresh token in the form comes from the
     * refreshToken property, so this throws when neither memory nor preferences hold one.
     */
    override fun refreshTokenAsync(refreshToken:String): Deferred<Response<OAuthToken>> {
        val clientId: RequestBody
        val clientSecret: RequestBody
        if (AccessToken.getCurrentAccessToken() == null) {
            clientId = "YOUR_CLIENT_ID".toRequestBody()
            clientSecret = "YOUR_CLIENT_SECRET".toRequestBody()
        } else {
            clientId = "YOUR_FB_CLIENT_ID".toRequestBody()
            clientSecret = "YOUR_FB_CLIENT_SECRET".toRequestBody()
        }
        return authApi.refreshTokenAsync(
            refreshToken = this.refreshToken.toRequestBody(),
            grantType = GRANT_TYPE_REFRESH_TOKEN.toRequestBody(),
            clientId = clientId,
            clientSecret = clientSecret,
        )
    }

    /**
     * A null activeNetworkInfo makes the comparison with true fail, so no active network reads as
     * offline.
     */
    override val isDeviceOnline: Boolean
        get() = connectivityManager.activeNetworkInfo?.isConnected == true

    /**
     * A stored token "abc" gives "Bearer abc"; with none in memory or preferences this throws a
     * plain Throwable.
     */
    override val accessToken: String
        get() = "Bearer " + (_accessToken
            // Insert here other methods to get the token
            ?: context.getSharedPreferences(PREFERENCE_FILE_TOKEN, Context.MODE_PRIVATE)
                .getString(PREFERENCE_KEY_ACCESS_TOKEN, null)
            ?: throw Throwable("No token found"))


    /**
     * Same lookup as accessToken, but the prefix is added only when a token exists.
     */
    override val accessTokenNullable: String?
        get() = (_accessToken
            // Insert here other methods to get the token
            ?: context.getSharedPreferences(PREFERENCE_FILE_TOKEN, Context.MODE_PRIVATE)
                .getString(PREFERENCE_KEY_ACCESS_TOKEN, null))?.let { "Bearer $it" }

    override val refreshToken: String
        get() = _refreshToken
            // Insert here other methods to get the token
            ?: context.getSharedPreferences(PREFERENCE_FILE_TOKEN, Context.MODE_PRIVATE)
                .getString(PREFERENCE_KEY_REFRESH_TOKEN, null)
            ?: throw Throwable("No refresh token found")

    /**
     * Memory fields are set first so getters see the new tokens at once; commit writes
     * synchronously, and saving a token also marks the session as not guest.
     */
    override fun saveToken(oAuthToken: OAuthToken) {
        _accessToken = oAuthToken.accessToken
        _refreshToken = oAuthToken.refreshToken
        context.getSharedPreferences(PREFERENCE_FILE_TOKEN, Context.MODE_PRIVATE).edit().apply {
            putString(PREFERENCE_KEY_ACCESS_TOKEN, oAuthToken.accessToken)
            putString(PREFERENCE_KEY_REFRESH_TOKEN, oAuthToken.refreshToken)
            putBoolean(PREFERENCE_KEY_IS_GUEST, false)
        }.commit()
    }

    /**
     * Tokens are removed first, so requests made while the rest runs find none. Room rejects
     * clearAllTables on the main thread, hence the IO dispatcher, and that clear may still run
     * when ConnectionActivity starts. NEW_TASK lets a non-Activity Context start it; CLEAR_TASK
     * drops the old back stack.
     */
    override fun disconnectUser() {
        removeAuthentication()

        // Destroy all ViewModels
        ViewModelFactory(context).destroyAllViewModel()

        // Clear database
        CoroutineScope(Dispatchers.IO).launch {
            BeabaDatabase.get(context).clearAllTables()
        }

        // Log out of the Facebook session
        LoginManager.getInstance().logOut()

        // Launch ConnectionActivity then clear the backstack & start a new task
        context.startActivity(Intent(context, ConnectionActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    /**
     * Clearing the whole file also resets the guest and refresh-running flags; apply updates the
     * in-memory preferences at once, so getters find no token right away.
     */
    override fun removeAuthentication() {
        context.getSharedPreferences(PREFERENCE_FILE_TOKEN, Context.MODE_PRIVATE).edit().clear().apply()
        _accessToken = null
        _refreshToken = null
    }

    /**
     * The inner apply() is the editor's own apply, called on the apply-block receiver; the flag
     * lives in the token file, so removeAuthentication resets it.
     */
    override fun setRefreshAPIRunning(refreshAPIRunning: Boolean) {
        context.getSharedPreferences(NetworkingManager.PREFERENCE_FILE_TOKEN, Context.MODE_PRIVATE).edit().apply {
            putBoolean(NetworkingManager.IS_REFRESH_API_RUNNING, refreshAPIRunning)
            apply()
        }
    }

    override fun isRefreshAPIRunning(): Boolean {
        return context.getSharedPreferences(NetworkingManager.PREFERENCE_FILE_TOKEN, Context.MODE_PRIVATE).getBoolean(NetworkingManager.IS_REFRESH_API_RUNNING, false)
    }

    /**
     * string() consumes the body; a null body logs "null" and the user is still disconnected.
     */
    override fun onRefreshError(errorBody: ResponseBody?) {
        Log.e(NetworkingManager.TAG, "onRefreshError: ${errorBody?.string()}")
        disconnectUser()
    }

    override fun isGuestSession(): Boolean {
        return context.getSharedPreferences(PREFERENCE_FILE_TOKEN, Context.MODE_PRIVATE)
            .getBoolean(PREFERENCE_KEY_IS_GUEST, false)
    }

    /**
     * apply makes the value visible to isGuestSession at once and writes to disk in the
     * background.
     */
    override fun setGuestSession(isGuest: Boolean) {
        return context.getSharedPreferences(PREFERENCE_FILE_TOKEN, Context.MODE_PRIVATE)
            .edit().putBoolean(PREFERENCE_KEY_IS_GUEST, isGuest).apply()
    }
}
