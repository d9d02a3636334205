package fr.elnobex.beaba.data.viewmodel

import android.content.Context
import android.net.Uri
import android.util.Log
import android.util.Patterns

import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel

import com.google.gson.JsonObject

import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.UriImage
import fr.elnobex.beaba.data.model.User
import fr.elnobex.beaba.data.repository.UserRepository
import fr.elnobex.beaba.data.usecase.user.DeletePicture
import fr.elnobex.beaba.data.usecase.user.DisableUser
import fr.elnobex.beaba.data.usecase.user.GetLocalUser
import fr.elnobex.beaba.data.usecase.user.GetUserFromRemote
import fr.elnobex.beaba.data.usecase.user.PostUserPicture
import fr.elnobex.beaba.data.usecase.user.RegisterUser
import fr.elnobex.beaba.data.usecase.user.ResetPassword
import fr.elnobex.beaba.data.usecase.user.UpdateUser
import fr.elnobex.beaba.data.usecase.user.UpdateUserPassword
import fr.elnobex.beaba.data.utility.Provider

import java.io.File
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * These strings are field keys for user data; changing one breaks every reader or writer that uses
 * the same key.
 */
const val KEY_USER_USERNAME = "username"
const val KEY_USER_EMAIL = "email"
const val KEY_USER_PASSWORD = "password"
const val KEY_USER_CONFIRM_PASSWORD = "confirm_password"
const val KEY_USER_NEW_PASSWORD = "new_password"
const val KEY_USER_FIRSTNAME = "firstname"
const val KEY_USER_LASTNAME = "lastname"
const val KEY_USER_STREET = "street"
/**
 * Some keys are camelCase and others snake_case; each must match its counterpart exactly, so keep
 * each spelling as it is.
 */
const val KEY_USER_POSTAL_CODE = "postalCode"
const val KEY_USER_CITY = "city"
const val KEY_USER_PHONE_NUMBER = "phone"
const val KEY_USER_ALLOW_NOTIFICATION = "allowNotification"
const val KEY_USER_ALLOW_NEWSLETTER = "allowNewsletter"
const val KEY_USER_ALLOW_NEWSLETTER_PARTNER = "allowNewsletterPartner"
const val KEY_USER_LOCALE = "locale"
const val KEY_USER_IS_REFERENT = "isReferent"
const val KEY_CGU = "cgu"
const val KEY_USER_SHARE_TO_COMMUNITY = "shareToCommunity"
const val KEY_USER_ADDRESS = "address"

/**
 * Holds the last user fetched or returned by an update in memory; each successful remote update
 * replaces it with the server's copy.
 */
class UserViewModel private constructor(private val repository: UserRepository) : ViewModel() {

    var user: User? = null
        private set

    /**
     * Instances come only through the companion Provider, which passes its arguments to creator.
     */
    companion object : Provider<UserViewModel>() {
        private const val TAG = "UserViewModel"

        /**
         * Creates an instance of [UserViewModel].
         *
         * @param args The arguments to pass to the [UserViewModel].
         */
        override fun creator(args: Array<out Any>): UserViewModel {
            // The first argument must be the UserRepository; any extra arguments are ignored.
            require(args.isNotEmpty()) { "args must not be empty" }
            require(args[0] is UserRepository) { "args[0] must be a UserRepository" }
            return UserViewModel(args[0] as UserRepository)
        }

    }

    /**
     * Loads the user from the API.
     *
     * @param onSuccess Callback function to be invoked when the user is successfully retrieved.
     * @param onError Error callback function to be invoked in case of any other error.
     */
    fun getUserFromAPI(onSuccess: (User) -> Unit, onError: (Throwable) -> Unit) {

        // Check if user is already loaded, if so, return it.
        val currentUser = user
        // A cached user short-circuits the remote call, so onSuccess runs synchronously and later
        // server-side changes are not seen until the cache is replaced.
        if (currentUser != null) {
            onSuccess(currentUser)
        } else {

            // Otherwise, fetch user from API.
            GetUserFromRemote(repository)
                .doOnSuccess {
                    // Save user to memory and return it.
                    user = it
                    // The cache is filled before the callback, so code in onSuccess already sees
                    // the new user.
                    onSuccess(it)
                }
                .doOnError(onError)
                .execute()
        }
    }

