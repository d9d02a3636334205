/*
 * Extension functions for activities and fragments that set shared-element transition timing and
 * status bar appearance, start activities from a reified class type with an optional
 * intent-configuring lambda, hide the soft keyboard, show short toasts, and guard camera or
 * gallery work behind runtime permissions. The permission helpers run the given block only when
 * the permission is already granted. Otherwise they show a dialog whose lambda calls
 * askPermission, or request the permission directly. Neither path calls the block after a later
 * grant; that answer goes to the fragment's permission callback. All four launch helpers build
 * their intent through newIntent.
 */
package fr.elnobex.beaba.ui.extension

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.transition.ChangeBounds
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import fr.elnobex.beaba.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The default duration is the platform's short animation time. Enter and return transitions both
 * use it, but only the return transition uses a decelerating interpolator.
 */
fun AppCompatActivity.setEnterAndExitTransitionAnimationDuration(
    duration: Long = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
) {
    window.apply {
        sharedElementEnterTransition = ChangeBounds().apply {
            setDuration(duration)
        }

        sharedElementReturnTransition = ChangeBounds().apply {
            interpolator = DecelerateInterpolator()
            setDuration(duration)
        }
    }
}

/**
 * With the default requestCode of -1, the platform treats this like a plain startActivity, so no
 * result reaches onActivityResult.
 */
inline fun <reified T : Any> Activity.launchActivityForResult(requestCode: Int = -1, option: Bundle? = null, noinline init: (Intent.() -> Unit)? = null) {
    val intent = newIntent<T>(this)
    // The init lambda runs on the intent before launch, so extras or flags it sets travel with the
    // intent.
    init?.invoke(intent)
    startActivityForResult(intent, requestCode, option)
}

inline fun <reified T : Any> Activity.launchActivity(option: Bundle? = null, noinline init: (Intent.() -> Unit)? = null) {
    val intent = newIntent<T>(this)
    init?.invoke(intent)
    startActivity(intent, option)
}

/**
 * requireContext throws if the fragment is not attached, so these fragment variants must be called
 * while it is attached.
 */
inline fun <reified T : Any> Fragment.launchActivityForResult(requestCode: Int = -1, option: Bundle? = null, noinline init: (Intent.() -> Unit)? = null) {
    val intent = newIntent<T>(requireContext())
    init?.invoke(intent)
    startActivityForResult(intent, requestCode, option)
}

inline fun <reified T : Any> Fragment.launchActivity(option: Bundle? = null, noinline init: (Intent.() -> Unit)? = null) {
    val intent = newIntent<T>(requireContext())
    init?.invoke(intent)
    startActivity(intent, option)
}

/**
 * The reified parameter lets callers name the target class as a type argument instead of passing a
 * Class object.
 */
inline fun <reified T : Any> newIntent(context: Context): Intent = Intent(context, T::class.java)

fun Activity.hideKeyboard() {
    val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    //Find the currently focused view, so we can grab the correct window token from it.
    var view = currentFocus

    // If no view currently has focus, create a new one, just so we can grab a window token from it
    if (view == null) {
        view = View(this)
    }
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Activity.showMessage(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/**
 * requestCode is handed to requestPermissions so the fragment can match the answer in its
 * permission callback. The check order is: already granted runs the block, a rationale case shows
 * the dialog, and anything else requests directly.
 */
fun Fragment.requestCameraPermission(@StringRes description: Int, requestCode: Int, block: () -> Unit) {
    fun askPermission() =
        requestPermissions(arrayOf(Manifest.permission.CAMERA), requestCode)

    when {
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED ->
            block()
        // Here, the user denied permission
        shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) -> {
            // The dialog is built inside a coroutine on the main dispatcher; its lambda calls
            // askPermission to request the permission again.
            CoroutineScope(Dispatchers.Main).launch {
                requireContext().createDialog(
                    R.string.permission_camera_access_dialog_title,
                    description,
                    android.R.string.ok,
                    R.color.colorPrimary,
                    { askPermission() },
                    null
                )
            }
        }
        else ->
            askPermission()
    }
}

/**
 * The permission asked for depends on the SDK level: READ_MEDIA_IMAGES on TIRAMISU (API 33) and
 * above, READ_EXTERNAL_STORAGE below it.
 */
fun Fragment.requestGalleryPermission(@StringRes description: Int, requestCode: Int, block: () -> Unit) {
    // Android 13 replaced the storage permission with a media-specific one
    fun askPermission() =
        requestPermissions(
            arrayOf(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
                else Manifest.permission.READ_EXTERNAL_STORAGE
            ),
            requestCode
        )

    when {
        // On API 33 or later, this whole branch handles the check, so the storage branches below
        // are never reached there. Inside it, the rationale test's SDK condition always resolves
        // to READ_MEDIA_IMAGES.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                block()
            } else if (shouldShowRequestPermissionRationale(if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_EXTERNAL_STORAGE else Manifest.permission.READ_MEDIA_IMAGES)) {
                // Here, the user denied permission
                CoroutineScope(Dispatchers.Main).launch {
                    requireContext().createDialog(
                        R.string.permission_gallery_access_dialog_title,
                        description,
                        android.R.string.ok,
                        R.color.colorPrimary,
                        { askPermission() },
                        null
                    )
                }
            } else {
                askPermission()
            }
        }
        // This branch is reached only below TIRAMISU, where the same granted, rationale, request
        // sequence uses READ_EXTERNAL_STORAGE.
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ->
            block()
        // Here, the user denied permission
        shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) -> {
            CoroutineScope(Dispatchers.Main).launch {
                requireContext().createDialog(
                    R.string.permission_gallery_access_dialog_title,
                    description,
                    android.R.string.ok,
                    R.color.colorPrimary,
                    { askPermission() },
                    null
                )
            }
        }
        else ->
            askPermission()
    }
}

/**
 * color is a resolved ARGB value, not a resource id. Passing isLight as true asks for dark status
 * bar icons suited to a light background.
 */
fun Activity.changeStatusBarColor(@ColorInt color: Int, isLight: Boolean) {
    window.apply {
        // let the window draw the system bar backgrounds
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // finally change the color
        statusBarColor = color

        //set icon colors in status bar
        WindowInsetsControllerCompat(this, this.decorView).isAppearanceLightStatusBars = isLight
    }
}
