package fr.elnobex.beaba

import android.os.Looper
import androidx.core.content.FileProvider
import backend.BackendStub
import fr.elnobex.beaba.data.database.BeabaDatabase
import fr.elnobex.beaba.data.manager.NetworkingManager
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
import fr.elnobex.beaba.data.repository.ShoppingListRepository
import fr.elnobex.beaba.data.repository.UserRepository
import fr.elnobex.beaba.data.utility.Provider
import fr.elnobex.beaba.data.viewmodel.AuthViewModel
import fr.elnobex.beaba.data.viewmodel.ChildViewModel
import fr.elnobex.beaba.data.viewmodel.EquipmentViewModel
import fr.elnobex.beaba.data.viewmodel.HomeViewModel
import fr.elnobex.beaba.data.viewmodel.LocaleViewModel
import fr.elnobex.beaba.data.viewmodel.MenuViewModel
import fr.elnobex.beaba.data.viewmodel.RecipeFilterViewModel
import fr.elnobex.beaba.data.viewmodel.RecipeViewModel
import fr.elnobex.beaba.data.viewmodel.SettingsViewModel
import fr.elnobex.beaba.data.viewmodel.ShoppingListViewModel
import fr.elnobex.beaba.data.viewmodel.UserViewModel
import java.net.BindException
import java.net.URI
import java.util.UUID
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** What the job tests share: the backend stand-in and a fresh app for each test. */
object AppTestSupport {

    /**
     * Kept for the whole test JVM, so the server is bound once and every later test reuses it.
     */
    private var backend: BackendStub? = null

    /** Starts the backend stand-in on the port of the build's API base URL, once; a test sandbox may find it running. */
    fun startBackend() {
        // A BindException means the port is already taken by a running server. backend stays null,
        // so the next call tries to bind again and lands here again.
        if (backend == null) backend = try {
            // The port comes from API_BASE_URL, so the app's own requests reach this server.
            // URI.port is -1 when the URL names no port.
            BackendStub.start(URI(BuildConfig.API_BASE_URL).port)
        } catch (alreadyRunning: BindException) {
            null
        }
    }

    /** The app keeps its managers, repositories and ViewModels in process-wide providers: a new test gets new ones. */
    fun resetApp() {
        // After destroy, the next get() on each provider builds a new instance, so nothing built
        // for an earlier test's application is reused.
        listOf<Provider<*>>(
            NetworkingManager, BeabaDatabase, AuthRepository, BabycookRepository, ChildRepository, EquipmentRepository,
            HomeRepository, LocaleRepository, MenuRepository, RecipeCreationRepository, RecipeFilterRepository,
            RecipeRepository, ShoppingListRepository, UserRepository, AuthViewModel, ChildViewModel, EquipmentViewModel,
            HomeViewModel, LocaleViewModel, MenuViewModel, RecipeFilterViewModel, RecipeViewModel, SettingsViewModel,
            ShoppingListViewModel, UserViewModel
        ).forEach { it.destroy() }
        // FileProvider keeps its roots in a static cache, which would still point at an earlier test's files dir
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        // and Material's SnackbarManager would still hold an earlier test's snackbar, queueing the next one behind it
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null)
    }

    /**
     * The backend keeps its accounts between tests, so each registration needs an address never
     * used before.
     */
    fun newEmail() = "parent-${UUID.randomUUID()}@babyfood.example"

    /** Runs the main looper until the app's background work has made the condition true. */
    fun waitFor(what: String, timeoutMillis: Long = 15_000, condition: () -> Boolean) {
        // The condition is checked before the deadline, so a condition that already holds returns
        // at once, even with a zero timeout.
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what; last toast: ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}" }
            // idle runs what background threads posted to the main thread. The sleep gives those
            // threads time to post more between passes.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