    /**
     * Loads the user from the local database.
     *
     * @param onSuccess Callback to be invoked when the user is successfully retrieved, with the [User] object as parameter.
     * @param onError Callback to be invoked in case of any other error.
     */
    fun getUserFromDatabase(onSuccess: (User) -> Unit, onError: (Throwable) -> Unit) {
        // Reads the stored user without touching the in-memory cache.
        GetLocalUser(repository)
            .doOnSuccess(onSuccess)
            .doOnError(onError)
            .execute()
    }

    /**
     * Validates the basic user information entered during registration.
     *
     * This method performs several validations on the provided user information,
     * such as checking for empty fields, email format, password length, matching passwords, and terms and conditions acceptance.
     * If any of the validations fail, the corresponding error message is added to the `errors` list.
     *
     * @param lastName Last name of the user.
     * @param firstName First name of the user.
     * @param email Email address of the user.
     * @param password User's password.
     * @param confirmPassWord User's confirm password for validation.
     * @param userName User's chosen username.
     * @param cgu Flag indicating if the user has accepted the Terms and Conditions.
     * @param onValidationSuccess Callback invoked when the validation succeeds.
     * @param onError Callback invoked with a [FormThrowable] holding the `errors` list when the validation fails.
     */
    fun isValidUserBasicInformation(
        lastName: String,
        firstName: String,
        email: String,
        password: String,
        confirmPassWord: String,
        userName: String,
        cgu: Boolean,
        onValidationSuccess: (Unit) -> Unit,
        onError: (Throwable) -> Unit,
    ) {

        // Each validateData overload returns errors as (field key, string resource id) pairs; an
        // empty list means the input passed.
        val errors = this.validateData(
            lastName = lastName,
            firstName = firstName,
            email = email,
            password = password,
            confirmPassword = confirmPassWord,
            userName = userName,
            cgu = cgu
        )

        // All errors are delivered together in one FormThrowable rather than stopping at the first
        // failure.
        if (errors.isNotEmpty())
            onError(FormThrowable(errors))
        else onValidationSuccess(Unit)
    }

    /**
     * Validates the user information.
     *
     * This method performs basic validation on the provided user information, such as checking if the fields are filled out.
     * If any of the fields are empty, the corresponding error message is added to the `errors` list.
     *
     * @param lastName User's last name.
     * @param firstName User's first name.
     * @param phone User's phone number.
     * @param street User's street address.
     * @param city User's city.
     * @param postalCode User's postal code.
     * @param onValidationSuccess Callback invoked when the validation succeeds.
     * @param onError Callback invoked with a [FormThrowable] holding the `errors` list when the validation fails.
     */
    fun isValidUserInformation(
        lastName: String,
        firstName: String,
        phone: String,
        street: String,
        city: String,
        postalCode: String,
        onValidationSuccess: (Unit) -> Unit,
        onError: (Throwable) -> Unit,
    ) {

        val errors = this.validateData(
            lastName = lastName,
            firstName = firstName,
            phone = phone,
            street = street,
            city = city,
            postalCode = postalCode
        )

        if (errors.isNotEmpty())
            onError(FormThrowable(errors))
        else onValidationSuccess(Unit)
    }

    /**
     * Validates the password information.
     *
     * This method performs basic validation on the provided password information, such as checking if the fields are filled out,
     * if the new password and confirm password match, and if the new password matches the length requirements.
     * If any of the validations fail, the corresponding error message is added to the `errors` list.
     *
     * @param oldPassword User's old password.
     * @param password User's new password.
     * @param confirmPassWord User's confirm password.
     * @param onValidationSuccess Callback invoked when the validation succeeds.
     * @param onError Callback invoked with a [FormThrowable] holding the `errors` list when the validation fails.
     */
    fun isValidPasswordInformation(
        oldPassword: String,
        password: String,
        confirmPassWord: String,
        onValidationSuccess: (Unit) -> Unit,
        onError: (Throwable) -> Unit,
    ) {

        val errors = this.validateData(
            oldPassword = oldPassword,
            password = password,
            confirmPassword = confirmPassWord,
        )

        if (errors.isNotEmpty())
            onError(FormThrowable(errors))
        else onValidationSuccess(Unit)
    }

    /**
     * Registers a new user with the provided information.
     *
     * @param lastname User's last name.
     * @param firstname User's first name.
     * @param email User's email address.
     * @param password User's password.
     * @param username User's username.
     * @param allowNewsletter Flag to allow the newsletter.
     * @param allowNewsletterPartner Flag to allow the partners newsletter.
     * @param locale User's locale.
     * @param onUserRegistered Callback invoked when the user is successfully registered.
     * @param onError Callback invoked when an error occurs during registration.
     */
    fun registerUser(
        lastname: String,
        firstname: String,
        email: String,
        password: String,
        username: String,
        allowNewsletter: Boolean,
        allowNewsletterPartner: Boolean,
        locale: String,
        onUserRegistered: (User) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        // The server receives isReferent, allowNotification and shareToCommunity as fixed values;
        // the caller cannot override them here.
        val body = mapOf(
            "password" to password,
            "username" to username,
            "email" to email,
            "locale" to locale,
            "lastname" to lastname,
            "firstname" to firstname,
            "isReferent" to false,
            "allowNotification" to true,
            "allowNewsletter" to allowNewsletter,
            "allowNewsletterPartner" to allowNewsletterPartner,
            "shareToCommunity" to false
        )

        // The registered user is passed to the callback but not stored in the user cache.
        RegisterUser(repository = repository, registerInformation = body)
            .doOnError(onError)
            .doOnSuccess(onUserRegistered)
            .execute()
    }

    /**
     * Updates the user information on the remote server.
     *
     * @param firstname User's first name.
     * @param lastname User's last name.
     * @param phone User's phone number.
     * @param address User's address.
     * @param postalCode User's postal code.
     * @param city User's city.
     * @param onSuccess Callback invoked when the user information is successfully updated.
     * @param onError Callback invoked when an error occurs during the update process.
     */
    fun updateUser(
        firstname: String,
        lastname: String,
        phone: String,
        address: String,
        postalCode: String,
        city: String,
        onSuccess: (User) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        UpdateUser(
            repository = repository,
            updateInformation = mapOf(
                "lastname" to lastname,
                "firstname" to firstname,
                "phone" to phone,
                "address" to address,
                "postalCode" to postalCode,
                "city" to city,
            )
        )
            .doOnSuccess {
                // The server response replaces the cache, so values it normalises win over what
                // was entered.
                user = it
                onSuccess(it)
            }
            .doOnError(onError)
            .execute()
    }

    /**
     * Updates the user notification settings.
     *
     * @param newsLetterBeaba Flag to allow newsletter notifications for Beaba.
     * @param newsLetterPartner Flag to allow newsletter notifications for partners.
     * @param allowNotification Flag to allow general notifications.
     * @param onSuccess Callback invoked when the user notification settings are successfully updated.
     * @param onError Callback invoked when an error occurs during the update process.
     */
    fun updateUserNotification(
        newsLetterBeaba: Boolean,
        newsLetterPartner: Boolean,
        allowNotification: Boolean,
        onSuccess: (User) -> Unit,
        onError: (Throwable) -> Unit,
    ) {

        // Update local values
        user?.newsletters?.beaba = newsLetterBeaba
        // These local edits apply before the request, so on error the cached user keeps the new
        // flags even though the server was not updated.
        user?.newsletters?.thirdParty = newsLetterPartner
        // One switch drives all four notification flags locally, matching the single
        // allowNotification field sent to the server.
        user?.notifications?.dailyMenu = allowNotification
        user?.notifications?.recipeOfTheMonth = allowNotification
        user?.notifications?.myRecipes = allowNotification
        user?.notifications?.globalNotifications = allowNotification

        UpdateUser(
            repository = repository,
            updateInformation = mapOf(
                "allowNewsletter" to newsLetterBeaba,
                "allowNewsletterPartner" to newsLetterPartner,
                "allowNotification" to allowNotification,
            )
        )
            .doOnSuccess {
                // On success the server's copy replaces the locally edited one.
                user = it
                onSuccess(it)
            }
            .doOnError(onError)
            .execute()
    }

    /**
     * Removes the profile picture remotely and caches the user the server returns.
     */
    fun removePicture(
        onSuccess: (User) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        // The cached user keeps its old picture until this request succeeds.
        DeletePicture(repository)
            .doOnSuccess {
                user = it
                onSuccess(it)
            }
            .doOnError(onError)
            .execute()
    }

    /**
     * Updates the user password on the remote server.
     *
     * @param oldPassword User's old password.
     * @param password User's new password.
     * @param onLoading Callback invoked with the loading state of the request.
     * @param onSuccess Callback invoked when the user password is successfully updated.
     * @param onError Callback invoked when an error occurs during the update process.
     */
    fun updateUserPassword(
        oldPassword: String,
        password: String,
        onLoading: (Boolean) -> Unit,
        onSuccess: (JsonObject) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        // The server expects the current password under "password" and the new one under
        // "new_password".
        UpdateUserPassword(
            repository = repository,
            updatePasswordInfo = mapOf(
                "password" to oldPassword,
                "new_password" to password,
            )
        )
            .doOnLoading(onLoading)
            .doOnSuccess(onSuccess)
            .doOnError(onError)
            .execute()
    }

    /**
     * Disables the user's account.
     *
     * @param onSuccess Callback invoked when the user account is successfully disabled.
     * @param onError Callback invoked when an error occurs during the disabling process.
     */
    fun disableUser(
        onSuccess: (Unit) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        // The in-memory user is not cleared here; callers that need that also use deleteUser.
        DisableUser(repository)
            .doOnSuccess(onSuccess)
            .doOnError(onError)
            .execute()
    }

    /**
     * Validates the provided user information and returns a list of errors.
     *
     * @param lastName User's last name.
     * @param firstName User's first name.
     * @param email User's email address.
     * @param password User's password.
     * @param confirmPassword User's confirm password.
     * @param userName User's username.
     * @param cgu User's consent to the Terms and Conditions.
     * @return A list of errors, where each error is represented by a label and an error message resource ID.
     */
    private fun validateData(
        lastName: String,
        firstName: String,
        email: String,
        password: String,
        confirmPassword: String,
        userName: String,
        cgu: Boolean,
    ): List<Pair<String, Int>> {

        val errors = mutableListOf<Pair<String, Int>>()

        if (lastName.isEmpty())
            errors.add("lastname" to R.string.error_user_last_name_empty)

        if (firstName.isEmpty())
            errors.add("firstname" to R.string.error_user_first_name_empty)

        if (email.isEmpty())
            errors.add("email" to R.string.error_user_email_empty)
        else if (email.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches())
            errors.add("email" to R.string.shared_email_regex_error)

        // Exactly one branch applies: both empty gives two errors, one empty gives one, a mismatch
        // is reported on the confirmation field, and the length rule is checked only when both
        // fields agree.
        if (password.isEmpty() && confirmPassword.isEmpty()) {
            errors.add("password" to R.string.error_user_password_empty)
            errors.add("confirm_password" to R.string.error_user_confirm_password_empty)
        } else if (password.isEmpty()) {
            errors.add("password" to R.string.error_user_password_empty)
        } else if (confirmPassword.isEmpty()) {
            errors.add("confirm_password" to R.string.error_user_confirm_password_empty)
        } else if (password != confirmPassword) {
            errors.add("confirm_password" to R.string.error_user_password_not_match)
        } else {
            // A password of 7 characters fails and one of 8 passes; the rule counts UTF-16 chars,
            // not visible characters.
            if (password.length < 8)
                errors.add("password" to R.string.error_user_password_invalid)
        }

        if (userName.isEmpty())
            errors.add("username" to R.string.error_user_user_name_empty)

        // The terms check only runs when every other field passed, so an unchecked box is reported
        // alone and only once the rest of the form is valid.
        if (errors.isEmpty() && !cgu)
            errors.add("cgu" to R.string.registration_form_validation_error_terms_and_conditions)

        return errors
    }

    /**
     * Validates the provided password information and returns a list of errors.
     *
     * @param oldPassword User's old password.
     * @param password User's new password.
     * @param confirmPassword User's confirm password.
     * @return A list of errors, where each error is represented by a label and an error message resource ID.
     */
    private fun validateData(
        oldPassword: String,
        password: String,
        confirmPassword: String,
    ): List<Pair<String, Int>> {

        val errors = mutableListOf<Pair<String, Int>>()

        // The old password is reported under the "password" key while the new one uses
        // "new_password", so the form can show both errors at once without the keys colliding.
        if (oldPassword.isEmpty())
            errors.add("password" to R.string.error_user_password_empty)

        // Same branch order as the registration rules: one or two errors for empty fields, a
        // mismatch, or the 8-character minimum, never more than one error for the new password.
        if (password.isEmpty() && confirmPassword.isEmpty()) {
            errors.add("new_password" to R.string.error_user_password_empty)
            errors.add("confirm_password" to R.string.error_user_confirm_password_empty)
        } else if (password.isEmpty()) {
            errors.add("new_password" to R.string.error_user_password_empty)
        } else if (confirmPassword.isEmpty()) {
            errors.add("confirm_password" to R.string.error_user_confirm_password_empty)
        } else if (password != confirmPassword) {
            errors.add("confirm_password" to R.string.error_user_password_not_match)
        } else {
            if (password.length < 8)
                errors.add("new_password" to R.string.error_user_password_invalid)
        }

        return errors
    }

    /**
     * Validates the provided user information and returns a list of errors.
     *
     * @param lastName User's last name.
     * @param firstName User's first name.
     * @param phone User's phone number.
     * @param street User's street address.
     * @param city User's city.
     * @param postalCode User's postal code.
     * @return A list of errors, where each error is represented by a label and an error message resource ID.
     */
    private fun validateData(
        lastName: String,
        firstName: String,
        phone: String,
        street: String,
        city: String,
        postalCode: String,
    ): List<Pair<String, Int>> {

        val errors = mutableListOf<Pair<String, Int>>()

        // Every field here shares the generic "required" message; only emptiness is checked, so
        // whitespace-only values pass.
        if (lastName.isEmpty())
            errors.add("lastname" to R.string.field_required)

        if (firstName.isEmpty())
            errors.add("firstname" to R.string.field_required)

        if (phone.isEmpty())
            errors.add("phone" to R.string.field_required)

        if (street.isEmpty())
            errors.add("street" to R.string.field_required)

        if (city.isEmpty())
            errors.add("city" to R.string.field_required)

        if (postalCode.isEmpty())
            errors.add("postalCode" to R.string.field_required)

        return errors
    }

    /**
     * Checks if the provided first name and last name are valid.
     *
     * @param firstName First name.
     * @param lastName Last name.
     * @param onValidationSuccess Callback invoked when the validation succeeds.
     * @param onError Callback invoked with a [FormThrowable] holding the list of errors when the validation fails.
     */
    fun validateUpdateUser(
        lastName: String,
        firstName: String,
        onValidationSuccess: (Unit) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        // Only the two name fields are checked, with the same messages as registration.
        val errors = mutableListOf<Pair<String, Int>>()

        if (lastName.isEmpty())
            errors.add("lastname" to R.string.error_user_last_name_empty)

        if (firstName.isEmpty())
            errors.add("firstname" to R.string.error_user_first_name_empty)

        if (errors.isNotEmpty())
            onError(FormThrowable(errors))
        else onValidationSuccess(Unit)
    }

    /**
     * Requests a reset of the user's password.
     *
     * @param email User's email address.
     * @param onLoading Callback invoked when the reset password request is being processed.
     * @param onSuccess Callback invoked when the reset password request succeeds.
     * @param onError Callback invoked when an error occurs during the password reset process.
     */
    fun resetPassword(
        email: String,
        onLoading: (Boolean) -> Unit,
        onSuccess: (String) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        // The email is sent under the "username" key.
        ResetPassword(
            repository = repository,
            emailInfo = mapOf("username" to email)
        )
            .doOnLoading(onLoading)
            .doOnSuccess(onSuccess)
            .doOnError(onError)
            .execute()
    }

    // Clears the in-memory user and deletes the stored one on the IO dispatcher.
    fun deleteUser() {
        // This scope is not tied to the ViewModel, so the deletion keeps running after the
        // ViewModel is cleared, and the cache is cleared on a background thread.
        CoroutineScope(Dispatchers.IO).launch {
            user = null
            repository.deleteUser()
        }
    }

    // Creates a temporary image file exposed through the FileProvider and sets it as the user's profile image.
    fun createTempFile(context: Context): Uri? {

        // Stays null when file creation fails, so callers get null instead of an exception.
        var uri: Uri? = null

        try {
            // The millisecond timestamp prefix plus createTempFile's own random part keep names
            // unique inside the app's files directory.
            val tempFile = File.createTempFile("user_" + System.currentTimeMillis(), ".jpg", context.filesDir)
            // The authority must match the FileProvider declared for this package with the
            // ".provider" suffix, otherwise getUriForFile throws IllegalArgumentException, which
            // is not caught here.
            uri = FileProvider.getUriForFile(context, context.packageName + ".provider", tempFile)
            // The cached user points to the empty file right away, before any image has been
            // written to it.
            user?.profileImage = UriImage(uri.toString())
        } catch (e: IOException) {
            Log.e(TAG, "createTempFile: ", e)
            uri = null
        }

        return uri
    }

    /**
     * Shows the new image locally at once and uploads it in the background; the result only
     * reaches the cache and the log, with no callback to the caller.
     */
    fun uploadUserPicture(
        context: Context,
        uriImage: UriImage,
    ) {
        user?.profileImage = uriImage
        // An image with no uri changes the cached user but starts no upload.
        uriImage.uri?.let { uri ->

            PostUserPicture(repository = repository, context = context, uri = uri)
                .doOnError { Log.e(TAG, "uploadUserPicture: ", it) }
                .doOnSuccess {
                    // The uploaded user replaces the cache, including the local profile image set
                    // above.
                    user = it
                    Log.i(TAG, "uploadUserPicture: SUCCESS !!!")
                }
                .execute()
        }
    }

    /**
     * Sends only the locale field; the other profile fields are left unchanged by this request.
     */
    fun updateUserLanguage(
        language: String,
        onSuccess: (User) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        UpdateUser(
            repository = repository,
            updateInformation = mapOf(
                "locale" to language
            )
        )
            .doOnSuccess {
                user = it
                onSuccess(it)
            }
            .doOnError(onError)
            .execute()
    }
}
